/*
 * Builds one Retrofit instance in the static initializer and hands out ApiService proxies.
 * getInstance lazily creates a single shared proxy from that instance while holding monitor.
 * getUPDate lazily builds a separate Retrofit with its own client, an update base-URL interceptor
 * and a Connection: close header, and caches that proxy on its own.
 */
package app_task.api;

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

public class RetrofitTask<T extends ApiService> {
    //超时设置（毫秒）
    private static final int DEFAULT_TIMEOUT = 10000 * 6;

    /**
     * Guards the lazy creation of apiService in getInstance.
     */
    protected static final Object monitor = new Object();
    /**
     * BASE_URL
     */
    public static final String HOST = "http://www.courseplatform.example/";
    /**
     * Assigned once in the static block and never replaced.
     */
    private static Retrofit retrofit;

    private static ApiService updateSerivce;

    static {
        //初始化Retrofit实例
        Gson gson;


        //设置超时时间
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout((long) DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout((long) DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();

        // Gson uses this pattern for any Date fields; the T and Z are literal characters.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();


        OkHttpClient client;
        client = new OkHttpClient().newBuilder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();


        // 后设置的 okHttpClient 会覆盖前面的 client
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.courseplatform.example/")
                .client(client)

                //设置数据解析器
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();


    }

    /**
     * Public, so callers can read it directly, but it stays null until getInstance has run once.
     */
    public static ApiService apiService;

    public static ApiService getInstance() {
        // Holding the lock makes concurrent first calls create only one proxy. Every later call
        // still takes the lock before returning the cached value.
        synchronized (monitor) {
            if (apiService == null) {
                apiService = retrofit.create(ApiService.class);
            }
        }
        return apiService;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * Returns a proxy that shares neither the static client nor its Gson date format. Only the
     * connect timeout is set here, so read and write keep OkHttp's defaults.
     */
    public static ApiService getUPDate() {

        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            //连接超时

            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            //动态添加含有BaseUrl的拦截器
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());

            //响应头加上 Connection: close
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    // This is an application interceptor, so it runs after the whole chain,
                    // including redirects, and edits only the response returned to the caller.
                    Response originalResponse = chain.proceed(originRequest);
                    // addHeader appends rather than replaces, so a Connection header that is
                    // already present stays alongside the new one.
                    Response fixedResponse = originalResponse.newBuilder().addHeader("Connection", "close").build();
                    return fixedResponse;
                }
            });

            // A default GsonConverterFactory is used, so the date pattern from the static block
            // does not apply to these calls.
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST)
                    .build()
                    .create(ApiService.class);
        }

        return updateSerivce;
    }

}
