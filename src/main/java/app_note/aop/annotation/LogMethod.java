package app_note.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ： 日志注解类，用来 ##打印方法执行顺序##
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LogMethod {
}
