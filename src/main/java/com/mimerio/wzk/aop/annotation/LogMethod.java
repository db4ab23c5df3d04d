package com.mimerio.wzk.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要打印Log的方法（com.mimerio.foshans.aop.aspect.LogMethodAspect 的切点以此名引用）
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface LogMethod {
}
