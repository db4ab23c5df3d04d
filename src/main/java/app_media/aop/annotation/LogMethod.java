package app_media.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 打印log说明： 加入此注解 可以打印方法名称和内容   示例： app_media.aop.annotation.LogMethod
 */
@Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD})
public @interface LogMethod {
}
