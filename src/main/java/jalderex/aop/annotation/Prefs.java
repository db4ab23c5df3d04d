/*
 * Runtime-visible method annotation carrying one required preference key string; it has no
 * default, so every use must supply it.
 */
package jalderex.aop.annotation;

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
