/*
 * Annotation for methods and constructors, kept at runtime, holding two optional strings that are
 * each empty unless set.
 */
package app_my.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//Hook函数
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {
    String beforeMethod() default "";
    String afterMethod() default "";
}
