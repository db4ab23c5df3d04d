/*
 * Measures, in whole seconds, how long each screen stays resumed. Before any woven method named
 * onResume runs, a start time is stored through LogToFile under a key taken from the source file
 * name. Before onStop runs, the same key is looked up, and when it is found, start and end are
 * passed to LogToFile.saveFive.
 */
package pelderix.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActionAspect {

    public static String TAG = "aop" ;
    long endTime= 0L;
    String endAct =null;

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(final JoinPoint joinPoint) {
        long startTime = System.currentTimeMillis() / 1000;
        String file = joinPoint.getSourceLocation().getFileName();
        // The key is the file name before its first dot, so MainActivity.java gives MainActivity,
        // which matches the key onStop derives.
        String startAct = file.substring(0, file.indexOf("."));
        LogToFile.startMap(startAct, startTime);
        Log.e(TAG, "-----> onResume startAct = " + startAct + ",,time = " + startTime);

    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(final JoinPoint joinPoint) {
        endTime = System.currentTimeMillis() / 1000;
        String file = joinPoint.getSourceLocation().getFileName();
        endAct = file.substring(0, file.indexOf("."));

        Long startTime = LogToFile.filter(endAct);

        // A null result means no start time was stored under this name, so only the else branch
        // logs and nothing is saved.
        if (startTime != null) {

            Log.e(TAG, "----->onStop 匹配成功  name = " + endAct + "-->" + endTime + " - " + startTime + " = " + (endTime - startTime));
            LogToFile.saveFive(endAct, startTime, endTime);

        }else {
            Log.e(TAG, "------------------------------> onStop else  endAct = " + endAct);
        }

    }




}
