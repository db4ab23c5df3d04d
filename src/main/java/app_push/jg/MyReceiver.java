/*
 * Receives JPush broadcasts, logs them, records each notification's title, alert and arrival time
 * in a stored history string, and on a tapped notification opens the screen that matches its push
 * category. Every call first clears the static type and pushText; printBundle then refills them
 * from the txt and type keys of the JSON extra while it builds its log text. The
 * opened-notification branch dispatches on type and parses pushText as JSON for IDs. Course and
 * test IDs are written to SPUtils before routing, so the target screens can read them there. The
 * camera branch asks for permissions through verifyCAMEARPermissions before it opens the scanner.
 */
package app_push.jg;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app_push.ui.coursemessage.NoticeDesAct;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * 类型
     **/
    private static String type;
    /**
     * 跳转的测验ID
     */
    static String quizId = "";
    /**
     * 内容
     **/
    private static String pushText;

    /**
     * Permissions requested together when the camera is not granted; the storage entries are
     * requested as well, although only the camera permission is checked.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to requestPermissions; it identifies this request in the activity's
     * permission-result callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    /**
     * Every exception raised during dispatch is caught by the outer handler and dropped, so the
     * broadcast ends without effect. This includes the NullPointerException when the intent has no
     * extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The static fields outlive each receiver instance, so they are cleared here; a push
            // without type or txt in its extra then cannot reuse the values from the previous
            // broadcast.
            type = null;
            pushText = null;
            // printBundle is called here for the log text and again on the next line; both calls
            // read the same extra, so the second sets the same type and pushText.
            LogUtils.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            printBundle(bundle);
            // Runs for every action, but saveDate returns early unless the bundle carries a
            // notification title or alert, so registration and connection broadcasts add nothing
            // to the history.
            saveDate(bundle);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                processCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.i(TAG, "[MyReceiver] 用户点击打开了通知");
                LogUtils.i(TAG, "[txt] 用户点击打开了通知" + pushText);
                LogUtils.i(TAG, "[type] 用户点击打开了通知" + type);
                LogUtils.i("json:" + pushText);
                // The constant is on the left of equals, so a null type matches no branch and the
                // tap does nothing. Type is null when there is no extra, no type key, or the JSON
                // is malformed.
                if (sendPub_Notice.equals(type)) {
                    Intent i = new Intent(context, NoticeDesAct.class);
                    // All push extras are copied, then push_title, push_time and push_content are
                    // added; push_time is the moment of the tap, not of delivery.
                    i.putExtras(bundle);
                    String nextTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                    String nextText = bundle.getString(JPushInterface.EXTRA_ALERT);
                    Date date = new Date(System.currentTimeMillis());
                    String txt = getDate().format(date);
                    i.putExtra("push_title", nextTitle);
                    i.putExtra("push_time", txt);
                    i.putExtra("push_content", nextText);
                    // NEW_TASK is needed to start an activity from a receiver context, which is
                    // not an Activity. CLEAR_TOP closes any screens above an existing NoticeDesAct
                    // in the task.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (sendPub_Test.equals(type)) {
                    String projectId = "";
                    String t_old_id = "";
                    String b_old_id = "";
                    String old_id = "";
                    // This local type shadows the static dispatch field; it holds the JSON type
                    // that is stored as tempTestType.
                    String type = "";

                    try {
                        if (!TextUtils.isEmpty(pushText)) {
                            JSONObject jsonObject = new JSONObject(pushText);
                            // getString throws when a key is absent, and the catch keeps the keys
                            // read so far and leaves the rest empty. Example: JSON with quizId and
                            // projectId but no t_old_id leaves t_old_id, b_old_id, old_id and type
                            // as empty strings, which still overwrite the stored values below.
                            // quizId is static and assigned only here, so an empty pushText leaves
                            // the quizId of an earlier push.
                            quizId = jsonObject.getString("quizId");
                            // 当前项目
                            projectId = jsonObject.getString("projectId");
                            t_old_id = jsonObject.getString("t_old_id");
                            b_old_id = jsonObject.getString("b_old_id");
                            old_id = jsonObject.getString("old_id");
                            type = jsonObject.getString("type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtils.i("quizId:" + quizId);
                    // Written before routing so the quiz screen finds the current project and
                    // course IDs; empty strings are written too and replace earlier values.
                    SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, projectId);
                    SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                    SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                    SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);
                    SPUtils.getInstance().put(Constants_Course.tempTestType, type);
                    MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", context, quizId, "isPush");
                } else if (sendPub_SignCode.equals(type)) {

                    String projectId = "";
                    String t_old_id = "";
                    String b_old_id = "";
                    String course_id = "";
                    String sign_id = "";

                    try {
                        if (!TextUtils.isEmpty(pushText)) {
                            JSONObject jsonObject = new JSONObject(pushText);
                            // Same parsing rule as the test branch: the first missing key stops
                            // reading. Example: without t_old_id, the fields b_old_id and sign_id
                            // stay empty while course_id and projectId are already set.
                            course_id = jsonObject.getString("course_id");
                            // 当前项目
                            projectId = jsonObject.getString("projectId");
                            t_old_id = jsonObject.getString("t_old_id");
                            b_old_id = jsonObject.getString("b_old_id");
                            sign_id = jsonObject.getString("sign_id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtils.i("course_id:" + course_id);
                    // Only the three course keys are stored here; course_id and sign_id travel as
                    // route arguments instead.
                    SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, projectId);
                    SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                    SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", context, course_id, sign_id, "isPush");
                } else if (sendPub_QcSign.equals(type)) {
                    /**
                     * 动态开启相机权限
                     */
                    verifyCAMEARPermissions(context);
                    // requestPermissions only shows a dialog and returns at once, so this check
                    // still sees the state before the user answers. On a first push without camera
                    // access the toast appears and the scanner is not opened.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showLong("请在应用管理中打开“相机”访问权限！");
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isSigin", true);
                        MyARouter.StartARouter("/calvavan/TestScanActivity", bundle1, context);
                    }
                } else if (sendPub_Forum.equals(type)) {
                    // 论坛消息不做处理

                } else if (sendPub_Task.equals(type)) {
                    String projectId = "";
                    String t_old_id = "";
                    String b_old_id = "";
                    String old_id = "";
                    String type = "";
                    String task_id = "";
                    try {
                        if (!TextUtils.isEmpty(pushText)) {
                            JSONObject jsonObject = new JSONObject(pushText);
                            // The task ID comes from the key taskId. The first missing key again
                            // leaves every later field empty.
                            task_id = jsonObject.getString("taskId");
                            // 当前项目
                            projectId = jsonObject.getString("projectId");
                            t_old_id = jsonObject.getString("t_old_id");
                            b_old_id = jsonObject.getString("b_old_id");
                            old_id = jsonObject.getString("old_id");
                            type = jsonObject.getString("type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Writes the same five keys as the test branch, so a task push replaces any
                    // IDs stored by a previous test push.
                    SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, projectId);
                    SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                    SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                    SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);
                    SPUtils.getInstance().put(Constants_Course.tempTestType, type);
                    MyARouter.callUI("/app_task/GroupTaskAct", context, task_id, "isPush");
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per extra, reading each known key with its real type. It is also
        // where the static type and pushText are set from the extra JSON. A null bundle throws
        // here, and onReceive catches it.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra is skipped with a log line, which leaves type and
                // pushText null.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own log entry. Example: an extra with
                    // type sendPub.task and a txt value sets type to sendPub.task and pushText to
                    // txt's value as a string; onReceive later parses that string for the IDs.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                        LogUtils.i(TAG, "key: " + key);
                        LogUtils.i(TAG, "myKey: " + myKey);
                        LogUtils.i(TAG, "value: " + json.optString(myKey));
                        // optString turns a JSON null into an empty string and a nested object
                        // into its JSON text, which onReceive can parse again.
                        if (myKey.equals("txt")) {
                            pushText = json.optString(myKey);
                        }
                        if (myKey.equals("type")) {
                            type = json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    // Only the constructor throws this, so on malformed JSON neither type nor
                    // pushText is set and a tap matches no branch.
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // bundle.get returns a value of any type, and string concatenation prints null for
                // a null value.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    // 自定义消息暂不处理
    private void processCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * 保存数据
     */
    private static void saveDate(Bundle bundle) {
        // Same pattern as getDate: four-digit year, month and day with Chinese unit characters,
        // then a 24-hour time with seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        Date date = new Date(System.currentTimeMillis());
        // The stored history; the new entry is placed in front of it, so the string reads newest
        // first.
        String txt = SPUtils.getInstance().getString(CommFlage.textJpush);
        StringBuilder stringBuilder = new StringBuilder();
        /**
         * 标题
         **/
        String nextTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        /**
         * 内容
         **/
        String nextText = bundle.getString(JPushInterface.EXTRA_ALERT);
        // A push is skipped only when both title and alert are missing; if just one is null, it is
        // written as the text null.
        if (nextTitle == null && nextText == null) {
            return;
        }
        /**
         * 收到通知的时间
         **/
        String nextTime = simpleDateFormat.format(date);
        // Example: stored history H with title T and alert A becomes 标题:T内容:A时间:<now>H. No
        // separator is placed between entries, and the string grows with every notification.
        stringBuilder.append("标题:" + nextTitle)
                .append("内容:" + nextText)
                .append("时间:" + nextTime)
                .append(txt);
        SPUtils.getInstance().put(CommFlage.textJpush, stringBuilder.toString());

    }

    /**
     * Returns a new formatter on each call with the same pattern as saveDate, so push_time matches
     * the times in the stored history.
     */
    private SimpleDateFormat getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return simpleDateFormat;
    }


    /**
     * 1.建立测试消息
     */
    String sendPub_Test = "sendPub.test";

    /**
     * 2.一键签课
     */
    String sendPub_SignCode = "sendPub.signCode";
    /**
     * 3.二维码签学
     */
    String sendPub_QcSign = "sendPub.QCsign";
    /**
     * 4.发布论坛
     */
    String sendPub_Forum = "sendPub.forum";

    /**
     * 5.通知公告消息
     */
    String sendPub_Notice = "sendPub.notice";

    /**
     * 6.发布任务
     */
    String sendPub_Task = "sendPub.task";


    /**
     * Asks for access only on API 23 and later, where runtime permissions exist, and only when the
     * camera is not granted. The context must be an Activity. Otherwise the cast throws a
     * ClassCastException, the catch prints it, and no request is made. The request is
     * asynchronous, so this method returns before the user answers.
     */
    public static void verifyCAMEARPermissions(Context context) {
        try {
            Activity activity = (Activity) context;
            // Check if we have camera permission
            if (Build.VERSION.SDK_INT >= 23) {
                int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_CAMERA,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
