/*
 * Marks a method with a required cache key and an optional expiry, both kept at run time so
 * reflection can read them.
 */
package app_res2.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate methods that require caching
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Cacheable {
    String key();
    // Left unset, expiry is -1.
    int expiry() default -1;
}
