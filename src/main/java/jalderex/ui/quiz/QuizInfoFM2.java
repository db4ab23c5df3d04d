/*
 * Shows a quiz's details as a one-column list. When the learner taps an entry, it picks the
 * presenter request that leads to QuizMainAct. initView reads the quiz id from the host activity's
 * intent, builds the adapter over infoModel2, and wires up pull-to-refresh and RxBus events.
 * startLoad then sends the first getQuizInfo call. Presenter results come back through showDate,
 * keyed by type[0]: "1997" carries the question list and launches QuizMainAct, "1998" carries an
 * int timer value and requests that list, and any other tag is the quiz info that rebuilds the
 * rows. The isCallRefresh and isRequtService flags stop duplicate info and answer requests while
 * one is pending.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import jalderex.adapter.InfoMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter registers this fragment under the path "/jalderex/QuizInfoFM", which differs from the
 * class name.
 */
@Route(path = "/jalderex/QuizInfoFM")
public class QuizInfoFM2 extends BaseFragment implements ICommIView {
    /**
     * Created in initPresenter and used for every network request; its results come back through
     * showDate.
     */
    private QuizPresenter presenter;

    /**
     * Static host activity, assigned in initBar and used for the intent, adapter, dialogs and
     * navigation; being static, it is shared by every instance of this fragment.
     */
    public static AppCompatActivity    mAct;
    String              quizId;
    String              quizName;
    QuizsData           listQuiz;
    /**
     * Static map rebuilt on each "1997" result: every key "0".."n-1" maps to the whole question
     * list, not to one item, so three questions give keys "0", "1" and "2" all pointing at the
     * same list.
     */
    public static Map<String,Object> map = new HashMap<>();

    Toolbar             toolbar;
    InfoMultiStyleAdapter gridAdapter;
    /**
     * Filled from the info response. The codes quiz, quiz.class, quiz.unit, exam, exam.final and
     * exam.middle send a tap through getQuizTime first; any other value goes straight to
     * getQuizListTimeLimit.
     */
    String              quizType;
    String              quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";
    /**
     * Quiz status from the info response; it is only compared with quiz_status_over, which
     * together with del_flag decides whether a tap opens past answers.
     */
    String              quiz_status;
    private String              quiz_status_ongoing     = "activityStatus.ongoing";
    private String              quiz_status_over        = "activityStatus.over";

    /**
     * Set just before each answer-related request and cleared only by the quize_service_Response
     * RxBus event, so further taps send nothing while one request is outstanding.
     */
    private boolean isRequtService = false;
    private boolean isRefresh = true;
    /**
     * Lets startLoad run initRefresh only on its first call.
     */
    private boolean isStartLoad = false;
    /**
     * True while a getQuizInfo request is pending; onRefresh2 skips while it is set, and showDate
     * clears it.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * An empty quizResultId means the info response had no result id; callUI chooses its branch on
     * that, and a "1997" result fills it from the list's result id.
     */
    String              paperId                 = "0";
    String              quizResultId            = "";
    String              result_status;
    String              result_num              = "0";
    String              renewal_num             = "0";
    /**
     * hoisty_id is the previous answer's id and hoisty_id2 the result id of a quiz that is over
     * and not deleted; each is the record id passed to quizAnswerRecord.
     */
    String              hoisty_id;
    String              hoisty_id2;
    String isPush;
    QuitCourseDialog    dialog;
    OkClanDialog dialogover;
    /**
     * "1" marks the quiz as deleted: the info handler opens a dialog that closes the screen, and a
     * tap goes down the past-answers path.
     */
    String              del_flag;
    private String infokeeping;
    /**
     * Parsed from the info response's timekeeping string, overwritten by a "1998" result, and
     * forwarded to QuizMainAct.
     */
    int timekeeping;
    boolean             isCallQuizIn          = false;
    QuizMainAct quizMainAct;
    /**
     * Adapter rows: one "head", then one "item" per test entry, then one "history". The list is
     * cleared and refilled in place on each info response; it is the list handed to the adapter's
     * constructor.
     */
    List<CommData> infoModel2 = new ArrayList<>();

