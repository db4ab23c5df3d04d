/*
 * Around methods or constructors annotated with TimeWatcher, starts a StopWatch, runs the target,
 * stops the watch and logs the method name with the elapsed value, then returns the target's
 * result unchanged.
 */
package app_task.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

@Aspect
public class TimeWactherAspect {
    /**
     * These pointcuts name app_task.aop.annotation.TimeWatcher, where the annotation is declared.
     */
    private static final String POINTCUT_METHOD =
            "execution(@app_task.aop.annotation.TimeWatcher * *(..))";
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@app_task.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }

    /**
     * Matches methods and constructors; both give a Signature with a declaring type and name.
     */
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("aoplog","TimeWactherAspect is call!");


        Signature methodSignature = joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        // A new StopWatch is made per call, so nested or concurrent timed calls share no timing
        // state.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // If the target throws, the watch is never stopped and nothing is logged; the exception
        // propagates to the caller.
        Object result = joinPoint.proceed();
        stopWatch.stop();
        String logMessage = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("aoplog","TimeWactherAspect -->" + logMessage);

        return result;
    }

    /**
     * For methodName "load" and duration 42 this builds "Gintonic --> load --> [42ms]".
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
