/*
 * Measures how long a screen stays between onResume and onStop. Before any woven method named
 * onResume runs, it stores the current time in LogToFile under the source file name. Before
 * onStop, it looks that key up again and, if found, passes the start and end times to
 * LogToFile.saveFive. Every class in the same source file shares one key.
 */
package app_push.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 切片AOP  类
 *
 */
@Aspect
public class ActionAspect {
    public static String TAG = "aop";

    /**
     * 切面fragent   onResume()   前
     */
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
// 获取到方法所在的源文件名
        String fileName = joinPoint.getSourceLocation().getFileName();
        // Keeps the part before the first dot, so MainFM.java becomes MainFM. A file name without
        // a dot makes indexOf return -1 and substring throw.
        String startAct = fileName.substring(0, fileName.indexOf("."));
        LogToFile.startMap(startAct, startTime);
        Log.e(TAG, "-----> onResume startAct = " + startAct + ",,time = " + startTime);
    }

    /**
     * 切面fragent   onStop()   前
     */
    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint) {
        long endTime = System.currentTimeMillis();
// 获取到方法所在的源文件名
        String fileName = joinPoint.getSourceLocation().getFileName();
        String endAct = fileName.substring(0, fileName.indexOf("."));
//过滤查询  是否存在响应的 开始Onresume  key
        Long startTime = LogToFile.filter(endAct);
        // The lookup is null when no onResume was recorded for this name. In that case only a log
        // line is written and nothing is saved.
        if (startTime != null) {
            // For example, a start of 1000 and an end of 3500 logs a duration of 2500 ms.
            Log.e(TAG, "----->onStop 匹配成功  name = " + endAct + "-->" + endTime + " - " + startTime + " = " + (endTime - startTime));
            LogToFile.saveFive(endAct, startTime, endTime);

        } else {
            Log.e(TAG, "------------------------------> onStop else  endAct = " + endAct);
        }
    }
}
