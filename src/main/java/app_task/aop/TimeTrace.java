/*
 * Marks methods with a required string value; RUNTIME retention keeps it readable by reflection.
 */
package app_task.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeTrace {

    String value();
}
