/*
 * Lets an annotated method run only when at least 1000 ms have passed since the last call it let
 * through; blocked calls return at once without running the method.
 */
package calvavan.aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 拦截带SingleClick注解的方法，防止连点
 */
@Aspect
public class SingleClickAspect {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One field on the aspect instance, shared by every annotated method, so a click on one blocks
     * a click on another within the window.
     */
    private long lastClickTime = 0;

    /**
     * 定义一个切点，筛选当前范围内符合要求的方法
     * 决定把方法和注解绑定在一起
     */
    @Pointcut("execution(@calvavan.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithDebugTrace() {
    }

    /**
     * 在上述方法执行时切入
     */
    @Around("methodAnnotatedWithDebugTrace()")
    public void weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("wzk", "SingleClickAspect is not view  call!");
        // E.g. last run at 5000 and now 5600: 600 < 1000, so the method is skipped.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.e("wzk", "SingleClickAspect return！！！！！");
            return;
        }
        // Updated only on calls that go through, so blocked clicks do not extend the window.
        lastClickTime = System.currentTimeMillis();
        joinPoint.proceed();
    }
}
