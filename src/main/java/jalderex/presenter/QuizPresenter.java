/*
 * Sends a student's quiz, exam and question-library requests to the backend and turns the replies
 * into screen updates. Most methods read the token and uid from User, take the project id from
 * shared preferences (the temp course key when testPush is set), post a form through Retrofit0 on
 * the io scheduler and handle the reply on the main thread. Results reach the screen through
 * iView.showDate(data, tag), through RxBus events, or by finishing the static mAct activities.
 * Submission runs submitAnswer, then resolveData2, then showOrFinish: objective papers open the
 * result screen, and others toast and close. Uploads share a Handler with the progress popup,
 * which message 1 opens and dialogDissmis closes.
 */
package jalderex.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import jalderex.aop.annotation.Async;
import jalderex.aop.annotation.Safe;
import jalderex.api.ApiService;
import jalderex.api.Retrofit0;
import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizResultData;
import jalderex.module.QuizTestInfBean;
import jalderex.module.QuizTimeData;
import jalderex.module.QuizsData;
import jalderex.ui.quiz.QuizCardFM;
import jalderex.ui.quiz.QuizInfoFM;
import jalderex.ui.quiz.QuizMainAct;
import jalderex.ui.quiz.QuizTestFM;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.CommReturnModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.foshans.db.DBUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import wzk.db.QuizTab;

/**
 * Extends BasePresenter, from which it takes mContent, iView, multipleStatusView, error,
 * MonitoringLog and path_2. multipleStatusView may be null, so each use is guarded, and the branch
 * without a status view calls showDate directly.
 */
public class QuizPresenter extends BasePresenter<ICommIView> {


    /**
     * Submission compares its paperType argument with paperType_objective only. Any other value,
     * including null, takes the subjective branch, which toasts and closes.
     */
    String paperType_subjective = "paperType.subjective";//	主观题
    String paperType_objective = "paperType.objective";//	客观题
    /**
     * Value of an answer's is_right flag that marks it as a correct option in callData2.
     */
    String yesOrNo_yes = "yesOrNo.yes";//	正确答案


    /**
     * Upload progress popup. showPrssion creates a new one on each upload and dialogDissmis closes
     * it; it is null before the first upload.
     */
    private UpdateDialog dialogPopWindow;
    /**
     * Text the handler writes into the popup when it gets message 0. showPrssion sets it before
     * sending that message.
     */
    private String mgs;

    public QuizPresenter(Context mContent, ICommIView iView) {
        super(mContent, iView);
    }

    /**
     * Fetches one quiz's details and hands only model.getData() to resolveData, which uses the
     * default tag "0". Network failures go to error(). The project id switches to the temp course
     * project key when testPush is set, the same rule most methods below follow.
     */
    public void getQuizInfo(String quizId) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getQuizInfo quizId " + quizId + ",,userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("quizId", quizId)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .build();
        // The call runs on the io scheduler and both consumers run on the main thread, so they can
        // touch views and the static activities.
        Retrofit0.getRetrofit()

