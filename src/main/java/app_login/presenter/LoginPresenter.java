/*
 * Runs the login module's server calls: password and SMS login, SMS code requests, normal and
 * scan-based registration, username setup, password reset and change, account deletion, phone
 * rebinding and PC QR login. Each public method builds a form body, sends it through the Retrofit
 * ApiService on the io scheduler, and handles the reply on the main thread by way of
 * iView.showDate status tags, toasts, RxBus events, routing and finishing activities held in
 * static mAct fields. Both login paths end in saveUser, which fills the User singleton, posts
 * login events and opens the main UI. Push token and device id are cached in SPUtils, and
 * DeleteUser, buidPhon and loginPC read uid and token from User, so a successful login must come
 * first.
 */
package app_login.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import app_login.api.ApiService;
import app_login.module.ForgetData;
import app_login.module.LoginData;
import app_login.module.RegisterData;
import app_login.ui.AddUserNameFM;
import app_login.ui.EditPasswordFM;
import app_login.ui.Forget1FM;
import app_login.ui.ForgetDeleteFM;
import app_login.ui.LoginSMSFM;
import app_login.ui.LoginUserFM;
import app_login.ui.RegisterFM;
import app_login.ui.ScanRegisterAct;

import app_my.ui.MineSettingFM;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Presenter shared by the login, registration, forgot-password and settings screens; subclasses
 * BasePresenter for iView, multipleStatusView, error(), RegisterJg, LoginOutJg and MonitoringLog.
 */
public class LoginPresenter extends BasePresenter<ICommIView> {
    public Context context;

    /**
     * SMS business types; a screen passes one as the type argument of getSMS, and inspectUser
     * sends the recover-password one so the code it checks matches the one requested.
     */
    public static String GETSMSBY_SINGIN = "sendMsgBusinessType.singin";//登录/OUT
    public static String GETSMSBY_REGISTER = "sendMsgBusinessType.register";//注册
    public static String GETSMSBY_RECPRVERPASSWORD = "sendMsgBusinessType.recoverPassword";//忘记密码
    public static String GETSMSBY_CHANGEPHONENUMBER = "sendMsgBusinessType.changePhonenumber";//更换手机号码
    public static String GETSMSBY_CHANGEPHONENDELETE = "sendMsgBusinessType.delUser";//删除账号
    /**
     * Compared with the from argument of saveUser; userlogin passes the same literal "loginuser",
     * while smslogin passes "loginsms".
     */
    public static String LOGIN_TYPE = "loginuser";//用户名密码登陆
    public static int back1 = 1;
    /**
     * Replaced with a new CommDialog on every ShowDialog call, so at most the latest dialog is
     * referenced.
     */
    CommDialog dialog;

    /**
     * The context is kept for the push helper lookups and is cast to AppCompatActivity in
     * saveUser, so the context must be an AppCompatActivity whenever a login succeeds.
     */
    public LoginPresenter(Context context, ICommIView iView) {
        super(context, iView);
        this.context = context;
    }


    /**
     * Password login: the pass argument is the plain text typed by the user and is hashed here
     * before sending.
     */
    public void userlogin(final String tel, final String pass) {

        // Reads the cached push registration id and device id; when either is empty it is fetched
        // from the push helper once and written back, so later logins reuse the stored value.
        String pushToken = SPUtils.getInstance().getString(Constants.push_token);
        String machineId = SPUtils.getInstance().getString(Constants.device_id);
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = JPushUtil.getRegistrationID(context);
            SPUtils.getInstance().put(Constants.push_token, pushToken);
        }
        if (TextUtils.isEmpty(machineId)) {
            machineId = JPushUtil.getDeviceId(context);
            SPUtils.getInstance().put(Constants.device_id, machineId);
        }
        // The password travels as the lowercase hex MD5 of the plain text, always 32 characters,
        // matching the hashing used by register, resetUsername, newPassword and ScanRegister.
        RequestBody boby = new FormBody.Builder()
                .add("username", tel)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .add("deviceType", "Android")
                .add("pushToken", pushToken)
                .add("machineId", machineId)
                .build();
        Log.i("wzk", "userlogin tel = " + tel);
        Retrofit0.getRetrofit().create(ApiService.class)
                .userlogin(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginData>() {
                    @Override
                    public void accept(LoginData model) {
                        // Passes the plain password and "loginuser", so saveUser stores that
                        // password and takes its LOGIN_TYPE branch.
                        saveUser(model, tel, pass, "loginuser");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // error() is the BasePresenter failure hook; the view gets no showDate
                        // call on this path.
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });
    }

