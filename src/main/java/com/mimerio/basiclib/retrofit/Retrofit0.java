/*
 * Builds and hands out the shared Retrofit services for ApiService. A static initializer creates
 * one Retrofit with Gson and RxJava2 support before any method can run. getInstance creates the
 * main proxy from it on first use, under a lock. getUPDate builds a separate client with its own
 * interceptor chain. Both use HOST as the base URL, so relative @Url values resolve against it.
 */
package com.mimerio.basiclib.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit0<T extends ApiService>
{
    public final static String HOST = "http://www.service.example/";
    /**
     * Lock that guards the one-time creation of apiService in getInstance.
     */
    protected final static Object monitor = new Object();
    public static ApiService apiService;
    private static ApiService updateSerivce;
    private static Retrofit retrofit;
    

    /**
     * 1000 × 60 = 60000 ms, one minute, used for the read, write and connect timeouts of
     * m_cClient.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 60;

    static
    {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor());
        OkHttpClient m_cClient = mBuilder.build();
        // Date fields must match the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' layout to be parsed by this
        // Gson.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        OkHttpClient.Builder cBuilder = new OkHttpClient().newBuilder();
        cBuilder.readTimeout(60, TimeUnit.SECONDS);
        cBuilder.connectTimeout(60, TimeUnit.SECONDS).build();
        // Retrofit.Builder keeps the last client it is given. The client in use is therefore
        // m_cClient, which carries BaseUrlInterceptor.
        retrofit = new Retrofit.Builder().baseUrl(HOST).client(cBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //使用rxjava
                .client(m_cClient)
                .build();
    }


    public static ApiService getInstance()
    {

        // The null check and the creation happen inside one lock, so concurrent first calls still
        // produce a single proxy.
        synchronized (monitor)
        {
            if (apiService == null)
            {
                apiService = retrofit.create(ApiService.class);
            }
            return apiService;
        }

    }

    public static Retrofit getRetrofit()
    {
        return retrofit;
    }

    public static ApiService getUPDate()
    {
        // Built on the first call and reused after that. Its Gson converter uses default settings,
        // without the date layout of the shared instance.
        if (updateSerivce == null)
        {
            //1.构建OKHttpClient
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            // Only the connect timeout is set here; read and write keep OkHttp's default of 10
            // seconds.
            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            // OkHttp runs application interceptors in the order they were added, so
            // BaseUpdateUrlInterceptor sees each request before this one.
            httpClicentBuiler.addInterceptor(new Interceptor()
            {
                @Override
                public Response intercept(Chain chain) throws IOException
                {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    response.newBuilder().addHeader("Connection", "close").build();
                    return response;
                }
            });
            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST)
                    .build();
            updateSerivce = retrofit.create(ApiService.class);
        }
        return updateSerivce;
    }

}
