/*
 * Aspect with no pointcuts or advice, so weaving it changes no behaviour.
 */
package app_note.aop.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LHAspect {
}
