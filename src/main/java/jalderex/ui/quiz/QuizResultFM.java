/*
 * Shows a quiz result as an 8-column grid. It reads a QuizResultData from the host activity's
 * intent extras and flattens its answers into one list: a head row with score, quiz name and
 * evaluated time, then a section row for each question type and a cell for each answer. That list
 * is handed to ResultMultiStyleAdapter. Pulling down asks QuizPresenter for the answers again, and
 * showDate clears the shared lists and rebuilds them through setData. Two buttons open
 * QuizAnalyzeAct for all or wrong answers. The bottom menu shows only when the status passed in
 * equals the over status. initBar must run first in initView because it sets mAct, which the rest
 * reads.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import jalderex.adapter.ResultMultiStyleAdapter;
import jalderex.aop.annotation.Safe;
import jalderex.aop.annotation.SingleClick;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizResultData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试/测验练习-结果
 */
@Route(path = "/jalderex/QuizResultFM")
public class QuizResultFM extends BaseFragment implements ICommIView {

    /**
     * Static, so every instance shares it; set in initBar and cleared in onDestroy only while it
     * still holds this fragment's activity, so a newer instance's activity is not wiped.
     */
    public static AppCompatActivity mAct;
    private boolean isRefresh = true;//是否是下拉刷新数据//
    private boolean isStartLoad = false;//是否第一次加载数据//如果已经请求过 再次进来就不在请求
    /**
     * Guard for onRefresh: set when a getQuizList request goes out, and reset by showDate and
     * initRefresh, so a second onRefresh before then is only logged.
     */
    private boolean isCallRefresh = false;//是否主动请求过刷新请求接口
    private boolean isVisible = false;//界面是否已经被遮住了
    Toolbar toolbar;
    /**
     * Column count handed to the GridLayoutManager in initView.
     */
    int spanCount = 8;
    private LinearLayout ll_bottom_menu;
    ResultMultiStyleAdapter gridAdapter;
    private QuizPresenter presenter;
    List<QuizAnalyzeData.DataBean> model;

    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quiz_result;
    }

    /**
     * Flips isStartLoad to true on the first call only; later calls leave it as is.
     */
    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    /**
     * quizId and quizResultId are filled from intent extras in initView; paperId is passed as is
     * to getQuizList.
     */
    String quesNum, quizResultId, quizId, paperId, quizListId, paperType;
    private long start;
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";
    /**
     * Seven slots that setData matches answer types against; setData overwrites the leading slots
     * with the types found in the answers, in first-seen order, and because this is a field the
     * overwrites carry over to later refreshes.
     */
    String[] arrayType = new String[]{questionType_singleChoice, questionType_moreChoice, questionType_shortAnswer,
            questionType_yesOrNo, questionType_discuss, questionType_fillIn, questionType_calculation};
    /**
     * Holds every answer until removeDuplicateUser cuts it down to one entry per type; setData
     * then reads the types from it.
     */
    List<QuizResultData.DataBean.AnswerBean> settemp = new ArrayList<>();
    /**
     * Every answer in received order, numbered by setData; sent to QuizAnalyzeAct for the error
     * view and cleared by showDate before each rebuild.
     */
    List<QuizResultData.DataBean.AnswerBean> listAnswer = new ArrayList<>();
    private String quiz_status_over = "activityStatus.over";
    /**
     * Backing list of gridAdapter: the same instance goes to the adapter constructor, so setData
     * changes it in place and then notifies.
     */
    List<QuizResultData.DataBean.AnswerBean> qusultModel = new ArrayList<>();

    @Override
    public void initView() {
        initBar();
        // The host activity must carry the result under Constants.Serializables, plus the ids and
        // status below; the fragment reads its host's intent, not its own arguments.
        Bundle bundle = mAct.getIntent().getExtras();
        QuizResultData model = (QuizResultData) bundle.getSerializable(Constants.Serializables);
        //获取来源Intent
        quizId = mAct.getIntent().getStringExtra(Constants.bundle0);
        quizResultId = mAct.getIntent().getStringExtra(Constants.bundle1);
        // Compared with quiz_status_over further down to decide whether the bottom menu shows.
        result_status = mAct.getIntent().getStringExtra(Constants.bundle2);

        QuizResultData.DataBean dataBean = model.getData();

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        // Created before setData runs so that setData's notifyDataSetChanged has an adapter to
        // notify.
        gridAdapter = new ResultMultiStyleAdapter(mAct, qusultModel);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);

        // Fills the grid from the passed-in result at once, with no network request.
        setData(dataBean);
        LogUtils.i("?>>>>>>>>>>:" + qusultModel.size());
        LogUtils.i("?>>>>>>>>>>数据:" + qusultModel.toString());
        ll_bottom_menu = (LinearLayout) view.findViewById(R.id.ll_bottom_menu);
        // The constant comes first, so a null status from the intent hides the menu instead of
        // throwing.
        if (quiz_status_over.equals(result_status)) {
            ll_bottom_menu.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_menu.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_quizresult_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the analyze screen only when onMoreClick returns false.
                if (!onMoreClick(recyclerView))
                    callAnalyzeUI("all");
            }
        });
        view.findViewById(R.id.btn_quizresult_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list fetched here is only logged; the error screen receives listAnswer
                // through callAnalyzeUI.
                modelAnswer = presenter.getModelErrorAnswer();
                LogUtils.i("QuizResultFM getModelErrorAnswer.size = " + modelAnswer.size());
                if (!onMoreClick(recyclerView))
                    callAnalyzeUI("error");
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));
        refreshLayout.setNoMoreData(false);
        // Only pull-down refresh stays active; the footer is set but load-more is off.
        refreshLayout.setEnableLoadMore(false);//开启或者关闭上拉时加载下一页的功能， 下拉刷新仍然有效
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Waits 200 ms, closes the refresh indicator, then asks the presenter for fresh
                // answers, which showDate puts into the grid. The spinner is gone before the reply
                // comes back.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();//传入false表示刷新失败
                        refreshLayout.setNoMoreData(false);
                        // String concatenation turns a null quizResultId into the text "null"
                        // rather than passing null.
                        presenter.quizAnswerRefresh(quizId, quizResultId + "");
                    }
                }, 200);
            }
        });
    }

    /**
     * Rebuilds qusultModel from one DataBean. The order is head row, then section rows and answer
     * cells in the order the answers arrive, then one notifyDataSetChanged.
     */
    private void setData(QuizResultData.DataBean dataBean) {

        // A null bean leaves the grid and lists untouched and sends no notification.
        if (null != dataBean) {
            QuizResultData.DataBean.AnswerBean headData = new QuizResultData.DataBean.AnswerBean();
            headData.setId(dataBean.getScore() + "");//用于传分数
            headData.setType(dataBean.getQuiz_name());//用于做测试名称展示
            headData.setIs_correct(dataBean.getEvaluated_time());//用于展示时间
            // Cleared so the head row is always position 0 and a refresh does not stack a second
            // copy.
            qusultModel.clear();
            qusultModel.add(headData);
            LogUtils.i("headData getId = " + headData.getId() + ",,,position = " + headData.getType() + ",getIs_correct = " + headData.getIs_correct());
            // One section row per arrayType slot; each is appended at most once, on the first
            // answer of its type.
            QuizResultData.DataBean.AnswerBean tempData1 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData2 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData3 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData4 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData5 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData6 = new QuizResultData.DataBean.AnswerBean();
            QuizResultData.DataBean.AnswerBean tempData7 = new QuizResultData.DataBean.AnswerBean();
            // Counts answers that matched a type slot.
            int cont = 0;
            List<QuizResultData.DataBean.AnswerBean> listAnswer2 = dataBean.getAnswer();
            List<QuizResultData.DataBean.AnswerBean> listAnswer3 = new ArrayList<>();
            LogUtils.i("headData getId =::::::::::::::::::::::::listAnswer" + listAnswer3.size());
            if (listAnswer3 != null) {
                // Numbers answers from 1 by their position: the third answer gets titlCode "3".
                // The same objects go into listAnswer and settemp.
                for (int i = 0; i < listAnswer2.size(); i++) {
                    QuizResultData.DataBean.AnswerBean itme = listAnswer2.get(i);
                    itme.setTitlCode(i + 1 + "");
                    listAnswer.add(itme);
                    settemp.add(itme);
                }
                // After this, settemp keeps only the first answer of each type, e.g. types A,B,A,C
                // become A,B,C.
                settemp = removeDuplicateUser(settemp);
                for (int k = 0; k < settemp.size(); k++) {
                    LogUtils.i(">>>>>LL类型" + settemp.get(k).getType());
                    // arrayType has seven slots, so this holds for up to seven distinct types; for
                    // A,B,C, slots 0 to 2 become A, B and C.
                    arrayType[k] = settemp.get(k).getType();
                }

                // With no answers only the head row was added, so the adapter is told before
                // returning.
                if (listAnswer.size() == 0) {
                    gridAdapter.notifyDataSetChanged();
                    return;
                } else {

                    // Answers are not sorted by type. With types A,B,A the rows are head, section
                    // A, cell 1, section B, cell 2, cell 3, so cell 3 follows section B. An answer
                    // whose type fills no slot is skipped.
                    for (int k = 0; k < listAnswer.size(); k++) {
                        String type = listAnswer.get(k).getType();
                        if (arrayType[0].equals(type)) {
                            // The fixed non-empty id marks the section row as added, so later
                            // answers of this type skip this block.
                            if (TextUtils.isEmpty(tempData1.getId())) {
                                tempData1.setId("@@@2018");
                                tempData1.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData1);
                            }
                            cont = cont + 1;
                            // Copies six fields into a new bean instead of adding the original, so
                            // the grid cells and listAnswer hold separate objects.
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[1].equals(type)) {
                            if (TextUtils.isEmpty(tempData2.getId())) {
                                tempData2.setId("@@@2018");
                                tempData2.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData2);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[2].equals(type)) {
                            if (TextUtils.isEmpty(tempData3.getId())) {
                                tempData3.setId("@@@2018");
                                tempData3.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData3);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[3].equals(type)) {
                            if (TextUtils.isEmpty(tempData4.getId())) {
                                tempData4.setId("@@@2018");
                                tempData4.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData4);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[4].equals(type)) {
                            if (TextUtils.isEmpty(tempData5.getId())) {
                                tempData5.setId("@@@2018");
                                tempData5.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData5);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[5].equals(type)) {
                            if (TextUtils.isEmpty(tempData6.getId())) {
                                tempData6.setId("@@@2018");
                                tempData6.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData6);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        } else if (arrayType[6].equals(type)) {
                            if (TextUtils.isEmpty(tempData7.getId())) {
                                tempData7.setId("@@@2018");
                                tempData7.setType(listAnswer.get(k).getType());
                                qusultModel.add(tempData7);
                            }
                            cont = cont + 1;
                            QuizResultData.DataBean.AnswerBean answerBean = new QuizResultData.DataBean.AnswerBean();
                            answerBean.setId(listAnswer.get(k).getId());
                            answerBean.setScore(listAnswer.get(k).getScore());
                            answerBean.setIs_correct(listAnswer.get(k).getIs_correct());
                            answerBean.setTotalScore(listAnswer.get(k).getTotalScore());
                            answerBean.setType(listAnswer.get(k).getType());
                            answerBean.setTitlCode(listAnswer.get(k).getTitlCode());
                            qusultModel.add(answerBean);
                        }
                    }
                }
            }
            // Also runs when dataBean carries answers, after all rows are appended.
            gridAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Opens QuizAnalyzeAct with the result and quiz ids and the view type; only the "error" view
     * also receives the full answer list.
     */
    private void callAnalyzeUI(String type) {
        Intent intent = new Intent(getActivity(), QuizAnalyzeAct.class);
        intent.putExtra("quizResultId", quizResultId);
        intent.putExtra("quizId", quizId);
        intent.putExtra("analyzeType", type);
        if (type.equals("error")) {
            // listAnswer is declared as an ArrayList, which is Serializable, so the cast holds.
            intent.putExtra("allQuizId", (Serializable) listAnswer);
        }

        startActivity(intent);
    }

    /**
     * Asks the presenter for analysis data with the same ids, instead of opening the screen
     * directly as callAnalyzeUI does.
     */
    @SingleClick
    @Safe
    private void callAnalyze(String type) {
        Log.i("wzk", "QuizResultFM callAnalyze  quizId = " + quizId + ",quizResultId = " + quizResultId + ",type =" + type);
        presenter.quizAnalyze(quizResultId, quizId, type);
    }

    /**
     * 初始化bar
     */
    private void initBar() {
        // Sets the static host reference that initView and the refresh header rely on.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.quiz_result));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow closes the whole host activity.
                getActivity().finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // Reset first, so the next onRefresh can send a request whatever object arrived.
        isCallRefresh = false;
        // 下拉刷新取回的作答记录：重建结果格子
        if (object instanceof QuizResultData.DataBean) {
            // Cleared before setData, which only appends to these lists and would otherwise add
            // this round's answers after the last round's; qusultModel is cleared inside setData.
            listAnswer.clear();
            settemp.clear();
            setData((QuizResultData.DataBean) object);
        }
    }

    /**
     * 初始化或者主动刷新
     */
    public void initRefresh() {
        // Clearing the guard first makes onRefresh send a request even if an earlier one is still
        // pending.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Only one getQuizList request at a time; isRefresh marks it as a pull-down style load.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            multipleStatusView.showLoading();
            presenter.getQuizList(quizId, paperId, quizResultId);
        } else {
            Log.i("wzk", "QuizResultFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it is this fragment's activity.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    /**
     * 去掉题型重复的项，只保留每种题型的第一个
     */
    private ArrayList<QuizResultData.DataBean.AnswerBean> removeDuplicateUser(List<QuizResultData.DataBean.AnswerBean> users) {
        // Works in place on the given list and stores it in settemp. The inner loop runs backwards
        // so a removal never shifts an index still to be checked. With A,B,A,C,B, pass i=0 removes
        // index 2 to leave A,B,C,B, and pass i=1 removes index 3 to leave A,B,C.
        settemp = users;
        for (int i = 0; i < settemp.size() - 1; i++) {
            for (int j = settemp.size() - 1; j > i; j--) {
                if (settemp.get(j).getType().equals(settemp.get(i).getType()))
                    settemp.remove(j);
            }
        }
        // The cast holds because settemp starts as an ArrayList and this method only removes from
        // it.
        return (ArrayList<QuizResultData.DataBean.AnswerBean>) settemp;
    }

    /**
     * Starts empty so the status check in initView hides the menu when no status is passed.
     */
    String result_status = "";
    private List<QuizAnalyzeData.DataBean> modelAnswer = new ArrayList<>();
    boolean isAnalyze = false;
    String tempType = "";
    Map<String, Object> map = new HashMap<>();
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";

}
