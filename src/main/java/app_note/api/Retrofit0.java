/*
 * Builds shared Retrofit clients for ApiService once per process. A static block prepares one
 * Retrofit instance with Gson and RxJava2 support, and getInstance lazily creates the main service
 * from it. getUPDate builds a second, independent service on a client that carries
 * BaseUpdateUrlInterceptor.
 */
package app_note.api;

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
    public static final String HOST = "http://www.notes.example/";
    /**
     * getInstance holds this lock so that concurrent first calls create only one service.
     */
    protected static final Object monitor = new Object();
    /**
     * 60 * 1000 ms is 60 seconds, used for the connect, read and write limits on the main client.
     */
    private static final int DEFAULT_TIMEOUT = 60 * 1000;   //超时时间（毫秒）

    private static ApiService updateSerivce = null;

    public static ApiService apiService;
    private static Retrofit retrofit;

    static {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS).addInterceptor(new BaseUrlInterceptor());
        OkHttpClient build = builder.build();


        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
        // Retrofit keeps only the last client passed to its builder. This one is therefore
        // replaced by build below, and its own timeouts do not reach requests.
        OkHttpClient.Builder clientBuilder = new OkHttpClient()
                .newBuilder();
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);

        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
                .build();

        // HOST is the base that relative @Url values are resolved against.
        retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(build)
                .build();
    }

    public static ApiService getInstance() {
        synchronized (monitor) {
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
     * The service is created on the first call and reused after. Its client sets only a connect
     * timeout, so reads and writes use OkHttp's defaults, and its Gson converter has no date
     * format.
     */
    public static ApiService getUPDate() {
        if (updateSerivce == null) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response originalResponse = chain.proceed(request);
                    originalResponse.newBuilder().addHeader("Connection", "close")
                            .build();
                    return originalResponse;
                }
            });
            updateSerivce = new Retrofit.Builder()
                    .client(httpClicentBuiler.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(HOST)
                    .build().create(ApiService.class);
        }
        return updateSerivce;
    }


}
