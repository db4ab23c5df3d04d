package jalderex.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  Simplier annotation to log method name and arguments
 */

@Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD)
public @interface LogMethod {}
