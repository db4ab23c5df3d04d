package app_push.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

@Aspect
public class TimeWactherAspect {
    /**
     * These pointcuts name app_push.aop.annotation.TimeWatcher by full package, so
     * they match only that type.
     */
    private static final String POINTCUT_METHOD = "execution(@app_push.aop.annotation.TimeWatcher * *(..))";

    private static final String POINTCUT_CONSTRUCTOR = "execution(@app_push.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }

    /**
     * A constructor join point does not give a MethodSignature, so the plain Signature
     * is used for both methods and constructors.
     */
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("tracelog","TimeWactherAspect is call!");
        Signature methodSignature = joinPoint.getSignature();

        Class<?> cls = methodSignature.getDeclaringType();

        String className = cls.getSimpleName();

        String methodName = methodSignature.getName();


        // StopWatch is used as shown; getElapsedTime is treated as milliseconds in the message.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Object result = joinPoint.proceed();

        stopWatch.stop();

        String methodDetail = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("tracelog","TimeWactherAspect -->"+methodDetail);

        return result;
    }

    /**
     * create log message
     *
     * @param methodName         method name
     * @param methodDurationTime method executed time
     * @return log message
     */
    private static String buildLogMessage(String methodName, long methodDurationTime) {
        StringBuilder message = new StringBuilder();
        message.append("Gintonic --> ");
        message.append(methodName);
        message.append(" --> ");
        message.append("[");
        message.append(methodDurationTime);
        message.append("ms");
        message.append("]");

        return message.toString();
    }
}
