/*
 * Before any method named initPresenter, onCreateView, onResume, onStop or onDestroy runs in woven
 * code, logs the current time, the method's signature and the object it runs on. The five advices
 * share only TAG and differ only in the name written to the log. Their name-only patterns match
 * such methods in any class and with any arguments.
 */
package app_res2.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {
    /**
     * Public and not final, so any code can reassign it and change the tag of later log lines.
     */
    public static String TAG = "aop";
    //call 在调用class的地方切入
    //execution 在方法的内部切入

    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore initPresenter time :" + time);

        // getThis gives null when the matched method is static, so the log then shows null.
        Log.e(TAG, "onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onCreateView time :" + time);

        Log.e(TAG, "onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    /**
     * This advice and ActionAspect's advice both match onResume, so both run before each onResume.
     */
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onResume time :" + time);

        Log.e(TAG, "onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onStop time :" + time);

        Log.e(TAG, "onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }

    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        String methodName = joinPoint.getSignature().toString();
        Log.e(TAG, "onActivityBefore onDestroy time :" + time);

        Log.e(TAG, "onActivityBefore:" + methodName + "\nObject:" + joinPoint.getThis());
    }
}
