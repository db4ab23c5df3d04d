/*
 * Declares the login module's Retrofit calls. Each method posts a caller-built RequestBody and
 * returns an RxJava Observable of the parsed reply, so nothing is sent until that Observable is
 * subscribed. Because every @POST value is an absolute URL, Retrofit uses it in place of any base
 * URL.
 */
package app_login.api;

import app_login.module.ForgetData;
import app_login.module.LoginData;
import app_login.module.RegisterData;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * app接口*/
public interface ApiService {

    //调用获取验证码接口
    @POST("http://api.edu-platform.example/index.php?r=base/app-send-sms")
    Observable<CommModel> getSMS(@Body RequestBody requestBody);

    /**
     * Password login shares the LoginData reply model with smslogin, so both login paths yield the
     * same response type.
     */
    @POST("http://api.edu-platform.example/index.php?r=base/login")
    Observable<LoginData> userlogin(@Body RequestBody requestBody);


    @POST("http://api.edu-platform.example/index.php?r=base/register")
    Observable<RegisterData> register(@Body RequestBody requestBody);


    @POST("http://api.edu-platform.example/index.php?r=base/app-mobile-login")
    Observable<LoginData> smslogin(@Body RequestBody requestBody);

    /**
     * 更新手机号码
     * */
    @POST("http://api.edu-platform.example/index.php?r=base/app-edit-mobile")
    Observable<CommModel> buidPhon(@Body RequestBody requestBody);

    /**
     * 查找用户信息
     */
    @POST("http://api.edu-platform.example/index.php?r=base/return-user-info")
    Observable<ForgetData> inspectUser(@Body RequestBody requestBody);

    /**
     * The reply is parsed as CommModel2 rather than CommModel, as loginPC's is, so callers must
     * read the matching model type.
     */
    @POST("http://api.edu-platform.example/index.php?r=base/recover-password")
    Observable<CommModel2> newPassword(@Body RequestBody requestBody);

    //扫码登录PC
    @POST("http://api.edu-platform.example/index.php?r=base/mobile-sign")
    Observable<CommModel2> loginPC(@Body RequestBody requestBody);

    @POST("http://api.edu-platform.example/index.php?r=base/reset-username")
    Observable<CommModel> resetUsername(@Body RequestBody requestBody);


    /**
     * Unlike the other routes, this one is under app-teacher-two rather than base.
     */
    @POST("http://api.edu-platform.example/index.php?r=app-teacher-two/app-delete-user")
    Observable<CommModel> deleteUser(@Body RequestBody requestBody);

    //扫码 添加
    @POST("http://api.edu-platform.example/index.php?r=app-teacher/join-class-by-qrcode")
    Observable<CommModel> ScanRegister(@Body RequestBody requestBody);
}
