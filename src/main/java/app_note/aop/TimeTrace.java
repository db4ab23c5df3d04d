/*
 * Runtime-retained method annotation; TimeTraceAspect reads its value as the name it logs with the
 * method's duration.
 */
package app_note.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *   function:TimeTrace-方法耗时
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TimeTrace {
    String value();
}
