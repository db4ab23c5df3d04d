/*
 * Logs the short signature and arguments of each method in a class marked LogMethod, or of a
 * method marked itself. It then runs the method, logs its result, or "void" for void methods, and
 * returns the result unchanged.
 */
package app_res2.aop.aspect;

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

    @Pointcut("@within(app_res2.aop.annotation.LogMethod)"+
            "||@annotation(app_res2.aop.annotation.LogMethod)")
    public void onLogMethod() {
    }


    /**
     * !synthetic skips synthetic methods, so only declared methods are logged.
     */
    @Around("execution(!synthetic * *(..)) && onLogMethod()")
    public Object doLogMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return logMethod(joinPoint);
    }


    private Object logMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e(TAG,  joinPoint.getSignature().toShortString() + " Args : " +
                (joinPoint.getArgs() != null ? Arrays.deepToString(joinPoint.getArgs()) : ""));

        // If the method throws, the exception passes through and no result line is logged.
        Object result = joinPoint.proceed();

        String typeName = ((MethodSignature) joinPoint.getSignature()).getReturnType().toString();

        Log.e(TAG, joinPoint.getSignature().toShortString() + " Result : " +
                ((("void".equalsIgnoreCase(typeName)) ? "void" : result)));
        return result;
    }
}
