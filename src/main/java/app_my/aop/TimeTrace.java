/*
 * Method annotation kept at runtime, carrying one required string value that reflection can read.
 */
package app_my.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {java.lang.annotation.ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)//运行时
public @interface TimeTrace {
    String value();
}
