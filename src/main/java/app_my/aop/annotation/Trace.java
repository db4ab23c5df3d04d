/*
 * Annotation for methods and constructors, kept at runtime, with a single enable flag that is true
 * unless set otherwise.
 */
package app_my.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Trace {
    boolean enable() default true;
}
