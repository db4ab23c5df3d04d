package pelderix.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给方法增加缓存方式功能 Android 4.0以上使用
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Cacheable {
    /**
     * cache key
     */
    String key();

    /**
     * 缓存过期时间 默认不过期
     */
    int expiry() default -1;
}
