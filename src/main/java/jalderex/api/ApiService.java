/*
 * A Retrofit interface declares the quiz endpoints as POST calls that return RxJava Observables.
 * Each call sends a RequestBody built by the caller, and Gson turns the JSON reply into the
 * declared model. The annotations hold absolute URLs, so Retrofit ignores the base URL when it
 * builds these requests. postFiles instead takes its URL at call time and sends one file part plus
 * a map of text parts as multipart. Instances come from Retrofit0.getInstance or getUPDate.
 */
package jalderex.api;

import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizResultData;
import jalderex.module.QuizTestInfBean;
import jalderex.module.QuizTimeData;
import jalderex.module.QuizsData;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.CommReturnModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Retrofit creates the implementation at runtime, and each returned Observable sends its request
 * only when it is subscribed.
 */
public interface ApiService {

    /**
     * The interface sets neither a content type nor field names, so the caller's RequestBody
     * decides what the server receives.
     */
    @POST("http://api.quizhost.example/index.php?r=app-course/app-get-ques-info")
    Observable<QuizTestInfBean> getQuizTestInfo(@Body RequestBody body);

    @POST("http://api.quizhost.example/index.php?r=app-student/app-get-quiz-info")
    Observable<QuizInfoData> getQuizInfo(@Body RequestBody body);

    @POST("http://api.quizhost.example/index.php?r=app-student/app-get-quiz-time")
    Observable<QuizTimeData> getQuizTime(@Body RequestBody body);

    /**
     * Uses the same QuizsData reply type as getQuizList below; the two methods differ only in the
     * endpoint they post to.
     */
    @POST("http://api.quizhost.example/index.php?r=app-student/app-get-question-list")
    Observable<QuizsData> getQuizListTimeLimit(@Body RequestBody body);

    @POST("http://api.quizhost.example/index.php?r=app-student/app-get-question-list-by-paperid")
    Observable<QuizsData> getQuizList(@Body RequestBody body);

    //提交考题
    @POST("http://api.quizhost.example/index.php?r=app-student/app-submit-quiz-answer")
    Observable<CommModel> submissionQuizTest(@Body RequestBody body);

    //提交拍照图片
    @Multipart
    @POST
    Observable<QuizImageData> postFiles(@Url String url,
                                        @Part MultipartBody.Part file,
                                        @PartMap Map<String, RequestBody> params);

    //提交拍照讨论
    @POST("http://api.quizhost.example/index.php?r=app-student/app-submit-answer")
    Observable<QuizResultData> submitAnswer(@Body RequestBody body);

    //提交练习拍照讨论
    @POST("http://api.quizhost.example/index.php?r=app-student/app-save-one-answer")
    Observable<CommReturnModel> postAnswer(@Body RequestBody body);

    //获取所有解析
    @POST("http://api.quizhost.example/index.php?r=app-student/app-see-all-analyze")
    Observable<QuizAnalyzeData> quizAnalyze(@Body RequestBody body);


    /** 获取试卷列表*/
    @POST("http://api.quizhost.example/index.php?r=app-teacher-two/get-course-ques")
    Observable<AllQuiData> getCouresQuiesList(@Body RequestBody body);

    /** 获取试卷列表*/
    @POST("http://api.quizhost.example/index.php?r=app-student-exercise/app-student-exercise-ques-list")
    Observable<AllQuiData> getCouresQuiesListnet(@Body RequestBody body);

    /** 获取试卷上次浏览点*/
    @POST("http://api.quizhost.example/index.php?r=app-student-exercise/app-student-exercise")
    Observable<LibayQuiData> getCouresQuiesListnetCount(@Body RequestBody body);

    /** 保存试卷单题  */
    @POST("http://api.quizhost.example/index.php?r=app-student-exercise/app-student-exercise-ques-answer")
    Observable<CommModel2> saveAnswerOne(@Body RequestBody body);

    /** 试题拍照删除  */
    @POST("http://api.quizhost.example/index.php?r=app-student-exercise/app-student-exercise-ques-answer-delete")
    Observable<CommModel2> delectAnswerOne(@Body RequestBody body);

    /** 获取答题记录  */
    @POST("http://api.quizhost.example/index.php?r=app-student/app-get-quiz-answer-record")
    Observable<QuizResultData> quizAnswerRecord(@Body RequestBody body);

}
