package pelderix.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 记录方法耗时
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TimeWatcher {
}
