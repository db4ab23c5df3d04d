package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @SingleClick 的注解 避免点击两次 方法有bug  不是单独两次执行
 */
@Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD})
public @interface SingleClick {
}
