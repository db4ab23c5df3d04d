package app_task.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 保护方法不抛出Throwable
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Safe {
}
