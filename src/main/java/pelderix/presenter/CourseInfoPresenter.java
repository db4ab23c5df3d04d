/*
 * Loads and submits course details for one course screen: profile, directory, evaluations, info,
 * class list, teaching team, saving an evaluation and quitting. Each public method builds an
 * OkHttp form body from the course id, the token held by the User singleton and the project id in
 * SPUtils. It sends the body through ApiService on the io scheduler and handles the reply on the
 * main thread. Fetch replies go to a matching helper that checks the code and passes data to
 * iView.showDate with a tag ("0", "1" or "2"), after a 1000 ms delay when multipleStatusView is
 * set. Saving and quitting also write a monitoring log and broadcast events.
 */
package pelderix.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import pelderix.api.ApiService;
import pelderix.module.course.CourseData;
import pelderix.module.courseinfo.CourseClassData;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.module.courseprofile.CourseProfileData;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.courseinfo.CourseInfoFM;
import pelderix.ui.course.courseinfo.CourseToEvaluateFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.Constants;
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

import org.greenrobot.eventbus.EventBus;

public class CourseInfoPresenter extends BasePresenter<ICommIView> {
    /**
     * Set by casting the constructor's context, so the presenter only works when created with an
     * AppCompatActivity.
     */
    private AppCompatActivity act;

    /**
     * Sent as the page size of every evaluation page request; the server API takes it as a string.
     */
    private String pageSize = "10";
    /**
     * Each successful profile reply appends one bean, and nothing here clears the list. After two
     * getCourseProfile calls, the view therefore gets a list of two beans.
     */
    private List<CourseProfileData.DataBean> tempProfileList = new ArrayList<>();
    /**
     * Holds whole directory reply objects, not their data. Like the profile list, it grows with
     * every successful reply for the life of this presenter.
     */
    private List<CourseDirectoryData> tempDirectory = new ArrayList<>();
    /**
     * Filled only by matchingInfo, which appends one data bean per successful reply.
     */
    private List<CourseInfoData.DataBean> tempInfo = new ArrayList<>();

    /**
     * Throws ClassCastException if context is not an AppCompatActivity, because of the cast below.
     */
    public CourseInfoPresenter(Context context, ICommIView view) {
        super(context, view);
        act = (AppCompatActivity) context;
    }

