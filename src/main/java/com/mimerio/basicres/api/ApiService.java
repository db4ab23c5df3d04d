/*
 * Retrofit interface. The absolute URL in @POST overrides the base URL, but when the interface is
 * built from Retrofit1, BaseUrlInterceptor still swaps in the selected school's host.
 */
package com.mimerio.basicres.api;

import com.mimerio.basicres.model.NotcinData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    //=============学校公告(按学校域名取最新一条,code 用来判断是否已弹出过)===========
    @POST("http://api.campus-hub.example/index.php?r=app-teacher-two/app-school-notice")
    Observable<NotcinData> getNotcin(@Body RequestBody body);

}
