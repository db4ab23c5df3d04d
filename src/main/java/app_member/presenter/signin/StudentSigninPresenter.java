/*
 * Sends the student sign-in requests and turns their replies into view updates. Each of the four
 * request methods reads the session token and user id from User, builds an OkHttp form body, and
 * posts it through the ApiService proxy on the io scheduler. Each handles the reply on the Android
 * main thread, where it may touch the inherited multipleStatusView, the iView callback or a toast.
 * History replies pass through matching before reaching the view. Successful sign-ins, by code or
 * by scan, then call SigninSubmisstionLogInfo to report a monitoring log entry built from stored
 * course ids.
 */
package app_member.presenter.signin;

import android.content.Context;
import android.text.TextUtils;

import app_member.api.ApiService;
import app_member.module.SignHistoryInfoData;
import app_member.module.SignInfoData;
import app_member.module.SweepModule;
import app_member.ui.signin.StudentSigninFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Bound to one ICommIView; results go out through iView.showDate with a string tag ("200", "400"
 * or "0") alongside the payload.
 */
public class StudentSigninPresenter extends BasePresenter<ICommIView> {
    public StudentSigninPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * Submits a sign-in by code. The project id is the stored project_id unless the testPush flag
     * is set, in which case tempCourseProjectId is used. Unlike getSigninInfo there is no "-1"
     * fallback, so a missing value goes out as the empty string SPUtils returns by default.
     * sign_id, token and projectId are added as they are, and FormBody.Builder.add rejects null
     * values, so none of them may be null. user_id and code are concatenated with "", so a null
     * there becomes the text "null".
     */
    public void StudentSignin(String sign_id, String code) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String user_id = User.getInstance().getUid();

        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList sign_id " + sign_id);
        LogUtils.i("getCourseList code " + code);
        LogUtils.i("getCourseList user_id " + user_id);

