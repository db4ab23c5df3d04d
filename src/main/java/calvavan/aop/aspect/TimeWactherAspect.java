/*
 * Around any method or constructor annotated with TimeWatcher, a StopWatch is started before the
 * call proceeds and stopped after it. The elapsed time is then logged under the tag "wzk" in the
 * form "Gintonic --> name --> [Nms]", and the call's result is returned unchanged. Both pointcuts
 * feed one advice, so methods and constructors share the same logging.
 */
package calvavan.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class TimeWactherAspect {

    /**
     * This pattern names calvavan.aop.annotation.TimeWatcher, where the annotation is declared.
     */
    private static final String POINTCUT_METHOD =
            "execution(@calvavan.aop.annotation.TimeWatcher * *(..))";

    /**
     * Matches the execution of annotated constructors, which AspectJ names "new" in a pattern.
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@calvavan.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk", "TimeWactherAspect is call!");
        // A constructor join point has a ConstructorSignature, so the signature is read
        // through the common Signature type.
        Signature methodSignature = joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();//获取使用注解的类名，如：MainActivity
        // For a constructor join point the name is "<init>", so that is what its log line shows.
        String methodName = methodSignature.getName();//获取使用注解的方法，如：click

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();//开始计时
        // If the call throws, the watch is never stopped and nothing is logged; the exception
        // propagates.
        Object result = joinPoint.proceed();
        stopWatch.stop();//停止计时

        String logMessage = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("wzk", "TimeWactherAspect -->" + logMessage);
        return result;
    }


    /**
     * E.g. methodName "click" and a duration of 35 give "Gintonic --> click --> [35ms]".
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        StringBuilder message = new StringBuilder();
        message.append("Gintonic").append(" --> ");
        message.append(methodName);
        message.append(" --> ");
        message.append("[");
        message.append(methodDuration);
        message.append("ms");
        message.append("]");
        return message.toString();
    }

}
