/*
 * Shows one quiz question with its answer options and sends the chosen answer codes back. initView
 * uses presenter, so initPresenter must have run first. initView reads the course and quiz ids
 * from the host activity's intent, wires the submit bar, then requests the question through
 * initRefresh. The reply is handled in showDate, which replaces dataBean and modelList and
 * refreshes the adapter. Taps go through onClickItem, which flips the select flags on modelList
 * entries, and the submit listener reads those flags back. isCallRefresh is shared by onRefresh
 * and showDate so that only one fetch is outstanding at a time.
 */
package jalderex.ui.quiz;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalderex.module.QuizTestInfBean;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jalderex/QuizTestFM")
public class QuizTestFM extends BaseFragment implements ICommIView {
    private TextView quiz_test_tv_stem;
    private TextView quiz_test_tv_type;
    /**
     * Static, so it holds the host activity last set by initBar; initView reads the intent extras
     * through it, so initBar must run first.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;

    QuizPresenter presenter;
    private String courseId;
    private String quizTestId;

    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_test_layout;
    }

    @Override
    protected void startLoad() {
        // Only sets the flag; loading is started from initView through initRefresh, not here.
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    private void initBar() {
        // Must run before anything reads mAct; the navigation click finishes the whole host
        // activity, not just this fragment.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("即时答");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        initBar();
        // Both ids are passed unchanged to getQuizTestInfo, and quizTestId is also passed to
        // submissionQuizTest.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        quizTestId = mAct.getIntent().getStringExtra(Constants.bundle2);
        //赋值
        quiz_test_tv_stem = (TextView) view.findViewById(R.id.quiz_test_tv_stem);
        quiz_test_tv_type = (TextView) view.findViewById(R.id.quiz_test_tv_type);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.quiz_test_recyclerView);

        // Lets the presenter switch the loading, content and error states; the submit handler only
        // calls showLoading itself.
        presenter.setMultipleStatusView(multipleStatusView);
        quiz_test_sbmit_lyoaut = (LinearLayout) view.findViewById(R.id.quiz_test_sbmit_lyoaut);
        quiz_test_sbmit_lyoaut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the codes of selected options in list order with a trailing comma, e.g. A
                // and C selected gives "A,C,".
                StringBuffer sb = new StringBuffer();
                if (modelList.size() > 0) {
                    for (int i = 0; i < modelList.size(); i++) {
                        if (modelList.get(i).isSelect()) {
                            sb.append(modelList.get(i).getAnsw_code()).append(",");
                        }
                    }
                }
                answer = sb.toString();
                // Empty means no option is selected, so a request is only sent when at least one
                // is.
                if (TextUtils.isEmpty(answer)) {
                    ToastUtils.showShort("请选择答案");
                } else {
                    LogUtils.i("答案内容" + answer);
                    // Strips the trailing comma: "A,C," becomes "A,C".
                    answer = answer.substring(0, answer.length() - 1);
                    LogUtils.i("答案选择" + answer);
                    multipleStatusView.showLoading();
                    // Uses the id and start time of the last loaded dataBean, so it relies on
                    // showDate having stored a reply.
                    presenter.submissionQuizTest(dataBean.getId(), quizTestId, answer, dataBean.getStart_time());
                }
            }
        });
        // initRefresh needs presenter and multipleStatusView, and callRecyclerView needs
        // recyclerView and refreshLayout, all assigned above, so these calls stay last.
        initRefresh();
        callRecyclerView();
    }

    private void SetData() {

    }

    protected boolean isCreated = false;


    public void initRefresh() {
        // Clearing the guard first makes onRefresh send a request even if one is already pending.
        isCallRefresh = false;//强制刷新
        multipleStatusView.showLoading();//请求数据
        onRefresh();
    }

    /**
     * isCallRefresh blocks repeated requests until the reply arrives in showDate.
     */
    public void onRefresh() {

        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getQuizTestInfo(courseId, quizTestId);
        } else {
            LogUtils.i("QuizInfoFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    String answer;
    LinearLayout quiz_test_sbmit_lyoaut;

    /**
     * Compared with dataBean.getType(); any other value gets single selection in onClickItem and
     * the "other" label in getTypeName.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";

    /**
     * Default instance so the click handlers have an object before the first reply arrives.
     */
    QuizTestInfBean.DataBean dataBean = new QuizTestInfBean.DataBean();

    @Override
    public void showDate(Object object, String... type) {
        // Cleared on every reply, whatever its status, so the next refresh can go out.
        isCallRefresh = false;
        // type[0] is the status code; only "200" updates the screen, and other codes leave the
        // previous question shown.
        if (type[0].equals("200")) {
            if (object != null) {
                modelList = new ArrayList<QuizTestInfBean.DataBean.TestBean>();
                dataBean = new QuizTestInfBean.DataBean();
                dataBean = (QuizTestInfBean.DataBean) object;
                modelList = dataBean.getAnswer();
                //判断是否可以再考 默认隐藏
                if (dataBean.getIs_answer().equals("yesOrNo.yes")) {
                    quiz_test_sbmit_lyoaut.setVisibility(View.GONE);
                    //设置默认选项
                    String selectCode = dataBean.getSelected();
                    if (!TextUtils.isEmpty(selectCode)) {
                        // A comma list selects every option whose code appears, e.g. "A,C" marks A
                        // and C and leaves the others as they came in the reply.
                        if (selectCode.contains(",")) {
                            String[] array = selectCode.split(",");
                            if (modelList.size() > 0 && array.length > 0) {
                                for (int j = 0; j < array.length; j++) {
                                    for (int i = 0; i < modelList.size(); i++) {
                                        if (array[j].equals(modelList.get(i).getAnsw_code())) {
                                            modelList.get(i).setSelect(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A single code selects the matching option and clears all others.
                            if (modelList.size() > 0) {
                                for (int i = 0; i < modelList.size(); i++) {
                                    if (selectCode.equals(modelList.get(i).getAnsw_code())) {
                                        modelList.get(i).setSelect(true);
                                    } else {
                                        modelList.get(i).setSelect(false);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Not yet answered: the submit bar is shown and options keep the selection
                    // state from the reply.
                    quiz_test_sbmit_lyoaut.setVisibility(View.VISIBLE);
                }
            }
            // Runs even when object is null, in which case it redraws the previous list and
            // dataBean.
            mAdapter.refresh(modelList);
            // The stem is filtered by getHtmlString before Html.fromHtml; MImageGetter gets the
            // target view and activity for loading images.
            quiz_test_tv_stem.setText(Html.fromHtml(getHtmlString(dataBean.getContent().toString()), new MImageGetter(quiz_test_tv_stem, mAct), null));
            quiz_test_tv_type.setText(getTypeName(dataBean.getType()));
        }
    }

    private void initData() {

    }

    private List<QuizTestInfBean.DataBean.TestBean> modelList = new ArrayList<>();
    private BaseRecyclerAdapter<QuizTestInfBean.DataBean.TestBean> mAdapter;

    private void callRecyclerView() {
        // The adapter starts with the list present at creation; showDate later hands it each new
        // list through refresh.
        mAdapter = new BaseRecyclerAdapter<QuizTestInfBean.DataBean.TestBean>(modelList, R.layout.quiz_test_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, QuizTestInfBean.DataBean.TestBean item, int position) {
                TextView codetv = (TextView) holder.getView(R.id.tv_quiz_test_code);
                TextView tv_quiz_test_content = (TextView) holder.getView(R.id.tv_quiz_test_content);
                // Resets the unselected look on every bind, since a recycled holder may still
                // carry the selected colours.
                codetv.setTextColor(color_666666);
                codetv.setTextColor(blue);
                codetv.setBackgroundResource(R.drawable.quiz_bg_white);
                tv_quiz_test_content.setTextColor(color_0000000);
                // Selected options get white code text on the blue background and blue content
                // text.
                if (item.isSelect()) {
                    codetv.setTextColor(color_0000000);
                    codetv.setTextColor(white);
                    codetv.setBackgroundResource(R.drawable.quiz_bg_bule);
                    tv_quiz_test_content.setTextColor(blue);
                }
                codetv.setText(item.getAnsw_code());

                tv_quiz_test_content.setText(Html.fromHtml(getHtmlString(item.getAnsw_content().toString()), new MImageGetter(tv_quiz_test_content, mAct), null));


            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // answered quizzes can no longer be changed
                if (position <= modelList.size()) {
                    // Clicks are ignored once the quiz is answered.
                    if (!dataBean.getIs_answer().equals("yesOrNo.yes")) {
                        onClickItem(position);
                    }
                }
            }
        });
        mAdapter.setHasStableIds(true);
        // Turns off the list's own vertical scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        // No item animator, so selection changes redraw without change animations.
        recyclerView.setItemAnimator(null);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh goes to onRefresh, which still honours the isCallRefresh guard; load
        // more and show loading do nothing.
        initRecyclerView(mAct, modelList.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {

            }

            @Override
            public void getShowLoading() {
            }
        });

    }


    private void onClickItem(int position) {//选中
        String type = dataBean.getType();
        LogUtils.i(">>>>>>>>>随堂考类型" + type);
        // multiple choice toggles; every other type keeps a single selection
        if (type.equals(questionType_moreChoice)) {
            if (modelList.get(position).isSelect()) {
                modelList.get(position).setSelect(false);
            } else {
                modelList.get(position).setSelect(true);
            }
        } else {
            for (int i = 0; i < modelList.size(); i++) {
                if (position == i) {
                    modelList.get(i).setSelect(true);
                } else {
                    modelList.get(i).setSelect(false);
                }
            }
        }
        // Redraws all rows, since single selection can change any of them.
        mAdapter.notifyDataSetChanged();
    }

    int color_0000000 = 0xff000000;
    int color_666666 = 0xff666666;
    int blue = 0xff00479D;
    int white = 0xffffffff;

    /**
     * Maps a type key to its display label; null or an unknown key gives the "other" label.
     */
    private String getTypeName(String type) {
        if (questionType_singleChoice.equals(type)) {
            return "单选题";
        } else if (questionType_moreChoice.equals(type)) {
            return "多选题";
        } else if (questionType_yesOrNo.equals(type)) {
            return "真假题";
        } else return "其他";
    }

    /**
     * Escapes every "<" then restores only the listed tag openings and all closing tags, so other
     * tags show as literal text. Example: "<p>a<b</p>" becomes "<p>a&lt;b</p>".
     */
    private String getHtmlString(String rightCode) {
        String label = "";

        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(rightCode)) {
            return "";
        } else {
            label = rightCode;
            if (!TextUtils.isEmpty(label)) {
                // Order matters: escaping every "<" first lets each later replace restore only tag
                // openings that start with a listed prefix, so "&lt;i" also restores "<img" and
                // "&lt;h" restores any tag beginning with h.
                label = label.replaceAll("<", "&lt;")
                        .replaceAll("&lt;p", "<p")
                        .replaceAll("&lt;/", "</")
                        .replaceAll("&lt;span", "<span")
                        .replaceAll("&lt;div", "<div")
                        .replaceAll("&lt;i", "<i")
                        .replaceAll("&lt;img", "<img")
                        .replaceAll("&lt;bady", "<bady")
                        .replaceAll("&lt;audio", "<audio")
                        .replaceAll("&lt;video", "<video")
                        .replaceAll("&lt;h1", "<h1")
                        .replaceAll("&lt;h", "<h")
                        .replaceAll("&lt;h2", "<h2")
                        .replaceAll("&lt;h3", "<h3")
                        .replaceAll("&lt;br", "<br")
                ;
            }
        }
        return label;
    }

    private boolean isRefresh = true;
    private boolean isStartLoad = false;
    /**
     * Set by onRefresh when a request goes out and cleared by showDate or initRefresh.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
}
