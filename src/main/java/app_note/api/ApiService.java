/*
 * Declares the Retrofit endpoints for the note feature. Each returns an RxJava Observable that
 * sends the request when subscribed. Most operations come in two forms: one takes its URL at call
 * time through @Url, and the other posts a RequestBody to a fixed absolute address. Responses
 * become the module's data classes, or CommModel for delete and share.
 */
package app_note.api;

import app_note.module.FilesData;
import app_note.module.NoteData;
import app_note.module.NoteDesData;
import app_note.module.SaveData;

import com.mimerio.basicres.model.CommModel;

import io.reactivex.Observable;

import java.util.List;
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


    /**
     * 获取笔记列表
     *
     * @param url
     * @return
     */
    @GET
    Observable<List<NoteData>> getNoteList(@Url String url);

    /**
     * An absolute URL in the annotation replaces the Retrofit base URL, so this call and the other
     * fixed-address calls ignore the host set on the builder.
     */
    @POST ("http://api.notes.example/index.php?r=app-student/app-get-course-note-list")
    Observable<NoteData> getNoetDataList(@Body RequestBody body);

    /**
     * 获取笔记详情
     *
     * @param url
     * @return
     */
    @GET
    Observable<NoteData> getNoteDes(@Url String url);

    @POST ("http://api.notes.example/index.php?r=app-student/app-get-note-content")
    Observable<NoteDesData> getNoteDes(@Body RequestBody body);

    /**
     * 保存笔记
     */
    @POST
    Observable<String> saveNote(@Url String url, @Body RequestBody body);
    /**
     * 保存笔记
     */
    @POST ("http://api.notes.example/index.php?r=app-student/app-save-course-note")
    Observable<SaveData> saveNote(@Body RequestBody body);


    /**
     * 上传图片文件
     */
    @Multipart
    @POST
    Observable<FilesData> postFiles(@Url String url, @Part MultipartBody.Part multBodyPart, @PartMap Map<String, RequestBody> map);


    /**
     * 删除笔记
     */
    @POST ("http://api.notes.example/index.php?r=app-student/app-delete-course-note")
    Observable<CommModel> DeletNote(@Body RequestBody body);

    /**
     * 分享笔记
     */
    @POST ("http://api.notes.example/index.php?r=app-student/app-share-course-note")
    Observable<CommModel> ShareNote(@Body RequestBody body);



}
