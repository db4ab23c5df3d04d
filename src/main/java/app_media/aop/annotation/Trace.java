/*
 * Runtime-retained marker for methods and constructors, with an enable flag that stays true unless
 * it is set to false.
 */
package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface Trace {

    boolean enable() default true;
}
