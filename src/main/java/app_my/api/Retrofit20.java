/*
 * Lazily builds and caches a Retrofit proxy for app_my.api.ApiService. It has a 10 s connect
 * timeout, BaseUpdateUrlInterceptor, then an interceptor that adds Connection: close to every
 * response, the default Gson converter and the RxJava 2 adapter. The first call builds it, and
 * later calls return the cached proxy.
 */
package app_my.api;

import com.mimerio.basiclib.retrofit.BaseUpdateUrlInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit20<T extends ApiService> {


    /**
     * Every ApiService method carries an absolute URL, so this base address only meets
     * Retrofit.Builder's requirement for one.
     */
    public static final String HOST = "http://www.campus-hub.example/";
    private static ApiService updateSerivce;

    /**
     * 10 000 ms is a third of Retrofit1's timeout, and it applies only to connecting.
     */
    private static final int DEFAULT_TIMEOUT = 10000;



    public static ApiService getUPDate() {
        if (updateSerivce == null ) {
            OkHttpClient.Builder httpClicentBuiler = new OkHttpClient().newBuilder();
            httpClicentBuiler.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            httpClicentBuiler.addInterceptor(new BaseUpdateUrlInterceptor());
            httpClicentBuiler.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Response originalResponse = chain.proceed(original);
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
                    .create(ApiService.class);
        }
        return updateSerivce;
    }
}