    /**
     * SMS-code login; the body sends the cached or freshly fetched machineId under the key
     * device_id.
     */
    public void smslogin(final String tel, final String code, String device_id) {

        String pushToken = SPUtils.getInstance().getString(Constants.push_token);
        String machineId = SPUtils.getInstance().getString(Constants.device_id);
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = JPushUtil.getRegistrationID(context);
            SPUtils.getInstance().put(Constants.push_token, pushToken);
        }
        if (TextUtils.isEmpty(machineId)) {
            machineId = JPushUtil.getDeviceId(context);
            SPUtils.getInstance().put(Constants.device_id, machineId);
        }
        LogUtils.i("phone:" + tel);
        LogUtils.i("code:" + code);
        LogUtils.i("device_id:" + machineId);
        LogUtils.i("pushToken:" + pushToken);
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("device_id", machineId)
                .add("deviceType", "Android")
                .add("pushToken", pushToken)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .smslogin(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginData>() {
                    @Override
                    public void accept(LoginData model) {
                        LogUtils.i("model:" + model.getCode());
                        LogUtils.i("model:" + model.getMsg());
                        // SMS login has no password, so an empty string is stored in User and
                        // passed on to RegisterJg.
                        saveUser(model, tel, "", "loginsms");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });
    }

    /**
     * Common success handling for both login paths; name and pass are the values the user typed
     * and are stored with the server profile.
     */
    private void saveUser(LoginData model, String name, String pass, String from) {
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
        // Tag "100" is sent before the code is checked, so the view always gets it and can end its
        // loading state whatever the outcome.
        iView.showDate("", "100");
        Log.i("wzk", "LoginAct saveUser,,getCode = " + model.getCode() + ",,getReason" + model.getData());
        // Success needs code "200" and a non-null token; a "200" reply with a null token is not
        // "400", so it falls to the last branch and the view gets "404".
        if ("200".equals(model.getCode())
                && model.getData().getToken() != null) {
            // Copies the returned profile into the User singleton, which DeleteUser, buidPhon,
            // loginPC and the monitoring logs read later.
            User.getInstance().setUser(model.getData().getUid(),//用户id
                    model.getData().getUsername(),//用户名
                    model.getData().getId(),//前台接口id
                    model.getData().getPet_name(),//昵称，前台接口name
                    model.getData().getMobilephone(), model.getData().getType()
                    , model.getData().getSchool_id(), model.getData().getDepartment_id()
                    , model.getData().getMajor_id(), model.getData().getToken(), name, pass,
                    model.getData().getUrl_image(),//头像
                    model.getData().getProject_id(),//项目id
                    model.getData().getClass_id(),//班级id
                    model.getData().getRole_name(),//角色名称
                    model.getData().getOld_id(),//老项目接口用户id
                    model.getData().getMajor_name(), // 专业
                    model.getData().getStudent_no());// 学号
            LogUtils.i("login saveUser getOld_id " + model.getData().getOld_id());
            //登录(首次先注册)极光IM账号, 账号取手机号, 同联系人和资料页发起聊天时的一致
            RegisterJg(model.getData().getMobilephone(), pass, model.getData().getPet_name(), model.getData().getUrl_image());
            //用来区分用户是否有基础数据
            if (!TextUtils.isEmpty(model.getData().getSchool_id()) && !TextUtils.isEmpty(model.getData().getMajor_id())
                    && !TextUtils.isEmpty(model.getData().getPet_name())) {
                SPUtils.getInstance().put(Constants_User.user_isComplete, "true");//用户基础信息完整
            } else {
                SPUtils.getInstance().put(Constants_User.user_isComplete, "false");//用户基础信息不完整
            }
            //发送rxbus来更新用户信息
            postRxBus(Constants_Rxbus.login_success);
            postRxBus(Constants_Rxbus.coures_courseprofile_login_success);
            // Both branches clear the isOutAppLoging preference when it is set; only the password
            // branch also closes LoginUserFM here.
            if (from.equals(LOGIN_TYPE)) {
                if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                    SPUtils.getInstance().put("isOutAppLoging", false);
                }
                if (LoginUserFM.mAct != null) {
                    LoginUserFM.mAct.finish();
                }
            } else {
                if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                    SPUtils.getInstance().put("isOutAppLoging", false);
                }
            }

