/*
 * Logs the current time, the join point's signature and the executing object before each execution
 * of any method named initPresenter, onCreateView, onResume, onStop or onDestroy. The five advices
 * are independent and keep no state. The pointcuts match on the method name alone, so any woven
 * class with such a method gets logged, not only activities. The onResume and onStop methods are
 * also matched by ActionAspect, so they run advice from both aspects.
 */
package app_media.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    /**
     * Shared log tag; it is public and not final, so any code can reassign it and change the tag
     * for all later logs.
     */
    public static  String TAG = "aop";

    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String methodSignature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore initPresenter time :" + time);
        // getThis returns null for static methods, and string concatenation then prints "null".
        Log.e(TAG,"onActivityBefore:" + methodSignature + "\nObject:" + joinPoint.getThis());
    }


    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String methodSignature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onCreateView time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodSignature + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String methodSignature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onResume time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodSignature + "\nObject:" + joinPoint.getThis());
    }


    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String methodSignature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onStop time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodSignature + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        String methodSignature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onDestroy time :" + time);
        Log.e(TAG,"onActivityBefore:" + methodSignature + "\nObject:" + joinPoint.getThis());
    }

}
