package app_note.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ： 在使用此注解的方法中，加入try{}catch{} 代码块，从而对系统崩溃异常进行捕获，减少崩溃出现
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Safe {

}
