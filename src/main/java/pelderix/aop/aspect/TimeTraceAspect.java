/*
 * Declares an aspect with no advice, so it changes no woven code.
 */
package pelderix.aop.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TimeTraceAspect {

}
