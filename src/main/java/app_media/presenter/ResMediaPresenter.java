/*
 * Presenter behind the resource media screen that sends form-encoded requests for video progress,
 * related resources, comments, likes, evaluations, in-class quiz video and answers, and text
 * progress. Most request methods read the token and user id from User and the project id from
 * SPUtils, stop with a login Toast when the user is not logged in, build an OkHttp form body, and
 * subscribe through Retrofit0. Network work runs on the IO scheduler and callbacks run on the
 * Android main thread. Results reach the ICommIView through showDate with a string tag that tells
 * the view which call answered, and a few outcomes are posted on RxBus instead. The isDoubleItem
 * flag is shared state that several requests set before sending and clear on failure.
 */
package app_media.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app_media.api.ApiService;
import app_media.module.CommentBean;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;
import app_media.ui.ResMediaAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.res.ResourceBean;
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

/**
 * Extends BasePresenter, which supplies mContent, iView, multipleStatusView, pageSize, error and
 * MonitoringLog, since none of them is declared in this class.
 */
public class ResMediaPresenter extends BasePresenter<ICommIView> {
    private AppCompatActivity act;
    /**
     * Starts true and is set true again before the progress, same-resource, comment,
     * video-content, quiz-answer and text-progress requests. The error handlers of all of these
     * except getVideoContent set it false. A false value therefore means one of those calls failed
     * after the last such request was sent.
     */
    boolean isDoubleItem = true;

    public ResMediaPresenter(Context context, ICommIView iView) {
        super(context, iView);
        // The cast means the presenter must be built with an AppCompatActivity; any other Context
        // type throws ClassCastException here.
        this.act = (AppCompatActivity) context;
    }

    public void setDoubleItem(boolean doubleItem) {
        isDoubleItem = doubleItem;
    }

    /**
     * Read by callers after a request to learn whether one of the flag-setting calls has failed
     * since it was last reset.
     */
    public boolean getDoubleItem() {
        return isDoubleItem;
    }

