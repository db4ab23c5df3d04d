/*
 * Logs the arguments and result of methods carrying a LogMethod annotation. Around advice logs the
 * call, runs the original method, logs again and returns its result unchanged.
 */
package com.mimerio.foshans.aop.aspect;

import android.util.Log;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * LogMethod方法切面
 */
@Aspect
public class LogMethodAspect {

    public static String TAG = "aop";

    /**
     * Log切点方法
     */
    @Around("execution(!synthetic * *(..)) && onLogMethod()")
    public Object doLogMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return logMethod(joinPoint);
    }

    /**
     * Log切点
     */
    @Pointcut("@within(com.mimerio.wzk.aop.annotation.LogMethod)||@annotation(com.wzk.pelderix.aop.annotation.LogMethod)")
    public void onLogMethod() {
    }

    private Object logMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e(TAG, joinPoint.getSignature().toShortString() + " Args : " + (joinPoint.getArgs() != null ? Arrays.deepToString(joinPoint.getArgs()) : ""));
        Object result = joinPoint.proceed();
        // The cast holds because only method executions are advised; void.class prints as void,
        // and other types print as, for example, class java.lang.String.
        String returnType = ((MethodSignature) joinPoint.getSignature()).getReturnType().toString();
        Log.e(TAG, joinPoint.getSignature().toShortString() + " Result : " + ("void".equalsIgnoreCase(returnType) ? "void" : result));
        return result;
    }
    }
