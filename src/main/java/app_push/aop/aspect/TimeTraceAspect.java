/*
 * Times methods marked with TimeTrace and logs the annotation's label, the start time and the end
 * time. If the method returns a Boolean, it also logs a success or failure line with the elapsed
 * milliseconds. The original return value is passed back unchanged. If the method throws, nothing
 * is logged.
 */
package app_push.aop.aspect;

import android.util.Log;

import app_push.aop.TimeTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TimeTraceAspect {
    private static final String TAG = "AOP";
    /**
     * @Pointcut 表示方法执行切入点
     */

    @Pointcut("execution(@app_push.aop.TimeTrace * *(..))")
    public void myPointCut(){};

    /**
     *  @Around 表示围绕切入的方法体
     * @param point 切入点
     */
    @Around("myPointCut()")
    public Object dealPoint(ProceedingJoinPoint point) throws Throwable {
        // Taken before the annotation lookup, so the reflection cost is included in the elapsed
        // time.
        long start = System.currentTimeMillis();
        //1.获取到签名
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        //2.找到注解
        TimeTrace annotation = methodSignature.getMethod().getAnnotation(TimeTrace.class);
        //3.获取标记值
        String methodName = annotation.value();
        //4.执行原方法(被TimeTrace注解的方法)
        Object proceed = point.proceed();
        long end = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer();
        //打印标记值|开始时间|结束时间|耗时
        Log.e(TAG, "methodName = " + methodName);
        Log.e(TAG, "start = " + start);
        Log.e(TAG, "end   = " + end);
        // Only a Boolean result fills the buffer; any other result logs an empty line. For
        // example, with a start of 100, an end of 350 and a result of true, it logs the label
        // followed by the success text and 250.
        if (proceed instanceof Boolean) {
            boolean result = (boolean) proceed;
            if (result) {
                stringBuffer.append(methodName+"--->成功，耗时：")
                        .append(end - start);
            } else {
                stringBuffer.append(methodName+"--->失败，耗时：")
                        .append(end - start);
            }
        }
        Log.e(TAG, stringBuffer.toString());
        return proceed;
    }
}
