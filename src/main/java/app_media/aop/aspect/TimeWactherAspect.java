/*
 * Wraps every execution of a @TimeWatcher method or constructor, runs it between StopWatch start
 * and stop, and logs the method name together with the elapsed time. The value from proceed is
 * returned unchanged, so the caller still gets the method's own result. If the body throws, the
 * exception propagates past stop and logging, so nothing is logged for that call.
 */
package app_media.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

@Aspect
public class TimeWactherAspect {

    /**
     * 定位到拥有该注解的方法
     */
    private static final String POINTCUT_METHOD =
            "execution(@app_media.aop.annotation.TimeWatcher * *(..))";

    /**
     * 定位到拥有该注解的调用方法
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@app_media.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {}

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {}

    /**
     * The || joins both named pointcuts, so this single advice covers annotated methods and
     * annotated constructors alike.
     */
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk","TimeWactherAspect is call!");

        Signature methodSignature = joinPoint.getSignature();
        String metJoinPoint = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Object result = joinPoint.proceed();

        stopWatch.stop();

        // A method named load that took 42 gives "Gintonic --> load --> [42ms]".
        String msg = buildLogMessage(methodName, stopWatch.getElapsedTime());

        Log.e("wzk","TimeWactherAspect -->"+msg);

        return result;
    }

    /**
     * Create a log message.
     *
     * @param methodName A string with the method name.
     * @param methodDuration Duration of the method in milliseconds.
     * @return A string representing message.
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        StringBuilder message = new StringBuilder();
        message.append("Gintonic");
        message.append(" --> ");
        message.append(methodName);
        message.append(" --> ");
        message.append("[");
        message.append(methodDuration);
        message.append("ms");
        message.append("]");

        return message.toString();
    }

}
