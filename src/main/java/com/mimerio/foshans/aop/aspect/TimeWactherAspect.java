/*
 * Times TimeWatcher-annotated methods and constructors. Around advice starts a StopWatch, runs the
 * original call, stops the watch and logs the method name with the elapsed time. It then returns
 * the call's result unchanged.
 */
package com.mimerio.foshans.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 计算监控响应方法
 */
@Aspect
public class TimeWactherAspect {

    //定义切点方法
    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace(){}

    /**
     * The pointcut strings are compile-time constants, so they can be declared below their use in
     * these annotations.
     */
    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace(){}

    //定义切面方法
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("devtag","TimeWactherAspect is call!");

        // Both method and constructor join points expose a Signature.
        Signature methodSignature = joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();
        // A new StopWatch is created per call, so nested or concurrent timed calls do not share
        // state.
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        //前面切入（方法前）

        //延续操作
        Object result = joinPoint.proceed();
        //后面切入（方法后）

        stopWatch.stop();
        // For a method named load that takes 12 ms, this logs Gintonic --> load --> [12ms]; the
        // class name is not included.
        String log = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("devtag","TimeWactherAspect -->"+log);
        return result;
    }

    //表示监控的注解方法
    private static final String POINTCUT_METHOD =
            "execution(@com.mimerio.wzk.aop.annotation.TimeWatcher * *(..))";


    //表示监控的注解构造方法
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@com.mimerio.wzk.aop.annotation.TimeWatcher *.new(..))";

    /**
     * create a log message.
     *
     * @param methodName name of the measured method.
     * @param methodDuration elapsed time in milliseconds.
     * @return A string describing message.
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        StringBuilder message = new StringBuilder();
        message.append("Gintonic --> ");
        message.append(methodName);
        message.append(" --> ");
        message.append("[");
        message.append(methodDuration);
        message.append("ms");
        message.append("]");
        return message.toString();
    }


}
