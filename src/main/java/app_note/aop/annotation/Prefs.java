/*
 * Method annotation carrying a key string, kept at runtime so that reflection can read it from the
 * method.
 */
package app_note.aop.annotation;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ：对方法进行key的监听，如果存在不执行 //不存在就写入
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public @interface Prefs {
    /**
     * Has no default, so every use must give a key.
     */
    String key();
}
