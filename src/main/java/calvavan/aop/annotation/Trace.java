/*
 * Runtime annotation for methods and constructors; enable defaults to true, so a bare annotation
 * counts as switched on.
 */
package calvavan.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 添加到方法上，enable用以开启统计函数耗时
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Trace {
    boolean enable() default true;
}
