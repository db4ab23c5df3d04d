/*
 * Shared base for presenters that hold a view, optional refresh and status widgets, and helpers
 * for an RxBus subscription, messaging-account registration, login and logout, avatar upload and
 * remote operation logging. Network failures go to error(), which closes any refresh and load-more
 * spinners and maps the message text to a status-view error. RegisterJg hashes the user name and
 * chains into logingJg; a successful login downloads the avatar URL stored in SPUtils, writes it
 * to external storage through saveBitmap and then uploads it through updateImgaer. MonitoringLog
 * posts an operation record and, if the server rejects it or the request fails, appends a CSV line
 * to a rotating local log file. Pair initRxBus with unregisterRxBus so the subscription registered
 * under this presenter is released.
 */
package com.mimerio.basiclib.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.UserEntry;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.EventType;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basiclib.retrofit.ApiService;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.utls.MylogFileHelp;
import com.mimerio.basiclib.view.BaseIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BasePresenter<T extends BaseIView> {

    protected T iView;

    /**
     * Both widgets are optional; error() checks each for null and skips a missing one, and only
     * the no-network case still shows a toast without a status view.
     */
    protected MultipleStatusView multipleStatusView;
    protected RefreshLayout refreshLayout;

    protected String path_2;

    /**
     * Used for Glide loads, the notification manager and the log-file helper; getBaseBitmap and
     * cancelNotification return quietly when it is null, while a null in writeTxtLog ends in its
     * catch.
     */
    protected Context mContent;

    public BasePresenter(Context mContent, T iView) {
        this.mContent = mContent;
        this.iView = iView;
    }

    /**
     * Leaves iView null, so this form suits presenters that only use the messaging, avatar,
     * logging or permission helpers.
     */
    public BasePresenter(Context mContent) {
        this.mContent = mContent;
    }


    /**
     * Needs iView, so calling this on a presenter built with the single-argument constructor
     * throws NullPointerException.
     */
    public void init() {
        iView.initView();
    }

    /**
     * 刷新
     */
    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 加载
     */
    public void setMultipleStatusView(MultipleStatusView multipleStatus) {
        multipleStatusView = multipleStatus;
    }


    /**
     * Kept as a string, with ten items as the default that subclasses may overwrite.
     */
    protected String pageSize = "10";

    private RxBus rxBus;

    /**
     * 注册管理
     */
    Disposable disposable;

    /**
     * Subscribes to every RxEvent posted on the shared bus and forwards each to call; each call
     * adds another subscription under this presenter, so it should be matched by unregisterRxBus.
     */
    public void initRxBus(CallBack call) {
        Log.e("wzk", "registerRxBus initRxBus=");
            Log.e("wzk", "registerRxBus initRxBus=");
            rxBus = RxBus.getIntanceBus();
            this.registerRxBus(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(@NonNull RxEvent rxEvent) throws Exception {
                    call.rxBusListener(rxEvent);
                }
            });
    }

    /**
     * Lazily fetches the bus singleton, subscribes with an error consumer that only logs, then
     * records the disposable under this presenter as key so unregisterRxBus can drop it. The
     * method's own T shadows the class's view type.
     */
    private <T> void registerRxBus(final Class<T> eventType, Consumer<T> action) {
        if (rxBus == null)
            rxBus = RxBus.getIntanceBus();
            disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    Log.e("wzk", "BasePresenter registerRxBus=" + throwable.toString());
                }
            });
        rxBus.addSubscription(this, disposable);
    }

    /**
     * Does nothing if initRxBus never ran, since rxBus stays null until then.
     */
    public void unregisterRxBus() {
        if (rxBus != null)
            rxBus.unSubscribe(this);
    }

    public interface CallBack {
        void rxBusListener(RxEvent event);
    }


    /**
     * Classifies a failure by substrings of its message; checks run top to bottom and the first
     * match wins. For example, "HTTP 500 Internal Server Error" contains "500" and shows the
     * server-timeout text, while an unmatched message is shown verbatim. A null argument throws
     * inside the try and is only printed.
     */
    protected void error(String throwable) {

        try {
            // Ends both pull-to-refresh and load-more states so neither spinner stays active,
            // whatever the failure.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            if (throwable.contains("Failed to connect to") || throwable.contains("No address associated with hostname")) {
                if (multipleStatusView != null) {
                    ToastUtils.showLong("没有网络连接,请检查网络设置！");
                    multipleStatusView.showError("没有网络连接,请检查网络设置！");
                } else {
                    ToastUtils.showLong("没有网络连接,请检查网络设置！");
                }
            } else if (throwable.contains("Unable to resolve host")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("网络异常或服务器连接超时！");
                }
            } else if (throwable.contains("SocketTimeoutException") || throwable.contains("500") || throwable.contains("timeout") || throwable.contains("502") || throwable.contains("SocketException")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("服务器连接超时！");
                }
            } else if (throwable.contains("End of input at line 1 column 1")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无数据");
                }
            } else if (throwable.contains("Expected BEGIN_ARRAY but was BEGIN_OBJECT")) {
                //服务返回对象 给数组
                if (multipleStatusView != null) {
                    multipleStatusView.showError("您的账号在其他设备登录，请重新登录或退出应用！");
                }
            } else if (throwable.contains("http 502")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("网络异常或服务器连接超时！");
                }
            } else {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("" + throwable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 极光相关

    public void RegisterJg(String UserName, String PassWrod, String nickName, String imager_url) {
        // The account name sent to the messaging service is the lowercase hex MD5 of UserName, so
        // the same app login always maps to the same account; the password used is always
        // CommFlage.pass.
        final String username = EncryptUtils.encryptMD5ToString(UserName).toLowerCase();//用户名取MD5小写
        RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();
        // Falls back to the raw, unhashed user name as the display nickname when none is given.
        if (null != nickName) {
            myUserInfo.setNickname(nickName);
        } else {
            myUserInfo.setNickname(UserName);
        }
        if (null != imager_url) {
            myUserInfo.setAvatar(imager_url);
        }
        // Both success and the result logged as an existing name lead to logingJg, so calling this
        // on every start registers once and afterwards just logs in.
        JMessageClient.register(username, CommFlage.pass, myUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // On success the hashed name and fixed password are cached and the register flag
                // set before login is attempted.
                if (i == 0) {
                    SharePreferenceManager.setRegisterName(username);
                    SharePreferenceManager.setRegistePass(CommFlage.pass);
                    LogUtils.i("注册成功:" + s);
                    SPUtils.getInstance().put(CommFlage.register, true);
                    logingJg(username, CommFlage.pass, nickName);
                } else if (i == 898001) {
                    LogUtils.i("用户名已经存在:" + s);
                    logingJg(username, CommFlage.pass, nickName);
                } else {
                    LogUtils.i("注册失败:" + s);
                }
            }
        });

    }

    public void logingJg(final String UserName, String PassWrod, final String nickName) {
        LogUtils.i("登陆用户:" + UserName + "昵称:" + nickName + "密码:" + PassWrod);
        // The name is stored before the login result is known, so it is kept even when login
        // fails.
        SharePreferenceManager.setRegisterUsername(UserName);
        JMessageClient.login(UserName, PassWrod, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {

                    // On success this reads back the logged-in user's name and app key, creates a
                    // local UserEntry row if none exists for that pair, sets the login flag, posts
                    // a LOGING event and starts the avatar sync.
                    String username = JMessageClient.getMyInfo().getUserName();
                    String appKey = JMessageClient.getMyInfo().getAppKey();
                    LogUtils.i("usernmae:" + username);
                    LogUtils.i("appkey:" + appKey);
                    UserEntry user = UserEntry.getUser(username, appKey);
                    if (user == null) {
                        UserEntry entry = new UserEntry(username, appKey);
                        entry.save();
                    }
                    SPUtils.getInstance().put(CommFlage.login, true);
                    EventBus.getDefault().post(new Event.Builder().setType(EventType.LOGING).build());
                    // Passes the service-side user name, which becomes the avatar file name in
                    // saveBitmap.
                    getBaseBitmap(username);
                    LogUtils.i("ChatListFMname登陆成功");
                } else {
                    LogUtils.i("ChatListFMname登陆失败" + i);
                }
            }
        });
    }

    /**
     * 退出极光并清空本地sp
     */
    public void LoginOutWzk() {
        // Logout runs first because it reads the current user before stored preferences are
        // cleared; clear wipes every key in the default SPUtils store, including the register and
        // login flags.
        LoginOutJg();
        SPUtils.getInstance().clear();
    }


    public void LoginOutJg() {
        // Null when no user is logged in; then nothing is cached, no logout is sent and no LOGOUT
        // event fires.
        UserInfo info = JMessageClient.getMyInfo();
        if (info != null) {
            // Name and avatar path are cached before logout, while getMyInfo still returns them.
            SharePreferenceManager.setCachedUsername(info.getUserName());
            if (info.getAvatarFile() != null)
                SharePreferenceManager.setCachedAvatarPath(info.getAvatarFile().getAbsolutePath());
            JMessageClient.logout();
            cancelNotification();
            EventBus.getDefault().post(new Event.Builder().setType(EventType.LOGOUT).build());
        } else {
            LogUtils.i("极光退出失败=");
        }
    }

    private void cancelNotification() {
        if (mContent != null) {
            NotificationManager manager = (NotificationManager) mContent.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app posted, not only chat ones.
            manager.cancelAll();
        }
    }

    /**
     * 个人信息的头像
     */

    public void getBaseBitmap(final String imagername) {
        // The avatar URL comes from the "url_iamge" preference; the empty default means no
        // download is started.
        final String url = SPUtils.getInstance().getString("url_iamge", "");
        LogUtils.i("头像地址：" + url);
        final UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null && !url.equals("") && null != url) {
            try {
                if (mContent == null){
                    return;
                }
                // Glide loads asynchronously and onResourceReady runs later on the main thread, so
                // saving and uploading happen after this method returns; exceptions thrown while
                // starting the load are swallowed.
                Glide.with(mContent)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (!TextUtils.isEmpty(imagername) && resource != null) {
                                    saveBitmap(imagername, resource);
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    protected void saveBitmap(String bitName, Bitmap mBitmap) {
        // Images go to ALH/JGChat/Img under external storage, which needs the
        // WRITE_EXTERNAL_STORAGE permission requested by permissions or permissions2.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "ALH/JGChat" + "/");

        //创建 ALH/JGChat/Img 目录
        String fileDir = "";
        try {
            fileDir = f.getAbsolutePath() + "/Img";
            LogUtils.i("存放头像的路径:" + fileDir);
            File destDir = new File(fileDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        } catch (Exception e) {

        }

        // Named bitName plus .png, so each user has one avatar file that later saves overwrite.
        File avatarFile = new File(fileDir, bitName + ".png");
        FileOutputStream fOut = null;
        try {
            // If opening fails, fOut stays null and the flush and close are skipped, while the
            // upload at the end still runs with the same path.
            fOut = new FileOutputStream(avatarFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (mBitmap != null) {
            try {
                try {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fOut != null)
                    fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fOut != null)
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // The upload starts only after the stream is closed, so the service reads a complete
            // file.
            updateImgaer(avatarFile.getAbsolutePath());

        }
    }

    /**
     * Uploads the file as the current user's avatar and, only on a zero result, caches its path
     * for LoginOutJg and other readers.
     */
    protected void updateImgaer(final String path) {
        //头像更新
        final String avatarPath = path;
        if (avatarPath != null) {
            JMessageClient.updateUserAvatar(new File(avatarPath), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i == 0) {
                        //更新头像成功 缓存头像路径
                        LogUtils.i("头像更新成功");
                        SharePreferenceManager.setCachedAvatarPath(avatarPath);
                    } else {
                        LogUtils.i("头像更新失败");
                    }
                }
            });
        }
    }


    public void MonitoringLog(final String bcourseid,final String courseid,final String objectid,final String operation_code,final String operation_name,final String projectid,final String time,final String userid) {
        // Read once so the posted record and any local fallback line carry the same address.
        String ipAddress = IPUtils.checkIpv4();
            try {
                final String ip = ipAddress;
                LogUtils.i("monitoringLog bcourseid " + bcourseid);
                LogUtils.i("monitoringLog courseid " + courseid);
                LogUtils.i("monitoringLog equipment " + "Android");
                LogUtils.i("monitoringLog ip " + ip);
                LogUtils.i("monitoringLog objectid " + objectid);
                LogUtils.i("monitoringLog operation_code " + operation_code);
                LogUtils.i("monitoringLog operation_name " + operation_name);
                LogUtils.i("monitoringLog projectid " + projectid);
                LogUtils.i("monitoringLog time " + time);
                LogUtils.i("monitoringLog userid " + userid);
                LogUtils.i("monitoringLog uuuuuuuud userid " + SPUtils.getInstance().getString("uid"));
                LogUtils.i("monitoringLog uuuuuuuud 版本号:" + AppUtils.getAppVersionName());
                LogUtils.i("monitoringLog monitoringLog err " + (ip == null || TextUtils.isEmpty(ip)));
                // equipment is always Android, and linshi_user_id and appVersion are read from
                // preferences and the package at call time; a null argument makes FormBody add
                // throw, and the outer catch then drops the record, local fallback included.
                RequestBody boby = new FormBody.Builder()
                        .add("bcourseid",bcourseid)
                        .add("courseid",courseid)
                        .add("equipment","Android")
                        .add("ip", ip)
                        .add("objectid", objectid + "")
                        .add("operation_code", operation_code)
                        .add("operation_name", operation_name)
                        .add("projectid", projectid)
                        .add("time", time)
                        .add("userid", userid)
                        .add("linshi_user_id", SPUtils.getInstance().getString("uid"))
                        .add("appVersion", AppUtils.getAppVersionName())
                        .build();
                // The request runs on the IO scheduler and both callbacks are delivered on the
                // main thread.
                Retrofit0.getRetrofit().create(ApiService.class).MonitoringLog(boby)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseData>() {
                            @Override
                            public void accept(BaseData model) {
                                LogUtils.i("monitoringLog monitoringLog " + model.getMsg());
                                LogUtils.i("monitoringLog monitoringLog " + model.getCode());
                                // Any code other than the string 200 counts as a rejection and
                                // falls back to the local file, but only when an IP was found;
                                // without one the record is lost.
                                if (!model.getCode().equals("200")) {
                                    LogUtils.i("monitoringLog monitoringLog " + model.getMsg());
                                    if (ip == null || TextUtils.isEmpty(ip)){

                                    } else {
                                        // The CSV order differs from the form order: time, code,
                                        // name, device, ip, project, bcourse, course, object,
                                        // user, stored uid, version.
                                        String logs = getTime() + "," + operation_code + "," + operation_name + ",Android," + ip + "," + projectid + "," + bcourseid + "," + courseid + "," + objectid + "," + userid + "," + SPUtils.getInstance().getString("uid") + "," + AppUtils.getAppVersionName();
                                        writeTxtLog(logs);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.i("monitoringLog monitoringLog err " + throwable.toString());
                                LogUtils.i("monitoringLog monitoringLog err " + (ip == null || TextUtils.isEmpty(ip)));
                                // Same rule as the rejection path: a failed request is written
                                // locally only when an IP address is known.
                                if (ip == null || TextUtils.isEmpty(ip)){

                                } else {
                                    String logs = getTime()  + "," + operation_code + "," + operation_name + ",Android," + ip + "," + projectid + "," + bcourseid + "," + courseid + "," + objectid + "," + userid + "," + SPUtils.getInstance().getString("uid") + "," + AppUtils.getAppVersionName();
                                    writeTxtLog(logs);
                                }
                            }
                        });
            } catch (Exception e) {
            }
    }

    /**
     * Appends one line to the newest numbered log file in the helper's folder and starts a new
     * file once the last one's size exceeds 1024 in the unit chosen by getFileOrFilesSize's second
     * argument. With myLog0.txt and myLog1.txt listed, a large last file sends the line to
     * myLog2.txt, otherwise it goes to myLog1.txt.
     */
    private void writeTxtLog(String logs){
        try {
            MylogFileHelp mylogFileHelp = new MylogFileHelp(mContent.getApplicationContext());
            mylogFileHelp.createRootSDFile();
            List<String> list = mylogFileHelp.getFilesAllName(mylogFileHelp.getSDPATH());
            // A null listing is handled like an empty folder, so writing starts at myLog0.txt.
            if (list == null){

                mylogFileHelp.createSDFile("myLog0.txt");
                mylogFileHelp.writeTxtToFile(logs,"myLog0.txt");
            } else {
                if (list.size() > 0){
                    LogUtils.i("文件夹里有几个:" + list.size());
                    //最后一个文件大小超过1024时新建文件
                    double size = mylogFileHelp.getFileOrFilesSize(mylogFileHelp.getSDPATH() + list.get(list.size() - 1).toString(), 2);
                    if (size > 1024){
                        //创建一个文件
                        mylogFileHelp.createSDFile("myLog" + list.size() + ".txt");
                        mylogFileHelp.writeTxtToFile(logs,"myLog" + list.size() + ".txt");
                    } else {
                        mylogFileHelp.createSDFile("myLog" + (list.size() - 1) + ".txt");
                        mylogFileHelp.writeTxtToFile(logs,"myLog" + (list.size() - 1) + ".txt");
                    }
                } else {
                    mylogFileHelp.createSDFile("myLog0.txt");
                    mylogFileHelp.writeTxtToFile(logs,"myLog0.txt");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats the fetched time as year-month-day hours:minutes:seconds in the device's default
     * time zone.
     */
    private String getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = getNetTime();
        return formatter.format(date);
    }
    /**
     * 得到网络时间
     * @return
     */
    public java.util.Date getNetTime() {
        URL url = null;//取得资源对象
        String webUrl = "http://www.ntsc.ac.cn";//中国科学院国家授时中心
        Date date=null;
        try {
            url = new URL(webUrl);
            URLConnection uc=url.openConnection();//生成连接对象
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect(); //发出连接
            long correctTime =uc.getDate(); //取得网站日期时间
            date = new Date(correctTime); //转换为标准时间对象
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }


    /**
     * Below API 23 nothing is requested, since permissions are granted at install. On the first
     * missing permission the whole array is requested under code 101 and the loop stops, so the
     * activity's result callback receives all three.
     */
    public void permissions(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO"};
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;

                }

            }
        }

    }

    /**
     * Same check as permissions but for camera and storage only, leaving audio recording out; it
     * uses the same request code 101.
     */
    public void permissions2(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {"android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;

                }

            }
        }

    }

}
