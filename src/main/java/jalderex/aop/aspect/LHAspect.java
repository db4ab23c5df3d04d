/*
 * Before each woven execution of initPresenter, onCreateView, onResume, onStop or onDestroy, logs
 * the wall-clock time, the join point's signature and the running object, to trace the lifecycle
 * order. The advice keeps no state and changes nothing, so the original method always runs after
 * the log lines. The pointcuts match any method with these names, so onResume and onStop also
 * trigger ActionAspect's advice.
 */
package jalderex.aop.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class LHAspect {

    /**
     * The tag is the same "aop" string that ActionAspect uses, so both aspects' lines appear under
     * one log tag.
     */
    public static String TAG = "aop";

    // 在连接点执行前记录时间和签名
    @Before("execution(* initPresenter(..))")
    public void onActivityBeforeinitPresenter(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        // 获取织入点处的函数签名
        String startAct = joinPoint.getSignature().toString();

        Log.e(TAG,"onActivityBefore initPresenter time :"+time);
        // getThis is the object whose method is executing; for a static method it is null and the
        // log shows "null".
        Log.e(TAG,"onActivityBefore:" + startAct + "\nObject:" + joinPoint.getThis());
    }

    // 在连接点执行前记录时间和签名
    @Before("execution(* onCreateView(..))")
    public void onActivityBeforeonCreateView(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();
        // 获取织入点处的函数签名
        String startAct = joinPoint.getSignature().toString();

        Log.e(TAG,"onActivityBefore onCreateView time :"+time);
        Log.e(TAG,"onActivityBefore:" + startAct + "\nObject:" + joinPoint.getThis());
    }

    // 在连接点执行前记录时间和签名
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        // 获取织入点处的函数签名
        String startAct = joinPoint.getSignature().toString();

        Log.e(TAG,"onActivityBefore onResume time :"+time);
        Log.e(TAG,"onActivityBefore:" + startAct + "\nObject:" + joinPoint.getThis());
    }

    // 在连接点执行前记录时间和签名
    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        // 获取织入点处的函数签名
        String startAct = joinPoint.getSignature().toString();

        Log.e(TAG,"onActivityBefore onStop time :"+time);
        Log.e(TAG,"onActivityBefore:" + startAct + "\nObject:" + joinPoint.getThis());
    }


    // 在连接点执行前记录时间和签名
    @Before("execution(* onDestroy(..))")
    public void onActivityBeforeonDestroy(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        // 获取织入点处的函数签名
        String startAct = joinPoint.getSignature().toString();

        Log.e(TAG,"onActivityBefore onDestroy time :"+time);
        Log.e(TAG,"onActivityBefore:" + startAct + "\nObject:" + joinPoint.getThis());
    }
}