        RequestBody boby = new FormBody.Builder()
                .add("sign_id", sign_id)
                .add("token", token)
                .add("projectId", projectId)
                .add("user_id", "" + user_id)
                .add("code", "" + code)
                .build();
        // The request runs on the io scheduler. observeOn moves both callbacks to the main thread,
        // which they need because they update views and show toasts.
        Retrofit0.getRetrofit().create(ApiService.class)
                .StudentSignin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {
                        // The status view returns to content before the code is checked, so this
                        // happens on both success and failure codes.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }

                        // Codes arrive as strings. Comparing with "200".equals keeps a null code
                        // on the failure branch instead of throwing.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("\u7b7e\u5230\u6210\u529f\uff01");
                            SigninSubmisstionLogInfo();
                            // mAct is a static reference on StudentSigninFM. Finishing it closes
                            // that activity once the server accepts, and the null check skips this
                            // when no activity is held.
                            if (StudentSigninFM.mAct != null) {
                                StudentSigninFM.mAct.finish();
                            }
                        } else {
                            ToastUtils.showLong(model.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Network or parsing failures also restore the content view, then hand the
                        // message to the inherited error handler.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Loads sign-in details for one course and sign id. Project id selection matches
     * StudentSignin, except that an empty result is replaced by "-1". The field names differ from
     * StudentSignin: party_id goes out as signId and the user as userId.
     */
    public void getSigninInfo(String course_id, String party_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        if (TextUtils.isEmpty(projectId)) {
            projectId = "-1";
        }
        String user_id = User.getInstance().getUid();

        LogUtils.i("getCourseList projectId " + projectId + " course_id " + course_id + " signId " + party_id + " user_id " + user_id);

        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("course_id", "" + course_id)
                .add("userId", "" + user_id)
                .add("signId", party_id)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getSigninInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignInfoData>() {
                    @Override
                    public void accept(SignInfoData model) throws Exception {
                        // A null reply is ignored. Any code other than "200" is reported with tag
                        // "400" together with whatever data the reply holds, so the view gets both
                        // outcomes through the same showDate call.
                        if (model != null) {
                            LogUtils.i(">>>>\u7b7e\u5230\u4fe1\u606f:" + model.getCode());

                            if ("200".equals(model.getCode())) {
                                iView.showDate(model.getData(), "200");
                            } else {
                                iView.showDate(model.getData(), "400");
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Unlike StudentSignin, this failure path leaves multipleStatusView
                        // untouched.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Loads sign-in history for a course and month. year and month are sent in whatever format the
     * caller passes, and a null becomes "null" through the "" concatenation. The reply goes to
     * matching.
     */
    public void getHistorySigninInfo(String course_id, String year, String month) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String user_id = User.getInstance().getUid();

        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList course_id " + course_id);
        LogUtils.i("getCourseList year " + year);
        LogUtils.i("getCourseList month " + month);
        LogUtils.i("getCourseList user_id " + user_id);

        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", "" + course_id)
                .add("userId", "" + user_id)
                .add("year", "" + year)
                .add("month", "" + month)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getHistorySigninInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignHistoryInfoData>() {
                    @Override
                    public void accept(SignHistoryInfoData model) throws Exception {
                        if (model != null) {
                            LogUtils.i(">>>>\u7b7e\u5230\u5386\u53f2\u4fe1\u606f:" + model.getCode());

                            matching(model, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Routes a history reply by code. "200" with a non-empty list shows the data, "200" with an
     * empty list shows an error state, and "200" with null data does nothing. "404" shows an error
     * state and still passes the data to the view with tag "0". Any other code goes to error with
     * the server message.
     */
    private void matching(final SignHistoryInfoData model, int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null)
                            multipleStatusView.showError("\u6682\u65e0\u76f8\u5173\u6570\u636e");
                    } else {
                        // With a status view present, delivery waits 1000 ms on that view's
                        // handler and then shows content. Without one, the data goes to the view
                        // at once.
                        if (multipleStatusView != null)
                            multipleStatusView.postDelayed(new Runnable() {
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                if (multipleStatusView != null)
                    multipleStatusView.showError("\u6682\u65e0\u6570\u636e");
                iView.showDate(model.getData(), "0");
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Submits a sign-in from a scanned code, sending tcuid as uid and type as given. userid,
     * sign_id and course_id are added directly, so none of them may be null. type, tcuid and token
     * are concatenated with "", so a null there becomes "null".
     */
    public void SweepSignin(String sign_id, String course_id, String type, String tcuid) {
        String token = User.getInstance().getToken();
        // This request sends no project id.
        String userid = User.getInstance().getUid();

        LogUtils.i("getCourseList student_id " + userid);
        LogUtils.i("getCourseList sign_id " + sign_id);
        LogUtils.i("getCourseList course_id " + course_id);
        LogUtils.i("getCourseList type " + type);
        LogUtils.i("getCourseList uid " + tcuid);

        RequestBody boby = new FormBody.Builder()
                .add("student_id", userid)
                .add("signId", sign_id)
                .add("course_id", course_id)
                .add("type", "" + type)
                .add("uid", "" + tcuid)
                .add("token", "" + token)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .SweepSignin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SweepModule>() {
                    @Override
                    public void accept(SweepModule model) throws Exception {
                        if (multipleStatusView != null) multipleStatusView.showContent();

                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("\u7b7e\u5230\u6210\u529f\uff01");
                            // The view gets the whole SweepModule, not just its data, tagged "200"
                            // here or "400" on failure. On success the monitoring log follows.
                            iView.showDate(model, "200");
                            SigninSubmisstionLogInfo();

                        } else {
                            iView.showDate(model, "400");
                            ToastUtils.showLong(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Reports a sign-in event through the inherited MonitoringLog. Every id is read from stored
     * preferences at call time rather than taken from the sign-in that just succeeded. courseid
     * and objectid both read t_old_id, and projectId is always the stored project_id, whatever the
     * testPush flag says.
     */
    public void SigninSubmisstionLogInfo() {
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);//课程id
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);//场次id
        String objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String operation_code = "15060001";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);//	项目id
        String time = "";
        // The user id here comes from getOld_id, while the requests use getUid.
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
