/*
 * Runtime-retained method annotation that names a required cache key and an optional expiry, where
 * the expiry defaults to -1 when it is not given.
 */
package app_media.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存键值
 *
 */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Cacheable {
    String key();       // 缓存键值
    int expiry() default -1;    // 过期时间
}
