/*
 * Times each method or constructor annotated with `TimeWatcher`. The around advice combines both
 * pointcuts with `||`: it starts a `StopWatch`, proceeds, stops it, then logs the name and elapsed
 * time built by `buildLogMessage`. It returns the proceeded result unchanged to the caller. If the
 * proceeded call throws, the stop and log steps are skipped and the exception propagates
 * unchanged.
 */
package app_member.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

@Aspect
public class TimeWactherAspect {

    /**
     * Matches execution of any method carrying the annotation, whatever its return type, declaring
     * class or arguments.
     */
    private static final String POINTCUT_METHOD =
            "execution(@com.mimerio.app_member.aop.annotation.TimeWatcher * *(..))";

    /**
     * The `*.new(..)` form selects constructors, which a method pattern does not match.
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@com.mimerio.app_member.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("devlog","TimeWactherAspect is call!");
        // The general Signature serves both methods and constructors.
        Signature methodSignature = joinPoint.getSignature();
        methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // This runs the advised body; everything before it happens ahead of the body, and
        // everything after only on normal return.
        Object result = joinPoint.proceed();

        stopWatch.stop();

        // For methodName "load" and 42, the message is "Gintonic --> load --> [42ms]".
        String logString = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("devlog","TimeWactherAspect -->" + logString);
        // Returning the proceeded value keeps the advised method's result visible to its caller.
        return result;
    }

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
