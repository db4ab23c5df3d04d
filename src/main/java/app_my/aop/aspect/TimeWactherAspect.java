/*
 * Times each execution of a method or constructor annotated with @TimeWatcher and logs its name
 * with the elapsed time. The around advice starts a StopWatch, runs the original call through
 * proceed, and then stops the watch. It builds the message with buildLogMessage and returns the
 * call's own result, so callers see no change.
 */
package app_my.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class TimeWactherAspect {

    private static final String POINTCUT_METHOD = "execution(@app_my.aop.annotation.TimeWatcher * *(..))";
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@app_my.aop.annotation.TimeWatcher *.new(..))";


    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace(){

    }


    @Pointcut(POINTCUT_CONSTRUCTOR)//构造器切入点
    public void constructorAnnotatedDebugTrace(){}

    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable{

        Log.e("wzk","TimeWactherAspect is call!");


        // Method and constructor join points both give a Signature with a declaring type and name.
        Signature methodSignature = joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // If the call throws, the exception passes straight out and no timing is logged.
        Object result = joinPoint.proceed();
        stopWatch.stop();
        String text =buildLogMessage(methodName ,stopWatch.getElapsedTime());
        Log.e("wzk","TimeWactherAspect -->" + text);

        return result;
    }

    /**
     * For methodName onCreate and a duration of 12, the result is "Gintonic --> onCreate -->
     * [12ms]".
     */
    private static String buildLogMessage(String methodName,long methodDuration){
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
