/*
 * Reuses BaseUrlInterceptor's domain-rewrite logic and hands it the preference key for the upload
 * server.
 */
package com.mimerio.basiclib.retrofit;

/**
 * 上传用的客户端(getUPDate)的拦截器: 同BaseUrlInterceptor, 只是换成学校的上传服务器,
 * 即学校列表页存的 SP "seachhome_domain_name_updata". 没有时请求原样发出.
 */
public class BaseUpdateUrlInterceptor extends BaseUrlInterceptor {

    static final String KEY_UPDATE_DOMAIN = "seachhome_domain_name_updata";

    /**
     * Only the key differs from the parent; all request handling lives there.
     */
    public BaseUpdateUrlInterceptor() {
        super(KEY_UPDATE_DOMAIN);
    }
}
