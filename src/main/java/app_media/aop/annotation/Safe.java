package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 捕获异常的注解
 */
@Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD})
public @interface Safe {
}
