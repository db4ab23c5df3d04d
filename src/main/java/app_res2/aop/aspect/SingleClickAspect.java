/*
 * Drops calls to SingleClick methods that come within 1000 ms of the last call let through.
 */
package app_res2.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * One field serves all annotated methods, so a call to one blocks a call to any other within
     * the window.
     */
    private  long lastClickTime = 0;


    @Pointcut("execution(@app_res2.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {


        Log.e("devtrace","SingleClickAspect is not view  call!");
        long currentTime = System.currentTimeMillis();
        // E.g. last call at 5000: a call at 5600 is dropped, one at 6000 runs. Starting from 0,
        // the first call runs.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("devtrace","SingleClickAspect return！！！！！");

        } else {
            lastClickTime = currentTime;
            joinPoint.proceed();
        }
    }
}
