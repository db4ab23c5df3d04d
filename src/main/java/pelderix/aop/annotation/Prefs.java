/*
 * Marks a method with a required key for SharedPreferences caching; runtime retention lets
 * reflection read the key, and only methods may carry it.
 */
package pelderix.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 往SharedPreferences内缓存数据 Android 4.0以上使用
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Prefs {
    String key();
}
