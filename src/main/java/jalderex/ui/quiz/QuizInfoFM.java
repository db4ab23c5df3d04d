/*
 * Shows the detail page of one quiz, task or exam, and routes a tap on its list to the right next
 * step. The flow: initView reads the quiz id from the host activity's intent, and startLoad calls
 * initRefresh, which calls onRefresh2 and then presenter.getQuizInfo. The presenter answers
 * through showDate, whose first type tag picks the branch. The default branch fills the header,
 * item and history rows; "1998" delivers a time value and requests the question list; "1997"
 * delivers the questions and starts QuizMainAct. Two flags stop duplicate requests: isCallRefresh
 * until showDate runs, and isRequtService until an RxBus response event arrives.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.NotCanlDialog;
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
 * Registered under this route path so the router can create the fragment by path rather than by
 * class.
 */
@Route(path = "/jalderex/QuizInfoFM")
public class QuizInfoFM extends BaseFragment implements ICommIView {
    /**
     * Assigned from getActivity() in initBar and used by the adapter, dialogs, intents and menu;
     * being static, it holds whichever activity last ran initBar on any instance.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;

    QuizMainAct quizMainAct;
    InfoMultiStyleAdapter gridAdapter;

    private QuizPresenter presenter;

    MenuItem menuItem;
    /**
     * Cleared and refilled in the "1997" branch of showDate: each key "0" to "n-1" maps to the
     * same whole question list, so a list of 3 questions gives 3 keys that all share one value.
     */
    public static Map<String, Object> map = new HashMap<>();


    //题目主拦的类型
    String quizType;
    /**
     * The six types other than the two task ones count as exam-like in callUI and go through the
     * getQuizTime check; task and task.summary go straight to getQuizListTimeLimit.
     */
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";

    /**
     * Both are copied from the header in showDate; del_flag "1" is treated as deleted, and
     * quiz_status equal to quiz_status_over as closed.
     */
    String quiz_status;
    String del_flag;

    private String quiz_status_ongoing = "activityStatus.ongoing";//进行中
    private String quiz_status_over = "activityStatus.over";//已截止

    /**
     * Set true just before each request that callUI sends, and reset only by the
     * quize_service_Response RxBus event; until that event arrives, further taps send nothing.
     */
    private boolean isRequtService = false;    //服务器是否有响应//避免rxbus去发送过快
    //下拉加载
    private boolean isRefresh = true;
    /**
     * Makes startLoad run initRefresh only the first time it is called.
     */
    private boolean isStartLoad = false;
    /**
     * Set by onRefresh2 when it sends getQuizInfo, and cleared at the end of showDate or by
     * initRefresh, so a second pull-to-refresh while one is pending is only logged.
     */
    private boolean isCallRefresh = false;//避免刷新接口请求多次

    private boolean isVisible = false;
    String quizId;// 唯一的
    String paperId = "0";
    /**
     * An empty string means no result exists yet; it is filled from the header's result id, or
     * from the question-list response when still empty.
     */
    String quizResultId = "";// 每次创建的结果id
    /**
     * Answer id from the header; its presence decides whether a not-sent-back result can open its
     * record.
     */
    String hoisty_id;// 历史提交的id
    /**
     * Header result id, set only when the quiz is over and del_flag is "0"; used to open the
     * record of a closed or deleted quiz.
     */
    String hoisty_id2;// 历史提交的id
    /**
     * Parsed from the header's timekeeping text or taken from the "1998" response; callUI and
     * showDate treat 0 and non-zero separately.
     */
    int timekeeping;//考试 是否 倒计时

    String quizName;// 列表传入的 题名

    String result_status;

    /**
     * Raw timekeeping text from the header, passed unparsed to QuizMainAct.
     */
    private String infokeeping;

    QuitCourseDialog dialog;
    private long start;
    OkClanDialog dialogover;

    /**
     * Backing list shared with the adapter; rows are tagged through value9 as "head" (one), "item"
     * (one per test entry) and "history" (one), in that order.
     */
    List<CommData> infoModel2 = new ArrayList<>();

    String result_num = "0";
    String renewal_num = "0";

    QuizsData listQuiz;
    boolean isCallQuizIn = false;
    String isPush;

