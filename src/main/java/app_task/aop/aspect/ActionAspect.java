/*
 * Measures each onResume-to-onStop span, keyed by the base name of the advised method's source
 * file. Before onResume the current time goes to LogToFile.startMap; before onStop the start is
 * fetched through LogToFile.filter and, when non-null, passed with the end time to
 * LogToFile.saveFive.
 */
package app_task.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActionAspect {
    public static String TAG = "aop";

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis();
        String startAct = joinPoint.getSourceLocation().getFileName();
        // Keeps the text before the first dot, so "TaskAct.java" becomes "TaskAct"; a file name
        // without a dot makes indexOf return -1 and substring throw.
        startAct=startAct.substring(0,startAct.indexOf("."));
        LogToFile.startMap(startAct,startTime);
        Log.e(TAG, "-----> onResume startAct = " +startAct+",,time = "+startTime);
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long endTime = System.currentTimeMillis();
        String endAct = joinPoint.getSourceLocation().getFileName();
        endAct=endAct.substring(0,endAct.indexOf("."));

        Long startTime = LogToFile.filter(endAct);
        if (startTime !=null){
            Log.e(TAG, "----->onStop 匹配成功  name = "+endAct+"-->" +endTime+" - "+startTime+" = "+(endTime-startTime));
            LogToFile.saveFive(endAct,startTime,endTime);
        }else {
            Log.e(TAG, "------------------------------> onStop else  endAct = "+endAct);
        }


    }





}
