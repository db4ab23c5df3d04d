/*
 * A method or type marker; LogMethodAspect matches it to log the arguments and result of each
 * call.
 */
package app_push.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface LogMethod {
}
