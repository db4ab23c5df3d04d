/*
 * Kept at runtime so reflection can read the before and after method names given on an annotated
 * method or constructor.
 */
package pelderix.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定在被注解的方法执行前后调用的方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {

    String beforeMethod() default "";

    String afterMethod() default "";
}
