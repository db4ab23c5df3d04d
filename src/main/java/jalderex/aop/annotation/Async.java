package jalderex.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Simpler annotation to perform an asynchronous task
 */

@Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD)
public @interface Async {}
