/*
 * Times each method annotated with app_res2.aop.TimeTrace and takes the annotation's value as a
 * label. It logs the start and end times and, for Boolean results, a success or failure line with
 * the elapsed milliseconds. The result is returned unchanged.
 */
package app_res2.aop.aspect;

import android.util.Log;

import app_res2.aop.TimeTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TimeTraceAspect {
    private static final String TAG = "AOP";

    @Pointcut("execution(@app_res2.aop.TimeTrace * *(..))")
    public void myPointCut() {
    }


    @Around("myPointCut()")
    public Object dealPoint(ProceedingJoinPoint joinpoint) throws Throwable {
        long start = System.currentTimeMillis();

        MethodSignature signature = (MethodSignature) joinpoint.getSignature();
        TimeTrace myAspect = signature.getMethod().getAnnotation(TimeTrace.class);
        String annotationValue = myAspect.value();
        // If the method throws, none of the logs below are written.
        Object proceed = joinpoint.proceed();

        long end = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer();
        Log.e(TAG, "methodName = " + annotationValue);
        Log.e(TAG, "start = " + start);
        Log.e(TAG, "end   = " + end);
        // Any non-Boolean result leaves the buffer empty, so an empty line is logged.
        if (proceed instanceof Boolean) {
            if ((boolean) proceed) {

                // E.g. label load, start 1000, end 1250 and a true result give load--->成功，耗时：250.
                stringBuffer.append(annotationValue).append("--->成功，耗时：").append(end - start);
            } else {
                stringBuffer.append(annotationValue).append("--->失败，耗时：").append(end - start);
            }
        }

        Log.e(TAG, stringBuffer.toString());
        return proceed;
    }
}