    /**
     * The presenter gets this fragment as its ICommIView, so every result it produces comes back
     * through showDate.
     */
    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_info;
    }

    /**
     * Later calls only log; reloading after that goes through the RxBus submit event,
     * pull-to-refresh or the system-submit dialog.
     */
    @Override
    protected void startLoad() {
        LogUtils.i("QuizInfoFM initView startLoad = " + isLoad);

        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }


    @Override
    public void initView() {
        // Must run first, because initBar assigns mAct, which the next line reads.
        initBar();
        quizId = mAct.getIntent().getStringExtra(Constants.bundle1);
        // equals is called on this extra, so the intent must carry it; "isPush" stores true under
        // the testPush preference and any other value stores false.
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        if (isPush.equals("isPush")) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Lets the presenter switch this view between loading, content and error states by itself.
        presenter.setMultipleStatusView(multipleStatusView);

        // callUI runs when the adapter reports a tap and is skipped when onMoreClick returns true.
        // Each path that sends a request first checks and sets isRequtService, so one tap sends at
        // most one request.
        gridAdapter = new InfoMultiStyleAdapter(mAct, infoModel2, new InfoMultiStyleAdapter.CallBack() {
            @Override
            public void callUI(String mgs) {
                if (!onMoreClick(recyclerView)) {
                    LogUtils.i("quizId:", quizId);
                    LogUtils.i("paperId:", paperId);
                    if (!TextUtils.isEmpty(quizId)) {
                        LogUtils.i("QuizInfoFM quizAnswerRecord quizId = " + quizId + "  itemId = " + quizResultId + ",quizType = " + quizType);
                        multipleStatusView.showLoading();
                        // No result id yet: the path depends on whether the result was sent back
                        // ("quizResultStatus.backed"), since only a sent-back result may be
                        // answered again here.
                        if ("".equals(quizResultId)) {
                            LogUtils.i("QuizInfoFM if quizResultId == 0 , hoisty_id = " + hoisty_id);
                            // result_status comes from the header, so a header load must finish
                            // before any tap gets here.
                            if (result_status.equals("quizResultStatus.backed")) {
                                // Closed or deleted: only the stored record can be opened, and
                                // only when hoisty_id2 was set by the header.
                                if (quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) {//已结束或者del_flag==1已经删除
                                    if (hoisty_id2 != null && !isRequtService) {
                                        isRequtService = true;
                                        presenter.quizAnswerRecord(quizId, hoisty_id2 + "", quiz_status);
                                    }
                                } else {//不是已结束
                                    // Exam-like types ask getQuizTime for the result's time; both
                                    // timed branches make the same call and differ only in
                                    // logging. Only an empty quizResultId reaches the ended toast;
                                    // for example, timekeeping 30 with quizResultId "" shows it.
                                    if (quizType.equals(quizType_exam)
                                            || quizType.equals(quizType_exam_final)
                                            || quizType.equals(quizType_quiz_unit)
                                            || quizType.equals(quizType_quiz)
                                            || quizType.equals(quizType_quiz_class)
                                            || quizType.equals(quizType_exam_middle)) {//考试的情况，需要判断有没有结束
                                        if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {//计时
                                            if (!isRequtService) {
                                                isRequtService = true;
                                                presenter.getQuizTime(quizResultId + "");
                                                LogUtils.i("QuizInfoFM 考试类型的  if ");
                                            }
                                        } else if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                            if (!isRequtService) {
                                                isRequtService = true;
                                                presenter.getQuizTime(quizResultId + "");
                                            }
                                        } else {
                                            ToastUtils.showLong("考试已经结束,请联系您的老师");
                                            multipleStatusView.showContent();
                                            LogUtils.i("QuizInfoFM 考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                        }
                                    } else {//非考试
                                        LogUtils.i("QuizInfoFM 非考试 ");
                                        LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId);
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizListTimeLimit(quizId, paperId + "", quizResultId + "");
                                        }
                                    }
                                }
                            } else {
                                // Not sent back: open the graded record if the header had an
                                // answer id, otherwise show a toast that it has not been graded
                                // yet and return to content.
                                if (hoisty_id != null) {
                                    if (!isRequtService) {
                                        isRequtService = true;
                                        presenter.quizAnswerRecord(quizId, hoisty_id + "", quiz_status);
                                    }
                                } else {
                                    multipleStatusView.showContent();
                                    ToastUtils.showShort("老师还未批阅，不能查看！");
                                }
                            }
                        } else {//quizResultId 不为空的情况
                            if (quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) {//已结束或者del_flag==1已经删除
                                if (!result_status.equals("quizResultStatus.backed")) {//未打回,查看提交记录
                                    if (hoisty_id2 != null && !isRequtService) {
                                        isRequtService = true;
                                        presenter.quizAnswerRecord(quizId, hoisty_id2 + "", quiz_status);
                                    }
                                } else {//已打回,重新作答
                                    if (quizType.equals(quizType_exam)
                                            || quizType.equals(quizType_exam_final)
                                            || quizType.equals(quizType_quiz_unit)
                                            || quizType.equals(quizType_quiz)
                                            || quizType.equals(quizType_quiz_class)
                                            || quizType.equals(quizType_exam_middle)) {//考试的情况，需要判断有没有结束
                                        if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {//计时
                                            if (!isRequtService) {
                                                isRequtService = true;
                                                presenter.getQuizTime(quizResultId + "");
                                                LogUtils.i("QuizInfoFM 考试类型的  if ");
                                            }
                                        } else if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                            if (!isRequtService) {
                                                isRequtService = true;
                                                presenter.getQuizTime(quizResultId + "");
                                            }
                                        } else {
                                            ToastUtils.showLong("考试已经结束,请联系您的老师");
                                            multipleStatusView.showContent();
                                            LogUtils.i("QuizInfoFM 考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                        }
                                    } else {//非考试
                                        LogUtils.i("QuizInfoFM 非考试 ");
                                        LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId);
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizListTimeLimit(quizId, paperId + "", quizResultId + "");
                                        }
                                    }
                                }

                            } else {//未结束且未删除的情况
                                if (quizType.equals(quizType_exam)
                                        || quizType.equals(quizType_exam_final)
                                        || quizType.equals(quizType_quiz_unit)
                                        || quizType.equals(quizType_quiz)
                                        || quizType.equals(quizType_quiz_class)
                                        || quizType.equals(quizType_exam_middle)
                                        ) {//考试的情况，需要判断有没有结束
                                    if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {//计时
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizTime(quizResultId + "");
                                            LogUtils.i("QuizInfoFM 考试类型的  if ");
                                        }
                                    } else if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                        if (!isRequtService) {
                                            isRequtService = true;
                                            presenter.getQuizTime(quizResultId + "");
                                        }
                                    } else {
                                        ToastUtils.showLong("考试已经结束,请联系您的老师");
                                        multipleStatusView.showContent();
                                        LogUtils.i("QuizInfoFM 考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                    }
                                } else {//非考试
                                    LogUtils.i("QuizInfoFM 非考试 ");
                                    LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId);
                                    if (!isRequtService) {
                                        isRequtService = true;
                                        presenter.getQuizListTimeLimit(quizId, paperId + "", quizResultId + "");
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a quiz id no request can be built, so only an error toast is
                        // shown.
                        ToastUtils.showLong("相关信息异常!请联系您的老师");
                    }
                }
            }
        });
        // One span makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);

        //监听rxbus
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {//提交
                    LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                    initRefresh();
                }
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quize_service_Response)) {//服务器有响应
                    LogUtils.i("服务器有响应 " + event.getName());
                    isRequtService = false;
                }
            }
        });
        // Load-more is off; a pull closes the indicator after 200 ms and then calls onRefresh2,
        // which still obeys the isCallRefresh guard.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        onRefresh2();
                    }
                }, 200);
            }
        });
    }

    private void initBar() {
        // Runs before the rest of initView; every later use of mAct depends on this assignment.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_quiz_info));
        mAct.setSupportActionBar(toolbar);
        // Navigation tap closes the page through the base class's finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            if (type[0].equals("1997")) {//题目
                if (object != null) {
                    listQuiz = (QuizsData) object;
                    // Null data gets an error toast, and an empty list gets one too; neither
                    // clears the map in that case, since clearing happens only inside this check.
                    if (listQuiz.getData() != null) {//避免空数据的时候进入内部
                        map.clear();
                        LogUtils.i("istQuiz.getData().size() = " + listQuiz.getData().size());
                        if (listQuiz.getData().size() > 0) {
                            for (int i = 0; i < listQuiz.getData().size(); i++) {
                                map.put(i + "", listQuiz.getData());
                            }
                            // Keeps a result id the header already gave, and adopts the server's
                            // new one only when none existed.
                            if ("".equals(quizResultId)) {//如果id=""，直接获取返回的id
                                quizResultId = listQuiz.getResult_id();
                            }
                            try {
                                if (multipleStatusView != null)
                                    multipleStatusView.showContent();
                                // Stores the start time under the user id joined with the result
                                // id, so each user and result pair has its own key.
                                SPUtils.getInstance().put(User.getInstance().getUid() + listQuiz.getResult_id(), listQuiz.getStart_time());
                                // Passes everything QuizMainAct needs, including header values
                                // (quizType, infokeeping, result_status) that exist only if the
                                // header branch ran earlier.
                                Intent intent = new Intent(mAct, QuizMainAct.class);
                                intent.putExtra("quizId", quizId);
                                intent.putExtra("quizResultId", quizResultId + "");
                                intent.putExtra("paperId", paperId + "");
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
                    } else {
                        ToastUtils.showLong("相关信息异常!请联系您的老师");
                        LogUtils.i("QuizInfoFM initView  intent error 2 ");
                    }
                } else {
                    ToastUtils.showLong("相关信息异常!请联系您的老师");
                    LogUtils.i("QuizInfoFM initView  intent error 3 ");
                }
            } else if (type[0].equals("1998")) {//时间限制
                timekeeping = (int) object;
                LogUtils.i("QuizInfoFM 1998 = " + timekeeping);

                // A non-zero limit always fetches the list; zero fetches only if a result id
                // exists. For example, 0 with quizResultId "" shows the ended toast instead.
                if (timekeeping != 0) {
                    presenter.getQuizListTimeLimit(quizId, paperId + "", quizResultId + "");
                } else if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                    presenter.getQuizListTimeLimit(quizId, paperId + "", quizResultId + "");
                } else {
                    multipleStatusView.showContent();
                    ToastUtils.showLong("考试已经结束,请联系您的老师");
                }
            } else {//情况描述头部信息
                QuizInfoData.DataBean model = (QuizInfoData.DataBean) object;
                quizName = model.getQuiz_name();
                quizType = model.getQuiz_type();
                // A null result id becomes "", the value callUI and the "1997" branch read as no
                // result yet.
                quizResultId = model.getResult_id() == null ? "" : model.getResult_id();
                paperId = (model.getPaper_id());
                result_num = (model.getResult_id());
                infokeeping = model.getTimekeeping();
                result_status = model.getResult_status();
                infoModel2.clear();
                String student_status = model.getStudent_status();
                // A server-side forced submission shows a dialog whose button reloads the header.
                if (!TextUtils.isEmpty(student_status) && student_status.equals("submitStatus.system")) {
                    ShowSaveAnsw();
                }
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
                // getAnswer() may be null, in which case value4 stays unset and the exception is
                // ignored.
                try {
                    commHead.setValue4(model.getAnswer().getId());
                } catch (Exception e) {

                }
                commHead.setValue12(result_status);

                if (model != null) {
                    quiz_status = model.getQuiz_status();
                    del_flag = model.getDel_flag();
                    // Over with del_flag "0" marks the row closed and records hoisty_id2; del_flag
                    // "1" opens a dialog whose buttons close the page; anything else, such as over
                    // with del_flag null, is marked ongoing.
                    if (quiz_status_over.equals(quiz_status) && ("0".equals(del_flag))) {//已结束，有del_flag==1的状态为删除状态
                        commHead.setValue8(quiz_status_over);
                        hoisty_id2 = (model.getResult_id());
                    } else if ("1".equals(del_flag)) {
                        ShowdialogoverDialog("该作业/测验/考试不存在!");
                    } else {
                        commHead.setValue8(quiz_status_ongoing);
                    }
                }
                infoModel2.add(commHead);

                // Non-empty timekeeping text must be an integer; empty text leaves the previous
                // timekeeping value unchanged.
                if (!TextUtils.isEmpty(model.getTimekeeping())) {//考试是否有计时
                    timekeeping = (Integer.parseInt(model.getTimekeeping()));
                }
                if (!TextUtils.isEmpty(model.getRenewal_num()))
                    renewal_num = (model.getRenewal_num());
                for (int i = 0; i < model.getTest().size(); i++) {
                    CommData commItem = new CommData();
                    commItem.setValue1(model.getTest().get(i));
                    commItem.setValue9("item");
                    infoModel2.add(commItem);
                }
                // The history row is added even when there is no answer, so the adapter always
                // gets one.
                CommData commHistory = new CommData();
                commHistory.setValue1(model.getAnswer());
                commHistory.setValue2(quizResultId);
                commHistory.setValue9("history");
                infoModel2.add(commHistory);
                // value2 shows the score only when an answer with a non-empty id exists, otherwise
                // null.
                if (model.getAnswer() != null) {
                    commHead.setValue2(model.getAnswer().getScore() + "");
                    hoisty_id = (model.getAnswer().getId());
                    if (TextUtils.isEmpty(hoisty_id)) {
                        commHead.setValue2(null);
                    }
                } else {
                    commHead.setValue2(null);
                }

                // Rows are rebuilt before this, so the adapter is notified only after the list is
                // complete.
                specialUpdate();

                // Saved for getHTMLPath, which reads paperType and quesNum back from preferences.
                SPUtils.getInstance().put("paperType", model.getPaperType());
                SPUtils.getInstance().put("quesNum", model.getTotal_num() + "");
                SPUtils.getInstance().put("quizType", quizType);

                LogUtils.i("QuizInfoFM onRefresh quizId = " + quizId + "  paperId = " + paperId + " quizResultId = " + quizResultId + "  model.getResult_id() = " + model.getResult_id());
            }
        } else {
            LogUtils.i("showDate isRefresh = false ");
        }
        // Reached on every path, including ignored responses, so the next refresh can send again.
        isCallRefresh = false;
    }


    /**
     * new Handler() binds to the calling thread's looper, so the notify runs as a later message on
     * that thread; any exception is printed and dropped.
     */
    private void specialUpdate() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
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

    /**
     * Clears the guard first so this call always sends, even while a previous request is pending,
     * and shows the loading view.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh2();
    }


    /**
     * Shared by pull-to-refresh and initRefresh; it sends getQuizInfo only when no request is
     * marked pending.
     */
    public void onRefresh2() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getQuizInfo(quizId);//下拉刷新
        } else {
            LogUtils.i("QuizInfoFM onRefresh isCallRefresh = " + isCallRefresh);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Milliseconds at the latest resume.
        start = System.currentTimeMillis();
        if (isCallQuizIn) ToastUtils.showLong("再次进入后可继续做题，但如果是考试，倒计时将不会停止！");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }


    private void ShowDialog() {
        // A single dialog instance is reused; confirming hides the keyboard and closes the page.
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct, false);
        }
        dialog.putInfo("该测验或者考试已经结束或者不存在?")
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        KeyboardUtils.hideSoftInput(mAct);
                        finish();
                    }
                });
    }


    private void ShowdialogoverDialog(String string) {
        // Both the confirm and cancel callbacks hide the keyboard and close the page, so the user
        // cannot stay on a deleted quiz.
        if (dialogover == null) {
            dialogover = new OkClanDialog(mAct);
        }
        dialogover.putInfo(string, "知道了", "", "亲爱的同学：")
                .show()
                .callBack(new OkClanDialog.CallBack() {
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


    NotCanlDialog systetmSbmit;

    /**
     * Dismissed only through its button, which reloads the header before closing.
     */
    private void ShowSaveAnsw() {
        if (systetmSbmit == null) {
            systetmSbmit = new NotCanlDialog(mAct);
        }
        systetmSbmit.putInfo("您已过最晚交卷时间或测验时间已过。")
                .show()
                .callBack(new NotCanlDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        initRefresh();
                        systetmSbmit.dismiss();
                    }
                });
    }

    //右上角点击进入h5应用
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The first menu item is hidden whatever the stored domain preference contains.
        mAct.getMenuInflater().inflate(R.menu.menu_quiz2, menu);
        menuItem = menu.getItem(0);
        if (SPUtils.getInstance().getString("seachhome_domain_name").contains("interface.test.example")) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the menu_quiz_next2 item opens the web page; the base class still sees every
        // selection.
        if (item.getItemId() == R.id.menu_quiz_next2) {
            toWebView();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toWebView() {
        // Routes to the web activity with the course id and the filled URL as its two string
        // arguments.
        MyARouter.callUI("/pelderix/CourseQQWebViewBBSWebkAct", mAct, new String[]{SPUtils.getInstance().getString(Constants.course_id), getHTMLPath("http://203.0.113.10:8080/#/test2?courseId=%s&userId=%s&quesId=%s&resultId=%s&token=%s&projectId=%s&paperId=%s&paperType=%s&quesNum=%s&quizName=%s&quizType=%s")});
    }

    /**
     * Fills the eleven %s slots in order: course id, user id, quizId, quizResultId, token, project
     * id (empty when missing), paperId, paperType, quesNum, quizName and quizType. paperType and
     * quesNum come from preferences written by the header branch, so they reflect the last header
     * load. The log prints the template, not the filled path.
     */
    private String getHTMLPath(String url) {
        IPUtils.checkIpv4();
        String part = SPUtils.getInstance().getString(Constants_Course.project_id);
        String tk = User.getInstance().getToken();
        String prj;
        if (TextUtils.isEmpty(part)) {
            prj = "";
        } else {
            prj = part;
        }
        String paperType = SPUtils.getInstance().getString("paperType");
        String quesNum = SPUtils.getInstance().getString("quesNum");
        String finalPath = String.format(url, SPUtils.getInstance().getString(Constants.course_id),
                User.getInstance().getUid(), quizId,
                quizResultId, tk, prj, paperId, paperType, quesNum, quizName, quizType);
        LogUtils.i("getHTMLPath = " + url);
        return finalPath;
    }

}
