/*
 * Retrofit interface that posts a request body to a caller-given URL and returns the response as
 * an RxJava Observable of untyped Object.
 */
package com.mimerio.basicres.utils.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MonitorService {
    @POST
    Observable<Object> monitor(@Url String url,
                               @Body RequestBody body);

}
