/*
 * Marks a method with a required string label, kept at runtime so reflection or aspect code can
 * read it.
 */
package app_res2.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeTrace {
    String value();
}
