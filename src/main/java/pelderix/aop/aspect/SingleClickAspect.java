/*
 * Drops calls to methods annotated with SingleClick that arrive less than 1200 ms after the last
 * call let through. One timestamp is shared by every annotated method this aspect instance
 * advises.
 */
package pelderix.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 类的介绍:防止重复提交的代码片段
 */
@Aspect
public class SingleClickAspect {

    public static final int MIN_CLICK_DELAY_TIME = 1200;//防止点击间隔
    private long lastClickTime = 0l;

    //带 SingleClick 注解方法的切点
    @Pointcut("execution(@pelderix.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }


    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Log.e("wzk","SingleClickAspect is not view  call!");
        long currentTime = System.currentTimeMillis();

        // If the last allowed call was at 10000 ms, a call at 11000 is dropped (1000 < 1200) and
        // one at 11300 proceeds; the initial 0 lets the first call through.
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME){
            Log.e("wzk","SingleClickAspect return！！！！！");
            return;
        }


        // The time is stamped before proceed, so a call that throws still blocks the next 1200 ms.
        lastClickTime = System.currentTimeMillis();

            joinPoint.proceed();

    }

}
