/*
 * Measures each method or constructor annotated with TimeWatcher by starting a StopWatch just
 * before proceed and stopping it right after. It then logs the elapsed time under the devtrace tag
 * and returns the result unchanged.
 */
package app_res2.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class TimeWactherAspect {

    private static final String POINTCUT_METHOD =
            "execution(@app_res2.aop.annotation.TimeWatcher * *(..))";

    /**
     * *.new(..) matches constructors of any type.
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@app_res2.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }

    /**
     * One advice serves both pointcuts, so methods and constructors get the same timing and
     * message.
     */
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("devtrace","TimeWactherAspect is call!");
        // A constructor's signature is a ConstructorSignature, not a MethodSignature, so the
        // general Signature type serves both kinds of join point.
        Signature methodSignature = joinPoint.getSignature();

        methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();


        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // If the call throws, the stopwatch is not stopped and nothing is logged.
        Object result = joinPoint.proceed();

        stopWatch.stop();

        String logMessage = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("devtrace","TimeWactherAspect -->"+logMessage);
        return result;
    }

    /**
     * E.g. ("load", 12) gives Gintonic --> load --> [12ms].
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        return "Gintonic --> " + methodName + " --> [" + methodDuration + "ms" + "]";
    }
}
