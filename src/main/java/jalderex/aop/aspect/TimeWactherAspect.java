/*
 * Around advice for methods and constructors annotated with TimeWatcher wraps the original call in
 * a StopWatch and logs the method name with the elapsed time. It returns the original result
 * unchanged, so callers see the same value as without weaving.
 */
package jalderex.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.Signature;

/**
 * 说明:统计时间AOP
 */
@Aspect
public class TimeWactherAspect {
    private static final String POINTCUT_METHOD =
            "execution(@jalderex.aop.annotation.TimeWatcher * *(..))";

    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@jalderex.aop.annotation.TimeWatcher *.new(..))";

    @Pointcut(POINTCUT_METHOD)//方法切入点
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)//构造器切入点
    public void constructorAnnotatedDebugTrace() {
    }

    //在Pointcut切入点后添加逻辑．可以添加多种类型：Before After AfterReturning AfterThrowing Around
    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk","TimeWactherAspect is call!");


        Signature methodSignature = joinPoint.getSignature();
        methodSignature.getDeclaringType().getSimpleName();
        // For a constructor join point, getName returns "<init>", so the log shows that instead of
        // a method name.
        String methodName = methodSignature.getName();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // If the original call throws, the exception leaves before stop, so nothing is logged for
        // calls that fail.
        Object result = joinPoint.proceed();//执行原方法
        stopWatch.stop();
        String logMessage = buildLogMessage(methodName, stopWatch.getElapsedTime());
        Log.e("wzk","TimeWactherAspect -->"+logMessage);
        return result;
    }

    /**
     * Example: the name "load" with 35 gives "Gintonic --> load --> [35ms]".
     */
    private static String buildLogMessage(String methodName, long methodDuration) {
        return "Gintonic --> " + methodName + " --> [" + methodDuration + "ms]";
    }
}
