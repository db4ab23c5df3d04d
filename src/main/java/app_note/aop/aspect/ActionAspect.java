/*
 * Before advice that runs on every method named onResume or onStop, in any class and with any
 * arguments. onResume records the current time under a name taken from the source file. onStop
 * asks LogToFile.filter for the start time stored under the same name, and if one is found it
 * saves the start and end times. The two advices share state only through LogToFile.
 */
package app_note.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.SourceLocation;

/**
 * 功能 ： 捕获 onResume && onStop，记录页面从 onResume 到 onStop 的耗时并保存
 */

@Aspect
public class ActionAspect {

    public static String TAG = "aop";

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        SourceLocation sourceLocation = joinPoint.getSourceLocation();
        String fileName = sourceLocation.getFileName();
        // The name is the file name up to its first dot, so "MainActivity.java" becomes
        // "MainActivity". A file name with no dot makes substring throw.
        String startAct = fileName.substring(0, fileName.indexOf("."));
        LogToFile.startMap(startAct, startTime);
        Log.e(TAG, "-----> onResume startAct = " + startAct + ",,time = " + startTime);
    }


    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long endTime = System.currentTimeMillis();
        SourceLocation sourceLocation = joinPoint.getSourceLocation();
        String fileName = sourceLocation.getFileName();
        String endAct = fileName.substring(0, fileName.indexOf("."));
        Long startTime = LogToFile.filter(endAct);
        // Null means no start was recorded for this name; that case is only logged.
        if (startTime != null) {
            Log.e(TAG, "----->onStop 匹配成功  name = " + endAct + "-->" + endTime + " - " + startTime + " = " + (endTime - startTime));
            LogToFile.saveFive(endAct, startTime, endTime);
        } else {
            Log.e(TAG, "------------------------------> onStop else  endAct = " + endAct);
        }
    }

}
