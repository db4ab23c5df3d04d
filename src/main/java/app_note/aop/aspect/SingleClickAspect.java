/*
 * Around advice on methods marked with SingleClick. A call is dropped when less than 1000 ms have
 * passed since the last call that was let through. lastClickTime belongs to the aspect instance,
 * so one annotated method's call also blocks any other annotated method for that window.
 */
package app_note.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 功能 ： 防止快速点击aop切面
 */

@Aspect
public class SingleClickAspect {


    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Pointcut("execution(@app_note.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("wzk", "SingleClickAspect is not view  call!");
        // With the last call at 5000 ms, a call at 5600 gives 600 < 1000 and is skipped, while a
        // call at 6000 proceeds.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("wzk", "SingleClickAspect return！！！！！");
            return;
        }

        // The time is stamped before proceed, so the window counts from when the method starts.
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }
}