    @Override
    protected void initPresenter() {
        // The presenter gets the activity and this fragment as its view, and must be initialised
        // before initView uses it.
        presenter = new QuizPresenter(getActivity(),this);
        presenter.init();
    }

    private long start;


    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_info;
    }

    @Override
    protected void startLoad() {
        LogUtils.i("QuizInfoFM initView startLoad = " + isLoad);
        // Later startLoad calls only log, so the first load happens once per fragment instance.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        // initBar must run first because it assigns mAct, which the next line reads.
        initBar();
        quizId = mAct.getIntent().getStringExtra(Constants.bundle1);
        // The bundle2 extra must be present, since equals is called on it: "isPush" stores true
        // under testPush in preferences, any other value stores false.
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        if (isPush.equals("isPush")) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }

        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The presenter switches this view between loading and content while its requests run.
        presenter.setMultipleStatusView(multipleStatusView);

        gridAdapter = new InfoMultiStyleAdapter(mAct, infoModel2, new InfoMultiStyleAdapter.CallBack() {
            @Override
            public void callUI(String mgs) {
                // When onMoreClick returns true, the tap is dropped before any check.
                if (onMoreClick(recyclerView)) {
                    return;
                }

                // Entries labelled "待批阅" only show a toast and send no request.
                if (mgs.equals("待批阅")) {
                    ToastUtils.showShort("老师还未批阅，不能查看！");
                } else {
                    LogUtils.i("quizId:", quizId);
                    LogUtils.i("paperId:", paperId);
                    if (!TextUtils.isEmpty(quizId)) {
                        LogUtils.i("QuizInfoFM quizAnswerRecord quizId = " + quizId + "  itemId = " + quizResultId + ",quizType = " + quizType);
                        // Loading stays on screen until showDate or one of the branches below
                        // calls showContent.
                        multipleStatusView.showLoading();

                        // No result id: a "quizResultStatus.backed" result repeats the
                        // history/timed/untimed choice made further down, otherwise a known
                        // previous answer id opens that record, and with neither the "not yet
                        // graded" toast shows.
                        if ("".equals(quizResultId)) {
                            LogUtils.i("QuizInfoFM if quizResultId == 0 , hoisty_id = " + hoisty_id);
                            // result_status comes only from the info response, so the info must
                            // have loaded before a tap reaches this line.
                            if (result_status.equals("quizResultStatus.backed")) {
                                if (quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) {
                                    // Past answers open only when a result id for the finished
                                    // quiz was saved, and at most one request is sent until the
                                    // service-response event clears isRequtService.
                                    if (hoisty_id2 != null && !isRequtService) {
                                        isRequtService = true;
                                        presenter.quizAnswerRecord(quizId, "" + hoisty_id2, quiz_status);//历史的答案
                                    }
                                } else if (quizType.equals(quizType_exam) || quizType.equals(quizType_exam_final) || quizType.equals(quizType_quiz_unit) || quizType.equals(quizType_quiz) || quizType.equals(quizType_quiz_class) || quizType.equals(quizType_exam_middle)) {
                                    if (timekeeping!= 0 && !TextUtils.isEmpty(quizResultId)) {
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizTime(""+quizResultId);
                                            LogUtils.i("QuizInfoFM 考试类型的  if ");
                                        }
                                    } else if (timekeeping== 0 && !TextUtils.isEmpty(quizResultId)) {
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizTime("" + quizResultId);
                                        }
                                    } else {
                                        ToastUtils.showLong("考试已经结束,请联系您的老师");
                                        multipleStatusView.showContent();
                                        LogUtils.i("QuizInfoFM 考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                    }
                                } else {
                                    LogUtils.i("QuizInfoFM 非考试 ");
                                    LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId);
                                    if (!isRequtService) {
                                        isRequtService = true;
                                        // Untimed types skip the timer lookup and ask directly for
                                        // the question list of this paper and result.
                                        presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                                    }
                                }
                            } else if (hoisty_id != null) {
                                if (!isRequtService) {
                                    isRequtService = true;
                                    presenter.quizAnswerRecord(quizId, "" + hoisty_id, quiz_status);//历史的答案
                                }
                            } else {
                                multipleStatusView.showContent();
                                ToastUtils.showShort("老师还未批阅，不能查看！");
                            }
                        } else {
                            // Example: for quizType.exam, result id "42", status ongoing and a
                            // result that is not backed, this test fails, the exam test below
                            // matches, and getQuizTime("42") is sent. If the quiz is over or
                            // deleted and the result is not backed, the history record under
                            // hoisty_id2 is requested instead.
                            if ((quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) && !result_status.equals("quizResultStatus.backed")) {
                                if (hoisty_id2 != null && !isRequtService) {
                                    isRequtService = true;
                                    presenter.quizAnswerRecord(quizId, "" + hoisty_id2, quiz_status);//历史的答案
                                }
                            } else if (quizType.equals(quizType_exam) || quizType.equals(quizType_exam_final) || quizType.equals(quizType_quiz_unit) || quizType.equals(quizType_quiz) || quizType.equals(quizType_quiz_class) || quizType.equals(quizType_exam_middle)) {
                                if (timekeeping!= 0 && !TextUtils.isEmpty(quizResultId)) {
                                    if (!isRequtService) {
                                        isRequtService = true;
                                        presenter.getQuizTime("" + quizResultId);
                                        LogUtils.i("QuizInfoFM 考试类型的  if ");
                                    }
                                } else if (timekeeping== 0 && !TextUtils.isEmpty(quizResultId)) {
                                    if (!isRequtService) {
                                        isRequtService = true;
                                        presenter.getQuizTime("" + quizResultId);
                                    }
                                } else {
                                    ToastUtils.showLong("考试已经结束,请联系您的老师");
                                    multipleStatusView.showContent();
                                    LogUtils.i("QuizInfoFM 考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                }
                            } else {
                                // Types outside the six exam and quiz codes fetch the question
                                // list without a timer request.
                                LogUtils.i("QuizInfoFM 非考试 ");
                                LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId);
                                if (!isRequtService) {
                                    isRequtService = true;
                                    presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                                }
                            }
                        }
                    } else {
                        // A missing quiz id leaves the loading view shown and only shows an error
                        // toast.
                        ToastUtils.showLong("相关信息异常!请联系您的老师");
                    }
                }

            }
        });

        // Span count 1, orientation 1 (vertical), not reversed: a plain vertical list that can
        // hold head, item and history rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);

        //实现rxbus刷新事件，方便其余页面需要刷新时，调用
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {
                    LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                    initRefresh();
                }

                if (TextUtils.equals(event.getName(), Constants_Rxbus.quize_service_Response)) {
                    LogUtils.i("服务器有响应 " + event.getName());
                    isRequtService = false;
                }
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));

        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // After a 200 ms delay this ends the refresh animation and requests the info
                // again; onRefresh2 ignores the request while an earlier one is still pending.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        //setNoMoreData(false);使能正常使用上拉加载
                        refreshLayout.setNoMoreData(false);
                        onRefresh2();
                    }
                }, 200);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Records the time the screen came back to the front.
        start = System.currentTimeMillis();

        // Warns that work can continue on re-entry but an exam countdown keeps running; this shows
        // only when isCallQuizIn is set.
        if (isCallQuizIn) {
            ToastUtils.showLong("再次进入后可继续做题，但如果是考试，倒计时将不会停止！");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    private void initBar() {
        // Sets the static mAct used throughout the fragment, makes the toolbar the action bar, and
        // closes the activity from the navigation icon.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_quiz_info));
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // isRefresh is only ever set to true in this code, so the else branch just logs.
        if (isRefresh) {
            if (type[0].equals("1997")){
                if(object !=null){
                    listQuiz = (QuizsData) object;
                    if (listQuiz.getData() != null ) {
                        // The map is cleared even when the list turns out to be empty.
                        map.clear();
                        LogUtils.i("istQuiz.getData().size() = " + listQuiz.getData().size());
                        if (listQuiz.getData().size() > 0) {
                            for(int i=0;i<listQuiz.getData().size();i++){
                                map.put(""+i,listQuiz.getData());
                            }

                            // An existing result id is kept; only an empty one is replaced by the
                            // list's result id.
                            if ("".equals(quizResultId)) {
                                quizResultId = listQuiz.getResult_id();
                            }

                            try {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showContent();
                                }
                                // Saves the start time under the user id joined to the result id,
                                // so uid "7" and result "42" give the key "742".
                                SPUtils.getInstance().put(User.getInstance().getUid() + listQuiz.getResult_id(), listQuiz.getStart_time());

                                // QuizMainAct gets the ids, name, timer, type and the list's
                                // begin, end and start times it needs to run the quiz.
                                Intent intent = new Intent(mAct, QuizMainAct.class);
                                intent.putExtra("quizId", quizId);
                                intent.putExtra("quizResultId", "" + quizResultId);
                                intent.putExtra("paperId", "" + paperId);
                                intent.putExtra("quizListId", listQuiz.getResult_id());
                                intent.putExtra("quizName", quizName);
                                intent.putExtra("timekeeping", timekeeping);
                                intent.putExtra("quizType", quizType);
                                intent.putExtra("infokeeping", infokeeping);
                                intent.putExtra("begin_time", listQuiz.getBegin_time());
                                intent.putExtra("result_end_time", listQuiz.getResult_end_time());
                                intent.putExtra("quizStarttime", listQuiz.getStart_time());
                                intent.putExtra("result_status", result_status);

                                startActivity(intent);
                                LogUtils.i(" QuizInfoFM onClick QuizMainAct quizId= " + quizId + ",quizResultId" + quizResultId + ",paperId" + paperId + ",quizListId" + listQuiz.getResult_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtils.i("QuizInfoFM initView  intent error 1= ");
                            ToastUtils.showLong("相关信息异常!请联系您的老师");
                        }
                    }else{
                        ToastUtils.showLong("相关信息异常!请联系您的老师");
                        LogUtils.i("QuizInfoFM initView  intent error 2 ");
                    }
                }else{
                    ToastUtils.showLong("相关信息异常!请联系您的老师");
                    LogUtils.i("QuizInfoFM initView  intent error 3 ");
                }


            }else if(type[0].equals("1998")){
                // A "1998" object must be an Integer, because it is cast and unboxed into
                // timekeeping.
                timekeeping = (int) object;
                LogUtils.i("QuizInfoFM 1998 = " + timekeeping);
                // A nonzero timer, or a zero timer with a known result id, requests the question
                // list. For example, timekeeping 0 with quizResultId "42" still sends the request;
                // only zero with an empty id shows content and the "exam over" toast.
                if (timekeeping!= 0 ) {
                     presenter.getQuizListTimeLimit(quizId,""+paperId,""+quizResultId);
                } else  if (timekeeping== 0 && !TextUtils.isEmpty(quizResultId)){
                    presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);

                }else {
                    multipleStatusView.showContent();
                    ToastUtils.showLong("考试已经结束,请联系您的老师");
                }
            }else {
                // Any other tag carries the quiz info bean that rebuilds the rows and fields.
                QuizInfoData.DataBean model = (QuizInfoData.DataBean) object;
                quizName = model.getQuiz_name();
                quizType = model.getQuiz_type();
                // A null result id becomes "" so that callUI's empty check treats it as missing.
                quizResultId = model.getResult_id() == null ? "" : model.getResult_id();
                paperId = model.getPaper_id();
                result_num = model.getResult_id();
                infokeeping = model.getTimekeeping();
                result_status = model.getResult_status();

                infoModel2.clear();
                // The head row stores the result id in value1, the score in value2 (filled in
                // below), the total in value3, the timer in value5, type and name in value6 and
                // value7, the tag in value9, times in value10 and value11, and the result status
                // in value12.
                CommData commHead = new CommData();
                commHead.setValue1(quizResultId);
                commHead.setValue2("0");
                commHead.setValue3(model.getTotal_score());
                commHead.setValue5(model.getTimekeeping());
                commHead.setValue6(quizType);
                commHead.setValue7(quizName);
                commHead.setValue9("head");
                commHead.setValue10(model.getBegin_time());
                commHead.setValue11(model.getResult_end_time());

                commHead.setValue4(model.getAnswer() != null ? model.getAnswer().getId() : null);
                commHead.setValue12(result_status);

                if (model != null) {
                    quiz_status = model.getQuiz_status();
                    del_flag = model.getDel_flag();
                    // Over with del_flag "0" marks the head as over and saves hoisty_id2. A
                    // del_flag of "1" opens the closing dialog and leaves value8 unset. Every
                    // other case, including over with any other del_flag, marks it ongoing.
                    if (quiz_status_over.equals(quiz_status) && "0".equals(del_flag)) {
                        commHead.setValue8(quiz_status_over);
                        hoisty_id2 = model.getResult_id();
                    }  else if ("1".equals(del_flag)) {
                        ShowdialogoverDialog("该作业/测验/考试不存在!");
                    }else {
                        commHead.setValue8(quiz_status_ongoing);
                    }
                }

                infoModel2.add(commHead);

                // An empty timekeeping string keeps the previous timer value.
                if (!TextUtils.isEmpty(model.getTimekeeping())) {
                    timekeeping = Integer.parseInt(model.getTimekeeping());
                }
                if (!TextUtils.isEmpty(model.getRenewal_num())) {
                    renewal_num = model.getRenewal_num();
                }
                // Adds one item row per test entry, in the order the response lists them.
                for (int i = 0; i < model.getTest().size(); i++) {
                    CommData commItem = new CommData();
                    commItem.setValue1(model.getTest().get(i));
                    commItem.setValue9("item");
                    infoModel2.add(commItem);
                }
                // The history row goes last and holds the answer object, which may be null,
                // together with the result id.
                CommData commHistory = new CommData();
                commHistory.setValue1(model.getAnswer());
                commHistory.setValue2(quizResultId);
                commHistory.setValue9("history");
                infoModel2.add(commHistory);

                // The head's placeholder score "0" becomes the answer's score as text, or null
                // when there is no answer or its id is empty; the answer id is also kept for the
                // history request.
                if (model.getAnswer() != null) {
                    commHead.setValue2("" + model.getAnswer().getScore());
                    hoisty_id = model.getAnswer().getId();
                    if (TextUtils.isEmpty(hoisty_id)) {
                        commHead.setValue2(null);
                    }
                } else {
                    commHead.setValue2(null);
                }
                // Redraw is posted so it runs after the list has been rebuilt.
                specialUpdate();
                // The paper type, question count and quiz type go to shared preferences for later
                // reading.
                SPUtils.getInstance().put("paperType", model.getPaperType());
                //试题数量
                SPUtils.getInstance().put("quesNum", "" + model.getTotal_num());
                SPUtils.getInstance().put("quizType", quizType);
                LogUtils.i("QuizInfoFM onRefresh quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId + "  model.getResult_id() = " + model.getResult_id());
            }

        } else {
            LogUtils.i("showDate isRefresh = false ");
        }
        // Cleared after every result so the next onRefresh2 can send a request.
        isCallRefresh = false;
    }

    //强制刷新一次界面
    private void specialUpdate() {
        // new Handler() binds to the calling thread's looper, so notifyDataSetChanged runs as a
        // later message on that thread after showDate returns; any exception it throws is only
        // printed.
        Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.post(r);
    }


    public void initRefresh() {
        // Clearing the flag first makes every reload send getQuizInfo with the loading view shown,
        // even if a request is still pending.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh2();
    }

    //刷新数据的接口
    public void onRefresh2() {
        // A second call while the first is pending only logs, so at most one getQuizInfo is
        // outstanding through this path.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getQuizInfo(quizId);
        } else {
            LogUtils.i("QuizInfoFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct, false);
        }

        dialog.putInfo("该测验或者考试已经结束或者不存在?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {

                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }

    /**
     * The dialog is created once and reused; both of its buttons hide the keyboard and call
     * finish.
     */
    private void ShowdialogoverDialog(String stem) {
        if (dialogover == null) {
            dialogover = new OkClanDialog(mAct);
        }

        dialogover.putInfo(stem, "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }


}
