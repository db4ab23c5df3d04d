/*
 * Runs as an unbound background service that keeps a TCP socket alive, watches connectivity,
 * listens for IM login-state changes and pushes pending log files and profile changes to remote
 * services. onCreate subscribes to RxBus and the IM event bus, registers a connectivity receiver,
 * checks the socket at once and then every minute through the Timer and handler, and asks once for
 * a school notice. Each onStartCommand may update the IM avatar and nickname from intent extras,
 * then logs push identifiers and uploads every stored log file. onDestroy cancels the timer and
 * drops the receiver and both bus subscriptions.
 */
package com.mimerio.foshans;

import android.annotation.TargetApi;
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
import android.os.Build;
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
import android.widget.RemoteViews;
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

public class ServiceApp extends Service {

    public static final String TAG = "appsvc";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "AppService onCreate() thread id is" + Thread.currentThread().getId());
        // Subscribes before anything else can post RxEvents; the null check on rxBus inside makes
        // any later call do nothing.
        initRxBus();
        // Lets onEventMainThread receive LoginStateChangeEvent; onDestroy later unregisters this
        // service from EventBus.getDefault().
        JMessageClient.registerEventReceiver(this);

        // The filter holds only CONNECTIVITY_ACTION, so mReceiver hears network changes and
        // nothing else.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A failed registration is printed and swallowed, so the rest of onCreate still runs.
        try {
            registerReceiver(mReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the network once at startup; later changes are reported by mReceiver instead.
        if (isNetworkConnected(getApplicationContext())) {
            LogUtils.i("有网络》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》");
        } else {
            ToastUtils.showLong("网络连接不可用，请检查网络设置！");
        }

        // Runs on onCreate's thread. Because the timer below starts with delay 0, its first tick
        // posts message 1 at once, so runSocket runs a second time shortly after this call.
        runSocket();
        // Ticks start at once and repeat every 60000 ms on the Timer thread. They only post
        // message 1, so runSocket itself runs on the handler's thread, not the Timer thread. The
        // timer field is cancelled in onDestroy.
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 60000);
        // Asks for the school notice once per service creation, not on each start command.
        getNotcion();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        try {
            // The system may pass a null intent when it restarts the service; getStringExtra then
            // throws, the catch prints it, and the code after the try still runs.
            String command = intent.getStringExtra("jg_service");
            if (TextUtils.isEmpty(command)) {
            }
            // Profile sync happens only when the "jg_service" extra holds that same string; equals
            // on the literal also copes with a null command.
            if ("jg_service".equals(command)) {
                String imagPath = intent.getStringExtra("jgim_iamge");
                String name = intent.getStringExtra("jgim_name");
                // Passing count 1 stores the path as the register avatar path rather than the
                // cached one before the upload starts.
                updateImage(imagPath, 1);
                updateNikeName(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every start command, whether or not the profile block threw.
        JPushInit();
        // Retries every log file still on storage, because only successful uploads delete their
        // file.
        updatLogFile();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // A stopped service no longer beats, opens dialogs or hears the IM.
        timer.cancel();
        // Disposes the subscription that registerRxBus filed under this service.
        RxBus.getIntanceBus().unSubscribe(this);
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "AppService onDestroy() executed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only runs through start commands.
        return null;
    }

    QuitCourseDialog dialog;
    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;
    private Button mBtnCancel;
    private Button mBtnOk;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showDialog() {
        // Posting to handler lets callers on any thread use this, since the dialog is built on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown on the handler's thread, which has a Looper.
                mDialog = new Dialog(ServiceApp.this, R.style.dialog_loading);

                mDialog.setCanceledOnTouchOutside(false);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // TYPE_SYSTEM_ALERT gives the window a type that can be shown from a Service with
                // no Activity token; the platform demands the system alert window permission for
                // it.
                int winS = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                mDialog.getWindow().setType(winS);
                mDialogContentView = LayoutInflater.from(ServiceApp.this).inflate(
                        R.layout.dialog_err, null);
                // The message view and both buttons are kept in fields so other code can fill them
                // after show.
                mTvMessage = (TextView) mDialogContentView
                        .findViewById(R.id.tv_dialog_message);
                mBtnCancel = (Button) mDialogContentView
                        .findViewById(R.id.btn_dialog_cancel);
                mBtnOk = (Button) mDialogContentView
                        .findViewById(R.id.btn_dialog_setting);
                mDialog.setContentView(mDialogContentView);
                mDialog.show();
            }
        });
    }

    /**
     * Builds an empty AlertDialog as a system alert window and shows it on the caller's thread,
     * without posting to handler as showDialog does.
     */
    public void showHostOnlineAlert() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int winS = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dialog.getWindow().setType(winS);
        dialog.show();
    }

    /**
     * Creates one QuitCourseDialog lazily and reuses it on later calls; the callback is set after
     * show, on the same chained instance.
     */
    public void xx() {
        if (dialog == null)
            dialog = new QuitCourseDialog(this);

        dialog.putInfo("要删除这张照片吗？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Log.d(TAG, "dialog show ");

            }
        });
    }

    AlertDialog alertDialog;

    /**
     * Shows a Yes/No system alert whose buttons only log; the same dialog gets a second show()
     * from a new thread after a 2000 ms sleep.
     */
    private void showDialog2() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Receive new Message show or not");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "Yes is clicked");
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "No is clicked");
            }
        });

        alertDialog = builder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Log.d(TAG, "alertDialog.show()  over  ");
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                alertDialog.show();
            }
        }.start();
    }

    /**
     * Stays null until the first initRxBus call and so doubles as the flag that subscription
     * already happened.
     */
    RxBus rxBus;

    Dialog outDialog;

    /**
     * Subscribes to one event type with an error handler that only logs, then files the disposable
     * under this service so unSubscribe(this) in onDestroy can dispose it.
     */
    private <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e(TAG, "registerRxBus=" + throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    /**
     * Only the first call subscribes; a later call with another callback is ignored because rxBus
     * is already set.
     */
    public void initRxBus(final BasePresenter.CallBack call) {
        if (rxBus == null) {
            rxBus = RxBus.getIntanceBus();
            registerRxBus(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(@NonNull RxEvent event) throws Exception {
                    call.rxBusListener(event);
                }
            });
        }
    }

    /**
     * Routes five kinds of RxEvent to a dialog screen carrying the event value; any other name
     * only logs.
     */
    public void initRxBus() {
        initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Login success, logout, quit course, appservice and major changed all share the
                // same handling.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.appservice)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                        ) {
                    // The value is cast to String, so a value of another type throws
                    // ClassCastException inside the consumer; a null or empty value skips the
                    // route.
                    if (!TextUtils.isEmpty((String) event.getValue())) {///////////////////////////////通知消息
                        MyARouter.StartARouter("/app_push/CommDialogAct", (String) event.getValue());
                    }
                }
                LogUtils.i("ServiceApp   tongzhi initRxBus");
                // appservice_down reaches this check but only logs.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.appservice_down)) {
                    LogUtils.i("ServiceApp   tongzhi  nnnnn");

                }
            }
        });
    }

    /////////////////////////////////极光推送 唯一标识
    private UserInfo mMyInfo;
    /**
     * Reads the push AppKey, registration ID, version, package name, IMEI and device ID and only
     * logs them; nothing is registered here.
     */
    private void JPushInit() {
        String appKey = JPushUtil.getAppKey(getApplicationContext());  // AppKey
        String regid = JPushUtil.getRegistrationID(getApplicationContext());   // Registration ID
        // Version
        String versionName = JPushUtil.GetVersion(getApplicationContext());
        String packageName = getPackageName();  // 包名
        String udid = JPushUtil.getImei(getApplicationContext(), "");  // IMEI
        String deviceId = JPushUtil.getDeviceId(getApplicationContext());  // Device ID
        LogUtils.i("FFFappKey:" + appKey);
        LogUtils.i("FFFregid:" + regid);
        LogUtils.i("FFversionName:" + versionName);
        LogUtils.i("FFpackageName:" + packageName);
        LogUtils.i("FFudid:" + udid);
        LogUtils.i("FFdeviceId:" + deviceId);/////////////////////////////////

    }

        /////////////////////极光推送
    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        final UserInfo myInfo = event.getMyInfo();
        // With user info present, the avatar path is the avatar file when it exists on disk, else
        // FileHelper's path for that user name; both name and path are cached, then the IM session
        // is logged out whatever the reason was.
        if (myInfo != null) {
            String path = myInfo.getAvatarFile() != null ? myInfo.getAvatarFile().getAbsolutePath() : null;
            String path2;
            if (path == null || (!new File(path).exists())) {
                path2 = FileHelper.getUserAvatarPath(myInfo.getUserName());
            } else {
                path2 = path;
            }

            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(path2);

            JMessageClient.logout();

        }
        // Only user_logout gets further handling; every other reason ends after the caching and
        // logout above.
        switch (reason) {
            case user_logout:
                LogUtils.i("检测到被别的设备登录了》FFF");
                // Clears the local user, then tells EventBus listeners (LOGOUT) and RxBus
                // listeners (edit_user) so screens can react.
                User.getInstance().cleanInfo();
                EventBus.getDefault().post(new Event.Builder()
                        .setType(EventType.LOGOUT)
                        .build());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.edit_user));
                String reason2 = "您的账号在其他设备上登录!";

                // new Handler() binds to the calling thread's Looper, so the route to the notice
                // screen runs on that thread 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyARouter.StartARouter("/app_push/ServiceCommDialogAct", reason2);

                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * One Timer thread serves the whole service lifetime; after cancel in onDestroy it cannot be
     * scheduled again.
     */
    private final Timer timer = new Timer();
    private TimerTask task;

    /**
     * Created during field initialization, so it binds to the Looper of the thread that builds the
     * service, which for a Service is the main thread; every heartbeat therefore runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the timer's heartbeat; other message codes fall through to the default
            // handling only.
            if (msg.what == 1) {
                LogUtils.i("SocketThread  正常轮询");
                runSocket();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Both fields are overwritten on each connectivity broadcast and hold the latest state.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtils.i("网络发生了改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // A null info means there is no active network; only then, or when it is not
                // available, a toast is shown.
                if (info != null && info.isAvailable()) {
                    LogUtils.i("有网络：：》》");
                } else {
                    LogUtils.i("没有网络》》》：：》》");
                    ToastUtils.showLong("网络连接不可用，请检查网络设置！");
                }
            }
        }
    };

    /**
     * Returns false for a null context or when there is no active network, otherwise the active
     * network's isAvailable().
     */
    public boolean isNetworkConnected(Context context) {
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

    /**
     * An empty nickname returns at once. getMyInfo is read on the calling thread into the shared
     * mMyInfo field; if it is null, the worker thread does nothing.
     */
    public void updateNikeName(final String nick) {
        if (TextUtils.isEmpty(nick))
            return;
        mMyInfo = JMessageClient.getMyInfo();
        new Thread() {
            @Override
            public void run() {
                if (mMyInfo != null) {
                    mMyInfo.setNickname(nick);
                    // Only the nickname field is sent; a result code of 0 counts as success, any
                    // other code only logs.
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, mMyInfo, new BasicCallback() {
                        public void gotResult(int code, String desc) {
                            if (code == 0) {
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

    /**
     * count picks the preference slot: 1 stores the register avatar path, any other value the
     * cached avatar path; this happens before and regardless of the upload's outcome.
     */
    public void updateImage(final String imagPath, int count) {
        if (TextUtils.isEmpty(imagPath))
            return;

        if (count == 1) {
            SharePreferenceManager.setRegisterAvatarPath(imagPath);
        } else {
            SharePreferenceManager.setCachedAvatarPath(imagPath);
        }

        // The try covers only building and starting the thread; the upload itself runs on the new
        // thread.
        try {

            LogUtils.i("上传的头像:" + imagPath);
            new Thread() {
                @Override
                public void run() {
                    JMessageClient.updateUserAvatar(new File(imagPath), new BasicCallback() {
                        public void gotResult(int code, String desc) {
                            if (code == 0) {
                                LogUtils.i("更新极光的图片成功");
                                // A successful upload removes the whole Constants.path.picture
                                // directory, not only the uploaded file.
                                BitmapUtils.deleteDir(Constants.path.picture);
                            } else {
                                LogUtils.i("更新极光的图片失败:" + code);
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recreated on each updatLogFile call; upload callbacks reuse it and build a new one only if
     * it is null.
     */
    MylogFileHelp mylogFileHelp;

    /**
     * Makes sure the log root exists, lists its file names and uploads each one in turn; each
     * success deletes its file, so a failed upload leaves the file for the next start command.
     */
    private void updatLogFile() {
        mylogFileHelp = new MylogFileHelp(getApplicationContext());
        try {
            mylogFileHelp.createRootSDFile();
            List<String> list = mylogFileHelp.getFilesAllName(mylogFileHelp.getSDPATH());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Joins the storage directory and the file name with "//" to form the full
                    // path handed to upDateFile.
                    upDateFile(mylogFileHelp.getSDPATH() + "//" + list.get(i).toString(), getApplicationContext());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fixed log upload endpoint and logs it on every call.
     */
    private String getPath() {
        String path = "http://api.logserver.example/index.php?r=mongo/app-log-info";
        LogUtils.i("    上传日志文件 = " + path);
        return path;
    }

    /**
     * Sends the whole file as a text/plain multipart part named "files"; the request runs on the
     * io scheduler and both results come back on the main thread.
     */
    private void upDateFile(final String path, final Context context) {
        LogUtils.i("    上传日志文件名称 = " + path);
        File file = new File(path);

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), file);
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), requestBody);

        Retrofit0.getUPDate()
                .postFiles(getPath(), mBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogData>() {
                    @Override
                    public void accept(LogData model) {
                        LogUtils.i(" CourseMainNoteAddAct 日志 成功" + model.getCode());
                        if (mylogFileHelp == null)
                            mylogFileHelp = new MylogFileHelp(context);

                        ////删除文件
                        mylogFileHelp.deleteSDFile(path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i(" CourseMainNoteAddAct 日志 失败" + throwable.toString());

                    }
                });
    }


    /**
     * Waits 5000 ms on a new thread, then routes to the notice dialog screen with src as its
     * argument; an interrupt is caught and printed, and then no route happens.
     */
    private void ShowPrivacyDialog2(final String src) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    MyARouter.StartARouter("/app_push/ServiceNoticeDialogAct", src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads the school id, domain and school name from preferences and asks for a notice only when
     * the domain is not empty.
     */
    public void getNotcion() {
        String school_id = SPUtils.getInstance().getString("seachhome_school_id");
        String url = SPUtils.getInstance().getString("seachhome_domain_name");
        String school_name = SPUtils.getInstance().getString("seachhome_schoolname");

        LogUtils.i("getNotcion school_id " + school_id);
        LogUtils.i("getNotcion url " + url);
        LogUtils.i("getNotcion school_name " + school_name);
        if (!TextUtils.isEmpty(url)) {
            LogUtils.i("getNotcion  执行win改完刘");
            // Sends the three stored values plus a fixed student user type and "get" type as form
            // fields.
            RequestBody boby = new FormBody.Builder()
                    .add("school_id", school_id)
                    .add("url", url)
                    .add("school_name", school_name)
                    .add("user_type", "student")
                    .add("type", "get")
                    .build();
            Retrofit1.getRetrofit()
                    .create(ApiService.class)
                    .getNotcin(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NotcinData>() {
                        @Override
                        public void accept(NotcinData model) {
                            try {

                                LogUtils.i("getNotcion  code1" + model.getCode());
                                // For code "200" with non-empty content, the notice is shown only
                                // when its code differs from the stored one. Example: stored "3",
                                // server "4" stores "4" and shows the dialog after 5 s; on the
                                // next creation the server still sends "4", which now matches, so
                                // no dialog.
                                if (model.getCode().equals("200")) {
                                    String code = SPUtils.getInstance().getString("noctioncode");
                                    LogUtils.i("getNotcion  code本地 " + code);
                                    LogUtils.i("getNotcion  内容  " + model.getData().getContent());
                                    LogUtils.i("getNotcion  服务器的code " + model.getData().getCode());
                                    if (!TextUtils.isEmpty(model.getData().getContent())) {
                                        if (!code.equals(model.getData().getCode())) {
                                            // The new code is saved before the dialog is
                                            // scheduled, so the notice counts as seen even if the
                                            // route later fails.
                                            SPUtils.getInstance().put("noctioncode", model.getData().getCode());
                                            ShowPrivacyDialog2(model.getData().getContent());//////////////弹出提示
                                        }
                                    }
                                } else if (model.getCode().equals("404")) {
                                }
                            } catch (Exception e) {
                                // A null data body or code throws inside the try and is only
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
    }


    private Notification notif;
    private NotificationManager manager;
    private static final int NOTIFICATION_ID = 0x00010000;

    /**
     * 对通知栏的处理
     *
     * @param icon
     * @param isUpdate
     */
    private void addIconToNoticeBar(int icon, boolean isUpdate) {
        // Posts a bare Notification with the given icon, a fixed ticker text and a custom
        // RemoteViews layout under NOTIFICATION_ID, keeping the manager for later cancellation.
        Log.w("", "执行通知栏显示");
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = icon;
        notif.tickerText = "开始下载...";
        notif.contentView = new RemoteViews(getPackageName(), R.layout.task_plc_download_item_layout);
        manager.notify(NOTIFICATION_ID, notif);
    }

    /**
     * Must follow addIconToNoticeBar, which sets manager; it cancels the same NOTIFICATION_ID.
     */
    private void deleteIconToNoticeBar() {
        manager.cancel(NOTIFICATION_ID);
    }

    String TAG_log = "Socket";

    /**
     * When the shared TcpClient is not connected, posts socket_dk and connects to a fixed host and
     * port; otherwise it sends a heartbeat if a user is logged in and posts socket_lj.
     */
    private void runSocket() {
        if (!TcpClient.getInstance().isConnect()) {
            RxBus.getIntanceBus().post(new RxEvent("socket_dk"));
            LogUtils.i("SocketThread 断开了");
            TcpClient.getInstance().connect("203.0.113.10", 8048);

        } else {
            LogUtils.i("SocketThread 没有断开正常轮询");
            if (User.getInstance().isLogin()) {
                String uuid = User.getInstance().getUid();
                // For a uid of 42 the heartbeat reads #XT#{"code":"42","type":"MOBILE"}.
                String strs = "#XT#{\"code\":\"" + uuid + "\",\"type\":\"MOBILE\"}";
                TcpClient.getInstance().sendStrCmds(strs, 200);
            }
            // socket_lj is posted on every connected tick, even when no user is logged in and no
            // heartbeat was sent.
            RxBus.getIntanceBus().post(new RxEvent("socket_lj"));
        }
    }


}