                .create(ApiService.class)
                .getQuizInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizInfoData>() {
                    @Override
                    public void accept(QuizInfoData model) {
                        resolveData(model.getCode(), model.getMsg(), model.getData());
                        // This log line reads model.getData() after resolveData has already queued
                        // the data for the view.
                        LogUtils.i("QuizInfoFM getQuizInfo quizResultId model.getData().getResult_id() = " + model.getData().getResult_id());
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
     * Same request and reply handling as getQuizList, but against the time-limited endpoint. Both
     * send the same six form fields and pass the whole QuizsData to resolveData under tag "1997".
     */
    public void getQuizListTimeLimit(String quizId, String paperId, String resultId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        LogUtils.i("getQuizList paperId " + paperId +
                ", quizId " + quizId +
                ", projectId " + projectId +
                ", resultId " + resultId +
                ", userId " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("paperId", paperId)
                .add("quizId", quizId)
                .add("projectId", projectId)
                .add("token", token)
                .add("resultId", resultId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getQuizListTimeLimit(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizsData>() {
                    @Override
                    public void accept(QuizsData model) {
                        resolveData(model.getCode(), model.getMsg(), model, "1997");
                        // quize_service_Response is posted after success and after failure alike,
                        // so subscribers get one end signal either way.
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                });
    }

    /**
     * Loads the question list of a paper for a result. The whole QuizsData model, not just its
     * data part, reaches the view under tag "1997".
     */
    public void getQuizList(String quizId, String paperId, String resultId) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        LogUtils.i("getQuizList paperId " + paperId +
                ", quizId " + quizId +
                ", projectId " + projectId +
                ", resultId " + resultId +
                ", userId " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("paperId", paperId)
                .add("quizId", quizId)
                .add("projectId", projectId)
                .add("token", token)
                .add("resultId", resultId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getQuizList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizsData>() {
                    @Override
                    public void accept(QuizsData model) {
                        // Tag "1997" also makes resolveData skip its second showContent call
                        // inside the posted runnable.
                        resolveData(model.getCode(), model.getMsg(), model, "1997");
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                });
    }


    /**
     * Central reply handler for the simple fetches. It first switches to the content state, then
     * branches on code. "200" with a model delivers it to showDate, and "200" with a null model
     * only toasts msg. "404" also delivers the model, which may be null. "900" sends the user to
     * login, and any other code toasts msg. Example: a "900" reply from getQuizInfo never reaches
     * showDate.
     */
    private void resolveData(String code, String msg, final Object model, final String methodType) {

        LogUtils.i("resolveData getCode " + code);
        if (multipleStatusView != null)
            multipleStatusView.showContent();
        if (code.equals("200")) {

            if (model != null) {
                if (multipleStatusView != null)
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iView.showDate(model, methodType);
                            if (!"1997".equals(methodType))
                                multipleStatusView.showContent();
                        }
                    }, 0);
                else
                    iView.showDate(model, methodType);
            } else {

                ToastUtils.showShort(msg);
            }
        } else if (code.equals("404")) {
            // 404 is handled like a success: the view still receives the model and the tag, and
            // the content state is shown again after the call.
            if (multipleStatusView != null)
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {


                    iView.showDate(model, methodType);
                    multipleStatusView.showContent();
                }
            }, 0);
            else
                iView.showDate(model, methodType);
        }else if (code.equals("900")) {

            // Code "900" shows nothing and delivers no data. Only the login flow runs, with the
            // presenter's context.
            RestLoginUtls.getInstance().goToLogin(mContent);

        } else {
            ToastUtils.showShort(msg);
        }

    }
    /**
     * Two-argument form used by getQuizInfo. Its tag "0" makes the posted runnable call
     * showContent as well.
     */
    private void resolveData(String code, String msg, final Object model) {
        resolveData(  code,   msg,  model, "0") ;
    }
    /**
     * Overload without a completion callback. It passes null, so the doFinally step does nothing.
     */
    public void postAnswer(String quizListId, String quesId, final String answer, final String score, final int currentItem, final int coun, final String file_id) {
        postAnswer(quizListId, quesId, answer, score, currentItem, coun, file_id, null);
    }

    /** As above; then, when given, runs on the main thread once the save has its reply or its error. */
    public void postAnswer(String quizListId, String quesId, final String answer, final String score, final int currentItem, final int coun, final String file_id, final Runnable then) {

        // Saves one answer while the quiz is open. A null answer is sent as an empty string, and
        // score and file_id are added as given. Replies are turned into RxBus events rather than
        // view calls. The only view call comes on a network error.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }


        LogUtils.i("getQuizInfo userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("resultId", quizListId)
                .add("quesId", quesId)
                .add("answer", answer == null ? "" : answer)
                .add("projectId", projectId)
                .add("token", token)
                .add("userId", userId)
                .add("score", score)
                .add("file_id", file_id)
                .build();
        LogUtils.i("QuizInFM postAnswer " +
                "quizListId = " + quizListId + ",,,quesId = " + quesId +
                ",,,answer = " + answer  +
                ",,,projectId = " + projectId +
                ",,,userId = " + userId + ",,,score = " + score+
                ",,,file_id = " + file_id);
        // doFinally sits before subscribe, so then runs after the success or error consumer below
        // has finished, and also if the subscription is disposed.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .postAnswer(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        if (then != null)
                            then.run();
                    }
                })
                .subscribe(new Consumer<CommReturnModel>() {
                    @Override
                    public void accept(CommReturnModel model) {
                        LogUtils.i("QuizInFM postAnswer  = " + model.getMsg());
                        LogUtils.i("QuizInFM postAnswer  = " + model.getCode());
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                                // The save log is wrapped in try/catch, so a reply without a data
                                // part, or a failing log call, still lets the refresh event below
                                // be posted.
                                try {
                                    SaveQuizLogInfo(model.getData().getOld_id(), "保存答案:" + answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //发送更新指令
                                postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                                // When currentItem equals coun, the same refresh event is posted a
                                // second time, so that item sends two.
                                if (currentItem == coun) {
                                    //发送更新指令
                                    postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                                }
                            }else if ("400".equals(model.getCode())) {
                                // A 400 reply posts the "over" event only when the data status is
                                // "over". Other 400 replies post nothing.
                                if("over".equals(model.getData().getStatus()))
                                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over, "该测验或者考试已经结束!"));
                            }
                            else if ("603".equals(model.getCode())) {
                                // 603 and 602 each post their own event with a fixed message. Any
                                // other code forwards the server message under quiz_other.
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted, "该测验或者考试已经提交!"));
                            }else if ("602".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect, "该测验或者考试已经删除!"));
                            }else{

                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other, model.getMsg()));
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                        // The view receives an empty CommReturnModel under tag "2020", and then
                        // error() reports the throwable text.
                        CommReturnModel model = new CommReturnModel();
                        iView.showDate(model, "2020");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Submits the whole quiz. The form's resultId field carries quizListId. quizResultId is used
     * only to look up the stored start time and, later, to route to the result screen. On network
     * failure the view gets tag "00001". When submitType is true, both quiz activities are also
     * closed.
     */
    public void submitAnswer(final String quizResultId, final String quizListId, final String quizId, final String ques_num, final String paperType, String startTime, final boolean submitType, final String quiz_status) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String start_time = startTime;
        // An empty startTime falls back to the value stored under the user id joined with
        // quizResultId. For uid "u1" and quizResultId "r9", the key is "u1r9".
        if (TextUtils.isEmpty(start_time))
            start_time = SPUtils.getInstance().getString(User.getInstance().getUid() + quizResultId);
        LogUtils.i("QuizInFM submitAnswer " +
                "quizListId = " + quizListId + ",,,quizId = " + quizId +
                ",,,ques_num = " + ques_num + ",,,paperType = " + paperType +
                ",,,projectId = " + projectId +
                ",,,userId = " + userId + ",,,start_time = " + start_time);
        RequestBody boby = new FormBody.Builder()
                .add("resultId", quizListId)
                .add("quizId", quizId)
                .add("ques_num", ques_num)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .add("paperType", paperType)
                .add("start_time", start_time)

                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .submitAnswer(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizResultData>() {
                    @Override
                    public void accept(QuizResultData model) {
                        // Only a "200" reply writes the submission log. It runs before
                        // resolveData2, which may finish the quiz activities.
                        if ("200".equals(model.getCode()))
                            QuizSubmissionLogInfo();
                        resolveData2(model, quizId, paperType, quizResultId, quiz_status);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                        iView.showDate("", "00001");
                        error(throwable.toString());
                        // Each static activity reference is checked for null before finish, since
                        // either screen may not have set one.
                        if (submitType) {
                            if (QuizCardFM.mAct != null)
                                QuizCardFM.mAct.finish();
                            if (QuizMainAct.mAct != null)
                                QuizMainAct.mAct.finish();
                        }

                    }
                });
    }


    /**
     * Routes a submission or record reply. "200" with data goes to showOrFinish, and "200" without
     * data takes the closing path of toFinish. "400" with status "over" broadcasts
     * quiz_submit_finish and shows the end dialog. "603" broadcasts finish, closes QuizCardFM and
     * toasts. Anything else sends tag "00001" and reports the message. from is null for
     * submissions and "quizinfo" for record lookups.
     */
    private void resolveData2(final QuizResultData model, final String quizId, final String paperType, final String quizResultId, final String from, final String quiz_status) {
        LogUtils.i("resolveData getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model.getData() != null) {

                if (multipleStatusView != null)
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            showOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);

                        }
                    }, 1000);
                else
                    showOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);


            } else {
                toFinish();
            }
        }
        else if ("400".equals(model.getCode())) {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            if("over".equals(model.getData().getStatus())) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                // Both buttons of this dialog finish QuizMainAct and QuizCardFM, so the user
                // leaves the quiz whichever one is pressed.
                ShowDialog2("该测验或者考试已经结束!");
            }
            else {
                if (multipleStatusView != null)
                    multipleStatusView.showContent();
                // This 400 case passes the whole model under tag "00001". The final else branch
                // passes an empty string instead.
                iView.showDate(model, "00001");
                error(model.getMsg());
            }
        }
        else if ("603".equals(model.getCode())) {
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
            if (QuizCardFM.mAct != null)
                QuizCardFM.mAct.finish();
            ToastUtils.showShort(model.getMsg());
        }
        else {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            iView.showDate("", "00001");
            error(model.getMsg());
        }

    }
    /**
     * Overload used by submitAnswer. from is null, which selects the submission behaviour of
     * showOrFinish.
     */
    private void resolveData2(final QuizResultData model, final String quizId, final String paperType, final String quizResultId,final String quiz_status) {

        resolveData2(model,   quizId,   paperType,   quizResultId,  null, quiz_status) ;

    }


    /**
     * With from null, which is a submission: objective papers open QuizResultFM from
     * QuizCardFM.mAct, broadcast quiz_submit_finish and close both quiz screens, and other papers
     * go to toFinish. With from set, which is a record lookup: objective papers open the result
     * from QuizInfoFM.mAct and close nothing. Other papers call toFinish(from), which does nothing
     * for a non-null from. Example: quizAnswerRecord passes paperType_objective and "quizinfo", so
     * it always takes the QuizInfoFM route.
     */
    private void showOrFinish(String paperType, QuizResultData model, String quizId, String quizResultId, String from, String quiz_status) {
        if (from == null) {
            if (paperType_objective.equals(paperType)) {//客观题
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                // The router is called before the activities are finished, so QuizCardFM.mAct is
                // still alive when it is passed as the first argument.
                MyARouter.ARouterCallFM(QuizCardFM.mAct, "/jalderex/QuizManager", "/jalderex/QuizResultFM", model, quizId, quizResultId, quiz_status);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                if (QuizCardFM.mAct != null)
                    QuizCardFM.mAct.finish();
                if (QuizMainAct.mAct != null)
                    QuizMainAct.mAct.finish();
            } else {
                toFinish();
            }
        } else {
            if (paperType_objective.equals(paperType)) {//客观题
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                // a record asked for by the information screen opens from that screen
                MyARouter.ARouterCallFM(QuizInfoFM.mAct, "/jalderex/QuizManager", "/jalderex/QuizResultFM", model, quizId, quizResultId, quiz_status);

            } else {
                toFinish(from);
            }
        }
    }

    /**
     * Overload with from null, the submission form.
     */
    private void showOrFinish(String paperType, QuizResultData model, String quizId, String quizResultId,String quiz_status) {
        showOrFinish(paperType, model,   quizId,   quizResultId,  null, quiz_status) ;
    }

    /**
     * Ends a subjective submission. Only when from is null does it toast that the answers were
     * submitted and the score follows the teacher's grading, post quiz_submit_finish and finish
     * both quiz activities. Any non-null from makes it a no-op.
     */
    private void toFinish(String from) {
        if (from == null) {
            ToastUtils.showLong("提交成功!待老师批阅后可查看成绩！");
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));

            if (QuizCardFM.mAct != null)
                QuizCardFM.mAct.finish();
            if (QuizMainAct.mAct != null)
                QuizMainAct.mAct.finish();
        }
    }

    /**
     * Form used where a "200" reply has no data part; it always takes the closing path.
     */
    private void toFinish() {
        toFinish(null);
    }


    /**
     * Fetches the answer analysis for a result. flag is forwarded to the server unchanged. The
     * reply goes to resolveData3, and a network failure only reports the error.
     */
    public void quizAnalyze(String resultId, String quizId, String flag) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        RequestBody boby = new FormBody.Builder()
                .add("resultId", resultId)
                .add("projectId", projectId)
                .add("token", token)
                .add("quizId", quizId)
                .add("flag", flag)
                .build();
        LogUtils.i("QuizInFM quizAnalyze resultId = " + resultId + ",,,projectId = " + projectId +
                ",,,quizId = " + quizId + ",,,flag = " + flag);
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .quizAnalyze(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizAnalyzeData>() {
                    @Override
                    public void accept(QuizAnalyzeData model) {
                        resolveData3(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                        error(throwable.toString());

                    }
                });
    }

    /**
     * On "200" with data, the view gets getData() under tag "0", after a 1000 ms delay when a
     * status view exists, and showContent follows. A missing data part or any other code only
     * calls error with the server message.
     */
    private void resolveData3(final QuizAnalyzeData model) {
        LogUtils.i("resolveData3 getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model.getData() != null) {

                if (multipleStatusView != null)
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            iView.showDate(model.getData(), "0");
                            multipleStatusView.showContent();
                        }
                    }, 1000);
                else
                    iView.showDate(model.getData(), "0");


            } else {

                error(model.getMsg());
            }
        } else {

            error(model.getMsg());
        }
    }
    /**
     * Shared list that callData2 fills and getModelErrorAnswer returns. Each callData2 run clears
     * it first.
     */
    private List<QuizAnalyzeData.DataBean> modelErrorAnswer = new ArrayList<>();
    @Async
    @Safe
    private void callData2(final List<QuizAnalyzeData.DataBean> model) {
        modelErrorAnswer.clear();
        for (QuizAnalyzeData.DataBean item1 : model) {
            String selected = item1.getSelected();//用於判斷，空白没有選答案

            if (!TextUtils.isEmpty(selected)) {

                List<QuizAnalyzeData.DataBean.AnswersBean> listAnswer = item1.getAnswers();
                for (QuizAnalyzeData.DataBean.AnswersBean item2 : listAnswer) {
                    if (yesOrNo_yes.equals(item2.getIs_right())) {
                        if (!selected.equals(item2.getAnsw_code()))
                            modelErrorAnswer.add(item1);
                    }

                }
            } else {
                modelErrorAnswer.add(item1);
            }

        }
    }

    /**
     * Returns the field itself, so a caller holding it sees the next callData2 clear and refill
     * it.
     */
    public List<QuizAnalyzeData.DataBean> getModelErrorAnswer() {
        return modelErrorAnswer;
    }

    /**
     * Loads the answer record of a finished quiz and routes it as an objective result from the
     * information screen. resolveData2 gets paperType_objective and from "quizinfo", so on "200"
     * with data it opens QuizResultFM from QuizInfoFM.mAct and closes nothing.
     * quize_service_Response is posted after success and failure alike.
     */
    public void quizAnswerRecord(String quizId, final String answerId, final String quiz_status) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        RequestBody boby = new FormBody.Builder()
                .add("resultId", answerId)
                .add("projectId", projectId)
                .add("token", token)
                .add("quizId", quizId)
                .build();
        LogUtils.i("QuizInFM quizAnswerRecord resultId = " + answerId + ",,,projectId = " + projectId +
                ",,,quizId = " + quizId

               );
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .quizAnswerRecord(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizResultData>() {
                    @Override
                    public void accept(QuizResultData model) {
                        resolveData2(model, quizId, paperType_objective, answerId, "quizinfo", quiz_status);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                        error(throwable.toString());
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                });
    }

    /**
     * Asks the server for the time value of a result and delivers getData().getTime() under tag
     * "1998". A null model or null data only logs. The end event is posted in every success case
     * and on failure.
     */
    public void getQuizTime(String resultId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);


        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        RequestBody boby = new FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("resultId", resultId)
                .build();
        LogUtils.i("QuizInFM quizAnswerRecord projectId = " + projectId +
                ",,,resultId = " + resultId);
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getQuizTime(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizTimeData>() {
                    @Override
                    public void accept(QuizTimeData model) {
                        LogUtils.i("CourseListPresenter getQuizTime accept = " + model.toString());
                        if (model != null) {
                            if (model.getData() != null) {
                                if (model.getData() != null) {
                                    // getTime() returns an int, so showDate receives a boxed
                                    // Integer rather than a string.
                                    int tiem = model.getData().getTime();
                                    iView.showDate(tiem, "1998");
                                    LogUtils.i("CourseListPresenter getQuizTime accept = " + model.toString());

                                } else {
                                    LogUtils.i("CourseListPresenter getQuizTime else 3 = ");
                                }
                            } else {
                                LogUtils.i("CourseListPresenter getQuizTime else 2 = ");
                            }
                        } else {
                            LogUtils.i("CourseListPresenter getQuizTime else 1 = ");
                        }
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getQuizTime error = " + throwable.toString());
                        error(throwable.toString());
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                });
    }

    //发送更新指令
    private void postRxBus(String status) {
        RxBus.getIntanceBus().post(new RxEvent(status));

    }


    /**
     * Alternative to resolveData2 for submission replies. It passes a null from to
     * submitAnswerInterfase, whose objective branch fetches the record through quizAnswerRecord
     * instead of routing from QuizCardFM.
     */
    private void submitresolveData2(final QuizResultData model, final String quizId, final String paperType, final String quizResultId, final String quiz_status) {

        submitAnswerInterfase(model, quizId, paperType, quizResultId, null, quiz_status);


    }


    /**
     * Same branches as resolveData2, with three differences. Success goes to submitshowOrFinish. A
     * 400 with status "over" posts an appservice event carrying the message instead of showing the
     * dialog. There is no separate 603 branch, so 603 falls into the generic path with tag
     * "00001".
     */
    private void submitAnswerInterfase(final QuizResultData model, final String quizId, final String paperType, final String quizResultId, final String from, final String quiz_status) {
        LogUtils.i("resolveData getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model.getData() != null) {

                if (multipleStatusView != null)
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            submitshowOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);

                        }
                    }, 1000);
                else
                    submitshowOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);


            } else {
                toFinish();
            }
        }
        else if ("400".equals(model.getCode())) {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            if("over".equals(model.getData().getStatus())) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "该测验或者考试已经结束!"));

            }
            else {
                if (multipleStatusView != null)
                    multipleStatusView.showContent();
                iView.showDate("", "00001");
                error(model.getMsg());
            }
        }else {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            iView.showDate("", "00001");
            error(model.getMsg());
        }

    }


    /**
     * Objective papers, for any value of from, request the answer record with quizAnswerRecord and
     * post quiz_submit_finish. The record reply then opens the result from QuizInfoFM. Other
     * papers go to toFinish, which closes the screens only when from is null.
     */
    private void submitshowOrFinish(String paperType, QuizResultData model, String quizId, String quizResultId, String from, String quiz_status) {
        if (from == null) {
            if (paperType_objective.equals(paperType)) {//客观题
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                quizAnswerRecord(quizId, quizResultId, quiz_status);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));

            } else {
                toFinish();
            }
        } else {
            if (paperType_objective.equals(paperType)) {//客观题
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                quizAnswerRecord(quizId, quizResultId, quiz_status);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
            } else {
                toFinish(from);
            }
        }
    }

    /**
     * Writes a monitoring log for a submission. Course, object and quiz-type values come from the
     * temp keys when testPush is set, and from the normal keys otherwise. The quiz type string is
     * mapped to one of three operation codes. The user id sent is User's old id, not the uid used
     * in requests, and name and time go as empty strings.
     */
    public void QuizSubmissionLogInfo() {

        String projectId;
        String bcourseid;
        String courseid;
        String objectid;
        String quizType;
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);

            bcourseid = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);

            objectid = SPUtils.getInstance().getString(Constants_Course.tempTestold_id);
            quizType = SPUtils.getInstance().getString(Constants_Course.tempTestType);
        } else {
            bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);

            objectid = SPUtils.getInstance().getString(Constants.activit_old_id);
            quizType = SPUtils.getInstance().getString(Constants.loginfo_quiz_type);
            projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        }


        String activityType_quiz = "quizType.task";//作业
        String activityType_quiz_zy = "quizType.quiz";//作业
        String QuizTypeExam =  "quizType.exam";//考试

        LogUtils.i("作业测验开始类型" + quizType);
        String operation_code = "";
        // Matching is exact, so an empty, unrecognised or differently written type leaves
        // operation_code as the empty string.
        if (!TextUtils.isEmpty(quizType)) {
            if (quizType.equals(activityType_quiz))
                operation_code = "15020010";//作业
            else if (quizType.equals(activityType_quiz_zy))
                operation_code = "15050010";//自主测验提交
            else if (quizType.equals(QuizTypeExam))
                operation_code = "15050002";//考试提交
        }
        String operation_name = "";
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Uses the same record endpoint as quizAnswerRecord but skips routing. On "200" with data, the
     * view receives getData() under tag "0". "200" without data does nothing, and other codes or
     * network errors only report. No end event is posted.
     */
    public void quizAnswerRefresh(String quizId, final String answerId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }


        RequestBody boby = new FormBody.Builder()
                .add("resultId", answerId)
                .add("projectId", projectId)
                .add("token", token)
                .add("quizId", quizId)
                .build();
        LogUtils.i("QuizInFM quizAnswerRecord resultId = " + answerId + ",,,projectId = " + projectId +
                ",,,quizId = " + quizId

                );
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .quizAnswerRecord(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizResultData>() {
                    @Override
                    public void accept(QuizResultData model) {
                        if (model.getCode().equals("200")) {
                            if (model.getData() != null) {
                                iView.showDate(model.getData(), "0");
                            }
                        } else {

                            error(model.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("quizAnswerRefresh quizAnswerRefresh quizAnswerRefresh = " + throwable.toString());
                        error(throwable.toString());

                    }
                });
    }

    /**
     * Unlike most requests here, it ignores the testPush flag and sends "-1" as the project id
     * when none is stored. The reply goes to quizTestResolveData, where the server code string
     * itself becomes the tag.
     */
    public void getQuizTestInfo(String courseId, String quizId) {


        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        if (TextUtils.isEmpty(projectId))
            projectId = "-1";
        LogUtils.i("getQuizTestInfo courseId " + courseId);
        LogUtils.i("getQuizTestInfo quizId " + quizId);
        LogUtils.i("getQuizTestInfo userId " + userId);
        LogUtils.i("getQuizTestInfo projectId " + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("quizId", quizId)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit()

                .create(ApiService.class)
                .getQuizTestInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizTestInfBean>() {
                    @Override
                    public void accept(final QuizTestInfBean model) {

                        quizTestResolveData(model);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        LogUtils.i("getQuizTestInfo getQuizTestInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });

    }

    /**
     * For "200", the view gets getData() with tag "200" synchronously, and then the content state
     * is shown. "404" delivers the data under "404" through a 0 ms post. Anything else shows
     * content and reports the message.
     */
    private void quizTestResolveData(final QuizTestInfBean model) {
        LogUtils.i("quizTestResolveData getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model != null) {

                if (multipleStatusView != null) {
                    iView.showDate(model.getData(), model.getCode());
                    multipleStatusView.showContent();
                } else
                    iView.showDate(model.getData(), model.getCode());
            } else {

                error(model.getMsg());
            }
        } else if (model.getCode().equals("404")) {
            if (multipleStatusView != null)
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {


                    iView.showDate(model.getData(), model.getCode());
                    multipleStatusView.showContent();
                }
            }, 0);
            else
                iView.showDate(model.getData(), model.getCode());
        } else {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            error(model.getMsg());
        }

    }


    /**
     * Submits a practice test answer with the stored project id, without the testPush switch. On
     * "200", the server message is toasted and QuizTestFM.mAct is finished. Other codes only toast
     * and leave the screen open.
     */
    public void submissionQuizTest(String quesId, String quizId, String answer, String start_time) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);


        LogUtils.i("submissionQuizTest quesId " + quesId);
        LogUtils.i("submissionQuizTest quizId " + quizId);
        LogUtils.i("submissionQuizTest userId " + userId);
        LogUtils.i("submissionQuizTest projectId " + projectId);
        LogUtils.i("submissionQuizTest answer " + answer);

        RequestBody boby = new FormBody.Builder()
                .add("quesId", quesId)
                .add("quizId", quizId)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .add("answer", answer)
                .add("start_time", start_time)
                .build();
        Retrofit0.getRetrofit()

                .create(ApiService.class)
                .submissionQuizTest(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(final CommModel model) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        if (model != null) {
                            if (model.getCode().equals("200")) {
                                ToastUtils.showShort(model.getMsg());
                                if (QuizTestFM.mAct != null)
                                    QuizTestFM.mAct.finish();
                            } else {
                                ToastUtils.showShort(model.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        LogUtils.i("getQuizTestInfo getQuizTestInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });

    }


    /**
     * Uploads one image answer as a multipart part named "files", plus the text fields from
     * setParams. Message 1 to the handler opens the progress popup before the request starts. The
     * success and failure paths both close it through dialogDissmis.
     */
    public void postFile(String path, String quesId, String resultId) {
        String newsPath = path;
        LogUtils.i("compress join postFile " + path);
        // Takes the text after the last dot and compares it case-sensitively. "/x/photo.jpg" gives
        // "jpg" and image/jpeg, while "photo.JPG" stays image/png. With no dot, lastIndexOf is -1
        // and the whole path is compared, which also leaves image/png.
        String mediatype = path.substring(path.lastIndexOf(".") + 1);
        String type = "image/png";
        if ("jpg".equals(mediatype)
                || "jpeg".equals(mediatype))
            type = "image/jpeg";
        else if ("png".equals(mediatype))
            type = "image/png";
        else if ("gif".equals(mediatype))
            type = "image/png";
        dialogIsShow();
        // The popup is opened through the handler, so showPrssion runs in handleMessage on the
        // handler's looper thread.
        handler.sendEmptyMessage(1);
        // The size is only logged; the mode argument 2 is passed through to BitmapUtils as it
        // stands.
        double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
        LogUtils.i("NotEditePresenter 选择图片的大小:" + sizes);
        LogUtils.i(">>>>>图片路径" + newsPath);
        LogUtils.i(">>>>>type" + type);
        File file1 = new File(newsPath);
        // A RequestBody built from a File reads the file when OkHttp writes the request on the io
        // thread, so the file must still exist at that point.
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file1);
        MultipartBody.Part mBody =
                MultipartBody.Part.createFormData("files", file1.getName(), fileBody);
        Retrofit0.getUPDate()
                .postFiles(getPath(), mBody, setParams(User.getInstance().getUid(), quesId, resultId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizImageData>() {
                    @Override
                    public void accept(QuizImageData model) {
                        LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                        // The popup is closed before the reply code is checked, so it goes away
                        // even when the upload is rejected.
                        dialogDissmis();
                        quizImageData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        dialogDissmis();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Only "200" reaches the view, as the whole QuizImageData under tag "2021". "404" and any
     * other code toast the server message.
     */
    private void quizImageData(final QuizImageData model) {
        LogUtils.i("quizTestResolveData getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model != null) {

                iView.showDate(model, "2021");
             } else {

                error(model.getMsg());
            }
        } else if (model.getCode().equals("404")) {


            ToastUtils.showShort(model.getMsg());
        } else {

            ToastUtils.showShort(model.getMsg());
        }

    }

    /**
     * Writes the upload address into the inherited path_2 field before returning it, so path_2
     * holds whichever of getPath or getLibrayPath ran last.
     */
    private String getPath() {
        path_2 = "http://203.0.113.10/index.php?r=app-student/app-ques-files-input";
        LogUtils.i("    保存图片 = " + path_2);
        return path_2;
    }

    /**
     * Builds the text parts for a quiz upload. The course id is read from Constants.course_id at
     * call time, and the map keys become the multipart field names.
     */
    private HashMap<String, RequestBody> setParams(String userId, String quesId, String resultId) {

        String couresId = SPUtils.getInstance().getString(Constants.course_id);

        LogUtils.i(">>>>>>>>>>>>>>::::课程id" + couresId);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", toRequestBody(userId));
        map.put("courseId", toRequestBody(couresId));
        map.put("quesId", toRequestBody(quesId));
        map.put("resultId", toRequestBody(resultId));

        return map;
    }

    /**
     * Wraps a string as a text/plain body for use as one multipart field.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }


    /**
     * Logs a saved answer. It chooses the project and course ids by the same testPush rule as
     * QuizSubmissionLogInfo, uses a fixed operation code, and sends the caller's old_id and name
     * as object id and operation name. postAnswer passes the answer text prefixed with a save
     * label.
     */
    public void SaveQuizLogInfo(String old_id, String name) {

        String projectId;
        String bcourseid;
        String courseid;
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);

            bcourseid = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);
        } else {
            bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);

            projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        }

        String operation_code = "15010090";
        String objectid = old_id;
        String operation_name = name;
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Creates and shows a new popup on every call, then sends message 0 so the handler sets the
     * uploading text on it.
     */
    public void showPrssion() {
        dialogPopWindow = new UpdateDialog(mContent);
        dialogPopWindow.showPopupWindow();
        mgs = "正在上传...";
        handler.sendEmptyMessage(0);
    }
    /**
     * dbUtil is created lazily by setDBData, dialog2 is the reusable end-of-quiz dialog, and time1
     * is stamped by setDBData's worker thread.
     */
    DBUtil dbUtil;
    OkClanDialog dialog2 ;
    long time1 ,time2;
    private void dialogIsShow() {
        if (dialogPopWindow != null &&  dialogPopWindow.isShow()) {
        }
    }
    /**
     * Closes the popup if one exists and removes every pending message and callback from the
     * handler, so a queued message 0, 1 or 3 is dropped.
     */
    private void dialogDissmis() {
        if (dialogPopWindow != null) {
            dialogPopWindow.popwindowdiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches a course's whole question library in one page, asking for page 1 with a page size of
     * 100000000. The view gets the AllQuiData under tag "200" on success, under "400" for any
     * other code, and null under "500" on network failure.
     */
    public void getQuizLibray(final String couresId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getQuizList paperId " + couresId);


        RequestBody boby = new FormBody.Builder()
                .add("course_id", couresId)
                .add("page", "1")
                .add("pageSize", "100000000")
                .add("userId", userId)
                .add("token", token)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCouresQuiesList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllQuiData>() {
                    @Override
                    public void accept(final AllQuiData model) {
                        LogUtils.i("作业测验开始类型" + model.getCode());
                        LogUtils.i("作业测验开始类型couresId" + couresId);
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model, "200");
                        } else {
                            iView.showDate(model, "400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        iView.showDate(null, "500");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Stores every question of model in the local QuizTab table on a new thread. Each question's
     * file list and answers are serialised to JSON by Gson, and an empty string fills the slot
     * between score and file. When the last row is inserted, message 3 makes the handler show
     * content and send tag "0" with an empty string.
     */
    private void setDBData(final AllQuiData model,final  String couresId) {
        if (dbUtil == null) dbUtil = new DBUtil();
        final Gson gson = new Gson();
        String[] strings = new String[1];
        strings[0] = "1";
        new Thread(new Runnable() {
            @Override
            public void run() {
                       int count = 0;
                time1 = System.currentTimeMillis();
                // count grows by one per insert, so message 3 is sent once, after the last row. An
                // empty list inserts nothing and sends no message.
                for (int i = 0; i < model.getData().size(); i++) {
                    String couresid = couresId;;
                    String flile = gson.toJson(model.getData().get(i).getFile()).toString();
                    String  answer = gson.toJson(model.getData().get(i).getAnswers()).toString();
                    LogUtils.i("作业测验开始类型flile:" +flile);
                    LogUtils.i("作业测验开始类型answer:" +answer);
                    LogUtils.i("(model.getData().get(i).getId():" +model.getData().get(i).getId());
                    LogUtils.i("(model.getData().get(i).getContent():" +model.getData().get(i).getContent());
                    LogUtils.i("(model.getData().get(i).getType():" +model.getData().get(i).getType());
                    LogUtils.i("(model.getData().get(i).couresId():" +couresid);
                    dbUtil.initQuizTab().insertQuizTab( model.getData().get(i).getId(),couresid,model.getData().get(i).getContent()
                            ,model.getData().get(i).getType(),model.getData().get(i).getDifficulty(),model.getData().get(i).getScore(),"",flile, answer,model.getData().get(i).getAnsw_note());
                    count ++;
                    if(count >=  model.getData().size()){
                        handler.sendEmptyMessage(3);
                    }
                }

            }
        }).start();
        List<QuizTab> listAll = dbUtil.initQuizTab().loadAllQuizTab();
        LogUtils.i("作业测验开始类型" + listAll.size());

    }

     /**
      * Built with the no-argument constructor, so it is bound to the looper of the thread that
      * creates the presenter. Message 1 opens the popup, 0 sets its text from mgs, and 3 marks the
      * end of setDBData. Other codes are ignored.
      */
     Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                case 0:
                    //  正在上传
                    if (dialogPopWindow != null) {
                        dialogPopWindow.TvsetText(mgs);
                    }
                    break;

                case 1:
                    showPrssion();
                    break;
                case 3:
                    if (multipleStatusView != null)
                        multipleStatusView.showContent();
                    iView.showDate("", "0");

                    break;

            }
        }
    };

    /**
     * Fetches library questions of a course filtered by type. It uses the same tags as
     * getQuizLibray, but a server reply, success or not, does not switch the status view to
     * content here; only a network failure does.
     */
    public void getQuizLibraynet(String couresId, String type) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        LogUtils.i("getQuizList paperId " + couresId);
        LogUtils.i("getQuizList type " + type);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", couresId)
                .add("type", type)
                .add("userId", userId)
                .add("token", token)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCouresQuiesListnet(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllQuiData>() {
                    @Override
                    public void accept(final AllQuiData model) {
                        LogUtils.i("作业测验开始类型" + model.getCode());
                        LogUtils.i("作业测验开始类型couresId" + couresId);
                        // Logs 0 when the data list is null.
                        LogUtils.i("model.getData().size()" + (model.getData() == null ? 0 : model.getData().size()));
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model, "200");
                        } else {
                            iView.showDate(model, "400");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        iView.showDate(null, "500");
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Saves one library answer, sending a null answerContent as an empty string. Code "200" does
     * nothing, and "400" posts quiz_submitted_over without checking a status. "603", "602" and
     * other codes post the same events as postAnswer. Network failures only report the error to
     * error().
     */
    public void saveAnswerOne(String couresId, String quizId, String answerId, String answerContent, String file_ids) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        LogUtils.i("QuizInFM tcourseId  = " + couresId);
        LogUtils.i("QuizInFM userId  = " + userId);
        LogUtils.i("QuizInFM answerId  = " + answerId);
        LogUtils.i("QuizInFM answerContent  = " + answerContent);
        LogUtils.i("QuizInFM file_ids  = " + file_ids);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", couresId)
                .add("userId", userId)
                .add("token", token)
                .add("answerId", answerId)
                .add("answerContent", answerContent == null ? "" : answerContent)
                .add("file_id", file_ids)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .saveAnswerOne(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        LogUtils.i("QuizInFM postAnswer  = " + model.getMsg());
                        LogUtils.i("QuizInFM postAnswer  = " + model.getCode());
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                            }
                             else if ("400".equals(model.getCode())) {

                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over, "该测验或者考试已经结束!"));
                            }
                            else if ("603".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted, "该测验或者考试已经提交!"));
                            }else if ("602".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect, "该测验或者考试已经删除!"));
                            }else{

                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other, model.getMsg()));
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                        CommReturnModel model = new CommReturnModel();
                        error(throwable.toString());
                    }
                });
    }



    /**
     * Deletes one library answer by answerId. quizId, answerContent and file_ids are accepted but
     * not sent. Reply codes map to RxBus events exactly as in saveAnswerOne.
     */
    public void delectAnswerOne(String couresId, String quizId, String answerId, String answerContent, String file_ids) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", couresId)
                .add("userId", userId)
                .add("token", token)
                .add("answerId", answerId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .delectAnswerOne(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        LogUtils.i("QuizInFM postAnswer  = " + model.getMsg());
                        LogUtils.i("QuizInFM postAnswer  = " + model.getCode());
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                            }else if ("400".equals(model.getCode())) {

                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over, "该测验或者考试已经结束!"));
                            }
                            else if ("603".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted, "该测验或者考试已经提交!"));
                            }else if ("602".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect, "该测验或者考试已经删除!"));
                            }else{

                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other, model.getMsg()));
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                        CommReturnModel model = new CommReturnModel();
                        error(throwable.toString());
                    }
                });

    }
    /**
     * Same as getPath but for the library upload address; it overwrites the same path_2 field.
     */
    private String getLibrayPath() {
        path_2 = "http://203.0.113.10/index.php?r=app-student-exercise/test-files-input-exercise";
        LogUtils.i("    保存图片 = " + path_2);
        return path_2;
    }

    /**
     * Library version of postFile. It uses the same content-type choice, popup handling and reply
     * handling through quizImageData, but posts to the library address with setLibrayParams.
     */
    public void LibraypostFile(String path, String quesId, String resultId) {
        String newsPath = path;
        LogUtils.i("compress join postFile " + path);
        String mediatype = path.substring(path.lastIndexOf(".") + 1);
        String type = "image/png";
        if ("jpg".equals(mediatype)
                || "jpeg".equals(mediatype))
            type = "image/jpeg";
        else if ("png".equals(mediatype))
            type = "image/png";
        else if ("gif".equals(mediatype))
            type = "image/png";
        dialogIsShow();
        handler.sendEmptyMessage(1);
        double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
        LogUtils.i("NotEditePresenter 选择图片的大小:" + sizes);
        LogUtils.i(">>>>>图片路径" + newsPath);
        LogUtils.i(">>>>>type" + type);
        File file1 = new File(newsPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file1);
        MultipartBody.Part mBody =
                MultipartBody.Part.createFormData("files", file1.getName(), fileBody);

        Retrofit0.getUPDate()
                .postFiles(getLibrayPath(), mBody, setLibrayParams(User.getInstance().getUid(), quesId, resultId, User.getInstance().getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizImageData>() {
                    @Override
                    public void accept(QuizImageData model) {
                        LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                        dialogDissmis();
                        quizImageData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        dialogDissmis();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Differs from setParams: the course id goes under tcourseId, the token is added, and resultId
     * is sent under exerciseId.
     */
    private HashMap<String, RequestBody> setLibrayParams(String userId, String quesId, String resultId, String token) {

        String couresId = SPUtils.getInstance().getString(Constants.course_id);

        LogUtils.i(">>>>>>>>>>>>>>::::课程id" + couresId);
        LogUtils.i(">>>>>>>>>>>>>>::::userId" + userId);
        LogUtils.i(">>>>>>>>>>>>>>::::quesId" + quesId);
        LogUtils.i(">>>>>>>>>>>>>>::::exerciseId" + resultId);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", toRequestBody(userId));
        map.put("tcourseId", toRequestBody(couresId));
        map.put("token", toRequestBody(token));
        map.put("quesId", toRequestBody(quesId));
        map.put("exerciseId", toRequestBody(resultId));

        return map;
    }

    /**
     * Fetches LibayQuiData for a course. On "200" the view gets getData() under tag "2021224", on
     * any other code the same data under "400", and null under "500" on network failure.
     */
    public void getQuizLibraynetgetQuiz(String couresId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }

        LogUtils.i("getQuizList paperId " + couresId);

        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", couresId)
                .add("userId", userId)
                .add("token", token)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCouresQuiesListnetCount(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LibayQuiData>() {
                    @Override
                    public void accept(final LibayQuiData model) {
                        LogUtils.i("作业测验开始类型" + model.getCode());
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        if ("200".equals(model.getCode())) {
                            if (multipleStatusView != null)
                                multipleStatusView.showContent();
                            iView.showDate(model.getData(), "2021224");
                        } else {
                            iView.showDate(model.getData(), "400");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (multipleStatusView != null)
                            multipleStatusView.showContent();
                        iView.showDate(null, "500");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * The dialog is created once and reused, and each call sets a new message and callback.
     * Confirm and cancel both finish QuizMainAct and then QuizCardFM, so the quiz always ends.
     */
    private void ShowDialog2(String message) {
        if (dialog2 == null) {
            dialog2 = new OkClanDialog(mContent);
        }
        dialog2.putInfo(message, "知道了", "", "亲爱的同学：").show()
                .callBack(new OkClanDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        if (QuizMainAct.mAct != null)
                            QuizMainAct.mAct.finish();
                        if (QuizCardFM.mAct != null)
                            QuizCardFM.mAct.finish();
                    }

                    @Override
                    public void callOnClan() {
                        if (QuizMainAct.mAct != null)
                            QuizMainAct.mAct.finish();
                        if (QuizCardFM.mAct != null)
                            QuizCardFM.mAct.finish();
                    }
                });
    }


    /**
     * On API 23 and above, it requests camera, storage and audio together, under request code 101,
     * as soon as any one is missing, and then stops checking. Below 23, permissions are granted at
     * install time, so nothing is done. The result arrives in the activity's
     * onRequestPermissionsResult.
     */
    @Override
    public void permissions(AppCompatActivity Act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // 最新的安卓系统，需要主动动态请求权限
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            //验证是否许可权限
            for (String str : permissions)
                if (Act.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    Act.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
        } else {
            return;
        }
    }  public void permissions2(Activity Act) {
        // Same check as permissions, for a plain Activity and without audio: camera and storage
        // are requested together under code 101 when either is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {        // 最新的安卓系统，需要主动动态请求权限
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String str : permissions)
                if (Act.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    Act.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
        } else {
            return;
        }
    }

}
