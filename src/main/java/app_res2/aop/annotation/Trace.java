/*
 * Marks a method or constructor for tracing, readable at run time.
 */
package app_res2.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取方法入参和返回参数的注解
 * <p> 需要trace入参和返回值的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Trace {

    // Defaults to true, so a bare @Trace has enable set.
    boolean enable() default true;
}
