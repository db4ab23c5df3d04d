/*
 * AspectJ advice that times each screen from onResume to onStop. Before any onResume runs, it
 * stores the current time under the source file's base name with LogToFile.startMap. Before
 * onStop, it looks that name up with LogToFile.filter and, if a start time comes back, passes the
 * name, start and end to LogToFile.saveFive.
 */
package app_media.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActionAspect {

    public static  String TAG = "aop";

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {

        long time = System.currentTimeMillis();

        String fileName = joinPoint.getSourceLocation().getFileName();

        // Cuts the name at its first dot, so "MainActivity.java" becomes "MainActivity"; a name
        // with no dot makes indexOf return -1, and substring then throws.
        String startAct = fileName.substring(0, fileName.indexOf("."));

        LogToFile.startMap(startAct,time);

        Log.e(TAG, "-----> onResume startAct = "+ startAct+",,time = "+time);
    }


    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();//结束时间

        String fileName = joinPoint.getSourceLocation().getFileName();

        String endAct = fileName.substring(0, fileName.indexOf("."));

        Long startTime = LogToFile.filter(endAct);//开始时间
        if (startTime !=null){
            Log.e(TAG, "----->onStop 匹配成功  name = "+endAct +"-->"+time+" - "+startTime + " = "+(time - startTime) );
            LogToFile.saveFive(endAct, startTime, time);
        }else {
            Log.e(TAG, "------------------------------> onStop else  endAct = "+endAct);
        }

    }

}
