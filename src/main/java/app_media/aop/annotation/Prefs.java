/*
 * Runtime-retained method annotation that carries one required string key, so reflection can read
 * it; it can be placed on methods only.
 */
package app_media.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 存储缓存 cacheability 对应的注解
 */
@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD}) @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Prefs {
    String key();
}
