/*
 * Logs the route path of every ARouter navigation at priority 8 and always lets it go on; init
 * only logs once, when ARouter sets up its interceptors.
 */
package arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.LogUtils;

/**
 * 路由拦截器(优先级 8): 记录每次跳转的路径后放行
 */
@Interceptor(priority = 8)
public class TestInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        LogUtils.i("ARouter 跳转: " + postcard.getPath());
        // The navigation finishes only after this call, so removing it would stall every route.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        LogUtils.i("TestInterceptor init");
    }
}
