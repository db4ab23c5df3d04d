/*
 * Before any method named onResume runs, records the current time under the source file's base
 * name through LogToFile.startMap. Before any onStop, fetches that time via LogToFile.filter and,
 * when one is found, logs the gap and passes both times to LogToFile.saveFive. The two advices
 * share state only through LogToFile, so onResume must come first for a match.
 */
package app_res2.aop.aspect;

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
        long beforeTime = System.currentTimeMillis();
        String fileName = joinPoint.getSourceLocation().getFileName();
        // E.g. "MainActivity.java" gives "MainActivity"; a name without a dot makes substring
        // throw.
        String startAct = fileName.substring(0, fileName.indexOf("."));
        LogToFile.startMap(startAct,beforeTime);
        Log.e(TAG, "-----> onResume startAct = " + startAct+",,time = "+beforeTime);
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long afterTime = System.currentTimeMillis();
        String fileName = joinPoint.getSourceLocation().getFileName();
        String endAct = fileName.substring(0, fileName.indexOf("."));
        Long beforeTime = LogToFile.filter(endAct);
        if(beforeTime != null) {
            Log.e(TAG, "----->onStop 匹配成功  name = " + endAct + "-->"+afterTime+" - "+beforeTime+" = "+(afterTime-beforeTime));
            LogToFile.saveFive(endAct,beforeTime,afterTime);
        }else{
            Log.e(TAG, "------------------------------> onStop else  endAct = "+endAct);
        }
    }


}
