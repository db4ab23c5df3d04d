/*
 * Holds shared settings for download tasks: on/off flags, a state-change message code, task state
 * codes, a retry count and network timeouts in milliseconds. It also picks a cache directory path
 * for saved files.
 */
package pelderix.downdfile.utls;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Conf {

    public static final int FALSE = 0;
    public static final int TRUE = 1;

    public static final int MSG_STATECHANGED = 9;

    //下载任务状态
    public static final int State_DOWNLOAD = 1;
    public static final int State_PAUSE = 2;
    public static final int State_FINISH = 3;
    public static final int State_CANCEL = 4;
    public static final int State_WAITTASK = 5;
    public static final int State_FILEERROR = 6;
    public static final int State_CANCELING = 7;

    public static final int RETRY_TIMES = 3;

    /**
     * 20 * 1000 gives a 20000 ms connect timeout, while the read timeout below is 5000 ms.
     */
    public static final int NET_TIMEOUT_CONNECT = 20 * 1000;
    public static final int NET_TIMEOUT_READ = 5 * 1000;


    public static String getSaveDir(Context context)
    {
        String fileDir = "";
        // With external storage mounted, the app's external cache dir is used. If
        // getExternalCacheDir returns null, the path <external root>/<package name>/cache is built
        // by hand instead. Without mounted external storage, the internal cache dir is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File f = context.getExternalCacheDir();
            if (f==null){
                fileDir = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName() + File.separator + "cache";
            }else {
                fileDir = f.getPath();
            }

        } else {

            File f = context.getCacheDir();
            fileDir = f.getPath();
        }

        return fileDir;
    }




}