    //视频进度
    public void setResVodieProgress(String courseId, String itemId, String fileId, String current_progress, String is_end, String type) {
        // The values are read and logged before the login check, but they are only put into a
        // request when the user is logged in.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList itemId " + itemId);
        LogUtils.i("getCourseList fileId " + fileId);
        LogUtils.i("getCourseList current_progress " + current_progress);
        LogUtils.i("getCourseList is_end " + is_end);
        LogUtils.i("getCourseList type "+type);
        // Without a login the method shows a Toast and returns, so no request is sent and the
        // view's showDate is not called.
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // courseId is the only argument replaced by an empty string when null. The other arguments
        // are joined with "", so a null one is sent as the text "null".
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId == null ? "" : courseId)
                .add("userId", userId + "")
                .add("itemId", itemId + "")
                .add("fileId", fileId + "")
                .add("current_progress", current_progress + "")
                .add("is_end", is_end + "")
                .add("type", type + "")
                .build();
        // Set before subscribing so that a failure of this call can later be seen through
        // getDoubleItem.
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .setResVodioProgress(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // The reply code only decides which log line is written; nothing is
                            // passed to the view, whether the code is 200 or not.
                            if (model.getCode().equals("200")) {
                                LogUtils.i("更新进度成功:");
                            } else {
                                LogUtils.i("更新进度失败:");
                            }
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            // A failure clears isDoubleItem, and as on success the view hears
                            // nothing from this call.
                            setDoubleItem(false);
                            LogUtils.i("更新进度成功:");
                        });
    }

    //获取视频进度
    public void getResVodieProgress(String courseId, String itemId, String fileId, String type) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList itemId " + itemId);
        LogUtils.i("getCourseList fileId " + fileId);
        LogUtils.i("getCourseList type " + type);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike setResVodieProgress, courseId is added here without a null guard. There are no
        // progress or end fields, because this call only reads the stored progress.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("userId", userId + "")
                .add("itemId", itemId + "")
                .add("fileId", fileId + "")
                .add("type", type + "")
                .build();
        // Reset before sending so that the error handler below can mark this request as failed.
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getResVodioProgress(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // The type argument travels into infoSetData so the view receives it
                            // back next to the progress data.
                            infoSetData(model, 2, type);
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // On failure the view gets a null payload with tag "1", the same tag
                            // infoSetData uses for unexpected codes, but without the type
                            // argument.
                            iView.showDate(null, "1");
                        });
    }

    /**
     * Maps a progress reply to the view. Code 200 with data gives tag "0", and 404 also gives "0"
     * with whatever getData returns. Any other code gives "1", and code 200 with null data sends
     * nothing at all. Example: a reply with code 500 calls showDate(data, "1", type).
     */
    private void infoSetData(ResProgressData model, int page, String type) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null) multipleStatusView.showError("暂无相关数据");
                    } else {
                        if (multipleStatusView != null) {
                            // When a status view exists, delivery is delayed by 1000 ms through
                            // its postDelayed. showDate runs before showContent, so the view has
                            // the data before the status view switches to its content state.
                            multipleStatusView.postDelayed(() -> {
                                iView.showDate(model.getData(), "0", type);
                                multipleStatusView.showContent();
                            }, 1000);
                        } else {
                            // Without a status view the data goes straight to the view, with no
                            // delay.
                            iView.showDate(model.getData(), "0", type);
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                iView.showDate(model.getData(), "0", type);
            } else {
                iView.showDate(model.getData(), "1", type);
            }
        }
    }

    //相同资源
    public void getSameRes(String courseId, String itemId) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList itemId " + itemId);
        LogUtils.i("getCourseList userId " + userId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only token, project, course, item and user are sent. The reply is handled by
        // getSameResData.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("itemId", itemId + "")
                .add("userId", userId)
                .build();
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getSameRes(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            getSameResData(model, 2);
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // A failure clears isDoubleItem and passes the throwable text to the
                            // inherited error method; showDate is not called.
                            error(throwable.toString());
                        });
    }

    /**
     * Every case except code 200 with null data reaches the view under tag "2", including 404 and
     * other codes. The view therefore cannot tell success from failure by the tag and gets
     * whatever getData returns.
     */
    private void getSameResData(ResourceBean model, int page) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                    } else {
                        if (model.getData() != null) {
                            iView.showDate(model.getData(), "2");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                iView.showDate(model.getData(), "2");
            } else {
                iView.showDate(model.getData(), "2");
            }
        }
    }

    //评论列表
    public void getCommentList(String courseId, String resourceId, int page) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList resourceId " + resourceId);
        LogUtils.i("getCourseList page " + page);
        LogUtils.i("getCourseList userId " + userId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // pageSize comes from the base presenter, and page is the caller's page number.
        // getCommentData treats any page above 1 as a later page.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("userId", userId)
                .add("resourceId", resourceId + "")
                .add("pageSize", pageSize)
                .add("page", page + "")
                .build();
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCommentList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // page is forwarded so that a 404 can be handled differently for the
                            // first page than for later ones.
                            getCommentData(model, page);
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            error(throwable.toString());
                        });
    }

    /**
     * Delivers comments under tag "3", with the count from getNum as the third argument. On 404, a
     * page above 1 gets an empty list, while page 1 first calls error("暂无数据") and then gets an
     * empty list. Any other code calls error with the server message and sends nothing to the
     * view. Example: page 3 answering 404 leads only to showDate(emptyList, "3", num).
     */
    private void getCommentData(CommentBean model, int page) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null) multipleStatusView.showError("暂无相关数据");
                    } else {
                        if (multipleStatusView != null) {
                            // As in infoSetData, the status view delays delivery by 1000 ms and
                            // then switches to its content state.
                            multipleStatusView.postDelayed(() -> {
                                iView.showDate(model.getData(), "3", model.getNum());
                                multipleStatusView.showContent();
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "3", model.getNum());
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                if (page > 1) {
                    List<CommentBean.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList, "3", model.getNum());
                } else {
                    error("暂无数据");
                    List<CommentBean.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList, "3", model.getNum());
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    //点赞
    public void setLike(String courseId,  String objectId) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList objectId " + objectId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // setLike and cancelLikes send the same five fields and differ only in the ApiService
        // method they call.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("userId", userId)
                .add("objectId", objectId + "")
                .build();
        // This call leaves isDoubleItem untouched. The reply is only logged, and the view is not
        // told about a successful like.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .setLike(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("点赞" + model.getMsg());
                            if ("200".equals(model.getCode())) {
                            }
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            // A network or parsing failure is passed to the inherited error method
                            // as the throwable text.
                            error(throwable.toString());
                        });
    }

    //取消点赞
    public void cancelLikes(String courseId, String objectId) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList objectId " + objectId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("userId", userId)
                .add("objectId", objectId + "")
                .build();
        // Mirrors setLike field for field, posting to the cancelLikes endpoint. Its reply is also
        // only logged.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .cancelLikes(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("取消点赞" + model.getMsg());
                            if ("200".equals(model.getCode())) {
                            }
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            error(throwable.toString());
                        });
    }

    //资源评价
    public void setResEvaluate(String courseId, String objectId, String content) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList objectId " + objectId);
        LogUtils.i("getCourseList content " + content);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // content is joined with "", so a null comment is sent as the text "null".
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", courseId)
                .add("userId", userId)
                .add("objectId", objectId + "")
                .add("content", content + "")
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .setResEvaluate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("评价" + model.getMsg());
                            // On code 200 the reply's getData must be non-null, or getOld_id
                            // throws. The old_id first goes to the monitoring log, and only after
                            // that is ResEvaluateSucess posted on RxBus. A non-200 reply shows the
                            // server message as a Toast.
                            if ("200".equals(model.getCode())) {
                                ResSubmissionCodeLogInfo(model.getData().getOld_id());
                                postRxBus();

                            } else {

                                Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            error(throwable.toString());
                        });
    }


    /**
     * 发送Rxbus
     */
    private void postRxBus() {
        // Posts ResMediaAct.ResEvaluateSucess for any RxBus subscriber listening for it; it is
        // called only from the success path of setResEvaluate.
        RxBus.getIntanceBus().post(new RxEvent(ResMediaAct.ResEvaluateSucess));
    }

    /**
     * Has no login check and sends only resourceId and token. On a 200 reply it posts
     * Constants_Rxbus.Refresh_res_video on RxBus instead of calling the view.
     */
    public void editResoure(String resourceId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" resourceId " + resourceId);
        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .editResoure(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getCourseList getCode " + model.getCode());
                            if ("200".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
                            }
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            // A failure is passed to error; isDoubleItem is neither read nor
                            // changed here.
                            error(throwable.toString());
                        });
    }


    /*
     * 随堂测验获取关联视频
     **/
    public void getVideoContent(String courseId, String fileId
            , String reference_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getVideoContent resourceId " + fileId);
        LogUtils.i("getVideoContent userId " + userId);
        LogUtils.i("getVideoContent reference_id " + reference_id);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // reference_id falls back to an empty string when null. courseId is sent as given, and
        // userId is joined with "".
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("courseId", courseId)
                .add("userId", userId + "")
                .add("reference_id", reference_id == null ? "" : reference_id + "")
                .build();
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getVideoContent(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("getVideoContent getCode " + model.getCode());
                            // Calls the one-argument infoSetData overload, which is chosen by the
                            // ResVideoContentData parameter type.
                            infoSetData(model);
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            // A failure still answers under tag "2021", with an empty list, so the
                            // view receives a list on error. Unlike the other flag-setting calls,
                            // this handler leaves isDoubleItem true.
                            List<ResVideoContentData.DataBean> list = new ArrayList<>();
                            iView.showDate(list, "2021");
                        });
    }

    /**
     * Forwards the video content under tag "2021" for every reply code. The only case that sends
     * nothing is code 200 with null data.
     */
    private void infoSetData(ResVideoContentData model) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        iView.showDate(model.getData(), "2021");
                    } else {
                        iView.showDate(model.getData(), "2021");
                    }
                }
            } else if (model.getCode().equals("404")) {
                iView.showDate(model.getData(), "2021");
            } else {
                iView.showDate(model.getData(), "2021");
            }
        }
    }


    /*
     * 随堂测验保存答案
     **/
    public void saveResAwers(String courseId, String elementId, String answer) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getVideoContent courseId " + courseId);
        LogUtils.i("getVideoContent elementId " + elementId);
        LogUtils.i("getVideoContent userId " + userId);
        LogUtils.i("getVideoContent answer " + answer);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // elementId and courseId are sent as given, while userId and answer are joined with "", so
        // a null answer becomes the text "null".
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("elementId", elementId)
                .add("courseId", courseId)
                .add("userId", userId + "")
                .add("answer", answer + "")
                .build();
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .saveResAwers(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            // A successful reply is only logged through the model's toString; the
                            // view receives nothing.
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + model.toString());
                        },
                        throwable -> {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // A failure clears isDoubleItem and passes the throwable text to
                            // error.
                            error(throwable.toString());
                        });
    }


    public void saveTextProgress(String fileId) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("saveTextProgress fileId " + fileId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only token and fileId are sent. The project and user values read above are not included
        // in this request.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("fileId", fileId)
                .build();
        isDoubleItem = true;
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .saveTextProgress(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                            LogUtils.i("saveTextProgress getCode " + model.getCode());
                            // The whole reply model, not only its data, goes to the view under tag
                            // "20210701", whatever its code.
                            iView.showDate(model, "20210701");
                        },
                        throwable -> {
                            LogUtils.i("saveTextProgress getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // A failure sends null with tag "1", the same tag getResVodieProgress
                            // uses on failure.
                            iView.showDate(null, "1");
                        });
    }

    //提交日志
    public  void ResSubmissionCodeLogInfo(String old_id){
        // Collects the values stored under Constants_Course.b_old_id, t_old_id and project_id, the
        // user's old id and the given old_id. It adds the fixed operation code "15020015" with an
        // empty name and time and passes all eight to the inherited MonitoringLog in that order.
        // setResEvaluate calls it with the old_id from a successful reply.
        String bcourseid=SPUtils.getInstance().getString(Constants_Course.b_old_id) ;
        String courseid=SPUtils.getInstance().getString(Constants_Course.t_old_id) ;
        String objectid=old_id;
        String operation_code= "15020015";
        String operation_name="";
        String projectId=SPUtils.getInstance().getString(Constants_Course.project_id);
        String time="";
        String userId= User.getInstance().getOld_id();
        MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);

    }



}
