/*
 * Method annotation kept at runtime, with a required string key and an int expiry that is -1
 * unless given.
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
public @interface Cacheable {

    String key();
    int expiry() default -1;

}
