/*
 * Declares the Retrofit endpoints for school, major, department and user-profile calls. Each
 * method POSTs a caller-built RequestBody, or one multipart part, to the absolute URL in its
 * annotation, and Retrofit uses that URL in place of the base URL. Retrofit20.getUPDate turns this
 * interface into a cached proxy. Its Gson converter maps each JSON reply to the declared model,
 * and its RxJava 2 adapter returns a cold Observable, so nothing is sent until something
 * subscribes.
 */
package app_my.api;

import pelderix.downdfile.model.PlcData;

import app_my.module.DepartmentData;
import app_my.module.ImageData;
import app_my.module.School2Data;
import app_my.module.SearcHomeData;
import app_my.module.UnionData;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {





   @POST("http://api.campus-hub.example/index.php?r=app-student/app-get-school-page-list")
    Observable<School2Data> getSchool3(@Body RequestBody id);

    /**
     * getNewMajor, getMajor, getDepartment and getMajorSearch all decode into DepartmentData, so
     * that one model has to match each of these four replies.
     */
    @POST("http://api.campus-hub.example/index.php?r=app-student/app-get-major-page-list-new")
    Observable<DepartmentData> getNewMajor(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=app-student/app-get-major-page-list")
    Observable<DepartmentData> getMajor(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=app-student/app-get-department-page-list")
    Observable<DepartmentData> getDepartment(@Body RequestBody id);


    @POST("http://api.campus-hub.example/index.php?r=app-teacher-two/app-collaborate-school-list")
    Observable<SearcHomeData> getSchoolDomain(@Body RequestBody id);



    @POST("http://api.campus-hub.example/index.php?r=app-teacher/app-search-school-list")
    Observable<School2Data> SchoolSearch(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=app-teacher/app-search-major-list")
    Observable<DepartmentData> getMajorSearch(@Body RequestBody id);


    @POST("http://api.campus-hub.example/index.php?r=base/app-user-logout")
    Observable<CommModel> getUserOut(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=app-teacher/app-project-list")
    Observable<UnionData> getUnion(@Body RequestBody id);


    @POST("http://api.campus-hub.example/index.php?r=AppApi/user-info/app-update-xm-profile")
    Observable<CommModel> UpdataInfo(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=base/reset-username")
    Observable<CommModel> setUpdateUserName(@Body RequestBody id);

    @POST("http://api.campus-hub.example/index.php?r=AppApi/user-info/app-plc-list")
    Observable<PlcData> getPlcList(@Body RequestBody id);

    @Multipart
    @POST("http://203.0.113.10/index.php?r=AppApi/user-info/app-head-images-input")
    Observable<ImageData> UpdataImage(@Part MultipartBody.Part file);



    @POST("http://api.campus-hub.example/index.php?r=AppApi/user-info/app-get-xm-profile")
    Observable<StuInfoData> getMyInfo(@Body RequestBody id);

    /**
     * Same URL as MyAPI.user_edit, but reached through Retrofit rather than through the string
     * constant.
     */
    @POST("http://uc.campus-hub.example/xiaomi/index.php/user/edit")
    Observable<CommModel> getUserEdit(@Body RequestBody id);


}
