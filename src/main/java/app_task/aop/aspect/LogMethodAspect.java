/*
 * Around any non-synthetic method that carries LogMethod or sits in a type carrying it, logs the
 * short signature with its arguments, runs the method, then logs its result and returns it
 * unchanged.
 */
package app_task.aop.aspect;

import android.util.Log;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class LogMethodAspect {
    public static String TAG = "aop";

    @Around("execution(!synthetic * *(..)) && onLogMethod()")
    public Object doLogMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        return logMethod(joinPoint);
    }

    @Pointcut("@within(app_task.aop.annotation.LogMethod)||@annotation(app_task.aop.annotation.LogMethod)")
    public void onLogMethod() {
    }
    private Object logMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e(TAG,joinPoint.getSignature().toShortString()
                + " Args : "
                + (joinPoint.getArgs() != null ?
                Arrays.deepToString(joinPoint.getArgs())
                : ""));

        // If the method throws, the exception propagates and no result line is logged.
        Object result = joinPoint.proceed();

        // For a void method Class.toString gives "void", while a reference type gives, for
        // example, "class java.lang.String", so only void methods print the word instead of the
        // null result.
        String type = ((MethodSignature) joinPoint.getSignature()).getReturnType().toString();

        Log.e(TAG,joinPoint.getSignature().toShortString()
                + " Result : "
                + ("void".equalsIgnoreCase(type) ? "void" : result));

        return result;
    }
}
