package calvavan.aop.annotation;

import android.annotation.TargetApi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 添加到方法上，标记方法的返回值存储到SharePreferences中
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(14)
public @interface Prefs {
    /**
     * 存储的key
     */
    String key();
}
