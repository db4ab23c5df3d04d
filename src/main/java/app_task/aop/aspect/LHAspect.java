/*
 * Logs the time, signature and target object just before any woven method named initPresenter,
 * onCreateView, onResume, onStop or onDestroy runs, whatever its class. The five advices differ
 * only in their label and keep no state; onResume and onStop are also advised by ActionAspect, and
 * without a declared precedence the order between the two aspects is not fixed.
 */
package app_task.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {
    public static String TAG = "aop";

    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint joinPoint) {
        long start = System.currentTimeMillis();
        // The signature string includes the declaring type, which tells apart same-named methods
        // in different classes.
        String s = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore initPresenter time :" + start);
        // getThis returns null when the advised method is static, which prints as "null" here.
        Log.e(TAG, "onActivityBefore:" + s + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint joinPoint) {
        long start = System.currentTimeMillis();
        String s = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onCreateView time :" + start);
        Log.e(TAG, "onActivityBefore:" + s + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long start = System.currentTimeMillis();
        String s = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onResume time :" + start);
        Log.e(TAG, "onActivityBefore:" + s + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long start = System.currentTimeMillis();
        String s = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onStop time :" + start);
        Log.e(TAG, "onActivityBefore:" + s + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint joinPoint) {
        long start = System.currentTimeMillis();
        String s = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onDestroy time :" + start);
        Log.e(TAG, "onActivityBefore:" + s + "\nObject:" + joinPoint.getThis());
    }

}
