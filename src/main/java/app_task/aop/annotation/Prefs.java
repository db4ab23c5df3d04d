/*
 * Method annotation with one required key, retained at runtime for reflective reads; @TargetApi
 * only affects lint API-level checks.
 */
package app_task.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Prefs {
    /**
     * 保存方法返回值的Key
     */
    String key();
}
