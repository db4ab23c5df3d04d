/*
 * Adds no behaviour of its own and only passes the context and view to BasePresenter.
 */
package calvavan.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

/**
 * 扫一扫页面的presenter, init() 时回调 view 的 initView
 */
public class ZxingSeconPresenter extends BasePresenter<ICommIView> {

    public ZxingSeconPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }
}
