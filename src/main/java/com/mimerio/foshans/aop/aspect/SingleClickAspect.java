/*
 * Drops calls to SingleClick-annotated methods that come within one second of the last accepted
 * call. One timestamp field is shared by all of these methods.
 */
package com.mimerio.foshans.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * SingleClickAspect
 */
@Aspect
public class SingleClickAspect {

    //定义了时间间隔为1秒
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    //告诉程序使用SingleClick这个注解的方法就会被切面处理
    @Pointcut("execution(@com.mimerio.wzk.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    //对切入点处理的操作
    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("devtag", "SingleClickAspect is not view  call!");
        // For example, with the last call accepted at 5000 ms, a call at 5400 gives 400 < 1000, so
        // it is skipped and lastClickTime is not updated; a call at 6000 then runs.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("devtag", "SingleClickAspect return！！！！！");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        //proceed()就像一个阀门，如果通过了，就进入关卡，继续处理，没有通过，就不往下走了
        joinPoint.proceed();
    }
}
