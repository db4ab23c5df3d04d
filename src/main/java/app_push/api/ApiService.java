/*
 * Declares the Retrofit endpoints used by the push module, each returning an RxJava Observable.
 * The two POST calls send a caller-built OkHttp body and parse the reply into NoticeBean or
 * CommentBean.
 */
package app_push.api;

import app_push.module.CommentBean;
import app_push.module.NoticeBean;
import app_push.module.XGMsgData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 得到推送消息
     */
    @POST("http://api.course-platform.example/index.php?r=app-student/app-get-push-message-list")
    Observable<NoticeBean> getNoticeMsg(
            @Body RequestBody params);

    /**
     * 得到课程通知
     */
    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-notice")
    Observable<CommentBean> getCourseMsg(
            @Body RequestBody params);

    @GET
    Observable<XGMsgData> getXGMsg(@Url String url);

}
