/*
 * Method annotation kept at runtime, with one required string key that reflection can read while
 * the app runs.
 */
package app_my.aop.annotation;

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
    String key();
}
