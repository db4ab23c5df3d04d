/*
 * Loads the major list and hands its info list to the page with marker "0". The request runs on an
 * io thread and the reply is handled on the main thread. No status code is checked, so any reply
 * that arrives counts as success.
 */
package pelderix.presenter;

import android.content.Context;

import pelderix.api.ApiService;
import pelderix.module.temp.MajorListData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 专业页(专业、我的专业、专业详情、专业列表、选择专业)的 presenter。
 */
public class MajorPresenter extends BasePresenter<ICommIView> {

    public MajorPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * 专业列表:返回的 info 列表以标记 "0" 交给页面。
     */
    public void getMajorList() {
        Retrofit0.getRetrofit().create(ApiService.class).getMajorList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MajorListData>() {
                    @Override
                    public void accept(MajorListData model) {
                        // Content is shown before the data reaches the page, for every reply,
                        // since nothing filters them.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // getInfo() is passed on unchanged, even when it is null or empty; the
                        // page has to handle both cases.
                        iView.showDate(model.getInfo(), "0");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures of the request arrive here, and the exception text is both
                        // logged and shown through the base error handler.
                        LogUtils.i("MajorPresenter getMajorList error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }
}
