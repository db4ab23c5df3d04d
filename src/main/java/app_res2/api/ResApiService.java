/*
 * Declares Retrofit POST endpoints for the resource screens. Each method takes a prebuilt form
 * RequestBody and returns an RxJava Observable that emits the parsed reply once it is subscribed.
 * The list, search and catalog calls share ResourceBean, while the progress and edit writes return
 * CommModel.
 */
package app_res2.api;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.model.res.ResourceBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ResApiService {
    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-schedule-info")//获取校历数据
    Observable<RePreViewBean> getResPreViewData(@Body RequestBody requestBody);

    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-resource-list")//获取课节内所有资源
    Observable<ResourceBean> getResource(@Body RequestBody requestBody);

    @POST("http://api.learnhub.example/index.php?r=app-teacher-two/app-search-resource")//根据标题搜索项目资源
    Observable<ResourceBean> getBranchAllRescourse(@Body RequestBody requestBody);

    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-course-resource-list")//获取课节内某个具体资源
    Observable<ResourceBean> getBranchRescourse(@Body RequestBody requestBody);

    @POST("http://api.learnhub.example/index.php?r=app-student/app-save-my-video-rate")//视频播放记录
    Observable<CommModel> setResVodioProgress(@Body RequestBody requestBody);

    @POST("http://api.learnhub.example/index.php?r=app-course/app-edit-resource")//编辑资源
    Observable<CommModel> editResoure(@Body RequestBody requestBody);

    /**
     * Returns the same ResourceBean as the resource list, so the presenter can route both replies
     * through one handler.
     */
    @POST("http://api.learnhub.example/index.php?r=app-course/app-get-course-item-list")//获取课节目录
    Observable<ResourceBean> geCatalog(@Body RequestBody requestBody);
}
