/*
 * Around advice for methods marked with TimeTrace. It reads the annotation's value as a label,
 * runs the method and times it with currentTimeMillis, then logs the label and both timestamps.
 * For Boolean results it also logs success or failure together with the duration. The result is
 * returned unchanged; if the method throws, nothing after proceed runs.
 */
package app_note.aop.aspect;

import android.util.Log;

import app_note.aop.TimeTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 *
 *   function:TimeTrace-方法耗时
 *
 */

@Aspect
public class TimeTraceAspect {
    private static final String TAG = "AOP";


    @Pointcut("execution(@app_note.aop.TimeTrace * *(..))")
    public void myPointCut() {
    }

    @Around("myPointCut()")
    public Object dealPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        MethodSignature ms = (MethodSignature) joinPoint.getSignature();
        // Reading the annotation through reflection works because TimeTrace has RUNTIME retention.
        TimeTrace timeTrace = ms.getMethod().getAnnotation(TimeTrace.class);
        String methodName = timeTrace.value();
        Object res = joinPoint.proceed();
        long end = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer();
        Log.e(TAG, "methodName = " + methodName);
        Log.e(TAG, "start = " + start);
        Log.e(TAG, "end   = " + end);
        // For example, start 1000, end 1250 and a result of true give "label--->成功，耗时：250". A
        // non-Boolean result leaves sb empty, and an empty line is logged.
        if (res instanceof Boolean) {
            if (((Boolean) res)) {
                sb.append(methodName).append("--->成功，耗时：").append(end - start);
            } else {
                sb.append(methodName).append("--->失败，耗时：").append(end - start);
            }
        }
        Log.e(TAG, sb.toString());
        return res;
    }

}
