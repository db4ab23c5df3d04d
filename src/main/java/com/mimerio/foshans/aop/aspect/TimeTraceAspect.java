/*
 * Declares an aspect with no pointcuts or advice, so it changes nothing.
 */
package com.mimerio.foshans.aop.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TimeTraceAspect {

}
