/*
 * Shows one course's wrong-answer questions in a pull-to-refresh list, filtered by a question type
 * taken from the host activity's intent. initView reads the intent extras, sets up the toolbar,
 * status view and recycler, and then calls initRefresh. initRefresh shows the loading state and
 * asks QuizPresenter for the "error" library of courseId. The presenter answers through showDate,
 * which keeps an unfiltered copy, filters into listModel and refreshes the adapter. Tapping a row
 * routes to another screen with the fetched data and the row index.
 */
package jalderex.quizlibraynet;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;

import jalderex.module.AllQuiData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jalderex/QuizLibrayErrorListFM")
public class QuizLibrayErrorListFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private Toolbar toolbar;
    private BaseRecyclerAdapter<AllQuiData.DataBean> mAdapter;
    private List<AllQuiData.DataBean> listModel = new ArrayList<>();
    /**
     * Holds the unfiltered items of the last refresh. listModel holds only the items that match
     * type.
     */
    private List<AllQuiData.DataBean> templistModel = new ArrayList<AllQuiData.DataBean>();
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    /**
     * isRefresh and isLoadMore select what the next showDate does: replace and filter the list, or
     * append a page.
     */
    private boolean isDoubleItem = false;//是否点的双个
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private QuizPresenter presenter;
    private String couresImage;
    private String courseName;
    private int page = 1;
    private String type = "";
    private String error = "";
    private String title = "";
    private String courseId;
    AllQuiData modeldata;
    private AppCompatActivity mAct;

    int positionTemp = -1;
    /**
     * These type codes are compared both with the type extra from the intent and with each item's
     * getType(). getTypeName also maps them to display labels.
     */
    String questionType_singleChoice = "questionType.singleChoice";  //单选题
    String questionType_moreChoice = "questionType.moreChoice";  //多选题
    String questionType_shortAnswer = "questionType.shortAnswer";  //简答题
    String questionType_yesOrNo = "questionType.yesOrNo";  //判断题
    String questionType_discuss = "questionType.discuss";  //论述题
    String questionType_fillIn = "questionType.fillIn";  //填空题
    String questionType_calculation = "questionType.calculation";  //计算题


    @Override
    protected void initPresenter() {
        // Runs before initView, which dereferences presenter when it hands over the status view.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_libary_error_main;
    }

    @Override
    protected void startLoad() {
        // Only the first call flips the flag. Any later call just logs.
        if (!isStartLoad) {
            isStartLoad = true;
        } else {
            Log.i("wzk", "MainCourseListFM isStartLoad else --> " + isLoad);
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The extras are read as course id, type filter, error and title. A missing extra gives
        // null. A null type matches no branch in showDate, so the list stays empty and the status
        // view shows its no-data error.
        courseId = mAct.getIntent().getStringExtra("bundle1");  //课程id
        type = mAct.getIntent().getStringExtra("bundle2");
        error = mAct.getIntent().getStringExtra("bundle3");
        title = mAct.getIntent().getStringExtra("bundle4");
        toolbar.setTitle(title);
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
        Log.i("wzk", "MainCourseListFM onRefresh type = " + type);
        Log.i("wzk", "MainCourseListFM onRefresh error = " + error);
        Log.i("wzk", "MainCourseListFM onRefresh title = " + title);

        // These three views must be assigned before callRecyclerView and initRefresh run, because
        // both use them.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        presenter.setMultipleStatusView(multipleStatusView);
        callRecyclerView();
        initRefresh();
    }

    @Override
    @Safe
    @SingleClick
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void callRecyclerView() {
        // The adapter is built over listModel and uses one row layout for each question.
        mAdapter = new BaseRecyclerAdapter<AllQuiData.DataBean>(listModel, R.layout.quiz_libary_net_error_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AllQuiData.DataBean item, int position) {
                //内容
                TextView textViewtv = holder.getView(R.id.quiz_libary_net_eorro_list_item_tv);
                //类型
                TextView textViewtype = holder.getView(R.id.quiz_libary_net_eorro_list_item_type);
                // The item content is rendered as HTML. Images inside it are resolved through
                // MImageGetter, which is bound to the content TextView and the activity.
                textViewtv.setText(Html.fromHtml(item.getContent().toString(), new MImageGetter(textViewtv, mAct), null));
                textViewtype.setText(getTypeName(item.getType()));
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Exceptions thrown while opening the item are caught and printed, so a bad
                    // tap does not crash the fragment.
                    if (position <= listModel.size()) {
                        onClickItem(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more is switched off, which is why the getLoadMore callback below is empty.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh maps to onRefresh. The show-loading request maps to initRefresh, which
        // also puts the status view into its loading state before it fetches.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

    }

    @SingleClick
    private void onClickItem(int position) {
        // Passes the whole fetched modeldata to the route, with courseId, type, error, title and
        // the tapped row index as strings.
        MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, modeldata, new String[]{courseId, type, error, title, position + ""});
    }

    @Override
    public void showDate(Object object, String... type) {
        // The presenter result must be an AllQuiData, or the cast throws. A null result is
        // ignored.
        modeldata = (AllQuiData) object;
        if (null != modeldata) {
            LogUtils.i("getCourseList quizTabs " + modeldata);
            List<AllQuiData.DataBean> quizTabs = modeldata.getData();
            //可以本地筛选题型
            LogUtils.i("getCourseList quizTabs " + quizTabs.size());
            // Only a pending refresh rebuilds the list. After it, isRefresh is cleared, so a later
            // showDate with neither flag set changes nothing.
            if (isRefresh) {
                templistModel.clear();
                templistModel.addAll(quizTabs);
                listModel.clear();
                // "all" keeps every item. Every other code keeps only items whose type matches it
                // exactly. For example, five fetched items with two of type questionType.fillIn
                // and type set to questionType.fillIn give a listModel of two. An unknown code
                // keeps none.
                if ("all".equals(this.type)) {//所有题
                    listModel.addAll(templistModel);
                    LogUtils.i("model" + listModel.size());
                } else if (questionType_singleChoice.equals(this.type)) {//单选题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        // Item types are dereferenced directly, so an item with a null type raises
                        // a NullPointerException inside this loop.
                        if (quizTabs.get(i).getType().equals(questionType_singleChoice)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_moreChoice.equals(this.type)) {//多选题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_moreChoice)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_yesOrNo.equals(this.type)) {//判断题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_yesOrNo)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_fillIn.equals(this.type)) {//填空题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_fillIn)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_shortAnswer.equals(this.type)) {//简答题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_shortAnswer)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_discuss.equals(this.type)) {//论述题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_discuss)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                } else if (questionType_calculation.equals(this.type)) {//计算题
                    for (int i = 0; i < quizTabs.size(); i++) {
                        if (quizTabs.get(i).getType().equals(questionType_calculation)) {
                            listModel.add(quizTabs.get(i));
                        }
                    }
                }
                LogUtils.i("listModel" + listModel.size());
                if (multipleStatusView != null) {
                    // After one second the content is shown. If the filtered list is empty, the
                    // error state with the no-data text replaces it.
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            if (listModel.size() == 0) {
                                multipleStatusView.showError("暂无数据");
                            }
                        }
                    }, 1000);
                }
                isRefresh = false;
                LogUtils.i("错题库数据getCourseList listModellistModellistModel " + listModel.size());
                // The adapter is refreshed only when something matched. An empty result relies on
                // the delayed error state instead.
                if (listModel.size() > 0) {
                    mAdapter.refresh(listModel);
                }
            } else if (isLoadMore) {
                // A load-more page is appended as received, without the type filter applied on
                // refresh.
                listModel.addAll(quizTabs);
                isLoadMore = false;
                mAdapter.loadMore(quizTabs);
            }
        }
    }

    public void initRefresh() {
        // Clears the guard so the onRefresh call below always issues a request.
        isCallRefresh = false;
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        onRefresh();
    }

    /**
     * page is reset to 1 and the guard is cleared just before it is tested. Every call therefore
     * marks isRefresh and requests the "error" library for courseId.
     */
    public void onRefresh() {
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getQuizLibraynet(courseId, "error");
        } else {
            Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    private long start;

    @Override
    public void onStart() {
        super.onStart();
        Log.i("aop", "-----> MainCourseListFM life onStart   ");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i("aop", "-----> MainCourseListFM life onPause   ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the time of the latest resume in start.
        start = System.currentTimeMillis();
        Log.i("aop", "-----> MainCourseListFM life onResume   ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("aop", "-----> MainCourseListFM life onStop   ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("aop", "-----> MainCourseListFM life onDestroy   ");
    }


    /**
     * Maps a type code to its display label and falls back to "其他" for null or unknown codes. For
     * example, questionType.yesOrNo is shown as "真假题", and a code such as questionType.other is
     * shown as "其他".
     */
    private String getTypeName(String type) {
        String typename = "其他";
        if (questionType_singleChoice.equals(type)) {  //单选题
            typename = "单选题";
        } else if (questionType_moreChoice.equals(type)) {  //多选题
            typename = "多选题";
        } else if (questionType_shortAnswer.equals(type)) {  //简答题
            typename = "简答题";
        } else if (questionType_yesOrNo.equals(type)) {  //判断题
            typename = "真假题";
        } else if (questionType_discuss.equals(type)) {  //论述题
            typename = "论述题";
        } else if (questionType_fillIn.equals(type)) {  //填空题
            typename = "填空题";
        } else if (questionType_calculation.equals(type)) {  //计算题
            typename = "计算题";
        } else {
            typename = "其他";
        }
        return typename;
    }

}
