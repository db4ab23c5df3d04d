/*
 * Builds two Retrofit clients for the com.mimerio basic-lib ApiService interface. A static
 * initializer creates one shared Retrofit with 30 s connect, write and read timeouts and a Gson
 * date pattern. getInstance turns it into a lazily created proxy under a lock, and getRetrofit
 * exposes it. getUPDate builds a separate client with its own interceptors and default Gson, and
 * caches the proxy after the first call.
 */
package app_my.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;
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

public class Retrofit1<T extends com.mimerio.basiclib.retrofit.ApiService> {


    public static final String HOST = "http://school_testapi.campus-hub.example";
    protected static final Object monitor = new Object();
    public static com.mimerio.basiclib.retrofit.ApiService apiService;
    private static Retrofit retrofit;
    private static com.mimerio.basiclib.retrofit.ApiService updateSerivce;

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    private static final int DEFAULT_TIMEOUT = 30000;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        // The 'Z' is quoted, so Gson matches it as a literal letter rather than reading it as a
        // zone offset.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public static com.mimerio.basiclib.retrofit.ApiService getInstance() {
        // Holding monitor makes the null check and the create one step, so threads that call at
        // the same moment all get the same proxy.
        synchronized (monitor) {
            if (apiService == null) {
                apiService = retrofit.create(com.mimerio.basiclib.retrofit.ApiService.class);
            }
            return apiService;
        }
    }


    public static com.mimerio.basiclib.retrofit.ApiService getUPDate() {
        if (updateSerivce == null) {
            // Only the connect timeout is set here, so read and write keep OkHttp's defaults.
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            // Application interceptors run in the order they were added. BaseUpdateUrlInterceptor
            // therefore sees the request first, and it gets the response back after this
            // interceptor has added Connection: close.
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Response originalResponse = chain.proceed(original);
                    // The header is added to the response handed back up the chain, not to the
                    // outgoing request.
                    return originalResponse.newBuilder()
                            .addHeader("Connection", "close")
                            .build();
                }
            });
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST)
                    .build()
                    .create(com.mimerio.basiclib.retrofit.ApiService.class);
        }
        return updateSerivce;
    }
}
