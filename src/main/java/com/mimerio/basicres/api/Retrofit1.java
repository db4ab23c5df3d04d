/*
 * Builds one shared Retrofit instance in the static initializer when the class is first loaded,
 * and getRetrofit simply returns it. The client applies a 60-second connect, read and write
 * timeout and sends every call through BaseUrlInterceptor. As a result, HOST only acts as the
 * default when no school address is saved.
 */
package com.mimerio.basicres.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.mimerio.basiclib.retrofit.BaseUrlInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the basicres interfaces (school notice); same client set-up as basiclib Retrofit0.
 */
public class Retrofit1 {

    public final static String HOST = "http://api.campus-hub.example/";
    /**
     * In milliseconds: 1000 * 60 = 60000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 60;
    private static Retrofit retrofit;

    static {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        // The date pattern applies only to fields of type Date; String fields are read as plain
        // text.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //使用rxjava
                .build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
