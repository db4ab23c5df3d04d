/*
 * Shows the analysis of one quiz question inside the hosting QuizAnalyzeAct. initView copies the
 * activity's question list, and initData picks the question at the "itemId" argument. It turns
 * that question into a header row, one row per option and a summary row, then shows them through
 * AnalyzeMultiStyleAdapter in a one-column RecyclerView. The summary compares the correct answer
 * with the user's stored selection, formatted per question type, and adds attempt count, accuracy,
 * note and file. The adapter's playAudio callback starts or pauses the LHAudio player, and an
 * RxBus quiz_result_next event refreshes the adapter and pauses playback.
 */
package jalderex.ui.quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jalderex.adapter.AnalyzeMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.audio.LHAudio;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so it can be built by route as well as through
 * newInstance.
 */
@Route(path = "/jalderex/QuizResultAnalyzeFM")
public class QuizResultAnalyzeFM extends BaseFragment implements ICommIView {

    //视图显示区域
    LHAudio audioPlayer;

    TextView tv_quizin_type;
    TextView tv_quizin_count;
    TextView tv_quizin_title;

    /**
     * 题型
     */
    String questionType_singleChoice = "questionType.singleChoice";//单选题
    String questionType_moreChoice = "questionType.moreChoice";//多选题
    String questionType_shortAnswer = "questionType.shortAnswer";//简答题
    String questionType_yesOrNo = "questionType.yesOrNo";//真假题
    String questionType_discuss = "questionType.discuss";//论述题
    String questionType_fillIn = "questionType.fillIn";//     填空题
    String questionType_calculation = "questionType.calculation";//    计算题

    /**
     * Position of the question in model, read from the fragment arguments in initData; index is an
     * optional label that replaces the position/count suffix of the title.
     */
    int itemId;
    String index;
    private AppCompatActivity mAct;

    /**
     * Only assigned by callRecyclerView; the analysis rows use gridAdapter instead.
     */
    private BaseRecyclerAdapter<QuizsData.DataBean.AnswersBean> mAdapter;
    private boolean isStartLoad = false;
    private boolean isVisible = false;
    /**
     * Local copy of the activity's question list, refilled on every initView.
     */
    private List<QuizAnalyzeData.DataBean> model = new ArrayList<>();
    QuizPresenter presenter;

