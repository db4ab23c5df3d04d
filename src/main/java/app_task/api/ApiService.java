/*
 * Declares the task module's Retrofit endpoints. Each method returns an RxJava Observable that
 * makes the HTTP call on subscribe and uses Gson to turn the response body into the named model.
 * Fixed-address methods post a caller-built RequestBody. The @Url methods take their address from
 * the argument, which is resolved against the base URL of the Retrofit instance that created the
 * proxy.
 */
package app_task.api;

import app_task.module.FilesData;
import app_task.module.GroupTaskData;
import app_task.module.TaskData;
import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.module.TaskReportData;

import com.mimerio.basicres.model.CommReturnModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {

    //获得分组任务列表
    @POST("http://api.courseplatform.example/index.php?r=AppApi/task/app-get-course-task")
    Observable<GroupTaskData> getGroupTask(@Body RequestBody params);

    //获得任务详情
    @POST("http://api.courseplatform.example/index.php?r=AppApi/task/app-get-course-task-info")
    Observable<TaskDetailsData> getTaskDetails(@Body RequestBody params);

    //获得已经完成的任务
    @POST("http://api.courseplatform.example/index.php?r=AppApi/task/app-get-course-task-report")
    Observable<TaskDesData> getHaveDoneTask(@Body RequestBody params);


    /**
     * The whole address comes from the argument, and a relative value is resolved against the base
     * URL.
     */
    @GET
    Observable<TaskData> getTask(@Url String url);

    @POST
    Observable<String> saveTask(@Url String url, @Body RequestBody task);

    /**
     * Sends one file part plus one text part per map entry, with each map key used as a part name.
     */
    @Multipart
    @POST("http://203.0.113.10/index.php?r=AppApi/task/app-task-files-input")
    Observable<FilesData> postFiles(@Part MultipartBody.Part file,
                                    @PartMap Map<String, RequestBody> params);


    @POST
    Observable<TaskReportData> getTaskReport2(@Url String url);

    /**
     * The response is decoded into the shared CommReturnModel rather than a task-specific model.
     */
    @POST("http://api.courseplatform.example/index.php?r=AppApi/task/app-submit-course-task")
    Observable<CommReturnModel> SubmisstTask(@Body RequestBody task);
}
