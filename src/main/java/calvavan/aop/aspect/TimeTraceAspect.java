/*
 * Around every method annotated with TimeTrace, the wall-clock start is taken and the annotation's
 * value is read as the log name. The method is then run, and the start, the end and a result line
 * are logged before its return value is handed back unchanged.
 */
package calvavan.aop.aspect;

import android.util.Log;

import calvavan.aop.TimeTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TimeTraceAspect {
    private static final String TAG = "AOP";

    @Pointcut("execution(@calvavan.aop.TimeTrace * *(..))")
    public void myPointCut() {
    }

    /**
     * 执行切点方法并打印其耗时
     *
     * @return 切点方法的返回值
     */
    @Around("myPointCut()")
    public Object dealPoint(ProceedingJoinPoint point) throws Throwable {
        long start = System.currentTimeMillis();

        MethodSignature mass = (MethodSignature) point.getSignature();

        TimeTrace annotation = mass.getMethod().getAnnotation(TimeTrace.class);
        String methodName = annotation.value();

        // An exception from the method propagates from here, and none of the lines below are
        // logged.
        Object result = point.proceed();

        long end = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        Log.e(TAG, "methodName = " + methodName);
        Log.e(TAG, "start = " + start);
        Log.e(TAG, "end   = " + end);

        // Only a Boolean result yields text, e.g. true after 120 ms gives "name--->成功，耗时：120"; any
        // other result, null included, logs an empty string.
        if (result instanceof Boolean) {
            boolean mResult = (boolean) result;
            if (mResult) {
                sb.append(methodName).append("--->成功，耗时：").append((end - start));
            } else {
                sb.append(methodName).append("--->失败，耗时：").append((end - start));
            }
        }
        Log.e(TAG, sb.toString());
        return result;
    }
}