    /**
     * Both values travel in the arguments Bundle, so they survive fragment re-creation and are
     * read back in initData.
     */
    public static QuizResultAnalyzeFM newInstance(int itemId, String index) {
        Bundle args = new Bundle();
        QuizResultAnalyzeFM fragment = new QuizResultAnalyzeFM();
        args.putInt("itemId", itemId);
        args.putString("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // initView calls setMultipleStatusView and initRxBus on this presenter, so it relies on
        // initPresenter having run first.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_result_analyze_content;
    }

    @Override
    protected void startLoad() {
        Log.i("QuizResult", "QuizInFM initView startLoad = " + isLoad);
        // Only flips the flag once; later calls just log the inherited isLoad value.
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        QuizAnalyzeAct quizAnalyzeAct = (QuizAnalyzeAct) mAct;
        // Clearing before addAll keeps a repeated initView from duplicating the activity's
        // questions.
        model.clear();
        model.addAll(quizAnalyzeAct.model);
        audioPlayer = view.findViewById(R.id.audio_player);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // Without arguments (for example when created by route with no extras) no rows are built
        // and the list stays empty.
        if (getArguments() != null) {
            initData();
        }
        // On quiz_result_next the current rows are redrawn and any playing audio is paused; other
        // event names are ignored.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_result_next)) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                    stopPlay();
                }
            }
        });
    }

    /**
     * Rows handed to AnalyzeMultiStyleAdapter, in order: one header, the option rows, one summary
     * row.
     */
    List<CommData> adapterModel = new ArrayList<>();

    private void initData() {
        if (adapterModel != null) {
            adapterModel.clear();
        }
        itemId = getArguments().getInt("itemId");
        index = getArguments().getString("index");
        // Total question count for the title comes from SharedPreferences, not from model.size().
        int count = SPUtils.getInstance().getInt("quiz_count");
        // Skips everything when itemId is past the end; with an empty model size()-1 is -1, so
        // nothing is built.
        if (itemId <= model.size() - 1) {
            QuizAnalyzeData.DataBean item = model.get(itemId);
            LogUtils.i("getContent = " + item.getContent() + "model.size() = " + model.size() + ",,,count = " + count);
            String title = getTypeName(item.getType());

            // With itemId 2 and a stored count of 10 a single-choice title becomes "单选题(3/10)";
            // with index "5" it becomes "单选题(5)".
            if (TextUtils.isEmpty(index)) {
                title += "(" + (itemId + 1) + "/" + count + ")";
            } else {
                title += "(" + index + ")";
            }

            CommData commHead = new CommData();
            commHead.setValue1(title);
            commHead.setValue2(item.getContent());
            adapterModel.add(commHead);

            String selected = item.getSelected();
            String RightContent = "";
            String MyContent = "";
            String rightCode = "";
            String tempSelected = "";
            // Only one leading comma is removed, so ",A,C" is stored in the rows as "A,C".
            if (selected.startsWith(",")) {
                selected = selected.substring(1, selected.length());
            }
            List<QuizAnalyzeData.DataBean.AnswersBean> answers = item.getAnswers();
            if (answers != null) {

                StringBuffer sbAnswers = new StringBuffer();
                for (QuizAnalyzeData.DataBean.AnswersBean items : answers) {
                    // Builds a comma-prefixed list of right option codes: options A and C flagged
                    // right give ",A,C", and the first character is cut off later.
                    if (isRight.equals(items.getIs_right())) {
                        rightCode += ("," + items.getAnsw_code());//收集正确选项编码
                    }
                    CommData commAnswer = new CommData();
                    commAnswer.setValue1(item.getType());
                    commAnswer.setValue2(selected);
                    commAnswer.setValue3(items);

                    // Fill-in options get no row of their own; their content only feeds the answer
                    // text.
                    if (!questionType_fillIn.equals(item.getType())) {//不是填空题时
                        adapterModel.add(commAnswer);
                    }

                    // Fill-in contents are joined with a "&&" prefix per blank, e.g. "3" and "5"
                    // give "&&3&&5"; for subjective types each option overwrites tempSelected, so
                    // the last option's content wins.
                    if (questionType_fillIn.equals(item.getType())) {//填空题
                        tempSelected += "&&" + items.getAnsw_content();

                    } else if (questionType_discuss.equals(item.getType()) ||
                            questionType_shortAnswer.equals(item.getType()) ||
                            questionType_calculation.equals(item.getType())) {//主观题取答案内容
                        tempSelected = items.getAnsw_content();
                    }
                }
            }

            CommData commTail = new CommData();
            if (questionType_fillIn.equals(item.getType())) {//填空题
                // For fill-in questions rightCode is replaced by the "&&" joined contents, so the
                // empty check below tests whether any blank exists rather than whether an option
                // is flagged right.
                rightCode = tempSelected;
            }
            // With no stored selection only the correct answer is shown and "您的答案:" is left blank.
            if (TextUtils.isEmpty(selected)) {//未做过该题
                if (TextUtils.isEmpty(rightCode)) {
                    // Returning here happens after the header and option rows were added but
                    // before any adapter is set, so the view keeps whatever adapter it had.
                    return;
                } else {
                    if (questionType_fillIn.equals(item.getType())) {//填空题
                        try {
                            if (rightCode.length() <2){
                                return;
                            }
                            LogUtils.i("填空题的数据格式:"+rightCode);
                            // Drops the leading "&&" and numbers each blank: "&&3&&5" becomes
                            // "3&&5", split to ["3","5"], shown as "[空1]:3[空2]:5".
                            rightCode = rightCode.substring(2, rightCode.length());
                            String[] temp = (rightCode).split("&&");
                            if (temp==null){
                                return;
                            }
                            StringBuffer sb = new StringBuffer();
                            for (int i=0;i<temp.length;i++){
                                sb.append("[空"+(i+1)+"]"+":"+temp[i]);
                            }
                            RightContent = "正确答案:" + sb.toString();
                            MyContent = "您的答案:";
                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.i("抛异常了");
                        }
                    } else if (questionType_discuss.equals(item.getType()) ||
                            questionType_shortAnswer.equals(item.getType()) ||
                            questionType_calculation.equals(item.getType())) {
                        RightContent = "正确答案:" + tempSelected;
                        MyContent = "您的答案:";
                    } else {//选择、判断
                        // Cuts the leading comma: ",A,C" is shown as "A,C".
                        RightContent = "正确答案:" + rightCode.substring(1, rightCode.length());
                        MyContent = "您的答案:";
                    }
                }
            } else {//做过该题
                if (TextUtils.isEmpty(rightCode)) {
                    return;
                } else {
                    if (questionType_fillIn.equals(item.getType())) {//填空题正确答案
                        try {
                            if (rightCode.length() <2){
                                return;
                            }
                            LogUtils.i("填空题的数据格式:"+rightCode);
                            // Any exception in this block is caught and logged, leaving
                            // RightContent and MyContent as far as they had been assigned.
                            rightCode = rightCode.substring(2, rightCode.length());
                            String[] temp = (rightCode).split("&&");
                            StringBuffer sb = new StringBuffer();
                            if (temp==null){
                                return;
                            }
                            for (int i=0;i<temp.length;i++){
                                sb.append("[空"+(i+1)+"]"+":"+temp[i]);
                            }
                            RightContent = "正确答案:" + sb.toString();

                            //我做的答案
                            if (TextUtils.isEmpty(selected)){//用户做的答案不存在
                                return;
                            }
                            LogUtils.i("我做的答案:"+selected.toString());
                            StringBuffer sb2 = new StringBuffer();
                            // The user's fill-in answer is split on "&&", and the first two
                            // characters of each piece are dropped before numbering. A piece
                            // shorter than two characters throws into the catch above, leaving
                            // MyContent empty.
                            String[] temp2 = (selected).split("&&");
                            for (int i=0;i<temp2.length;i++){
                                sb2.append("[空"+(i+1)+"]"+":"+temp2[i].substring(2));
                            }
                            MyContent = "您的答案:"+sb2.toString();

                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.i("抛异常了");
                        }
                    } else if (questionType_discuss.equals(item.getType()) ||
                            questionType_shortAnswer.equals(item.getType()) ||
                            questionType_calculation.equals(item.getType())) {
                        RightContent = "正确答案:" + tempSelected;
                        // Choice, true/false and subjective answers show the selection string as
                        // stored, minus the leading comma.
                        MyContent = "您的答案:" + selected;
                    } else {//选择、判断
                        RightContent = "正确答案:" + rightCode.substring(1, rightCode.length());
                        MyContent = "您的答案:" + selected;
                    }

                }
            }
            // Reads as e.g. "本次测验统计 答题次数4次,正确率75%" from the item's res_num and percentage values.
            String countContent = "本次测验统计" + " 答题次数" + item.getRes_num() + "次," + "正确率" + item.getPercentage() + "%";
            commTail.setValue1(RightContent);
            commTail.setValue4(MyContent);
            commTail.setValue2(countContent);
            commTail.setValue3(item.getAnsw_note());
            commTail.setValue5(item.getType());
            commTail.setValue9("@@@2018");
            commTail.setValue12(item.getFile());
            adapterModel.add(commTail);

            // The adapter is rebuilt on every initData; its playAudio callback starts playback
            // when isPaly is true and pauses it otherwise, while item clicks do nothing.
            gridAdapter = new AnalyzeMultiStyleAdapter(mAct, adapterModel, new AnalyzeMultiStyleAdapter.CallBack() {
                @Override
                public void quizItemOnclick(int quziItemid) {

                }

                @Override
                public void playAudio(String path, boolean isPaly) {
                    if (isPaly) {
                        playVide(path);
                    } else {
                        stopPlay();
                    }

                }
            });
            // One span, vertical, not reversed, so the grid manager lays rows out as a plain list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
        }

    }

    AnalyzeMultiStyleAdapter gridAdapter;

    /**
     * Maps a question type key to its Chinese label; any unknown key, including null, gives "其他".
     */
    private String getTypeName(String type) {
        String typeName = "";
        if (questionType_singleChoice.equals(type)) {
            typeName = "单选题";
        } else if (questionType_moreChoice.equals(type)) {
            typeName = "多选题";
        } else if (questionType_shortAnswer.equals(type)) {
            typeName = "简答题";
        } else if (questionType_yesOrNo.equals(type)) {
            typeName = "真假题";
        } else if (questionType_discuss.equals(type)) {
            typeName = "论述题";
        } else if (questionType_fillIn.equals(type)) {
            typeName = "填空题";
        } else if (questionType_calculation.equals(type)) {
            typeName = "计算题";
        } else {
            typeName = "其他";
        }

        return typeName;

    }

    List<QuizsData.DataBean.AnswersBean> answerModel = new ArrayList<>();


    int setTextColor = Color.BLACK;
    /**
     * Binds answerModel with the given item layout to a BaseRecyclerAdapter whose binding and
     * click handling go to setRecyclerView and callOnItemClick. The adapter replaces whatever the
     * RecyclerView showed before.
     */
    private void callRecyclerView(int layout) {
        mAdapter = (new BaseRecyclerAdapter<QuizsData.DataBean.AnswersBean>(answerModel, layout) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, QuizsData.DataBean.AnswersBean item, int position) {
                setRecyclerView(holder, item, position);
            }
        }).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callOnItemClick(layout, view, position);
            }
        });

        recyclerView.setAdapter(mAdapter);
        // Passes empty refresh, load-more and loading callbacks, so the base setup gets no paging
        // behaviour from this fragment.
        initRecyclerView(mAct, answerModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
            }
        });
    }

    private void setRecyclerView(SmartViewHolder holder, QuizsData.DataBean.AnswersBean item,
                                 int position) {
    }

    private void callOnItemClick(int layout, View view, int position) {

    }

    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * Shows the loading state first; onRefresh itself does no loading.
     */
    public void initRefresh() {
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {

        }


    }


    /**
     * Loads the given path into the embedded player and starts it at once; the SwitchVideoModel
     * list built first is not passed to the player.
     */
    private void playVide(String path) {

        final String str1 = "普通";
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(str1, path);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);
        audioPlayer.setUp(path,
                true, "");
        audioPlayer.startPlayLogic();

    }

    /**
     * Value of an option's is_right that marks it correct. Field initializers run at construction,
     * so it is set before initData reads it.
     */
    String isRight = "yesOrNo.yes";

    /**
     * The null check covers events or callbacks arriving before initView has found the player.
     */
    private void stopPlay() {
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }

    }

    String titleType_Single = "Single";
    String titleType_Multi = "Multi";
    String titleType_Answer = "Answer";
    /**
     * Defaults the title style key to the single style.
     */
    String TitleType = titleType_Single;
}
