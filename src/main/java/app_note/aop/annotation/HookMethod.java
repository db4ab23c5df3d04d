package app_note.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能 ：用此注解，可以对方法进行##前后## 侵入式操作
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {

    /**
     * 在方法前执行的方法
     */
    String beforeMethod() default "";

    /**
     * 在方法后执行的方法
     */
    String afterMethod() default "";
}
