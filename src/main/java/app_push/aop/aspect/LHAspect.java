/*
 * Logs a timestamp, the method signature and the target object before any woven method named
 * initPresenter, onCreateView, onResume, onStop or onDestroy runs. It keeps no state. ActionAspect
 * also advises onResume and onStop, and neither aspect declares precedence, so the weaver decides
 * which runs first.
 */
package app_push.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {
    public static String TAG = "aop";

    //指定initPresenter()方法范围
    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        // The signature string includes the return type, the declaring type and the parameter
        // types, which identifies which class's method ran.
        String behaviorPath = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore initPresenter time :" + startTime);
        // getThis() is null for a static method, so the log then shows null as the object.
        Log.e(TAG, "onActivityBefore:" + behaviorPath + "\nObject:" + joinPoint.getThis());
    }

    //指定onCreateView()方法范围
    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String behaviorPath = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onCreateView time :" + startTime);
        Log.e(TAG, "onActivityBefore:" + behaviorPath + "\nObject:" + joinPoint.getThis());
    }

    /**
     * This runs alongside ActionAspect's onResume advice; neither advice changes the call.
     */
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String behaviorPath = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onResume time :" + startTime);
        Log.e(TAG, "onActivityBefore:" + behaviorPath + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String behaviorPath = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onStop time :" + startTime);
        Log.e(TAG, "onActivityBefore:" + behaviorPath + "\nObject:" + joinPoint.getThis());
    }

    /**
     * Logged times are wall-clock milliseconds from System.currentTimeMillis, so intervals between
     * them can jump if the clock is changed.
     */
    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String behaviorPath = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onDestroy time :" + startTime);
        Log.e(TAG, "onActivityBefore:" + behaviorPath + "\nObject:" + joinPoint.getThis());
    }
}
