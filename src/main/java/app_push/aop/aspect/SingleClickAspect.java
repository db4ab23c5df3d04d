/*
 * Drops calls to methods marked with SingleClick that come less than 1000 ms after the last call
 * allowed through. A dropped call returns without running the method and does not move the
 * timestamp.
 */
package app_push.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The aspect is a singleton, so this one timestamp is shared by all annotated methods. A call
     * to a second method soon after the first is therefore dropped too.
     */
    private long lastClickTime = 0;


    @Pointcut("execution(@app_push.aop.annotation.SingleClick * *(..))")//方法切入点
    public void methodAnnotatedWithDebugTrace() {
    }


    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("tracelog","SingleClickAspect is not view  call!");
        // Example: an accepted call at 5000 ms is followed by a call at 5600 ms, which is dropped
        // because 600 is less than 1000. A call at 6100 ms then passes, because the dropped call
        // left the timestamp at 5000.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("tracelog","SingleClickAspect return！！！！！");
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        joinPoint.proceed();
    }
}
