/*
 * Logs the current time, the method signature and the executing object just before any woven
 * method named initPresenter, onCreateView, onResume, onStop or onDestroy runs. The pointcuts
 * match by method name alone, with any return type and any arguments, so methods of these names in
 * any class are logged, not only those of activities and fragments. The aspect keeps no state and
 * does not change the call or its result.
 */
package calvavan.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {
    public static String TAG = "aop";

    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint point) {
        long time = System.currentTimeMillis();
        String signature = point.getSignature().toString();
        Log.e(TAG, "onActivityBefore initPresenter time :" + time);
        // For a static method there is no executing object, and getThis returns null, which prints
        // as "null".
        Log.e(TAG, "onActivityBefore:" + signature + "\nObject:" + point.getThis());

    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint point) {
        long time = System.currentTimeMillis();
        String signature = point.getSignature().toString();
        Log.e(TAG, "onActivityBefore onCreateView time :" + time);
        Log.e(TAG, "onActivityBefore:" + signature + "\nObject:" + point.getThis());
    }

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint point) {
        long time = System.currentTimeMillis();
        String signature = point.getSignature().toString();
        Log.e(TAG, "onActivityBefore onResume time :" + time);
        Log.e(TAG, "onActivityBefore:" + signature + "\nObject:" + point.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint point) {
        long time = System.currentTimeMillis();
        String signature = point.getSignature().toString();
        Log.e(TAG, "onActivityBefore onStop time :" + time);
        Log.e(TAG, "onActivityBefore:" + signature + "\nObject:" + point.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint point) {
        long time = System.currentTimeMillis();
        String signature = point.getSignature().toString();
        Log.e(TAG, "onActivityBefore onDestroy time :" + time);
        Log.e(TAG, "onActivityBefore:" + signature + "\nObject:" + point.getThis());
    }
}
