/*
 * A method marker with no members; CLASS retention keeps it in bytecode but hides it from runtime
 * reflection.
 */
package app_push.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Async {
}
