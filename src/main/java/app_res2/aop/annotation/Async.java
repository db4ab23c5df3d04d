package app_res2.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * -不要阻塞UI
 * -委托线程
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface Async {
}
