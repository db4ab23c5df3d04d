/*
 * Runtime annotation for methods and constructors that names methods to run before and after them,
 * each defaulting to an empty string.
 */
package calvavan.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 添加到方法上，指定在该方法之前或之后调用的其他方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {
    String beforeMethod() default "";
    String afterMethod() default "";
}
