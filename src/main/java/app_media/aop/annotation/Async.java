package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 开启线程的注解 用于代替new Thread().start操作
 */
@Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD})
public @interface Async {
}
