/*
 * Adds nothing to BasePresenter; the constructor only forwards the context and view, so all
 * behaviour comes from the base class.
 */
package pelderix.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

/**
 * 网页(课程论坛、投票、分享等)页的 presenter:页面只用基类的 init() 和加载状态视图,网页由 WebView 自己请求。
 */
public class WebViewPresenter extends BasePresenter<ICommIView> {

    public WebViewPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }
}
