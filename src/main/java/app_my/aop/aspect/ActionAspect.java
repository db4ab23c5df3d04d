/*
 * Measures how long each class stays between onResume and onStop. Before any woven onResume, it
 * keys the current time by the source file name and hands it to LogToFile.startMap. Before onStop
 * it asks LogToFile.filter for a start time under the same key. Only when one comes back does it
 * log the gap and pass the key, start and end times to saveFive.
 */
package app_my.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 监听 onResume、onStop
 */

@Aspect
public class ActionAspect {

    public static String TAG = "aop";

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint){
        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSourceLocation().getFileName();
        // The key is the file name up to its first dot, so MainActivity.java gives MainActivity.
        String startAct = methodName.substring(0,methodName.indexOf("."));

        LogToFile.startMap(startAct,time);
        Log.e(TAG,"-----> onResume startAct = " + startAct + ",,time = " + time);

    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint){

        long time = System.currentTimeMillis();
        String methodName = joinPoint.getSourceLocation().getFileName();
        String endAct = methodName.substring(0,methodName.indexOf("."));
        Long starTime = LogToFile.filter(endAct);
        if (starTime != null){

            Log.e(TAG,"----->onStop 匹配成功  name = " + endAct + "-->" + time + " - " + starTime + " = " + (time - starTime));

            LogToFile.saveFive(endAct,starTime,time);

        }else {

            Log.e(TAG,"------------------------------> onStop else  endAct = " + endAct);

        }
    }



}
