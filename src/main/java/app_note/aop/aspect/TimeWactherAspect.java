/*
 * Around advice on methods and constructors marked with TimeWatcher. It takes the member name from
 * the join point's signature and times the call with a StopWatch. It then logs a message built by
 * buildLogMessage and returns the original result. Each call creates its own StopWatch, so
 * concurrent calls do not share timing state.
 */
package app_note.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

/**
 *  AOP 根据注解 计算方法耗时（常用于避免方法卡顿）
 */

@Aspect
public class TimeWactherAspect {

    /**
     * These pointcuts name app_note.aop.annotation.TimeWatcher, where the annotation is declared.
     */
    @Pointcut("execution(@app_note.aop.annotation.TimeWatcher * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut("execution(@app_note.aop.annotation.TimeWatcher *.new(..))")
    public void constructorAnnotatedDebugTrace() {
    }

    private static final String POINTCUT_METHOD = "execution(@app_note.aop.annotation.TimeWatcher * *(..))";

    private static final String POINTCUT_CONSTRUCTOR = "execution(@app_note.aop.annotation.TimeWatcher *.new(..))";

    /**
     * Also matches constructors; their signature, like a method's, gives a declaring type and name.
     */
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("wzk", "TimeWactherAspect is call!");
        Signature methodSignature = joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();
        // This name is the one that appears in the logged message.
        String methodName = methodSignature.getName();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // If the method throws, stop and logging are skipped and the exception passes on to the
        // caller.
        Object result = joinPoint.proceed();

        stopWatch.stop();

        // The elapsed value is labelled in ms by buildLogMessage.
        String message = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("wzk", "TimeWactherAspect -->" + message);


        return result;
    }

    /**
     * Formats the name and duration; for example, "load" with 42 gives "Gintonic --> load -->
     * [42ms]".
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
