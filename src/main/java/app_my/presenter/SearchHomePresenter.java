/*
 * Searches schools by keyword through the Retrofit1 client and passes the reply to the view. Both
 * "200" and "404" deliver the whole SearcHomeData with tag "200". A "404" also goes through
 * error() with the empty-data text and toasts the server message.
 */
package app_my.presenter;

import android.content.Context;

import app_my.api.ApiService;
import app_my.api.Retrofit1;
import app_my.module.SearcHomeData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class SearchHomePresenter extends BasePresenter<ICommIView> {
    public SearchHomePresenter(Context content, ICommIView iView) {
        super(content, iView);
    }

    /**
     * 获取搜索学校接口
     *
     * @param key 搜索关键字
     */
    public void getSchoolDomain(String key) {
        String token = User.getInstance().getToken();
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getSchoolDomain keywords " + key);

        // Only the keyword goes into the form, and it must be non-null for FormBody.Builder to
        // encode it.
        RequestBody boby = new FormBody.Builder()
                .add("keywords", key)
                .build();

        Retrofit1.getRetrofit().create(ApiService.class).getSchoolDomain(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearcHomeData>() {
                               @Override
                               public void accept(@NonNull SearcHomeData mainAuthStudent3) throws Exception {
                                   LogUtils.i("SchoolAct  getSchool3 = " + mainAuthStudent3.getCode());
                                   // The status view is restored first, so codes other than "200"
                                   // and "404" end the loading state without telling the view
                                   // anything.
                                   if (multipleStatusView != null) {
                                       multipleStatusView.showContent();
                                   }
                                   if (mainAuthStudent3.getCode().equals("200")) {
                                       iView.showDate(mainAuthStudent3, "200");
                                   } else if (mainAuthStudent3.getCode().equals("404")) {
                                       error("暂无数据");
                                       iView.showDate(mainAuthStudent3, "200");
                                       ToastUtils.showShort(mainAuthStudent3.getMsg());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Failures also restore the content view before the inherited
                                // error handling.
                                if (multipleStatusView != null) {
                                    multipleStatusView.showContent();
                                }
                                error(throwable.toString());
                            }
                        });
    }
}
