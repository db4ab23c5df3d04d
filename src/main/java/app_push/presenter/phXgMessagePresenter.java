/*
 * Requests the current user's push summary from a fixed URL built with the user's name. After a
 * 1000 ms delay it passes the reply's datas to the view with tag "0" and shows content; any
 * failure text goes to error.
 */
package app_push.presenter;

import android.content.Context;

import app_push.api.ApiService;
import app_push.module.XGMsgData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class phXgMessagePresenter extends BasePresenter<ICommIView> {

    public phXgMessagePresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }

    /**
     * Writes the URL into the inherited path_2 field and returns it, so each call replaces the
     * previous value.
     */
    private String getXGMsgPaht() {
        path_2 = "http://uc.push.example/xiaomi/index.php/Notify/Countinfo?person=" + User.getInstance().getName();
        LogUtils.i("MajorAct MajorPresenter 获取用户推送信息 path = " + path_2);
        return path_2;
    }

    //获取用户信息推送
    public void getXGMsg() {
        // The URL is built when the call is made, so it uses the user name at that moment; the
        // request runs on IO and the reply arrives on the main thread.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getXGMsg(getXGMsgPaht())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XGMsgData>() {
                    @Override
                    public void accept(final XGMsgData model) {
                        // Delivery and the switch to content run together in one delayed runnable
                        // posted on the status view.
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(model.datas, "0");
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }

}
