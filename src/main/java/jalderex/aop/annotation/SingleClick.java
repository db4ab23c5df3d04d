package jalderex.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  Simpler annotation to catch single click event
 */

@Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD)
public @interface SingleClick {}
