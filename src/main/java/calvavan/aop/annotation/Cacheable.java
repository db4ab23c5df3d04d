package calvavan.aop.annotation;

import android.annotation.TargetApi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 添加到方法上，标记方法的返回值可缓存
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(14)
public @interface Cacheable {
    /**
     * 缓存的Key
     */
    String key();
    /**
     * 有效期，默认 -1
     */
    int expiry() default -1;
}
