/*
 * Before each woven onResume runs, the current time is recorded in LogToFile under the source
 * file's base name. Before each onStop runs, the start time is looked up under the same name and,
 * when one is found, the start and end pair is saved. Pairing goes only by file name, so both
 * callbacks must come from the same source file to match.
 */
package calvavan.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActionAspect {
    public static String TAG = "aop";

    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint point) {
        long time = System.currentTimeMillis();//时间戳

        String startAct = point.getSourceLocation().getFileName();
        // Keeps the file name up to its first dot, e.g. "MainActivity.java" gives "MainActivity";
        // a name without a dot makes indexOf return -1, and substring then throws.
        String name = startAct.substring(0, startAct.indexOf("."));
        LogToFile.startMap(name, time);
        Log.e(TAG, "-----> onResume startAct = " + name + ",,time = " + time);
    }

    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint point) {
        long endTime = System.currentTimeMillis();
        String endAct = point.getSourceLocation().getFileName();
        String name = endAct.substring(0, endAct.indexOf("."));

        // A null result means no start time was recorded under this name, so nothing is saved.
        Long beginTime = LogToFile.filter(name);//开始时间
        if (beginTime != null) {

            Log.e(TAG, "----->onStop 匹配成功  name = " + name + "-->" + endTime + " - " + beginTime + " = " + (endTime - beginTime));

            LogToFile.saveFive(name, beginTime, endTime);//保存到本地
        } else {

            Log.e(TAG, "------------------------------> onStop else  endAct = " + name);
        }

    }
}
