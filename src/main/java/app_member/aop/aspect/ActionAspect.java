/*
 * Times how long each screen stays visible. Before any `onResume` runs, it stores the current time
 * under a key taken from the source file name. Before any `onStop` runs, it looks up that key and,
 * on a hit, passes the start and stop times to `LogToFile.saveFive`. The pairing depends on
 * `onResume` advice having run earlier for the same key.
 */
package app_member.aop.aspect;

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
        String signature = joinPoint.getSourceLocation().getFileName();
        // The key is the file name up to its first dot, so "MainActivity.java" becomes
        // "MainActivity". A name without a dot gives `indexOf` -1, which `substring` rejects with
        // an exception.
        String startAct = signature.substring(0,signature.indexOf("."));
        LogToFile.startMap(startAct,startTime);
        Log.e(TAG,"-----> onResume startAct = " + startAct + ",,time = " + startTime);
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long stopTime = System.currentTimeMillis();
        String signature = joinPoint.getSourceLocation().getFileName();
        String endAct = signature.substring(0,signature.indexOf("."));
        Long statTime ;
        // A null from `filter` means no stored start; only that branch skips saving. For example,
        // stop 5000 minus start 2000 logs 3000.
        if ((statTime = LogToFile.filter(endAct)) != null) {
            Log.e(TAG,"----->onStop 匹配成功  name = " + endAct + "-->" + stopTime + " - " + statTime + " = " + (stopTime - statTime));
            LogToFile.saveFive(endAct,statTime,stopTime);
        } else {
            Log.e(TAG,"------------------------------> onStop else  endAct = " + endAct );
        }
    }


}
