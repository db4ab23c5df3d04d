/*
 * Tags a method or constructor with two strings, beforeMethod and afterMethod, each empty unless
 * set, readable by reflection at run time.
 */
package app_res2.aop.annotation;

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
