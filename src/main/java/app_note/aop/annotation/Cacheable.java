package app_note.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ：方法缓存机制，限制使用在方法上
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Cacheable {
    /**
     * This is the key to store the response.
     */
    String key();

    /**
     * How long a cache is considered valid in ms. If not set then cache will not expire.
     */
    int expiry() default -1;
}
