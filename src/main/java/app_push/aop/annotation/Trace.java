/*
 * A runtime-visible annotation for methods and constructors with one flag, enable, which defaults
 * to true.
 */
package app_push.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {

        /** 是否可用, 默认true, 可用 */
        boolean enable() default true;
}
