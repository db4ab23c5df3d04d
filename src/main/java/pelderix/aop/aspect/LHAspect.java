/*
 * Logs millisecond timestamps, the signature and the target object just before any woven method
 * named initPresenter, onCreateView, onResume, onStop or onDestroy executes. The five advices
 * differ only in the method name in their message and keep no state. They share the tag "aop" with
 * ActionAspect, whose onResume and onStop advice runs at the same join points but records seconds.
 */
package pelderix.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    public static String TAG = "aop" ;


    /**
     * The pointcut matches by method name alone, in any woven class, with any return type and
     * parameters.
     */
    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(final JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String key = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore initPresenter time :" + time);
        // getThis gives the executing instance, so for a static method of that name it prints
        // null.
        Log.e(TAG, "onActivityBefore:" + key + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(final JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String key = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onCreateView time :" + time);
        Log.e(TAG, "onActivityBefore:" + key + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String key = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onResume time :" + time);
        Log.e(TAG, "onActivityBefore:" + key + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String key = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onStop time :" + time);
        Log.e(TAG, "onActivityBefore:" + key + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(final JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String key = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onDestroy time :" + time);
        Log.e(TAG, "onActivityBefore:" + key + "\nObject:" + joinPoint.getThis());
    }

}
