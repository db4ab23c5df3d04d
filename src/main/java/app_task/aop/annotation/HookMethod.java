/*
 * Marks methods or constructors with the names of methods to call before and after them; both
 * names default to empty and stay readable at runtime.
 */
package app_task.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {

    /**
     * 在方法执行前调用的方法
     */
    String beforeMethod() default "";

    /**
     * 在方法执行后调用的方法
     */
    String afterMethod() default "";
}
