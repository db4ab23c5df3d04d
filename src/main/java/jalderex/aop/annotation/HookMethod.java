/*
 * Runtime-visible annotation for methods and constructors naming a before and an after method,
 * each empty by default.
 */
package jalderex.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {
    String beforeMethod() default "";
    String afterMethod() default "";
}
