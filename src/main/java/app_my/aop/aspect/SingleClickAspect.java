/*
 * Drops any call to an @SingleClick method that comes less than one second after the last call let
 * through.
 */
package app_my.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;


    @Pointcut("execution(@app_my.aop.annotation.SingleClick * *(..))")//方法切入点
    public void methodAnnotatedWithDebugTrace() {
    }


    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk", "SingleClickAspect is not view  call!");
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // A dropped call leaves lastClickTime unchanged. After a call runs at 4000 ms, a call at
        // 4500 is dropped, and the window still ends at 5000.
        if (timeD < MIN_CLICK_DELAY_TIME) {
            Log.e("wzk", "SingleClickAspect return！！！！！");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }
}