    /**
     * 课程简介
     */
    public void getCourseProfile(String courseId) {
        // The token and project id are read at call time, so a login or project switch made before
        // the call is picked up without rebuilding the presenter.
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // The server identifies the course by courseId and checks the request with token and
        // projectId. A null value here would make FormBody.Builder.add throw before any request is
        // sent.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        // subscribeOn(io) keeps the network call off the UI thread; observeOn(mainThread) lets
        // both consumers update views directly.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseProfile(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseProfileData>() {
                    @Override
                    public void accept(CourseProfileData model) {
                        // All checks on the reply code and data are left to matchingProfile.
                        matchingProfile(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Network or parse failures skip the matching helpers and go straight to
                        // the base presenter's error handling with the throwable's text.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 课程目录
     *
     * @param courseId
     */
    public void getCourseDirectory(String courseId) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Same three fields as the profile request; the directory reply is routed to
        // matchingDirectory, which shows it under tag "1".
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseDirectory(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseDirectoryData>() {
                    @Override
                    public void accept(CourseDirectoryData model) {
                        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
                        // matchingDirectory stores the whole reply object rather than its data
                        // list.
                        matchingDirectory(model);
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
     * 课程评价
     *
     * @param courseId
     */
    public void saveCourseEvaluation(String courseId, String score, String content) {
        // Unlike the read requests, the save also sends userId, plus score and content exactly as
        // the caller passed them as strings.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .add("score", score)
                .add("content", content)
                .build();
        LogUtils.i("saveCourseEvaluation courseId " + courseId + " userId "
                + userId + " score " + score + " content " + content);
        // Same threading as the other requests, so the success consumer can show toasts and finish
        // an activity.
        Retrofit0.getRetrofit().create(ApiService.class)
                .saveCourseEvaluation(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        LogUtils.i("saveCourseEvaluation getCode " + model.getCode());
                        // The status view is switched to content before the code is checked, so
                        // the loading state ends whether or not the save succeeded.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The view gets the raw reply under tag "1" on every reply, including
                        // failure codes; the branch below only adds the toast and follow-up
                        // actions.
                        iView.showDate(model, "1");
                        // The code is compared as a string with the literal first, so a null code
                        // falls to the else branch instead of throwing.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showLong("保存成功！");
                            // On success, the operation is logged first. Then the evaluate-reply
                            // event is posted, and only then is the evaluation screen closed
                            // through its static activity reference.
                            EndOrEvaluateCourseLogInfo("11010026");
                            postRxBus();
                            CourseToEvaluateFM.mAct.finish();
                        } else {
                            ToastUtils.showLong(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On a transport failure the view still gets the same tag-1 callback as on
                        // a reply, carrying an empty CommModel.
                        CommModel model = new CommModel();
                        iView.showDate(model, "1");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Broadcasts Course_evaluate_reply on the RxBus singleton so other screens subscribed to it
     * can react to the new evaluation.
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Course_evaluate_reply));
    }

    /**
     * 课程评价
     *
     * @param courseId
     */
    public void getCourseEvaluation(String courseId, int page) {
        // page is 1-based as used by matchingEvaluation, which treats a 404 on page 2 or later
        // differently from a 404 on page 1.
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // page is sent as text next to the fixed pageSize, e.g. page=2, pageSize=10 for the second
        // batch of evaluations.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("page", String.valueOf(page))
                .add("pageSize", pageSize)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseEvaluation(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseEvaluateData>() {
                    @Override
                    public void accept(CourseEvaluateData model) {
                        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
                        // The page number goes to the helper so it can tell "no more pages" apart
                        // from "nothing at all".
                        matchingEvaluation(model, page);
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
     * 课程信息
     *
     * @param courseId
     */
    public void getCourseInfo(String courseId) {
        // The info request also sends userId, so the reply can be specific to the current user.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseInfoData>() {
                    @Override
                    public void accept(CourseInfoData model) {
                        LogUtils.i("getCourseInfo getCode " + model.getCode());
                        // Routed to matchingCouseInfo, which shows the reply's data directly
                        // instead of accumulating it in tempInfo.
                        matchingCouseInfo(model);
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
     * 开班名单
     *
     * @param courseId
     */
    public void getCourseClass(String courseId) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // Same three fields as the profile request; the class list reply is shown under tag "0".
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseClass(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseClassData>() {
                    @Override
                    public void accept(CourseClassData model) {
                        LogUtils.i("getCourseClass getCode " + model.getCode());
                        // matchingClass decides between the empty message, delayed display and
                        // error.
                        matchingClass(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseClass error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 师资团队
     *
     * @param courseId
     */
    public void getCourseTeam(String courseId) {
        // The team request sends the same three fields; the ids are logged first.
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("courseId = " + courseId + ",,projectId:" + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseTeam(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseTeamData>() {
                    @Override
                    public void accept(CourseTeamData model) {
                        LogUtils.i("getCourseTeam getCode " + model.getCode());
                        // matchingTeam has its own 404 branch that shows a fixed no-data message
                        // instead of the server's message.
                        matchingTeam(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseTeam error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 退出课程
     */
    public void quitCourse(String courseId) {
        // Quitting sends userId as well as the course and project, since the server removes this
        // user from the course.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .add("courseId", courseId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .quitCourse(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        LogUtils.i("quitCourse getCode " + model.getCode());
                        // Only code "200" counts as a successful quit; any other code just shows
                        // the server message and leaves both screens open.
                        if ("200".equals(model.getCode())) {
                            ToastUtils.showShort(model.getMsg());
                            // The quit operation is logged through MonitoringLog before any
                            // listener is notified.
                            EndOrEvaluateCourseLogInfo("11010029");
                            // The quit is announced on three channels: an EventBus MessageEvent, a
                            // sticky EventBus post and an RxBus event. This reaches subscribers of
                            // each kind.
                            EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.quit_course));
                            // A sticky post is kept by EventBus and handed to subscribers that
                            // register later. Its event is the constant itself, not a
                            // MessageEvent, so listeners must subscribe to that type.
                            EventBus.getDefault().postSticky(Constants_Rxbus.quit_course);
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quit_course));
                            // Both activity references are static fields that may be unset, hence
                            // the null checks before finishing the info screen and then the course
                            // screen.
                            if (CourseInfoFM.mAct != null)
                                CourseInfoFM.mAct.finish();
                            if (CourseAct.mAct != null)
                                CourseAct.mAct.finish();
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter quitCourse error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * A "200" reply with a non-empty list is shown under tag "0". An empty list shows the no-data
     * message, "404" shows the same text through error(), and other codes show the server message.
     * A "200" reply with null data changes nothing on screen.
     */
    private void matchingTeam(CourseTeamData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // postDelayed runs the Runnable on the main thread after 1000 ms.
                            // showDate runs before showContent, so the list is filled before the
                            // content state becomes visible.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            // Without a status view there is nothing to hold a loading state, so
                            // the data is shown at once.
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                error("暂无数据");
            } else {
                error(model.getMsg());
            }
        }
    }


    /**
     * Same flow as matchingTeam but without a 404 branch, so a 404 here reaches error() with the
     * server's own message.
     */
    private void matchingClass(CourseClassData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            // The empty-list case uses the status view's error state as the
                            // no-data screen; without a status view the view gets no callback at
                            // all.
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
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * The profile data is a single bean, not a list, so there is no empty case. Each "200" reply
     * with data appends that bean to tempProfileList and shows the whole list under tag "0".
     */
    private void matchingProfile(CourseProfileData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    tempProfileList.add(model.getData());
                    if (multipleStatusView != null) {
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable reads the field when it runs, so a bean appended
                                // during the 1000 ms delay is shown too.
                                iView.showDate(tempProfileList, "0");
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                    } else {
                        iView.showDate(tempProfileList, "0");
                    }
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Appends the whole reply object, not just its data, and shows the growing list under tag "1".
     * For example, a second successful call passes a list of two replies.
     */
    private void matchingDirectory(CourseDirectoryData model) {
        LogUtils.i("matchingDirectory getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    tempDirectory.add(model);
                    LogUtils.i("matchingDirectory getCode " + tempDirectory.size());
                    if (multipleStatusView != null) {
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(tempDirectory, "1");
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                    } else {

                        iView.showDate(tempDirectory, "1");
                    }
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Evaluations use tag "2". A "200" reply with an empty list shows the no-data message on any
     * page. A "404" on page 2 or later sends an empty list under tag "0", for example when page 3
     * has no rows. A "404" on page 1, or any other code, goes to error() with the server message.
     */
    private void matchingEvaluation(CourseEvaluateData model, int page) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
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
                                    iView.showDate(model.getData(), "2");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "2");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                // The empty list has no elements, so its declared element type has no effect on
                // what the view receives.
                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Appends the info bean to tempInfo and shows the accumulated list under tag "1", using the
     * same delay pattern as the other helpers.
     */
    private void matchingInfo(CourseInfoData model) {
        LogUtils.i("matchingInfo getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    tempInfo.add(model.getData());
                    LogUtils.i("matchingInfo getCode " + tempInfo.size());
                    if (multipleStatusView != null) {
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(tempInfo, "1");
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                    } else {
                        iView.showDate(tempInfo, "1");
                    }
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Unlike matchingInfo, this passes the reply's data object itself under tag "1", so repeated
     * calls do not accumulate.
     */
    private void matchingCouseInfo(CourseInfoData model) {
        LogUtils.i("matchingInfo getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (multipleStatusView != null) {
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(model.getData(), "1");
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                    } else {
                        iView.showDate(model.getData(), "1");
                    }
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Builds the monitoring record from stored state rather than from the caller's course. It
     * reads the bcourse and course ids from SPUtils and leaves object id, operation name and time
     * empty. The record and the operation code go to the base presenter's MonitoringLog. The save
     * and quit flows each pass their own operation code.
     */
    public void EndOrEvaluateCourseLogInfo(String operation_code) {
        String bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);
        String courseid = SPUtils.getInstance().getString(Constants.course_id);
        String objectid = "";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        // The user id for the log comes from getOld_id, not the getUid value sent with the course
        // requests.
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
