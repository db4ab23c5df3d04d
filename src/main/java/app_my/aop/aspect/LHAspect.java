/*
 * Before any woven method named initPresenter, onCreateView, onResume, onStop or onDestroy, in
 * whatever class declares it, logs a timestamp, the join point signature and the running object.
 * The five advices share no state and leave the call unchanged; they only write to the log under
 * the aop tag.
 */
package app_my.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    public static String TAG = "aop";

    /**
     * execution(* name(..)) matches any return type and any parameter list, so every overload with
     * this name is logged.
     */
    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore initPresenter time :" + time);
        // getThis gives the object running the method, or null when the matched method is static.
        Log.e(TAG,"onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onCreateView time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    /**
     * ActionAspect also matches these same onResume and onStop executions, so each of them
     * produces log output from both aspects.
     */
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onResume time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onStop time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onDestroy time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

}
