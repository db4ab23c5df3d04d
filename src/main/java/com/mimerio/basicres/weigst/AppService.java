/*
 * Runs the app's background work as a started, unbound service. onCreate subscribes to the
 * app-wide RxBus, registers with the JMessage client for login-state events, listens for
 * connectivity changes and fetches a school notice once. Each onStartCommand may push a new IM
 * nickname and avatar taken from intent extras, logs push identifiers and uploads any local log
 * files, deleting each one after a successful upload. RxBus and IM events are turned into routed
 * dialog screens through MyARouter. Network calls subscribe on the RxJava io scheduler and deliver
 * results on the main thread.
 */
package com.mimerio.basicres.weigst;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.EventType;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.FileHelper;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.module.LogData;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.utls.MylogFileHelp;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.R;
import com.mimerio.basicres.api.ApiService;
import com.mimerio.basicres.api.Retrofit1;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.model.NotcinData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.basicres.weigst.socket.TcpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppService extends Service {
    public static final String TAG = "wzk";
    /**
     * Stays null until the first initRxBus(call) runs, and serves as the guard that keeps the
     * service from subscribing to the bus more than once.
     */
    RxBus rxBus;


    private UserInfo mMyInfo;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    QuitCourseDialog dialog;
    AlertDialog alertDialog;
    MylogFileHelp mylogFileHelp;
    Dialog outDialog;
    private Dialog mDialog;
    private View mDialogContentView;
    private Button mBtnCancel;
    private Button mBtnOk;
    TextView mTvMessage;
    private TimerTask task;

    /**
     * Registered in onCreate for CONNECTIVITY_ACTION only. onDestroy unregisters it and sets it to
     * null, so a second onDestroy skips the unregister.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtils.i("网络发生了改变");
                // Reads the active network again on every broadcast. A null NetworkInfo means no
                // active network, and that case shows the same long toast as the check at startup.
                connectivityManager = (ConnectivityManager)
                        getSystemService(CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    LogUtils.i("有网络：：》》");
                } else {
                    LogUtils.i("没有网络》》》：：》》");
                    ToastUtils.showLong("网络连接不可用，请检查网络设置！");
                }
            }
        }
    };

    private final Timer timer = new Timer();

    /**
     * 轮询socket连接，断开时重新连接
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled. When the shared TcpClient reports it is
            // not connected, it reconnects to a fixed host and port on the handler's thread. The
            // no-argument Handler is bound to the main looper, because the service is constructed
            // on the main thread.
            if (msg.what == 1) {
                LogUtils.i("SocketThread  正常轮询");
                if (!TcpClient.getInstance().isConnect()) {
                    LogUtils.i("SocketThread 断开了");
                    TcpClient.getInstance().connect("10.5.231.52", 4000);
                }
                LogUtils.i("SocketThread 没有断开正常轮询");
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "AppService onCreate() thread id is" + Thread.currentThread().getId());
        // The bus subscription is set up before the IM and network registration, so RxBus events
        // posted while the service is running reach the callback in initRxBus().
        initRxBus();
        // Registers this object with the JMessage client, which then delivers login-state events
        // to onEventMainThread(LoginStateChangeEvent) on the main thread.
        JMessageClient.registerEventReceiver(this);
        //注册网络的监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A failing registration is caught and logged, so the rest of onCreate, including the
        // notice request, still runs.
        try {
            registerReceiver(mReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the current state once with the application context. It shows the same toast the
        // receiver shows when no network is available.
        boolean isnet = isNetworkConnected(getApplicationContext());
        if (isnet) {
            LogUtils.i("有网络》》》》》》》》》》》》》》》》》》》》》》》》》》");

        } else {
            ToastUtils.showLong("网络连接不可用，请检查网络设置！");

        }

        getNotcion();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");

        // A null intent, which the system can pass when it restarts a sticky service, throws
        // inside this block and is caught, so JPushInit and the log upload below still run.
        try {
            String jg_service = intent.getStringExtra("jg_service");
            if (TextUtils.isEmpty(jg_service)) {

            }
            // Nickname and avatar are updated only when the extra equals the literal "jg_service".
            // The avatar is passed with request code 1, so updateImage stores it as the register
            // avatar path rather than the cached one.
            if ("jg_service".equals(jg_service)) {
                String jgim_iamge = intent.getStringExtra("jgim_iamge");
                String jgim_nane = intent.getStringExtra("jgim_name");
                updateImage(jgim_iamge, 1);
                updateNikeName(jgim_nane);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        JPushInit();

        //上传日志文件
        updatLogFile();

        // Returns the default Service restart mode, since the start mode is not chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The same id is used to post and to cancel. Posting again with it replaces the existing
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 0x00010000;
    private NotificationManager manager;
    private Notification notif;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        Log.d("wzk", "AppService onDestroy() executed");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 显示未连接界面
     */

    public void showDialog() {
        // The dialog is built on the main thread through the service handler, because Dialog
        // requires a Looper for its handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Built with the service as context. The TYPE_SYSTEM_ALERT window type below lets
                // the dialog show without an activity, which requires the overlay (system alert
                // window) permission.
                mDialog = new Dialog(AppService.this, R.style.dialog_loading);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // ColorDrawable(0) is fully transparent, so only the inflated dialog_err layout is
                // visible.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // Inflated with a null root, so the layout's root params are not applied. The
                // message view and the two buttons are looked up and kept in fields.
                mDialogContentView = LayoutInflater.from(AppService.this).inflate(R.layout.dialog_err, null);
                mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
                mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
                mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);
                mDialog.setContentView(mDialogContentView);
                mDialog.show();
            }
        });
    }

    /**
     * Not posted to a handler like showDialog, so the caller must be on a thread with a Looper.
     * requestWindowFeature must run before show creates the content, so this order has to be kept.
     */
    public void showHostOnlineAlert() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 显示删除照片的确认dialog
     */
    public void xx() {
        // Created lazily once and reused afterwards. putInfo returns the dialog, so show and
        // callBack can be chained, and the callback only logs.
        if (dialog == null) {
            dialog = new QuitCourseDialog(AppService.this);
        }
        dialog.putInfo("要删除这张照片吗？").show()

                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        Log.d(TAG, "dialog show ");
                    }
                });
    }


    private void showDialog2() {

        // Both buttons only log which one was clicked. The window type is set after create() and
        // before show(), which lets the dialog open from the service context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Receive new Message show or not");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                Log.i(TAG, "Yes is clicked");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                Log.i(TAG, "No is clicked");
            }
        });
        alertDialog = builder.create();

        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
        Log.d(TAG, "alertDialog.show()  over  ");
        Thread thread = new Thread() {
            public void run() {
                SystemClock.sleep(2000);
                alertDialog.show();

            }
        };
        thread.start();


    }

    /**
     * 注册RxBus
     */
    private <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        // Errors from the subscription are logged and not rethrown. The Disposable is registered
        // under this service, so the bus can dispose it together with the service's other
        // subscriptions.
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e(TAG, "registerRxBus=" + throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    public void initRxBus(final BasePresenter.CallBack call) {

        // Only the first call subscribes. Later calls, and the callbacks passed to them, are
        // ignored while rxBus is set.
        if (rxBus == null) {
            rxBus = RxBus.getIntanceBus();
            registerRxBus(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(@NonNull RxEvent updateList) throws Exception {
                    call.rxBusListener(updateList);
                }
            });

        }


    }

    /***
     * 初始化RxBus
     */
    public void initRxBus() {
        initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent eventInfo) {

                // Any of five event names opens CommDialogAct. The event value is cast to String
                // and becomes the dialog text, and an empty or null value opens nothing.
                boolean b1 = TextUtils.equals(eventInfo.getName(), Constants_Rxbus.login_success);
                boolean b2 = TextUtils.equals(eventInfo.getName(), Constants_Rxbus.login_out);
                boolean b3 = TextUtils.equals(eventInfo.getName(), Constants_Rxbus.quit_course);
                boolean b4 = TextUtils.equals(eventInfo.getName(), Constants_Rxbus.appservice);
                boolean b5 = TextUtils.equals(eventInfo.getName(), Constants_Rxbus.major_changed);

                if (b1 || b2 || b3 || b4 || b5) {
                    if (!TextUtils.isEmpty((String) eventInfo.getValue())) {
                        MyARouter.StartARouter("/app_push/CommDialogAct", (String) eventInfo.getValue());
                    }

                }
                // appservice_down puts the download icon in the notification bar. This check runs
                // independently of the five names above.
                if (TextUtils.equals(eventInfo.getName(), Constants_Rxbus.appservice_down)) {
                    addIconToNoticeBar(android.R.drawable.stat_sys_download, false);
                }


            }
        });


    }



    /**
     * Only logs the push app key, registration id, version, package name and device identifiers.
     * Nothing is stored or sent.
     */
    private void JPushInit() {
        String appKey = JPushUtil.getAppKey(getApplicationContext());
        String regid = JPushUtil.getRegistrationID(getApplicationContext());
        String versionName = JPushUtil.GetVersion(getApplicationContext());
        String packageName = getPackageName();
        String udid = JPushUtil.getImei(getApplicationContext(), "");
        String deviceId = JPushUtil.getDeviceId(getApplicationContext());
        LogUtils.i("FFFappKey:" + appKey);
        LogUtils.i("FFFregid:" + regid);
        LogUtils.i("FFversionName:" + versionName);
        LogUtils.i("FFpackageName:" + packageName);
        LogUtils.i("FFudid:" + udid);
        LogUtils.i("FFdeviceId:" + deviceId);

    }

    /**
     * 处理极光的登录状态变化
     */

    public void onEventMainThread(final LoginStateChangeEvent event) {

        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();

        // Whenever the event carries user info, whatever the reason, the user name and avatar path
        // are cached and the client is logged out. The avatar path prefers an existing local
        // avatar file and otherwise falls back to a path derived from the user name.
        if (null != myInfo) {
            File avatarFile = myInfo.getAvatarFile();
            String avatar;
            if (avatarFile != null && avatarFile.exists()) {
                avatar = avatarFile.getAbsolutePath();
            } else {
                avatar = com.mimerio.basiclib.jgchatUtls.imagepicker.utils.FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(avatar);
            JMessageClient.logout();

        }
        // Only user_logout is handled. For any other reason, nothing runs after the caching and
        // logout above.
        switch (reason) {
            case user_logout:

                LogUtils.i("检测到被别的设备登录了》FFF");

                //在这里删除本地的用户信息
                User.getInstance().cleanInfo();


                // The logout is announced twice, on the IM EventBus as LOGOUT and on RxBus as
                // edit_user, so listeners on either bus can clear their user data.
                EventBus.getDefault().post(new Event.Builder()
                        .setType(EventType.LOGOUT)
                        .build());

                //清除本地用户信息    发送rxbus  告诉登陆界面清除数据。
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.edit_user));

                // The Handler is created on the main thread, where this method is delivered. The
                // notice screen opens 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyARouter.StartARouter("/app_push/ServiceCommDialogAct", "您的账号在其他设备上登录!");
                    }
                }, 2000);


                break;

        }

    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false when the context is null or there is no active network. Otherwise it
        // returns the active network's isAvailable().
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /***
     * 极光的更新昵称代码
     */


    public void updateNikeName(final String jgim_nane) {
        // An empty or null name does nothing. getMyInfo is read on the calling thread, and if it
        // returns null the worker thread skips the update.
        if (!TextUtils.isEmpty(jgim_nane)) {
            mMyInfo = JMessageClient.getMyInfo();

            new Thread() {
                @Override
                public void run() {
                    //修改自己的昵称为全名
                    if (mMyInfo != null) {
                        mMyInfo.setNickname(jgim_nane);

                        // Only the nickname field is sent. A result code of 0 means success, and
                        // any other code is only logged.
                        JMessageClient.updateMyInfo(UserInfo.Field.nickname, mMyInfo, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                if (0 == i) {
                                    LogUtils.i("更新极光的昵称成功");
                                } else {
                                    LogUtils.i("更新极光的昵称失败");
                                }
                            }
                        });
                    }

                }
            }.start();
        }


    }

    public void updateImage(final String jgim_iamge, int RequestCode) {
        if (!TextUtils.isEmpty(jgim_iamge)) {
            // Code 1 stores the path as the register avatar, and any other code stores it as the
            // cached avatar. The path is stored before the upload, so it is kept even if the
            // upload fails.
            if (RequestCode == 1) {
                SharePreferenceManager.setRegisterAvatarPath(jgim_iamge);
            } else {
                SharePreferenceManager.setCachedAvatarPath(jgim_iamge);
            }
            try {
                LogUtils.i("上传的头像:" + jgim_iamge);

                new Thread() {
                    @Override
                    public void run() {
                        // Uploads the file at the given path. On result 0, the whole
                        // Constants.path.picture directory is deleted, and a failure only logs the
                        // code.
                        JMessageClient.updateUserAvatar(new File(jgim_iamge), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                if (0 == i) {
                                    LogUtils.i("更新极光的图片成功");
                                    //上传成功之后 删除压缩图
                                    BitmapUtils.deleteDir(com.mimerio.basicres.utils.Constants.path.picture);
                                } else {
                                    LogUtils.i("更新极光的图片失败:" + i);

                                }
                            }
                        });
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * 上传日志文件
     */
    private void updatLogFile() {
        // A new helper is created on each call and also used by the upload callbacks.
        // createRootSDFile comes first so that listing the log directory has a directory to read.
        mylogFileHelp = new MylogFileHelp(getApplicationContext());
        try {
            mylogFileHelp.createRootSDFile();
            List<String> files = mylogFileHelp.getFilesAllName(mylogFileHelp.getSDPATH());
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    String s = files.get(i).toString();

                    // Each file gets its own asynchronous upload, built as the directory, "//" and
                    // the file name. One failed upload does not stop the others, and a file that
                    // fails stays on disk for the next start command.
                    upDateFile(mylogFileHelp.getSDPATH() + "//" + s, getApplicationContext());

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getPath() {
        String path = "https://api.applog.example/index.php?r=mongo/app-log-info";
        LogUtils.i("    上传日志文件 = " + path);
        return path;
    }


    private void upDateFile(final String path, final Context context) {
        LogUtils.i("    上传日志文件名称 = " + path);
        File file = new File(path);

        // The log is sent as text/plain in a multipart part named "files", under the file's own
        // name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
        Retrofit0.getUPDate()
                .postFiles(getPath(), filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogData>() {
                    @Override
                    public void accept(LogData model) {

                        LogUtils.i(" CourseMainNoteAddAct 日志 成功" + model.getCode());

                        // Recreates the helper with the captured context if the field has been
                        // cleared. The file is deleted only after a successful response, whatever
                        // the response code.
                        if (mylogFileHelp == null) {
                            mylogFileHelp = new MylogFileHelp(context);

                        }
                        mylogFileHelp.deleteSDFile(path);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure is only logged, and the file stays on disk for the next
                        // attempt.
                        LogUtils.i(" CourseMainNoteAddAct 日志 失败" + throwable.toString());

                    }
                });


    }


    private void ShowPrivacyDialog2(final String src) {

        // Waits 5 * 1000 = 5000 ms on a background thread before routing to the notice dialog with
        // the given content. An interruption or routing error is caught and printed.
        Thread thread = new Thread() {
            public void run() {

                try {
                    //延迟5秒后显示通知
                    Thread.sleep(5 * 1000);
                    MyARouter.StartARouter("/app_push/ServiceNoticeDialogAct", src);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    public void getNotcion() {
        // Reads the school id, domain and school name saved elsewhere under these keys. They are
        // only logged here before the check below.
        String school_id = SPUtils.getInstance().getString("seachhome_school_id");
        String url = SPUtils.getInstance().getString("seachhome_domain_name");
        String school_name = SPUtils.getInstance().getString("seachhome_schoolname");

        LogUtils.i("getNotcion school_id " + school_id);
        LogUtils.i("getNotcion url " + url);
        LogUtils.i("getNotcion school_name " + school_name);

        // The request is made only when a domain is stored. It posts the three saved values with
        // fixed user_type "student" and type "get".
        if (!TextUtils.isEmpty(url)) {
            LogUtils.i("getNotcion  执行win改完刘");

            RequestBody boby = new FormBody.Builder()
                    .add("school_id", school_id)
                    .add("url", url)
                    .add("school_name", school_name)
                    .add("user_type", "student")
                    .add("type", "get")
                    .build();
            Retrofit1.getRetrofit().create(ApiService.class)
                    .getNotcin(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NotcinData>() {
                                   @Override
                                   public void accept(NotcinData model) {
                                       try {
                                           LogUtils.i("getNotcion  code1" + model.getCode());
                                           // The response code is compared as a string, and only
                                           // "200" is acted on.
                                           if (model.getCode().equals("200")) {

                                               String code = SPUtils.getInstance().getString("noctioncode");
                                               LogUtils.i("getNotcion  code本地 " + code);
                                               LogUtils.i("getNotcion  内容  " + model.getData().getContent());
                                               LogUtils.i("getNotcion  服务器的code " + model.getData().getCode());
                                               // A notice is shown once for each distinct server
                                               // code. For example, with "A" stored and "B"
                                               // returned with non-empty content, "B" is saved and
                                               // the dialog opens after 5 s. On the next start both
                                               // are "B", so nothing is shown.
                                               if (!TextUtils.isEmpty(model.getData().getContent())) {
                                                   if (!code.equals(model.getData().getCode())) {
                                                       SPUtils.getInstance().put("noctioncode", model.getData().getCode());
                                                       ShowPrivacyDialog2(model.getData().getContent());
                                                   }

                                               }

                                           } else if (model.getCode().equals("404")) {

                                           }
                                       } catch (Exception e) {
                                           // Exceptions in the handler, such as a null data
                                           // object, are caught here. Request failures reach the
                                           // empty error consumer below and are dropped.
                                           e.printStackTrace();

                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) {

                                   }
                               }

                    );


        }


    }




    private void addIconToNoticeBar(int iconId, boolean on) {

        Log.w("", "执行通知栏显示");
        // Uses the old public icon and tickerText fields of Notification. It posts under
        // NOTIFICATION_ID, so repeated calls replace a single entry.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = iconId;
        notif.tickerText = "开始下载...";
        manager.notify(NOTIFICATION_ID, notif);
    }

    private void deleteIconToNoticeBar() {
        // manager is only assigned in addIconToNoticeBar, so this must run after that method.
        manager.cancel(NOTIFICATION_ID);
    }
}
