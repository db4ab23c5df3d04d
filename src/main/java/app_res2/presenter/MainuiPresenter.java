/*
 * Binds a context and a common view to BasePresenter without adding requests of its own.
 */
package app_res2.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

public class MainuiPresenter extends BasePresenter<ICommIView> {


    public MainuiPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }
}
