/*
 * Fetches a course's student list and its evaluations, saves new evaluations and replies, and
 * hands each result to an ICommIView. Every public method follows the same path. It reads the
 * token from the User singleton and the project id from SPUtils, then builds a form-encoded body.
 * It calls an ApiService built from Retrofit0, with the request on the io scheduler and the
 * callbacks on the Android main thread. List responses go through resolveData or EvaluteSetData,
 * which branch on the server's string code. The two save methods report their outcome with a toast
 * or RxBus events. Calls to showDate are tagged "0" for list data and "1" after an evaluation save
 * attempt.
 */
package app_member.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app_member.api.ApiService;
import app_member.module.EvaluateData;
import app_member.module.StudentData;
import app_member.ui.leaguer.LeaguerEvaluateFM;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MainStudentPresenter extends BasePresenter<ICommIView> {

    private AppCompatActivity act;

    public MainStudentPresenter(Context context, ICommIView iView) {
        super(context, iView);
        // The context is cast to AppCompatActivity, so building this presenter with any other kind
        // of Context throws ClassCastException here.
        act = (AppCompatActivity) context;
    }

    /**
     * 获取课程学员列表
     *
     * @param classId
     * @param page
     */
    public void getCourseStudents(String courseId, final int page, final String type, String classId) {
        // The current user's id is sent as userId alongside courseId and classId, so the server
        // receives both the filter values and the requester.
        String userids = User.getInstance().getUid();

        String token = User.getInstance().getToken();
        // The project id comes from SharedPreferences under Constants_Course.project_id, and every
        // request in this class sends it the same way.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("CourseLeaguerFM courseId = " + courseId + ",projectId = " + projectId +
                ",page = " + page + ",classId = " + classId + ",userId = " + userids);


        // This request fixes pageSize at "20", while the evaluation requests use the inherited
        // pageSize; a null type is sent as an empty string.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("page", page + "")
                .add("pageSize", "20")
                .add("classId", classId)
                .add("userId", userids)
                .add("type", type == null ? "" : type)
                .build();

        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // both consumers update views directly.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseStudents(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StudentData>() {
                    @Override
                    public void accept(StudentData model) {

                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // The page number travels with the response so a "404" can be told apart
                        // as the first page or a later one.
                        resolveData(model, page);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Network and parsing failures reach the view only through the inherited
                        // error() call, carrying the throwable's text.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 展示数据
     *
     * @param model
     * @param page
     */
    private void resolveData(final StudentData model, int page) {

        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = "
                + (model.getData() == null ? 0 : model.getData().size()));

        // The branches are keyed on the code string. "200" shows the rows, "404" is treated as no
        // data, "900" forces a login, and any other code shows the server message.
        if (null != model) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    // A "200" with an empty list puts the status view into its error state with a
                    // "no related data" text and never calls iView.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // With a status view, the rows are delivered and the content view is
                            // shown after a 100 ms delay; without one, the rows go to iView at
                            // once.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 100);
                        } else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                // For example, a "404" on page 3 hands iView an empty list so paging can stop
                // quietly, while a "404" on page 1 shows the "no data" error instead.
                if (page > 1) {
                    List<StudentData.DataBean> tempList = new ArrayList<StudentData.DataBean>();
                    iView.showDate(tempList, "0");
                } else {
                    error("暂无数据");
                }
            } else if (model.getCode().equals("900")) {
                // Code "900" sends the user to the login screen through RestLoginUtls, using the
                // inherited mContent.
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * 获 取课程评价
     *
     * @param courseid
     */
    public void getCourseEvaluate(String courseid, String obj, final int page) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // A null or empty obj falls back to the logged-in user's id, so by default the request
        // asks for the current user's evaluations.
        if (TextUtils.isEmpty(obj)) {
            obj = User.getInstance().getUid();
        }

        LogUtils.i("CourseLeaguerFM getCourseEvaluate projectId = " + projectId + "， courseId = " + courseid + "， userId = " + obj);

        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseid)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", obj + "")
                .add("page", "" + page)
                .add("pageSize", pageSize)

                .build();


        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EvaluateData>() {
                    @Override
                    public void accept(EvaluateData model) {

                        LogUtils.i("getCourseStudents getCode " + model.getCode());

                        EvaluteSetData(model, page);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Hits the same getCourseEvaluate endpoint but sends flag "my" and no courseId; courseid is
     * only logged, and obj is sent without the fallback to the current user.
     */
    public void getCourseMyEvaluate(String courseid, String obj, final int page) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("CourseLeaguerFM getCourseMyEvaluate projectId = " + projectId + "， courseId = " + courseid + "， userId = " + obj);

        RequestBody boby = new FormBody.Builder()

                .add("token", token)
                .add("projectId", projectId)
                .add("userId", obj + "")
                .add("flag", "my")
                .add("page", "" + page)
                .add("pageSize", pageSize + "")
                .build();


        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EvaluateData>() {
                    @Override
                    public void accept(EvaluateData model) {

                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // Shares EvaluteSetData with getCourseEvaluate, so both requests get the
                        // same empty, "404" and error handling.
                        EvaluteSetData(model, page);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 课程评价保存
     *
     * @param courseId
     */
    public void getCourseSaveEvaluate(final String courseId, final String userId, final String objectId, final String content) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("CourseLeaguerFM getCourseMyEvaluate projectId = " + projectId +
                "， courseId = " + courseId + "， userId = " + userId + "， objectId = " + objectId + "， content = " + content);

        // Besides the token and project id, the body carries courseId, userId, objectId and
        // content; null values among the last three are sent as the text "null".
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId + "")
                .add("objectId", objectId + "")
                .add("content", content + "")
                .build();


        Retrofit0.getRetrofit().create(ApiService.class)
                .SaveCourseEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogModel>() {
                    @Override
                    public void accept(LogModel model) {

                        // The status view returns to content and showDate("", "1") fires before
                        // the code is checked. The view therefore leaves its waiting state on
                        // success and failure alike, and the error consumer below does the same.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        iView.showDate("", "1");

                        LogUtils.i("SaveCourseEvaluate getCode " + model.getCode());
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("评价成功!");
                            // A marker is stored under the plain concatenation of userId and
                            // objectId; for example, userId "12" and objectId "7" give the key
                            // "127".
                            SPUtils.getInstance().put(userId + objectId, "yseEvaluate");
                            // The evaluation screen is reached through LeaguerEvaluateFM's static
                            // mAct, and it is closed only when that field is set.
                            if (LeaguerEvaluateFM.mAct != null) {
                                LeaguerEvaluateFM.mAct.finish();
                            }
                            // The evaluate_sucess event is posted after the marker is stored and
                            // the screen is closed, so listeners on that tag run once the save has
                            // taken effect.
                            postEvluateRxBus();
                        } else {
                            // A non-"200" save shows no toast here; the server message is posted
                            // on RxBus under the appservice tag instead.
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg() + ""));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());

                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        iView.showDate("", "1");
                        // After resetting the view, the failure text still goes through error()
                        // like in the other requests.
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 设置补充数据
     *
     * @param model
     * @param page
     */
    private void EvaluteSetData(final EvaluateData model, int page) {


        // This mirrors resolveData, with three differences. The content swap waits 1000 ms, a
        // first-page "404" also pushes an empty list, and there is no "900" branch, so that code
        // falls through to error(model.getMsg()).
        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = "
                + (model.getData() == null ? 0 : model.getData().size()));

        if (null != model) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();

                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                if (page > 1) {
                    List<EvaluateData.DataBean> tempList = new ArrayList<EvaluateData.DataBean>();
                    iView.showDate(tempList, "0");
                } else {
                    // On page 1 an empty list is delivered before the error, so any rows shown
                    // earlier are cleared; with page 2 or above, only the empty list is sent.
                    List<EvaluateData.DataBean> tempList = new ArrayList<EvaluateData.DataBean>();
                    iView.showDate(tempList, "0");

                    error("暂无数据");
                }
            } else {
                error(model.getMsg());
            }
        }
    }


    /**
     * 回复提交
     *
     * @param courseId
     * @param userId
     * @param objectId
     * @param content   回复的内容
     */
    public void ReplySaveEvaluate(final String courseId, final String userId, final String objectId, final String content) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("CourseLeaguerFM ReplySaveEvaluate projectId = " + projectId +
                "， courseId = " + courseId + "， userId = " + userId + "， objectId = " + objectId + "， content = " + content);

        // Unlike the evaluation save, the reply body has no courseId field; courseId appears only
        // in the log line above.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId + "")
                .add("objectId", objectId + "")
                .add("content", content + "")
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .ReplySaveEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {

                        LogUtils.i("SaveCourseEvaluate getCode " + model.getCode());
                        LogUtils.i("SaveCourseEvaluate getCode " + model.getData());
                        // A successful reply shows the same toast text as a saved evaluation and
                        // then posts evaluate_reply. The status view and showDate are left
                        // untouched here.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("评价成功!");
                            postRxBus();
                        } else {
                            // Failed replies are reported the same way as failed saves, as an
                            // appservice RxBus event carrying the server message.
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg() + ""));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * RxBus 发送消息
     */
    private void postRxBus() {
        // The event carries only the evaluate_reply tag and no payload, so subscribers learn that
        // a reply was saved but not which one.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.evaluate_reply));
    }


    /**
     * RxBus 发送消息
     */
    private void postEvluateRxBus() {
        // Posted only from the success branch of getCourseSaveEvaluate, with the evaluate_sucess
        // tag and no payload.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.evaluate_sucess));
    }

    /***
     *  获取个人发布和回复的课程评价
     * @param courseId 课程ID
     * @param user_id
     * @param page
     */
    public void getStudent2CourseEvaluate(String courseId, String user_id, final int page) {
        String token = User.getInstance().getToken();
        String projectIds = SPUtils.getInstance().getString(Constants_Course.project_id);
        // A null courseId becomes an empty string, so the courseId field is still sent and reads
        // as blank rather than "null".
        if (courseId == null) courseId = "";
        LogUtils.i("  getStudent2CourseEvaluate projectId = " + projectIds);
        LogUtils.i("  getStudent2CourseEvaluate userId = " + user_id);
        LogUtils.i("  getStudent2CourseEvaluate courseId = " + courseId);
        LogUtils.i("  getStudent2CourseEvaluate page = " + page);
        LogUtils.i("  getStudent2CourseEvaluate pageSize = " + pageSize);


        // The body is the same as in getCourseEvaluate except that it goes to the
        // getStudent2CourseEvaluate endpoint. userId is passed through as given, with no fallback
        // to the current user.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectIds)
                .add("userId", user_id + "")
                .add("courseId", courseId + "")
                .add("page", "" + page)
                .add("pageSize", pageSize + "")

                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getStudent2CourseEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EvaluateData>() {
                    @Override
                    public void accept(final EvaluateData model) {
                        LogUtils.i("getStudent2CourseEvaluate getCode " + model.getCode());
                        // Reuses EvaluteSetData, so this list shows the same empty-state, "404"
                        // paging and error handling as the other evaluation lists.
                        EvaluteSetData(model, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getStudent2CourseEvaluate error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

}
