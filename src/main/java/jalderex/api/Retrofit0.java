/*
 * Holds the process-wide Retrofit setup for ApiService. A static initializer builds one Retrofit
 * with Gson and RxJava2 adapters. getInstance lazily creates the shared ApiService from it under a
 * lock and caches it. getUPDate builds a second service, cached separately, on its own client with
 * the update interceptor.
 */
package jalderex.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;
import com.mimerio.basiclib.retrofit.BaseUrlInterceptor;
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

public class Retrofit0<T extends ApiService> {

    private static final int DEFAULT_TIMEOUT = 10;//超时时间（秒）

    /**
     * Assigned once in the static block, so after class loading succeeds, getRetrofit and
     * getInstance see a built instance.
     */
    private static Retrofit retrofit = null;
    private static ApiService updateSerivce;

    public static final String HOST = "http://www.quizhost.example/";

    /**
     * Lock object for the lazy creation of apiService in getInstance.
     */
    protected static final Object monitor = new Object();


    public static ApiService apiService;


    static {
        // Ten-second connect, write and read timeouts plus BaseUrlInterceptor; this client is the
        // one the Retrofit keeps.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor());
        OkHttpClient okHttpClient = builder.build();
        // Date fields are read and written with this pattern, which treats Z as a literal
        // character rather than as a zone offset.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        OkHttpClient.Builder builder1 = new OkHttpClient().newBuilder();
        builder1.readTimeout(60, TimeUnit.SECONDS);
        builder1.connectTimeout(60, TimeUnit.SECONDS).build();

        // 后设置的 okHttpClient 会覆盖前面的 client
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(builder1.build())
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create(gson))
                //增加返回值为Oservable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

    }


    public static ApiService getInstance() {
        synchronized (monitor) {
            // The null check and the create both run while holding monitor, so callers racing on
            // the first use all receive the same instance.
            if (apiService == null) {
                apiService = retrofit.create(ApiService.class);
            }
            return apiService;
        }
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * On the first call, builds a service whose client has only a connect timeout plus the
     * interceptors added below, and which uses a default Gson; later calls return the cached
     * service.
     */
    public static ApiService getUPDate() {
        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());

            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response originalResponse = chain.proceed(request);
                    originalResponse.newBuilder()
                            .addHeader("Connection", "close").build();
                    return originalResponse;
                }
            });
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())//添加定制Client
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST).build()
                    .create(ApiService.class);
        }
        return updateSerivce;
    }

}
