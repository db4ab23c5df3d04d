/*
 * Sends three authenticated form requests and routes each reply to the page. Every call reads the
 * token and user id from User and the project id from shared preferences, builds a FormBody and
 * sends it through Retrofit0 on the io scheduler. The result is then handled on the main thread.
 * The reply code picks the branch: 200 passes data to iView.showDate, 900 and sometimes 404 pass
 * only a marker, and other codes or a failed request go to the base error method.
 * multipleStatusView and refreshLayout are inherited and may be null, so every use is guarded.
 */
package pelderix.presenter;

import android.content.Context;

import pelderix.api.ApiService;
import pelderix.module.conversation.MailListData;
import pelderix.module.course.classroom.ClassRoomRequirementModule;
import pelderix.module.course.classroom.ClassRoomTeahinModule;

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

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 主界面各页共用的 presenter:通讯录、课表(课前/课中/课后)活动列表和课堂要求。
 * 结果经 showDate(数据, 标记) 交给页面;标记 "900" 表示登录已失效。
 */
public class MainuiPresenter extends BasePresenter<ICommIView> {

    /**
     * Hands the context and view to BasePresenter, whose iView, multipleStatusView, refreshLayout
     * and pageSize the methods below use.
     */
    public MainuiPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * 通讯录(同班成员)。200 → 成员列表,标记 "200";404 → 标记 "404"(暂无数据);900 → 标记 "900"(未登录或登录失效)。
     */
    public void getMailList() {
        // Credentials are read on every call rather than cached, so a new login takes effect on
        // the next request.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getMailList userId " + userId + ",projectId " + projectId);
        // FormBody.Builder does not accept null values, so token, userId and projectId must be set
        // before this runs.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .add("projectId", projectId)
                .build();

        // subscribeOn moves the request to an io thread and observeOn brings the reply back to the
        // main thread, so the consumers below can touch views directly.
        Retrofit0.getRetrofit().create(ApiService.class).getMailList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MailListData>() {
                    @Override
                    public void accept(MailListData model) {
                        LogUtils.i("getMailList getCode " + model.getCode());
                        // Content is shown for every reply, so even a 404 or 900 clears the
                        // loading state before the page reacts.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The literal comes first in each comparison, so a null code falls through
                        // to error() instead of throwing.
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model.getData(), "200");
                        } else if ("404".equals(model.getCode()) || "900".equals(model.getCode())) {
                            // No data is sent with 404 or 900, and the page tells them apart by
                            // the marker alone; for example, an empty class list arrives as
                            // showDate(null, "404").
                            iView.showDate(null, model.getCode());
                        } else {
                            // Any other code shows the server's own message through the base error
                            // handler.
                            error(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures of the request itself arrive here and never reach the success
                        // consumer.
                        LogUtils.i("MainuiPresenter getMailList error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 课表的活动列表。type 为 studyType.preview(课前)、studyType.current(课中)或 studyType.review(课后)。
     * 200 → ClassRoomTeahinModule,标记 "200";900 → 标记 "900";404 → "暂无数据"。
     */
    public void getClassRoomTecahinList(String page, String courseId, String scheduleId, String type) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getClassRoomTecahinList courseId " + courseId + ",scheduleId " + scheduleId + ",type " + type);
        // pageSize is inherited rather than passed in, so every page of every type asks for the
        // same size; page is the caller's page number as text.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("scheduleId", scheduleId)
                .add("type", type)
                .add("page", page)
                .add("pageSize", pageSize)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getClassRoomTecahinList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassRoomTeahinModule>() {
                    @Override
                    public void accept(ClassRoomTeahinModule model) {
                        LogUtils.i("getClassRoomTecahinList getCode " + model.getCode());
                        // Unlike getMailList, content is shown only on 200, so other codes leave
                        // the status view to the 900 branch or to error().
                        if ("200".equals(model.getCode())) {
                            if (multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            iView.showDate(model, "200");
                        } else if ("900".equals(model.getCode())) {
                            if (multipleStatusView != null) {
                                // Shows the login-expired error and still passes the model with
                                // marker "900", so the page can react to the expired login as
                                // well.
                                multipleStatusView.showError("登录已失效，请重新登录");
                            }
                            // Only this branch stops the pull-to-refresh spinner here.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            iView.showDate(model, "900");
                        } else if ("404".equals(model.getCode())) {
                            // 404 becomes a fixed no-data message through error() rather than a
                            // showDate marker, so the page never sees "404" from this call.
                            error("暂无数据");
                        } else {
                            error(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("MainuiPresenter getClassRoomTecahinList error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 课堂要求(要求正文和回复)。200 → ClassRoomRequirementModule,标记 "200";900 → 标记 "900"。
     */
    public void getClassRoomRequirements(String courseId, String scheduleId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getClassRoomRequirements courseId " + courseId + ",scheduleId " + scheduleId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("scheduleId", scheduleId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getClassRoomRequirements(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassRoomRequirementModule>() {
                    @Override
                    public void accept(ClassRoomRequirementModule model) {
                        LogUtils.i("getClassRoomRequirements getCode " + model.getCode());
                        // As in the activity list, content is shown only on 200.
                        if ("200".equals(model.getCode())) {
                            if (multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            iView.showDate(model, "200");
                        } else if ("900".equals(model.getCode())) {
                            // Passes the model without touching the status or refresh views,
                            // unlike getClassRoomTecahinList, so the page alone handles the
                            // expired login.
                            iView.showDate(model, "900");
                        } else if ("404".equals(model.getCode())) {
                            // 404 again goes to error() with the no-data message instead of a
                            // marker.
                            error("暂无数据");
                        } else {
                            error(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("MainuiPresenter getClassRoomRequirements error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }
}
