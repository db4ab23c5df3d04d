/*
 * Before every woven onResume and onStop, records the current time under the page name taken from
 * the source file name, so LogToFile can pair a resume with the later stop and pass both times to
 * saveFive for a time-on-page statistic. A stop only produces a statistic if an onResume for the
 * same name was recorded before it.
 */
package jalderex.aop.aspect;

import android.util.Log;

import com.mimerio.basicres.utils.file.LogToFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ActionAspect {

    public static String TAG = "aop";

    // 记录页面 onResume 的时间
    @Before("execution(* onResume(..))")
    public void onActivityBeforeononResume(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        // 取织入点所在源文件名，去掉扩展名作为页面名
        String startAct = joinPoint.getSourceLocation().getFileName();

        // Cuts at the first dot, so "MainActivity.java" becomes "MainActivity"; a file name with
        // no dot makes indexOf return -1 and substring throw.
        startAct = startAct.substring(0,startAct.indexOf("."));

        LogToFile.startMap(startAct,time);

        Log.e(TAG,"-----> onResume startAct = "+startAct+",,time = "+time);
    }


    // 与对应的 onResume 时间配对并统计停留时长
    @Before("execution(* onStop(..))")
    public void onActivityBeforeonStop(JoinPoint joinPoint) {
        long time = System.currentTimeMillis();

        // 取织入点所在源文件名，去掉扩展名作为页面名
        String endAct = joinPoint.getSourceLocation().getFileName();

        endAct = endAct.substring(0,endAct.indexOf("."));

        // The same name derivation as in onResume is what lets this lookup match; a null result
        // means no stored time and only logs the else branch.
        Long resumeTime = LogToFile.filter(endAct);
        if(resumeTime != null){
            Log.e(TAG,"----->onStop 匹配成功  name = "+endAct+"-->"+time+" - "+resumeTime+" = "+(time-resumeTime));
            //统计
            LogToFile.saveFive(endAct,resumeTime,time);
        }else{
            Log.e(TAG,"------------------------------> onStop else  endAct = "+endAct);
        }
    }

}
