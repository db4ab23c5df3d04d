/*
 * Times every method and constructor annotated with TimeWatcher. The around advice starts a
 * StopWatch, runs the original code through proceed, stops the watch and logs the name with the
 * elapsed time formatted by buildLogMessage. The original return value is handed back unchanged.
 * An exception from proceed propagates before stop, so failed calls are not logged.
 */
package pelderix.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

@Aspect
public class TimeWactherAspect {


    /**
     * The .new pattern selects constructors, which the method pattern below does not match.
     */
    private static final String POINTCUT_CONSTRUCTOR = "execution(@pelderix.aop.annotation.TimeWatcher *.new(..))";
    private static final String POINTCUT_METHOD = "execution(@pelderix.aop.annotation.TimeWatcher * *(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {}

    /** Matches any constructor annotated with @TimeWatcher */
    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {}

    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("wzk","TimeWactherAspect is call!");

        Signature methodSignature = joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();//所在类名
        String methodName = methodSignature.getName();//方法名

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // Only the call itself falls inside the timed span; the signature lookup above is not
        // counted.
        Object result = joinPoint.proceed();
        stopWatch.stop();

        String logMessage = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("wzk","TimeWactherAspect -->" + logMessage);
        return result;
    }

    /**
     * Create log message
     * @param methodName A string with the method name.
     * @param methodDuration Duration of the method in milliseconds.
     * @return A string representing message.
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        // For example, methodName load with a duration of 42 produces a message ending in "load
        // --> [42ms]".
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
