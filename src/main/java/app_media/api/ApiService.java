/*
 * Declares the HTTP calls behind media resources: likes, comments, evaluations, video and play
 * progress, answer status, editing and bound video content. Every method POSTs a RequestBody that
 * the caller has already built. Each returns an RxJava Observable of the decoded response, so no
 * request is sent until something subscribes. The fixed paths are absolute URLs, which Retrofit
 * uses in place of any configured base URL.
 */
package app_media.api;

import app_media.module.CommentBean;
import app_media.module.ResProgress;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.res.ResourceBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime. The two saveResProgress methods have no path in
 * their annotation, so the String given as the Url argument names the request address. An absolute
 * address is used as is, and a relative one is resolved against the base URL. Both share
 * parameters and return type.
 */
public interface ApiService {

    // 同类资源
    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-item-resource-list")
    Observable<ResourceBean> getSameRes(@Body RequestBody body);
    // 设置点赞
    @POST("http://api.learnhub.example/index.php?r=app-course/app-save-praise")
    Observable<CommModel> setLike(@Body RequestBody body);
    // 取消点赞
    @POST("http://api.learnhub.example/index.php?r=app-course/app-cancel-praise")
    Observable<CommModel> cancelLikes(@Body RequestBody body);
    // 资源评论
    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-resource-evaluate-list")
    Observable<CommentBean> getCommentList(@Body RequestBody body);

    // 保存资源评价
    @POST("http://api.learnhub.example/index.php?r=app-course/app-save-resource-evaluate")
    Observable<LogModel> setResEvaluate(@Body RequestBody body);

    // 保存视频进度
    @POST("http://api.learnhub.example/index.php?r=app-student/app-save-my-video-rate")
    Observable<CommModel> setResVodioProgress(@Body RequestBody body);

    // 获取视频进度
    @POST("http://api.learnhub.example/index.php?r=app-student/app-get-video-rate")
    Observable<ResProgressData> getResVodioProgress(@Body RequestBody body);

    // 保存播放时长
    @POST("http://api.learnhub.example/index.php?r=app-student-exercise/save-play-time")
    Observable<SaveTextBean> saveTextProgress(@Body RequestBody body);

    // 保存作答状态
    @POST("http://api.learnhub.example/index.php?r=app-student-exercise/save-bind-status")
    Observable<CommModel> saveResAwers(@Body RequestBody body);

    // 保存资源进度（地址由调用方传入）
    @POST
    Observable<ResProgress> saveResProgress1(@Url String serachStr, @Body RequestBody body);

    // 保存资源进度（地址由调用方传入）
    @POST
    Observable<ResProgress> saveResProgress2(@Url String serachStr, @Body RequestBody body);

    // 资源编辑
    @POST("http://api.learnhub.example/index.php?r=app-course/app-edit-resource")
    Observable<CommModel> editResoure(@Body RequestBody body);

    /**
     * 视频内容
     */
    @POST("http://api.learnhub.example/index.php?r=app-student-exercise/resource-bind-list")
    Observable<ResVideoContentData> getVideoContent(@Body RequestBody body);
}
