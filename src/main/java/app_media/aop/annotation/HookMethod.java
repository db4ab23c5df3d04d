package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法的前后置语句 初始化
 *       @HookMethod(
                beforeMethod="com.mimerio.cusbuilder.SampleTest.doBeforeMain",
                afterMethod="com.mimerio.cusbuilder.SampleTest.doAfterMain"
         )
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HookMethod {
    /**
     * before advice method
     */
    String beforeMethod() default "";

    /**
     * after advice method
     */
    String afterMethod() default "";
}
