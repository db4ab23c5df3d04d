package app_res2.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单击注解：防止重复双击
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SingleClick {
}
