/*
 * Marker for methods that TimeWactherAspect times and logs around each call.
 */
package app_task.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TimeWatcher {
    //用于统计耗时
}
