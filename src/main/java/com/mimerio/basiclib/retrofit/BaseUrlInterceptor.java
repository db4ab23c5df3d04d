/*
 * Rewrites every outgoing request so that only its scheme, host and port come from the address
 * saved in SharedPreferences under spKey; the path, query, headers and body stay as they were
 * built. When nothing is saved, or the saved text is not a parseable http or https URL, the
 * request goes out unchanged.
 */
package com.mimerio.basiclib.retrofit;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把请求发到用户选定的学校服务器: 学校列表页(SearchHomeListAct)把学校的接口地址存在
 * SP "seachhome_domain_name"(形如 http://host/), 这里把请求的协议、主机、端口换成它,
 * 路径和参数不变. 没选学校时请求原样发出.
 */
public class BaseUrlInterceptor implements Interceptor {

    static final String KEY_DOMAIN = "seachhome_domain_name";

    private final String spKey;

    public BaseUrlInterceptor() {
        this(KEY_DOMAIN);
    }

    /**
     * Package-private so that a different preference key can be read instead of KEY_DOMAIN.
     */
    BaseUrlInterceptor(String spKey) {
        this.spKey = spKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domain = SPUtils.getInstance().getString(spKey);
        // HttpUrl.parse returns null for text that is not a full http or https URL, so a bad saved
        // value falls through to the unchanged request instead of throwing.
        HttpUrl target = TextUtils.isEmpty(domain) ? null : HttpUrl.parse(domain.trim());
        if (target == null) {
            return chain.proceed(request);
        }
        // Any path in the saved address is ignored. For example, a saved value with host H, port
        // 8080 and path /app/ turns a request for /index.php?r=x into H:8080/index.php?r=x.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
