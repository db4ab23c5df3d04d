/*
 * Logs the wall-clock time, the join point signature and the executing object before each
 * execution of any method named `initPresenter`, `onCreateView`, `onResume`, `onStop` or
 * `onDestroy`. The pointcuts match by name alone, with any return type and any arguments, so every
 * woven class declaring such a method is matched, not only activities. The aspect keeps no state,
 * and each advice works independently. Its `onResume` and `onStop` pointcuts are the same as
 * `ActionAspect`'s, so both aspects run before those methods.
 */
package app_member.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    public static String TAG = "aop";

    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String signature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore initPresenter time :" + startTime);
        // `getThis` is the instance running the method; AspectJ gives null there when the matched
        // method is static.
        Log.e(TAG,"onActivityBefore:" + signature + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String signature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onCreateView time :" + startTime);
        Log.e(TAG,"onActivityBefore:"+signature+"\nObject:"+joinPoint.getThis());
    }

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String signature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onResume time :" + startTime);
        Log.e(TAG,"onActivityBefore:" + signature + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String signature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onStop time :" + startTime);
        Log.e(TAG,"onActivityBefore:" + signature + "\nObject:" + joinPoint.getThis());
    }

    /**
     * The timestamp is taken before `onDestroy` runs, so it marks the start of teardown, not its
     * end.
     */
    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String signature = joinPoint.getSignature().toString();
        Log.e(TAG,"onActivityBefore onDestroy time :" + startTime);
        Log.e(TAG,"onActivityBefore:" + signature + "\nObject:" + joinPoint.getThis());
    }


}
