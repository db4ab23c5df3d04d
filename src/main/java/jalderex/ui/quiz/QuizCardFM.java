/*
 * Shows an answer sheet for a quiz as an 8-column grid of question cells, with a header cell
 * before the first question of each type, and lets the user jump to a question or hand in the
 * paper. initView reads the ids from SharedPreferences and the launching intent, binds the adapter
 * to model, and wires the submit button and the RxBus listener. startLoad then calls onRefresh
 * once, which asks QuizPresenter for the question list; the presenter replies through showDate,
 * which rebuilds model in place. Submitting counts unanswered questions in temp, asks for
 * confirmation in a dialog, then calls presenter.submitAnswer.
 */
package jalderex.ui.quiz;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import jalderex.adapter.CardMultiStyleAdapter;
import jalderex.aop.annotation.Safe;
import jalderex.aop.annotation.SingleClick;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets ARouter create this fragment by path.
 */
@Route(path = "/jalderex/QuizCardFM")
public class QuizCardFM extends BaseFragment implements ICommIView {


    Toolbar toolbar;
    /**
     * Static, so it holds the activity of whichever instance last ran initBar; initView reads its
     * intent, so initBar must run first.
     */
    public static AppCompatActivity mAct;
    /**
     * showDate only rebuilds the lists while this is true; onRefresh sets it and nothing here
     * resets it.
     */
    private boolean isRefresh = true;
    private boolean isStartLoad = false;
    /**
     * True while a list request is outstanding, so onRefresh drops repeat calls; showDate clears
     * it on a normal response, and the refresh bus event clears it first so a forced reload always
     * goes out.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    //recyclerView参数
    int spanCount = 8;

    //多种布局
    CardMultiStyleAdapter gridAdapter;
    /**
     * Compared with the paperType preference to choose the submit label: equal gives "交卷并查看结果"
     * (submit and view result), otherwise "交卷".
     */
    private String papperType = "paperType.objective";
    /**
     * Backing list of the adapter: header cells interleaved with questions. It is cleared and
     * refilled in place so the adapter keeps the same reference.
     */
    List<QuizsData.DataBean> model = new ArrayList<>();
    QuizsData listQuiz;
    String tempType = "";
    /**
     * Questions of the latest response in server order; SelectQuiz counts unanswered ones from
     * here.
     */
    List<QuizsData.DataBean> temp = new ArrayList<>();
    List<QuizsData.DataBean> listMord = new ArrayList<>();
    List<QuizsData.DataBean> listShortAnswer = new ArrayList<>();
    List<QuizsData.DataBean> listYesOrNo = new ArrayList<>();
    List<QuizsData.DataBean> listDiscuss = new ArrayList<>();
    List<QuizsData.DataBean> listFillIn = new ArrayList<>();
    List<QuizsData.DataBean> listSingle = new ArrayList<>();
    /**
     * removeDuplicateUser reduces this to the first question of each type, which gives the order
     * that types take in arrayType.
     */
    List<QuizsData.DataBean> settemp = new ArrayList<>();

    String questionType_singleChoice = "questionType.singleChoice";//单选
    String questionType_moreChoice = "questionType.moreChoice";//多选
    String questionType_shortAnswer = "questionType.shortAnswer";//简答

    //判断题目
    String questionType_yesOrNo = "questionType.yesOrNo";//判断
    String questionType_discuss = "questionType.discuss";//讨论
    String questionType_fillIn = "questionType.fillIn";//填空
    String questionType_calculation = "questionType.calculation";//计算

    //每种类型的题目顺序由服务端决定 也有可能只有其中某一个
    String[] arrayType = new String[]{questionType_singleChoice, questionType_moreChoice, questionType_shortAnswer, questionType_yesOrNo, questionType_discuss, questionType_fillIn, questionType_calculation};

