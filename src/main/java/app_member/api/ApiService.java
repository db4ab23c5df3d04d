/*
 * Declares the Retrofit endpoints behind the member course features: a user's courses and course
 * members, a student profile, course evaluations and replies, scan sign-in, sign-in history,
 * detail and submission, and user registration with an instant-messaging service. Every method is
 * a POST that takes a caller-built RequestBody and returns an RxJava Observable of the parsed
 * reply model. The request runs only when a caller subscribes, and that caller chooses the
 * threads. Each path is a full URL, which Retrofit uses as given instead of resolving it against
 * the client's base URL.
 */
package app_member.api;

import app_member.module.CourseData;
import app_member.module.EvaluateData;
import app_member.module.SignHistoryInfoData;
import app_member.module.SignInfoData;
import app_member.module.StudentData;
import app_member.module.SweepModule;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Callers get an implementation through Retrofit.create and must build each body in the format its
 * endpoint expects. The presenter sends form-encoded bodies, while the last method fixes JSON
 * content and accept headers plus an Authorization header on every call and returns an untyped
 * Object.
 */
public interface ApiService {

    //我的课程
    @POST("https://api.courses.example/index.php?r=app-course/app-get-my-course-page-list")
    Observable<CourseData> getMyCourseList(@Body RequestBody body);


    //获取课程成员
    @POST("https://api.courses.example/index.php?r=app-course/app-get-course-member")
    Observable<StudentData> getCourseStudents(@Body RequestBody body);


    //获取学员信息
    @POST("https://api.courses.example/index.php?r=app-student/app-get-xm-profile")
    Observable<StuInfoData> getStudInfo(@Body RequestBody body);


    //app-course/app-get-student-evaluate-list  获取评价列表
    @POST("https://api.courses.example/index.php?r=app-course/app-get-student-evaluate-list")
    Observable<EvaluateData> getCourseEvaluate(@Body RequestBody body);

    //app-course/app-save-student-evaluate  提交评价
    @POST("https://api.courses.example/index.php?r=app-course/app-save-student-evaluate")
    Observable<LogModel> SaveCourseEvaluate(@Body RequestBody body);

    //app-course/app-student-course-evaluate  学员评价某课程
    @POST("https://api.courses.example/index.php?r=app-course/app-student-course-evaluate")
    Observable<EvaluateData> getStudent2CourseEvaluate(@Body RequestBody body);

    //app-course/app-save-evaluate-reply  评价的回复
    @POST("https://api.courses.example/index.php?r=app-course/app-save-evaluate-reply")
    Observable<CommModel> ReplySaveEvaluate(@Body RequestBody body);

    //course-teacher-info/code-sign-in  扫码签到
    @POST("https://api.courses.example/index.php?r=course-teacher-info/code-sign-in")
    Observable<SweepModule> SweepSignin(@Body RequestBody body);


    //app-student/app-get-signin-list  签到历史列表
    @POST("https://api.courses.example/index.php?r=app-student/app-get-signin-list")
    Observable<SignHistoryInfoData> getHistorySigninInfo(@Body RequestBody body);

    //app-student/app-get-signin-info  签到详情
    @POST("https://api.courses.example/index.php?r=app-student/app-get-signin-info")
    Observable<SignInfoData> getSigninInfo(@Body RequestBody body);

    //app-student/app-do-signin-info  签到提交接口
    @POST("https://api.courses.example/index.php?r=app-student/app-do-signin-info")
    Observable<CommModel> StudentSignin(@Body RequestBody body);


    //极光IM 注册用户
    @Headers({"Content-Type: application/json", "Accept: application/json", "Authorization:YOUR_APP_KEY:YOUR_MASTER_SECRET"})
    @POST("https://api.im.jpush.cn/v1/users/")
    Observable<Object> RegisJiGuangIm(@Body() RequestBody body);

}
