/*
 * Drops any call to a SingleClick method arriving less than MIN_CLICK_DELAY_TIME ms after the last
 * accepted one; lastClickTime is one field in a singleton aspect, so a tap on one such method
 * throttles all others.
 */
package app_task.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Pointcut("execution(@app_task.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("aoplog","SingleClickAspect is not view  call!");

        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME){
            Log.e("aoplog","SingleClickAspect return！！！！！");
            return;
        }
        // Worked example: after a call accepted at 5000 ms, a call at 5600 is dropped (600 < 1000)
        // and one at 6000 proceeds.
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }

}
