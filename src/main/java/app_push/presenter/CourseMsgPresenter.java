/*
 * Fetches paged course messages and notices from the server and turns each reply into a list for
 * the bound ICommIView. Each public method builds a form request from the logged-in user's token
 * and ids and runs the ApiService call on the IO scheduler. The reply comes back on the main
 * thread to a matching method, which branches on the response code string. Each branch either
 * calls showDate with a list and a tag string, or passes a message to error. The two request paths
 * share the inherited iView and multipleStatusView, and are alike except for their request fields
 * and the tags they send.
 */
package app_push.presenter;

import android.content.Context;
import android.text.TextUtils;

import app_push.api.ApiService;
import app_push.module.CommentBean;
import app_push.module.NoticeBean;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CourseMsgPresenter extends BasePresenter<ICommIView> {

    public CourseMsgPresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }

    /**
     * page is sent to the server and also captured for the reply handler, where a 404 on a page
     * above 1 is handled differently.
     */
    public void getCourseMsg(final int page, String courseId) {
        String full = User.getInstance().getToken();
        String personID = User.getInstance().getUid();
        // The project id comes from shared preferences; a missing or empty value is sent as "-1".
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        projectId = TextUtils.isEmpty(projectId) ? "-1" : projectId;
        LogUtils.i("getCourseList courseId = " + courseId);
        // Form body: a null courseId is sent as an empty string, and pageSize is fixed at 20.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId == null ? "" : courseId)
                .add("projectId", projectId)
                .add("token", full)
                .add("page", page + "")
                .add("pageSize", "20")
                .build();
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // view calls in matching and error happen on the UI thread.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseMsg(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentBean>() {
                    @Override
                    public void accept(CommentBean groupTaskData) throws Exception {
                        matching(groupTaskData, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure sends the exception text to error instead
                        // of going through matching.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Routes a course reply by code: 200 delivers data, 404 and 900 deliver an empty list, and any
     * other code sends the server's msg to error.
     */
    private void matching(CommentBean model, final int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            // With code 200, null data does nothing at all, and an empty list only shows the
            // no-data message on the status view.
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");

                        }
                    } else {
                        if (multipleStatusView != null) {
                            // Non-empty data is delivered 1000 ms later, and the status view
                            // switches to content in the same runnable, so the list and the
                            // content view appear together.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            // Without a status view the data goes straight to the view, with no
                            // delay.
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                error("暂无数据");
            } else if (model.getCode().equals("900")) {
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                error(model.getMsg());
            }
        }
    }


    //获取通知消息
    public void getNoticeMsg(final int page) {
        // The notice request sends the user id and token only, with no course or project fields.
        String full = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        LogUtils.i("getNoticeMsg userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", full)
                .add("page", page + "")
                .add("pageSize", "20")
                .build();
        // Same scheduler setup as getCourseMsg; the reply goes to Noticematching instead.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getNoticeMsg(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoticeBean>() {
                    @Override
                    public void accept(NoticeBean groupTaskData) throws Exception {
                        Noticematching(groupTaskData, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Like matching, but successful data is tagged "200" and a first-page 404 is tagged "404"
     * instead of raising an error. The 404 and 900 branches switch multipleStatusView to content
     * when it is set.
     */
    private void Noticematching(NoticeBean model, final int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    // An empty 200 list shows a different no-data text and calls showDate with
                    // nothing.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");

                        }
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "200");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "200");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "200");
            } else if (model.getCode().equals("404")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("404"));
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                // A first-page 404 is tagged "404" and does not call error.
                iView.showDate(tempList, "404");
            } else if (model.getCode().equals("900")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("900"));
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                error(model.getMsg());
            }
        }
    }
}
