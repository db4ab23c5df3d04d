/*
 * Presenter that adds no requests of its own; it only hands a context and view to BasePresenter.
 */
package app_push.presenter;

import android.content.Context;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;

public class EmptyPresenter extends BasePresenter<ICommIView> {

    public EmptyPresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }


}