            // Closes whichever login screens are still open before routing, so back navigation
            // does not return to them.
            if (LoginUserFM.mAct != null) {
                LoginUserFM.mAct.finish();
            }

            if (LoginSMSFM.mAct != null) {
                LoginSMSFM.mAct.finish();
            }
            try {
                LoginUserFM.mAct.finish();
            } catch (Exception e) {
                //避免有没有登陆的情况下会崩溃
                e.printStackTrace();
            }
            // Opens the main UI through the router from the presenter's context, which is why that
            // context has to be an activity.
            MyARouter.StartSplashActARouter("/pelderix/MainuiAct", null, (AppCompatActivity) context);
            ToastUtils.showShort("登录成功");
        } else if ("400".equals(model.getCode())) {
            Log.i("wzk", "LoginAct login2 code = 400 -->" + model.getMsg());
            ToastUtils.showShort(model.getMsg());
        } else {
            iView.showDate(model.getMsg(), "404");
            ToastUtils.showShort(model.getMsg());
        }
    }

    /**
     * Requests an SMS code for the given phone; type is one of the GETSMSBY_ constants and the
     * device type is sent as "student".
     */
    public void getSMS(String tel, final String type) {
        Log.i("wzk", "LoginAct login2 ");
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("type", type)
                .add("deviceType", "student")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getSMS(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (model != null) {
                            // Only a "200" reply records the send event through SMSSucessLogInfo.
                            if ("200".equals(model.getCode())) {
                                //记录验证码发送日志
                                SMSSucessLogInfo();
                                ToastUtils.showShort("验证码发送成功");
                            } else if ("400".equals(model.getCode()) && "该手机号已注册".equals(model.getMsg())) {
                                ToastUtils.showShort(model.getMsg());
                                postRxBus();
                            } else {
                                iView.showDate(model.getMsg(), "404");
                                postRxBus();
                                ToastUtils.showShort(model.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        postRxBus();
                        Log.i("wzk", "LoginPresenter getSMS " + type + ",,," + throwable.toString());
                    }
                });
    }

    /**
     * Registers a student account; union_id is sent as project_id and the password is hashed the
     * same way as at login.
     */
    public void register(final String tel, final String pass, final String code, final String union_id, String studentType) {
        LogUtils.i("register  project_id", "" + union_id);
        RequestBody boby = new FormBody.Builder()
                .add("username", tel)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .add("code", code)
                .add("userType", "userType.student")
                .add("project_id", union_id)
                .add("studentType", studentType)
                .build();
        Log.i("wzk", "LoginAct login2 tel = " + tel + ",,code = " + code);
        Retrofit0.getRetrofit().create(ApiService.class)
                .register(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterData>() {
                    @Override
                    public void accept(RegisterData model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On "200" the phone is stored as the remembered user name, the forget
                        // event is posted, and the returned userId plus the plain password go to
                        // AddUserNameFM, whose username step hashes it again in resetUsername.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("注册成功");
                            SPUtils.getInstance().put(Constants_User.user, tel);
                            postRxBus(Constants_Rxbus.forget);
                            String userid = model.getData().getUserId();
                            MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/AddUserNameFM", userid, pass);
                            // Closes the registration screen after routing onward, so the next
                            // screen replaces it.
                            RegisterFM.mAct.finish();

                        } else {
                            // Failures reach the view with tag "500" as well as a toast.
                            iView.showDate(model.getMsg(), "500");
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });
    }

    /**
     * Posts the Register_Repeat event used by getSMS on every non-success path.
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Register_Repeat));
    }

    /**
     * Sets the display username for a new account; userid and pass come from the register route,
     * and pass is plain text that is hashed here.
     */
    public void resetUsername(final String byname, String userid, String pass) {
        LogUtils.i("username" + byname);
        LogUtils.i("userid" + userid);
        RequestBody boby = new FormBody.Builder()
                .add("username", byname)
                .add("userId", userid)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .resetUsername(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        // On "200" the new name is saved to preferences and the username screen is
                        // closed; other codes only show the server message.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("设置成功");
                            SPUtils.getInstance().put(Constants_User.byname, byname);
                            AddUserNameFM.mAct.finish();
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });
    }

    /**
     * Checks a forgot-password SMS code, tagged with GETSMSBY_RECPRVERPASSWORD so it matches the
     * code type requested through getSMS.
     */
    public void inspectUser(final String tel, final String code) {
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("type", GETSMSBY_RECPRVERPASSWORD)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .inspectUser(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForgetData>() {
                    @Override
                    public void accept(ForgetData model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // A "200" reply with a user id moves to Forget2FM carrying that id and the
                        // phone; a "200" reply without one keeps the user on Forget1FM with a
                        // dialog asking for a new SMS code.
                        if ("200".equals(model.getCode())) {
                            iView.showDate("", "");
                            if (!TextUtils.isEmpty(model.getData().getUser_id())) {
                                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/Forget2FM", "" + model.getData().getUser_id(), tel);//正常流程
                            } else {
                                ShowDialog(Forget1FM.mAct, "请重新获取短信进行验证", 0);
                            }


                        } else {
                            if (multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            ToastUtils.showShort(model.getMsg());
                            iView.showDate("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Shows msg in a fresh CommDialog on the given context; the click callback is empty.
     */
    private void ShowDialog(Context context, String msg, final int flag) {
        dialog = null;
        if (dialog == null) {
            dialog = new CommDialog(context);
        }
        dialog.putInfo(msg).show()
                .callBack(new CommDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                    }
                });
    }

    /**
     * Deletes the signed-in account; uid and token come from the User singleton, and uid is sent
     * both as userId and as update_by.
     */
    public void DeleteUser(final String tel, final String code) {
        String userId = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("userId", userId)
                .add("update_by", userId)
                .add("token", token)
                .build();
        Log.i("wzk", "LoginAct DeleteUser phone = " + tel + ",,userId = " + userId);
        Retrofit0.getRetrofit().create(ApiService.class)
                .deleteUser(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Only a "200" reply leads to outApp; both branches send empty strings to
                        // the view.
                        if ("200".equals(model.getCode())) {
                            iView.showDate("", "");
                            outApp();

                        } else {
                            if (multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            ToastUtils.showShort(model.getMsg());
                            iView.showDate("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Signs out of IM, clears the User singleton, then closes the settings and account-deletion
     * screens, whose static mAct fields are dereferenced directly, so both screens are expected to
     * be open.
     */
    public void outApp() {
        LoginOutJg();
        User.getInstance().cleanInfo();
        //关闭设置页面和删除账号页面
        MineSettingFM.mAct.finish();
        ForgetDeleteFM.mAct.finish();
    }


    /**
     * Sets a new password; an empty oldPassword is sent as an empty string instead of a hash, and
     * pass1 and pass2 are both hashed and sent as password and repassword.
     */
    public void newPassword(final String pass1, String pass2, String user_id, String oldPassword, final String type, final String userName) {
        String oldmd5 = "";
        if (!TextUtils.isEmpty(oldPassword)) {
            oldmd5 = EncryptUtils.encryptMD5ToString(oldPassword).toLowerCase();
        }
        LogUtils.i("user_id:", user_id);
        RequestBody boby = new FormBody.Builder()
                .add("user_id", user_id)
                .add("oldPassword", oldmd5)
                .add("password", EncryptUtils.encryptMD5ToString(pass1).toLowerCase())
                .add("repassword", EncryptUtils.encryptMD5ToString(pass2).toLowerCase())
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .newPassword(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        Log.i("wzk", "LoginAct newPassword getCode..>>> = " + model.getCode() + ",,getMsg = " + model.getMsg() + "::tel" + userName);
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // A type of "EditPasswordFM" is a normal change: the hashed new password
                        // is saved, the edit screen closes and a monitoring event is logged; any
                        // other type is the forgot-password flow, which saves userName as the
                        // remembered user and routes to Forget3FM.
                        if ("200".equals(model.getCode())) {
                            if ("EditPasswordFM".equals(type)) {//正常的修改密码
                                SPUtils.getInstance().put(Constants_User.pass, EncryptUtils.encryptMD5ToString(pass1).toLowerCase());
                                EditPasswordFM.mAct.finish();
                                UpdatePasswrodOrSetLogInfo("17010025");
                            } else {//忘记密码
                                SPUtils.getInstance().put(Constants_User.user, "" + userName);
                                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/Forget3FM");
                            }

                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Forgot-password shortcut: passes an empty old password and an empty type, so the reply takes
     * the Forget3FM branch of the main overload.
     */
    public void newPassword(String pass1, String pass2, String user_id, String userName) {
        LogUtils.i(":::" + user_id);
        newPassword(pass1, pass2, user_id, "", "", userName);
    }


    /**
     * Confirms a PC login from a scanned QR token, sending the signed-in uid and the password
     * value held by User as verification.
     */
    public void loginPC(String tokenQR) {
        String uid = User.getInstance().getUid();
        String verification = User.getInstance().getPass(); // kept as its MD5
        RequestBody boby = new FormBody.Builder()
                .add("token", tokenQR)
                .add("uid", uid)
                .add("verification", verification)
                .build();
        LogUtils.i("getCourseList uid = " + uid);
        Retrofit0.getRetrofit().create(ApiService.class)
                .loginPC(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The raw reply goes to the view with tag "0", leaving the view to read
                        // its code and message.
                        iView.showDate(model, "0");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Posts an RxBus event with the given key; used for the login and forget events.
     */
    private void postRxBus(String str) {
        RxBus.getIntanceBus().post(new RxEvent(str));
    }


    /**
     * Registration from a scanned form that carries school, department, major and class ids with
     * the phone, username, nickname, student number and SMS code; the password is hashed like the
     * other requests.
     */
    public void ScanRegister(String school_id, String department_id, String major_id, String class_id, String phone, String username, String passwrod, String name, String studnet_id, String phone_code) {
        RequestBody boby = new FormBody.Builder()
                .add("school_id", school_id)
                .add("department_id", department_id)
                .add("major_id", major_id)
                .add("class_id", class_id)
                .add("mobilephone", phone)
                .add("username", username)
                .add("password", EncryptUtils.encryptMD5ToString(passwrod).toLowerCase())
                .add("pet_name", name)
                .add("student_no", studnet_id)
                .add("code", phone_code)
                .build();
        LogUtils.i("wzk", "ScanRegister school_id = " + school_id);
        LogUtils.i("wzk", "ScanRegister department_id = " + department_id);
        LogUtils.i("wzk", "ScanRegister major_id = " + major_id);
        LogUtils.i("wzk", "ScanRegister class_id = " + class_id);
        LogUtils.i("wzk", "ScanRegister mobilephone = " + phone);
        LogUtils.i("wzk", "ScanRegister username = " + username);
        LogUtils.i("wzk", "ScanRegister pet_name = " + name);
        LogUtils.i("wzk", "ScanRegister student_no = " + studnet_id);
        LogUtils.i("wzk", "ScanRegister code = " + phone_code);
        Retrofit0.getRetrofit().create(ApiService.class)
                .ScanRegister(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        // On "200" the phone is saved as the remembered user, LoginUserFM is
                        // opened from ScanRegisterAct, and only then is ScanRegisterAct closed so
                        // that the route still has a live activity.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("注册成功");
                            SPUtils.getInstance().put(Constants_User.user, phone);
                            MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", ScanRegisterAct.mAct, new String[0]);
                            ScanRegisterAct.mAct.finish();
                        } else {
                            // Failures reach the view with tag "500" and are also shown in a
                            // dialog on the scan screen.
                            iView.showDate(model.getMsg(), "500");
                            ShowDialog(ScanRegisterAct.mAct, "" + model.getMsg(), 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });
    }


    /**
     * Records a successful SMS send through MonitoringLog with a fixed operation code, the project
     * id from the my_project_id preference and the user's old id; every other field is empty.
     */
    private void SMSSucessLogInfo() {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "11000006";

        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Same record as SMSSucessLogInfo, but the operation code is supplied by the caller and the
     * project id is read from Constants_Course.project_id, a different preference key.
     */
    public void UpdatePasswrodOrSetLogInfo(String tye) {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = tye;

        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }


    /**
     * Binds a new phone number to the signed-in account, using the token and uid from User.
     */
    public void buidPhon(final String tel, final String code) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("token", token)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .buidPhon(boby)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //事件消费在UI线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On "200" the new number is saved in preferences and the view gets tag
                        // "200"; any other code only shows the server message.
                        if ("200".equals(model.getCode())) {
                            SPUtils.getInstance().put(Constants_User.mobilephone, tel);
                            ToastUtils.showShort(model.getMsg());
                            iView.showDate("", "200");

                        } else {
                            if (multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }
}
