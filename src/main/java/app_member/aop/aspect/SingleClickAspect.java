/*
 * Drops calls to methods annotated with `SingleClick` that arrive less than `MIN_CLICK_DELAY_TIME`
 * ms after the last accepted call. Otherwise it records the time and proceeds. `lastClickTime` is
 * a single field on the aspect instance, so one window is shared by all annotated methods.
 */
package app_member.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {
    /**
     * 点击间隔时间
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 最后一次点击时间
     */
    private long lastClickTime = 0;

    @Pointcut("execution(@app_member.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {

    }

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("devlog","SingleClickAspect is not view  call!");
        // With an accepted call at 10000, a call at 10600 (difference 600) is dropped, while one
        // at 11000 (difference 1000) proceeds.
        if ((System.currentTimeMillis() - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            Log.e("devlog","SingleClickAspect return！！！！！");
            return;
        }
        // The time is recorded before proceeding, so a call that throws still starts a new window.
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }

}
