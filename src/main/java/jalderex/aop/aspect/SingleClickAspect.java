/*
 * Around advice for methods annotated with SingleClick drops any call that arrives within 1200 ms
 * of the last call it let through, and otherwise runs the original method.
 */
package jalderex.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 说明: 快速点击AOP
 */
@Aspect
public class SingleClickAspect {
    public static final int MIN_CLICK_DELAY_TIME = 1200;
    /**
     * One timestamp is shared by every annotated method in the singleton aspect, so a call to one
     * method also blocks calls to another method during the delay.
     */
    private long lastClickTime = 0;

    @Pointcut("execution(@jalderex.aop.annotation.SingleClick * *(..))")//方法切入点
    public void methodAnnotatedWithDebugTrace() {
    }

    //在Pointcut切入点后添加逻辑．可以添加多种类型：Before After Around

    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk", "SingleClickAspect is not view  call!");

        // Example: if the last call passed at 10000 ms, a call at 11000 gives 1000 < 1200 and is
        // dropped, while a call at 11200 proceeds.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("wzk", "SingleClickAspect return！！！！！");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }

}