    //测试类型
    /*任务总结测试   课程总结测试  期中测试  期末测试   考试*/
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";//任务测试
    String quizType_quiz = "quizType.quiz";//课程测试
    String quizType_quiz_class = "quizType.quiz.class";//上课前测试
    String quizType_quiz_unit = "quizType.quiz.unit";//单元前测试
    String quizType_exam = "quizType.exam";//考试
    String quizType_exam_final = "quizType.exam.final";//期末考试
    String quizType_exam_middle = "quizType.exam.middle";//期中考试


    private QuizPresenter presenter;
    private int quizcount;//未做的题目
    private int titlecount;
    QuitCourseDialog dialog;
    /**
     * Taken from the key3 intent extra and only passed on to submitAnswer.
     */
    private String result_status;
    private long start;
    /**
     * Fifth field of the key2 extra, empty when it arrived as "null", passed on to submitAnswer.
     */
    private String startTime;

    @Override
    protected void initPresenter() {
        // The presenter is given this fragment as its view and answers list requests through
        // showDate.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_main_card;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {//懒加载，isStartLoad 保证只加载一次
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        initBar();
        // Both values must be read before the submit label is chosen below.
        paperType = SPUtils.getInstance().getString("paperType");
        quesNum = SPUtils.getInstance().getString("quesNum");
        // The key2 extra must hold at least five comma-separated fields in the order quizId,
        // quizResultId, paperId, quizListId, start time; for "a,b,c,d,null" quizId is "a" and
        // startTime is "". A missing extra or fewer fields throws here.
        String temp = mAct.getIntent().getStringExtra(Constants.key2);
        String[] tempList = temp.split(",");
        quizId = tempList[0];
        quizResultId = tempList[1];
        paperId = tempList[2];
        quizListId = tempList[3];
        // QuizMainAct joins these fields as text, so a missing start time arrives as "null".
        startTime = "null".equals(tempList[4]) ? "" : tempList[4];
        result_status = mAct.getIntent().getStringExtra(Constants.key3);
        LogUtils.i("QuizCardFM initView quizId = " + quizId + "  quizResultId = " + quizResultId + "  paperId = " + paperId + "  quizListId = " + quizListId + "  temp = " + temp);


        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The presenter switches this view between loading and content around its requests.
        presenter.setMultipleStatusView(multipleStatusView);

        // Tapping a question cell posts quiz_checked with that cell's id on RxBus for a subscriber
        // to act on, then closes this screen.
        gridAdapter = new CardMultiStyleAdapter(mAct, model, new CardMultiStyleAdapter.CallBack() {
            @Override
            public void quizItemOnclick(int quziItemid) {
                LogUtils.i("QuizCardFM CardMultiStyleAdapter " + quziItemid);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_checked, quziItemid));
                mAct.finish();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

        tv_quizin_commit = (TextView) view.findViewById(R.id.tv_quizin_commit);
        if (papperType.equals(paperType)) {
            tv_quizin_commit.setText("交卷并查看结果");
        } else {
            tv_quizin_commit.setText("交卷");
        }
        // findViewById on the TextView itself returns the same view, since its own id matches.
        tv_quizin_commit.findViewById(R.id.tv_quizin_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreClick(tv_quizin_commit)) {
                    return;
                }
                // An empty model means nothing has loaded yet, so there is nothing to submit.
                if (model != null && model.size() == 0) {
                    return;
                }
                LogUtils.i("触发点击效果");
                // SelectQuiz only increments, so the count must start from zero on each press.
                quizcount = 0;//在提交的时候需要统计
                SelectQuiz();
                ShowDialog();
            }
        });

        // quiz_QuizCardFM reloads the sheet and quiz_submit_finish closes the activity.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "QuizMainAct rxbus = " + event.getName() + ",,,," + event.getValue());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_QuizCardFM)) {
                    LogUtils.i("刷新答题卡");
                    isCallRefresh = false;
                    onRefresh();
                }
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {
                    LogUtils.i("结束答题卡页面");
                    mAct.finish();
                }
            }
        });
    }

    private void CommintIng() {
        tv_quizin_commit.setText("正在提交");
        tv_quizin_commit.setClickable(false);

    }


    /**
     * Restores the label by the same rule as initView and makes the button clickable again.
     */
    private void CleanIngTv() {
        if (papperType.equals(paperType)) {
            tv_quizin_commit.setText("交卷并查看结果");
        } else {
            tv_quizin_commit.setText("交卷");
        }
        tv_quizin_commit.setClickable(true);
    }


    private void initBar() {
        //基本顶部工具栏
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.quiz_card));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * Handles each presenter result. clearList empties temp on every call; a first type tag of
     * "00001" only restores the submit button and leaves model and isCallRefresh as they were. Any
     * other tag shows the content and, while isRefresh holds, rebuilds model from object, which
     * must be a QuizsData.
     */
    @Override
    public void showDate(Object object, String... type) {
        clearList();
        LogUtils.i("QuizCardFM showDate ");

        if ("00001".equals(type[0])) {
            CleanIngTv();

        } else {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            if (isRefresh) {
                model.clear();
                temp.clear();
                listMord.clear();
                listShortAnswer.clear();
                listYesOrNo.clear();
                listDiscuss.clear();
                listFillIn.clear();
                listSingle.clear();

                listQuiz = (QuizsData) object;
                if (listQuiz.getData() != null && listQuiz.getData().size() > 0) {
                    for (int i = 0; i < listQuiz.getData().size(); i++) {
                        QuizsData.DataBean item = listQuiz.getData().get(i);
                        // tempId records the question's position in the server list.
                        item.setTempId(i);
                        temp.add(item);
                        settemp.add(item);
                    }
                    // Fresh header objects per response, so each type gets exactly one header per
                    // rebuild.
                    QuizsData.DataBean tempData1 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData2 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData3 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData4 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData5 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData6 = new QuizsData.DataBean();
                    QuizsData.DataBean tempData7 = new QuizsData.DataBean();
                    int cont = 0;
                    //按服务端返回的题型顺序排列
                    settemp = removeDuplicateUser(settemp);
                    for (int k = 0; k < settemp.size(); k++) {
                        LogUtils.i(">>>>>LL类型" + settemp.get(k).getType());
                        arrayType[k] = settemp.get(k).getType();
                    }
                    // Questions keep server order, and a header goes in only when its type first
                    // appears. With the example above, model becomes [H single, q0, q1, H yesOrNo,
                    // q2, q3, H fillIn, q4]; a type whose questions are split keeps a single
                    // header. A type found in no slot is left out of model.
                    for (int i = 0; i < temp.size(); i++) {//用标题区分顺序
                        String type1 = temp.get(i).getType();
                        if (arrayType[0].equals(type1)) {
                            // The fixed marker id both flags the cell as a header for the adapter
                            // and keeps this block from adding a second header.
                            if (TextUtils.isEmpty(tempData1.getId())) {//新增题头 之后跳过当前添加
                                tempData1.setId("@@@2018");
                                tempData1.setType(type1);
                                model.add(tempData1);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[1].equals(type1)) {
                            if (TextUtils.isEmpty(tempData2.getId())) {//新增题头 之后跳过当前添加
                                tempData2.setId("@@@2018");
                                tempData2.setType(type1);
                                model.add(tempData2);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[2].equals(type1)) {
                            if (TextUtils.isEmpty(tempData3.getId())) {//新增题头 之后跳过当前添加
                                tempData3.setId("@@@2018");
                                tempData3.setType(type1);
                                model.add(tempData3);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[3].equals(type1)) {
                            if (TextUtils.isEmpty(tempData4.getId())) {//新增题头 之后跳过当前添加
                                tempData4.setId("@@@2018");
                                tempData4.setType(temp.get(i).getType());
                                model.add(tempData4);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[4].equals(type1)) {
                            if (TextUtils.isEmpty(tempData5.getId())) {//新增题头 之后跳过当前添加
                                tempData5.setId("@@@2018");
                                tempData5.setType(temp.get(i).getType());
                                model.add(tempData5);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[5].equals(type1)) {
                            if (TextUtils.isEmpty(tempData6.getId())) {//新增题头 之后跳过当前添加
                                tempData6.setId("@@@2018");
                                tempData6.setType(temp.get(i).getType());
                                model.add(tempData6);
                            }
                            cont++;
                            model.add(temp.get(i));
                        } else if (arrayType[6].equals(type1)) {
                            if (TextUtils.isEmpty(tempData7.getId())) {//新增题头 之后跳过当前添加
                                tempData7.setId("@@@2018");
                                tempData7.setType(temp.get(i).getType());
                                model.add(tempData7);
                            }
                            cont++;
                            model.add(temp.get(i));
                        }
                    }
                }

                // 数据初始化
                gridAdapter.notifyDataSetChanged();

            } else {
                LogUtils.i("QuizCardFM showDate isRefresh = false ");
            }
            for (QuizsData.DataBean item : model) {
                LogUtils.i("QuizCardFM showDate  :" + item.getType());
            }
            // Lets the next onRefresh send a new request.
            isCallRefresh = false;
        }
    }


    /**
     * Called once from startLoad; it needs multipleStatusView, which initView sets.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }


    /**
     * Runs only when no request is pending, and always requests with the ids parsed in initView.
     */
    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;// 改变加载状态
            isCallRefresh = true;

            multipleStatusView.showLoading();

            Log.i("wzk", "QuizCardFM onRefresh  quizId = " + quizId+",paperId = "+paperId+",quizResultId = "+quizResultId);
            presenter.getQuizList(quizId, paperId, quizResultId);

        } else {
            Log.i("wzk", "QuizCardFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    @Safe
    @SingleClick
    private void callCommit() {
        multipleStatusView.showLoading();
        // Uses the ids from initView and the preference values read there, so initView must have
        // run.
        presenter.submitAnswer(quizResultId, quizListId, quizId, quesNum, paperType, startTime, false, result_status);

    }

    /**
     * The dialog is created once and reused. If quizcount is non-zero, for example 3, it asks
     * "尚有未做的题目，是否确定交卷？" (questions remain unanswered; submit anyway?) instead of "确定交卷?".
     * Confirming calls callCommit.
     */
    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        LogUtils.i("一共有多" + temp.size());
        LogUtils.i("多少没做" + quizcount);

        String editString = "确定交卷?";
        if (quizcount != 0) {
            editString = "尚有未做的题目，是否确定交卷？";
        }
        dialog.putInfo(editString).show().callBack(new QuitCourseDialog.CallBack() {

            @Override
            public void callOnclick() {
                callCommit();

            }
        });
    }

    String quizId;
    String quizResultId;
    String paperId;
    String quizListId;
    TextView tv_quizin_commit;
    String paperType;
    String quesNum;

    /**
     * Counts questions in temp whose selected value is null or empty, adding to quizcount.
     */
    private void SelectQuiz() {
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                if (TextUtils.isEmpty(temp.get(i).getSelected())) {//当题目未做的情况
                    quizcount++;
                }
            }
        }

    }


    /**
     * Leaves model and settemp untouched, so the grid still shows the previous sheet until
     * showDate rebuilds it.
     */
    private void clearList() {
        listSingle.clear();
        listMord.clear();
        listShortAnswer.clear();
        listYesOrNo.clear();
        listDiscuss.clear();
        listFillIn.clear();

        temp.clear();
    }


    /**
     * Keeps the first question of each type and removes later ones in place, so the caller's list
     * is changed too. j runs down from the end so a removal never shifts an element still to be
     * checked. For [s, m, s, y], i=0 removes index 2, giving [s, m, y]. The argument must be an
     * ArrayList for the cast.
     */
    private ArrayList<QuizsData.DataBean> removeDuplicateUser(List<QuizsData.DataBean> users) {
        settemp = users;
        for (int i = 0; i < settemp.size() - 1; i++) {
            for (int j = settemp.size() - 1; j > i; j--) {
                if (settemp.get(j).getType().equals(settemp.get(i).getType())) {
                    settemp.remove(j);
                }
            }
        }
        return (ArrayList<QuizsData.DataBean>) settemp;
    }
}
