/*
 * Wraps each method marked with LogMethod, or declared in a type marked with it. It logs the short
 * signature with the arguments, runs the method, then logs the result, with void methods shown as
 * "void". An exception thrown by the method passes through, and the result line is skipped.
 */
package app_push.aop.aspect;

import android.util.Log;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class LogMethodAspect {
    public static String TAG = "aop";

    /**
     * Synthetic methods are excluded so that bridge and accessor methods in annotated types are
     * not logged twice.
     */
    @Around("execution(!synthetic * *(..)) && onLogMethod()")
    public Object doLogMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        return logMethod(joinPoint);
    }

    //方法切入点
    @Pointcut("@within(app_push.aop.annotation.LogMethod)||@annotation(app_push.aop.annotation.LogMethod)")
    public void onLogMethod() {
    }

    private Object logMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e(TAG, joinPoint.getSignature().toShortString() + " Args : "
                + (joinPoint.getArgs() != null ? Arrays.deepToString(joinPoint.getArgs()) : ""));

        Object result = joinPoint.proceed();

        // The cast holds because the execution pattern matches only methods. Comparing the return
        // type name to void makes a void method log "void" rather than null.
        String type = ((MethodSignature) joinPoint.getSignature()).getReturnType().toString();
        Log.e(TAG, joinPoint.getSignature().toShortString() + " Result : "
                + ("void".equalsIgnoreCase(type) ? "void" : result));
        return result;
    }
}
