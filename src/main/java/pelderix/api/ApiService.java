/*
 * Declares the Retrofit HTTP calls for student profiles, course listings and details, enrollment,
 * progress statistics, classroom schedules and banners. Most calls are POSTs whose absolute
 * address is fixed in the annotation, so Retrofit ignores the base URL for them. Their body is a
 * RequestBody the caller has already built. The @GET methods without a path take the whole address
 * through @Url. Every call returns an RxJava Observable, and the request is sent only when that
 * Observable is subscribed.
 */
package pelderix.api;

import pelderix.module.conversation.MailListData;
import pelderix.module.course.CertiFicaBean;
import pelderix.module.course.CourseActivityCountData;
import pelderix.module.course.CourseActivityData;
import pelderix.module.course.CourseData;
import pelderix.module.course.CourseResData;
import pelderix.module.course.CourseWeightData;
import pelderix.module.course.LearningCouresPrsData;
import pelderix.module.course.LearningData;
import pelderix.module.course.LearningPrsData;
import pelderix.module.course.classroom.ClassRoomRequirementModule;
import pelderix.module.course.classroom.ClassRoomTeahinModule;
import pelderix.module.courseinfo.CourseClassData;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.module.courseprofile.CourseProfileData;
import pelderix.module.temp.CourseDataNew;
import pelderix.module.temp.MajorListData;
import pelderix.module.temp.MajorSchoolData;
import pelderix.module.temp.QuitCourseData;
import pelderix.ui.main.BannerData;

import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The caller supplies the full or relative address; a relative one, such as a query starting
     * with "?", resolves against the base URL set on the Retrofit instance.
     */
    @GET
    Observable<Object> userInsert(@Url String url);

    /**
     * The response is mapped into StuInfoData by the converter the Retrofit instance was built
     * with, so the model must match the endpoint's reply.
     */
    @POST("http://api.course-platform.example/index.php?r=app-student/app-get-xm-profile")
    Observable<StuInfoData> getMyInfo(@Body RequestBody globalReqData);

    /**
     * getCourseList, getMyCourseList and getCourseSearchNew all decode into CourseData, so one
     * list handler can serve full, personal and search results.
     */
    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-page-list")
    Observable<CourseData> getCourseList(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-my-course-page-list")
    Observable<CourseData> getMyCourseList(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-details")
    Observable<CourseInfoData> getCourseInfo(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-introduction")
    Observable<CourseProfileData> getCourseProfile(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-evaluation")
    Observable<CourseEvaluateData> getCourseEvaluation(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-save-course-evaluate")
    Observable<CommModel> saveCourseEvaluation(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-directory")
    Observable<CourseDirectoryData> getCourseDirectory(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-student-exercise/course-study-list")
    Observable<LearningCouresPrsData> getCourseAProgrss(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-teacher-two/course-weight")
    Observable<CourseResData> getCourseAResWeight(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-teacher-two/course-weight-desc")
    Observable<CourseWeightData> getStatisticeWeight(@Body RequestBody globalReqData);

    /**
     * getStatisticeActivity and getCourseActivity both decode into CourseActivityData but call
     * different routes, so switching between them changes the data source, not the parsing.
     */
    @POST("http://api.course-platform.example/index.php?r=app-student-exercise/quiz-list")
    Observable<CourseActivityData> getStatisticeActivity(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-teacher-two/study-standard-check")
    Observable<LearningData> getLearningRecord(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-teacher-two/tcourse-student-uniterm")
    Observable<LearningPrsData> getLearningProgress(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-class-list")
    Observable<CourseClassData> getCourseClass(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-course-teacher-list")
    Observable<CourseTeamData> getCourseTeam(@Body RequestBody globalReqData);

    /**
     * Overloaded by parameter type: passing a RequestBody sends this POST and yields CommModel,
     * while passing a String selects the GET below, which decodes into QuitCourseData.
     */
    @POST("http://api.course-platform.example/index.php?r=app-course/app-quit-course")
    Observable<CommModel> quitCourse(@Body RequestBody params);

    //退出课程
    @GET
    Observable<QuitCourseData> quitCourse(@Url String url);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-class-member")
    Observable<MailListData> getMailList(@Body RequestBody body);

    /**
     * Enrollment answers with LogModel, unlike saveCourseEvaluation and the POST quitCourse, which
     * answer with CommModel.
     */
    @POST("http://api.course-platform.example/index.php?r=app-course/app-join-course")
    Observable<LogModel> joinCourse(@Body RequestBody globalReqData);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-search-course")
    Observable<CourseData> getCourseSearchNew(@Body RequestBody globalReqDataNew);

    /**
     * getCourseCenterNew and getMyCourseNew differ only in name; which list comes back depends
     * entirely on the address passed in.
     */
    @GET
    Observable<CourseDataNew> getCourseCenterNew(@Url String url);

    @GET
    Observable<CourseDataNew> getMyCourseNew(@Url String url);

    /**
     * These two return the raw body as a String rather than a model, so any parsing is left to the
     * caller.
     */
    @GET
    Observable<String> getApplyCourse(@Url String url);

    @GET
    Observable<String> getCourseStatus(@Url String url);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-activity-count")
    Observable<CourseActivityCountData> getCourseActivityCount(@Body RequestBody globalReqDataNew);

    @POST("http://api.course-platform.example/index.php?r=AppApi/task/app-get-course-activity-list")
    Observable<CourseActivityData> getCourseActivity(@Body RequestBody globalReqDataNew);

    @POST("http://api.course-platform.example/index.php?r=app-student/app-get-credit")
    Observable<CertiFicaBean> getCertiFicate(@Body RequestBody globalReqDataNew);

    @POST("http://api.course-platform.example/index.php?r=app-student/app-get-figure")
    Observable<BannerData> getBanner(@Body RequestBody globalReqDataNew);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-schedule-require")
    Observable<ClassRoomRequirementModule> getClassRoomRequirements(@Body RequestBody globalReqDataNew);

    @POST("http://api.course-platform.example/index.php?r=app-course/app-get-schedule-list")
    Observable<ClassRoomTeahinModule> getClassRoomTecahinList(@Body RequestBody globalReqDataNew);
    /**
     * Sends only the RequestBody named userId; the response decodes into CommModel2 rather than
     * CommModel.
     */
    @POST("http://api.course-platform.example/index.php?r=base/mobile-sign")
    Observable<CommModel2> mobileSing(@Body RequestBody userId);

    /**
     * Despite its name, the uuid parameter is the whole request address, such as
     * MainuiAPI.major_school after formatting, not a bare identifier.
     */
    @GET
    Observable<MajorSchoolData> getMajorSchoolList(@Url String uuid);

    /**
     * This is the only call with neither a body nor parameters; its address is fixed, so it always
     * requests the same resource.
     */
    @GET("http://uc.course-platform.example/portal/index.php/staff/url")
    Observable<MajorListData> getMajorList();

    /**
     * 是否打开BBS
     */
    @POST("http://api.course-platform.example/index.php?r=app-student/app-forum-status")
    Observable<CommModel> bbsIsShow(@Body RequestBody requestBody);

    @GET
    Observable<BaseData> getPersonal(@Url String getPersonal);
}
