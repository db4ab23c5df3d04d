package pelderix.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解主要是简化try{}catch(){}代码量;,
 * 减少重复的代码
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface Safe {
}
