/*
 * Serves the personal screen: logging out, loading the personal record, editing the profile and
 * recording a logout event. Requests run on the io scheduler and answer on the main thread.
 * Results reach the view through iView.showDate with tags "0" and "edit", and change events go out
 * on RxBus. The overridden error() restores the content view for every failure and suppresses the
 * message when it contains "成功". outApp depends on the order of its steps, because each request
 * builder reads the User singleton before cleanInfo wipes it.
 */
package app_my.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import pelderix.ui.main.MainuiAct;

import app_my.api.ApiService;
import app_my.api.MyAPI;
import app_my.module.MeData;
import app_my.ui.MineSettingFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.socket.TcpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MyActPresenter extends BasePresenter<ICommIView> {

    public MyActPresenter(Context content, ICommIView iView) {
        super(content, iView);
    }

    /**
     * 错误信息中含“成功”时不显示错误提示
     *
     * @param throwable 错误信息
     */
    @Override
    protected void error(String throwable) {
        // Content is shown before the filter, so even a suppressed message ends the loading state.
        // For example, "修改成功" is logged and hidden, while any other text goes on to the inherited
        // handler. multipleStatusView is used without a null check here, so it must be set before
        // any request of this presenter fails.
        Log.i("wzk", "MyAct MyActPresenter err = " + throwable);
        multipleStatusView.showContent();
        if (!throwable.contains("成功")) {
            super.error(throwable);
        }
    }

    public void outApp() {
        // Each of these three calls reads the token, uid or old id synchronously while building
        // its request, which is why they come before cleanInfo. Only their replies arrive later,
        // after the user data is gone.
        getUserOut();//退出web服务,要在清除用户信息之前
        LoginOutJg();
        LogOutLogInfo();//退出登录
        User.getInstance().cleanInfo();//清楚信息

        // With no TCP connection the client reconnects to the configured host and port. With one,
        // it sends a registration command of type MOBILE with the argument 200 and posts
        // "socket_lj" on RxBus.
        if (!TcpClient.getInstance().isConnect()) {
            LogUtils.i("SocketThread 断开了");
            TcpClient.getInstance().connect("203.0.113.10", 8048);//tcp链接
        } else {
            String cmd;
            String uuid = "0000001";
            cmd = "#XT#{\"code\":\"" + uuid + "\",\"type\":\"MOBILE\"}";
            TcpClient.getInstance().sendStrCmds(cmd, 200);
            postRxBus("socket_lj");
        }
        // MineSettingFM.mAct is finished unconditionally and MainuiAct.mAct only when present. The
        // final routing casts mContent to AppCompatActivity, so this presenter must be built with
        // such an activity.
        MineSettingFM.mAct.finish();
        if (null != MainuiAct.mAct) {
            MainuiAct.mAct.finish();
        }
        MyARouter.ARouterCallFM((AppCompatActivity) mContent, "/app_login/LoginManager", "/app_login/LoginUserFM");
    }

    private void postRxBus(String socket_lj) {
        RxBus.getIntanceBus().post(new RxEvent(socket_lj));
    }

    /**
     * 获取登录信息
     */
    private String getPath() {
        // Fills the inherited path_2 field with MyAPI.user_login_info, formatted with the user
        // name first and then the token, and returns it.
        path_2 = String.format(MyAPI.user_login_info, User.getInstance().getName(), User.getInstance().getToken());
        Log.i("wzk", "获取登录信息 =" + path_2);
        return path_2;
    }

    /**
     * 获取个人信息(我的资料),返回的数组转成 MeData 交给界面
     */
    public void getPersonal() {
        // Uses the base library's ApiService, not app_my.api.ApiService. The reply arrives as
        // untyped maps; serialising them back to JSON and parsing with a TypeToken converts them
        // into List<MeData>. Keys with no matching field are dropped, and missing keys leave
        // default values.
        Retrofit0.getRetrofit().create(com.mimerio.basiclib.retrofit.ApiService.class).getPersonal(getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Map<String, Object>>>() {
                               @Override
                               public void accept(@NonNull List<Map<String, Object>> model) throws Exception {
                                   Gson gson = new Gson();
                                   List<MeData> list = gson.fromJson(gson.toJson(model), new TypeToken<List<MeData>>() {
                                   }.getType());
                                   iView.showDate(list, "0");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                LogUtils.i("MyActPresenter getPersonal error = " + throwable.toString());
                                error(throwable.toString());
                            }
                        });
    }

    /**
     * 修改个人信息:类型 1、2 提交学校、专业和学号,其它类型提交单位和学号
     */
    public void UpdateUser(String type, String nickname, String gender, String email, String school_id, String major_id, String company, String user_number) {
        // The common fields come first. For type "1" or "2", school_id and major_id are added; for
        // any other type, including null, company is added instead. user_number always goes last.
        // For example, type "3" sends username, token, nickname, gender, email, company and
        // user_number.
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", User.getInstance().getName())
                .add("token", User.getInstance().getToken())
                .add("nickname", nickname)
                .add("gender", gender)
                .add("email", email);
        if ("1".equals(type) || "2".equals(type)) {
            builder.add("school_id", school_id).add("major_id", major_id);
        } else {
            builder.add("company", company);
        }
        builder.add("user_number", user_number);

        Retrofit0.getRetrofit().create(ApiService.class).getUserEdit(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                               @Override
                               public void accept(@NonNull CommModel model) throws Exception {
                                   // Success posts edit_user before handing the model to the view
                                   // under tag "edit". Any other code only shows the server
                                   // message.
                                   if ("200".equals(model.getCode())) {
                                       ToastUtils.showShort("修改成功");
                                       postRxBus(Constants_Rxbus.edit_user);
                                       iView.showDate(model, "edit");
                                   } else {
                                       ToastUtils.showShort(model.getMsg());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                error(throwable.toString());
                            }
                        });
    }

    /**
     * 退出登录
     */
    private String getPathOut() {
        // Formats MyAPI.user_logout with the user name alone; no token goes into this path.
        String paths = String.format(MyAPI.user_logout, User.getInstance().getName());
        Log.i("wzk", "登出 =" + paths);
        return paths;
    }

    private void showContent() {
        // After 1000 ms the content view is shown and an appservice RxEvent carrying the logout
        // text is posted.
        multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                multipleStatusView.showContent();
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "退出登录！"));
            }
        }, 1000);//延迟显示
    }

    /**
     * 退出登录操作记录
     */
    public void LogOutLogInfo() {
        // Only the operation code, the project id and the user's old id carry values; course,
        // object, name and time go to MonitoringLog as empty strings. The old id is read here,
        // before outApp clears the user.
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "17010015";//退出登录
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * 退出web服务接口
     */
    public void getUserOut() {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("UserOut token " + token);
        LogUtils.i("UserOut userId " + userId);
        LogUtils.i("UserOut  projectId" + projectId);

        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        // Fire-and-forget: a success is only logged and the error consumer is empty, so outApp
        // continues the logout whatever the server answers.
        Retrofit0.getRetrofit().create(ApiService.class).getUserOut(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                               @Override
                               public void accept(@NonNull CommModel mainAuthStudent3) throws Exception {

                                   if (null != mainAuthStudent3) {
                                       LogUtils.i(mainAuthStudent3.getMsg());
                                       if ("200".equals(mainAuthStudent3.getCode())) {
                                           LogUtils.i("退出Web服务器");
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {

                            }
                        });
    }

}
