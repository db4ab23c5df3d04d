/*
 * Appends log text to a file in a Logs folder and records per-screen timing entries. Each public
 * logging method goes through writeToFile(char, String, String), which re-runs init() to rebuild
 * the folder path and then hands the message to write(). write() names the file from SPUtils
 * values: aop_current_version, or aop_current_time + "_" + aop_count when the version is empty. It
 * then appends the text to that file. The level char and the tag are accepted but never written,
 * so only msg plus a newline reaches the file. startMap and filter share keynoteMap to keep start
 * times for screens not listed in keynote.
 */
package com.mimerio.basicres.utils.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 把日志写入文件，存放在 Constants.path.action + "Logs" 目录下
 *
 * @desprition 文件打印类
 */
public class LogToFile {

    private static String TAG = "aop";
    /**
     * Set by either init overload to the log folder path; write() uses it both as the folder to
     * create and as the file name prefix.
     */
    private static String logPath = null;

    /**
     * Start times keyed by screen name, filled by startMap and read by filter. Nothing in this
     * class removes entries, so a name stays once added.
     */
    static Map<String,Long> keynoteMap=new HashMap<>();
    /**
     * Screen names left out of timing: startMap ignores them and filter returns null for them.
     */
    static Set<String> keynote=new HashSet<>();

    static {
        keynote.add("MainuiAct");//主UI
        keynote.add("MainCourseFM");//主课程
        keynote.add("MainChatFM");//主通讯
        keynote.add("CourseProfileFM");//课程简表
    }

    /**
     * The pattern uses only underscores and dashes as separators; Locale.US keeps the digits
     * ASCII. saveFive also uses it for its time field.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static Date date = new Date();

    /**
     * Both overloads set the same path; this one does not use the Context.
     */
    public static void init(Context context){
        //获取日志路径
        logPath = Constants.path.action+"Logs";
        Log.e(TAG, " ToFile logPath = " + logPath);
    }
    public static void init(){
        //获取日志路径
        logPath = Constants.path.action+"Logs";
        Log.e(TAG, "ToFile logPath = " + logPath);
    }

    private static String getFilePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {//如果外部储存可用
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * 不区分日志级别，全部写入文件
     */
    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    private static final char ERROR = 'e';

    private static void writeToFile(String text) {
        write(text);
    }

    /**
     * 初始化日志路径并写入日志
     *
     */
    private static void writeToFile(char type, String tag, String msg) {
        // Runs on every write, so the path follows any change to Constants.path.action between
        // calls.
        init();
        if (null == logPath) {
            Log.e(TAG, "ToFile logPath == null \uff0c\u672a\u521d\u59cb\u5316LogToFile");
        } else {
            // Only msg and a newline are written; type and tag are dropped, so saveFive's empty
            // tag has no effect on the output.
            String logContent = msg + "\n";
            write(logContent);
        }
    }

    /**
     * 打开日志文件并写入日志
     **/
    private static void write(String content) {
        BufferedWriter bw = null;
        try {
            // Reads the counter and version from the default SPUtils store on every call; nothing
            // in this class writes them, so the file name depends on values set elsewhere.
            int aop_count = SPUtils.getInstance().getInt("aop_count", 0);
            Set<String> aop_sets = new HashSet<>();
            // The fresh empty set is only the default, and its size appears only in the log line
            // below.
            aop_sets = SPUtils.getInstance().getStringSet("aop_all_versions", aop_sets);

            String aop_current_version = SPUtils.getInstance().getString("aop_current_version", "");
            long aop_current_time = SPUtils.getInstance().getLong("aop_current_time", 0);

            // Fallback naming: with aop_current_time 0 and aop_count 0, the version becomes "0_0"
            // and the file becomes logPath + "/0_0.log".
            if (TextUtils.isEmpty(aop_current_version)){
                Log.i("aop","aop_current_version = null");
                aop_current_version = aop_current_time+"_"+aop_count;
            }
            Log.i("aop","ToFile aopMap " +
                    " aop_count = " +aop_count+
                    ",,aopVersions = " +aop_sets.size() + ",,"+
                    "appVersion = " + aop_current_version
            );
            // 以版本标识（或当前时间）为名创建文件
            String fileName ;

            if (!TextUtils.isEmpty(aop_current_version.toString())) {
                fileName  = logPath + "/" + aop_current_version + ".log";
            } else {
                fileName  = logPath + "/log_" + dateFormat.format(new Date()) + ".log";
            }

            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // below throws FileNotFoundException, which is caught and printed.
            File file = new File(logPath); // 创建log文件存放的目录
            if (!file.exists()) { // 判断文件夹是否存在
                file.mkdirs(); // 创建文件夹
            }
            // 写入
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
            bw.write(content);

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Closing flushes the buffered text to the file; the finally block runs it even when
            // write throws.
            try {
                if (null != bw) {
                    bw.close();
                    bw = null;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Builds one timing record for actName and appends it through the ERROR path. length is end -
     * start, so start 1000 and end 1450 give 450, in the caller's unit.
     */
    public static void saveFive(String actName, long start, long end) {
        String uid;
        User myuser = User.getInstance();
        // Uses "-1" as the uid when no user is logged in.
        if(myuser.isLogin()){
            uid=myuser.getUid();
        }else {
            uid="-1";
        }
        String logContent ="\"time\":\"" + dateFormat.format(new Date())+","+
                "\"uid\":\""+uid+","+
                "\"act\":\"" +actName +","+
                "\"length\":\""+(end-start)+","+
                "\"start\":\""+start+","+
                "\"end\":\""+end;
        writeToFile(ERROR,"",logContent);
    }

    /**
     * Stores starttime for uiname unless it is in keynote; a second call for the same name
     * replaces the stored time.
     */
    public static void startMap(String uiname,long starttime){
        if(!keynote.contains(uiname)){
            keynoteMap.put(uiname,starttime);
        }
    }
    /**
     * Returns the stored start time, or null when uiname is in keynote or startMap never ran for
     * it, so callers must check for null; reading leaves the entry in the map.
     */
    public static Long filter( String uiname){
        Long start=null;
        if(!keynote.contains(uiname)){
            start=keynoteMap.get(uiname);
        }
        return start;
    }
}
