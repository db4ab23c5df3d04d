/*
 * Measures how long each screen stays visible. Before any woven onResume, it stores the current
 * time under the class name taken from the source file. Before onStop, it looks that name up, and
 * if a start time comes back it passes the start and stop times on for saving. An onResume must
 * come before the matching onStop.
 */
package com.mimerio.foshans.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 页面跳转
 */

@Aspect
public class ActionAspect {

    public static String TAG="aop";

    @Before("execution(* onResume(..))" )
    public void onActivityBeforeononResume(JoinPoint javaPoint){
        //记录启动时间
        long time = System.currentTimeMillis();
        String fileName = javaPoint.getSourceLocation().getFileName();
        //类名
        String startAct = fileName.substring(0,fileName.indexOf("."));
        LogToFile.startMap(startAct,time);
        Log.e(TAG,"-----> onResume startAct = "+startAct+",,time = "+time);

    }

    @Before("execution(* onStop(..))" )
    public void onActivityBeforeonStop(JoinPoint javaPoint){

        //End 记录时间
        long time = System.currentTimeMillis();
        String fileName = javaPoint.getSourceLocation().getFileName();
        //类名
        String endAct = fileName.substring(0,fileName.indexOf("."));

        Long startTime = LogToFile.filter(endAct);
        if(startTime!=null){
            Log.e(TAG,"----->onStop 匹配成功  name = "+endAct+"-->"+time+" - "+startTime+" = "+(time-startTime));
            LogToFile.saveFive(endAct,startTime,time);
        }else{

            Log.e(TAG,"------------------------------> onStop else  endAct = "+endAct);
        }
    }
}
