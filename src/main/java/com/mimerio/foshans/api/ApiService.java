/*
 * Retrofit interface that posts a request body to report a push token; its absolute URL overrides
 * any base URL.
 */
package com.mimerio.foshans.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 上报推送标识
     **/
    @POST("http://api.app-backend.example/index.php?r=base/update-push-token")
    Observable<Object> updatePushToken(@Body RequestBody params);
}
