/*
 * Around advice on @SingleClick methods that drops a call arriving less than MIN_CLICK_DELAY_TIME
 * ms after the last accepted one; otherwise it records the time and proceeds.
 */
package app_media.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {

    /**
     * AspectJ aspects are singletons by default, so this one timestamp is shared by every
     * annotated method.
     */
    private long lastClickTime = 0L;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Pointcut("execution(@app_media.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk","SingleClickAspect is not view  call!");
        long currentTime = System.currentTimeMillis();
        // For example, with the last call accepted at 5000 and a new call at 5800, the gap of 800
        // is below 1000, so the method is skipped.
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            Log.e("wzk","SingleClickAspect return！！！！！");
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        joinPoint.proceed();
    }

}
