package app_task.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存包含Cacheable注解的方法的返回值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Cacheable {
    /**
     * 保存方法返回值的Key
     */
    String key();

    /**
     * 缓存key的有效时间(单位ms), 超过这个时间后, 不使用缓存
     * 默认是不使用时间
     */
    int expiry() default -1;
}
