/*
 * Marker annotation kept in class files only, which TimeWactherAspect matches to time and log
 * annotated methods.
 */
package calvavan.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TimeWatcher {
}
