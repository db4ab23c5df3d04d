/*
 * A runtime-visible annotation for methods and constructors holding two strings, beforeMethod and
 * afterMethod, each defaulting to an empty string.
 */
package app_push.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
@Retention(RetentionPolicy.RUNTIME)
public @interface HookMethod {

    public String beforeMethod() default "";

    public String afterMethod() default "";
}
