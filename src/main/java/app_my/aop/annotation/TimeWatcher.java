package app_my.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//记录类中函数的执行时间
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TimeWatcher {
}
