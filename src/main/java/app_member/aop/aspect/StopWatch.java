/*
 * Measures elapsed wall-clock milliseconds. start sets both marks to now, so getElapsedTime
 * returns 0 until stop moves the end mark.
 */
package app_member.aop.aspect;

/**
 * 计时器，供 TimeWactherAspect 计算方法耗时（毫秒）
 */
public class StopWatch {
    private long startTime;
    private long endTime;

    public void start() {
        startTime = System.currentTimeMillis();
        endTime = startTime;
    }

    public void stop() {
        endTime = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        return endTime - startTime;
    }
}
