package app_note.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ： 标记需要异步执行的方法
 */

@Retention(RetentionPolicy.CLASS)

@Target({ElementType.METHOD})
public @interface Async {

}
