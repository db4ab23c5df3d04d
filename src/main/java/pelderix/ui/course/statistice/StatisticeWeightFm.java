/*
 * Shows a course's grading weights as a list: description, weight and weight description on each
 * row. initView reads the course id and name from the host activity's intent and asks
 * MainCoursePresenter for the weights by course id. showDate fills the list only while a reload is
 * pending, so onRefresh has to run before each delivery. Tapping a row does nothing. RxBus events
 * about login, course or task changes reload the list behind a loading view, and a quiz deletion
 * reloads it without one.
 */
package pelderix.ui.course.statistice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseWeightData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.popwindow.MenuPopWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path. The course id is taken from the host activity's intent
 * in initView, not from the fragment arguments.
 */
@Route(path = "/pelderix/StatisticeWeightFm")
public class StatisticeWeightFm extends BaseFragment implements ICommIView {
    /**
     * The same tag string is used by StatisticeActionFm, so logs from both fragments appear under
     * it.
     */
    private static final String TAG = "StatisticeFm";
    /**
     * Static. It is set in initBar and passed as the context to initRecyclerView.
     */
    public static AppCompatActivity mAct;
    /**
     * True while a reload is pending. showDate replaces the list only when this is set, and then
     * clears it.
     */
    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    /**
     * The list the adapter is built on, so clearing and refilling it changes what the rows bind.
     */
    private List<CourseWeightData.DataBean> model = new ArrayList<>();
    private List<CourseWeightData.DataBean> model_all = new ArrayList<>();
    private List<CourseWeightData.DataBean> model_temp = new ArrayList<>();
    private BaseRecyclerAdapter<CourseWeightData.DataBean> mAdapter;
    private Intent intent;
    private String courseName, courseId, couresImage, course_froum, bcourse_id, course_status;//课程id
    private String coureCheckStatus_release = "finish.release";//发起
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";//未发起
    private String coureCheckStatus_finish = "courseCheckStatus.finish";//结束
    private TextView tv_title;
    private Toolbar toolbar;
    private ImageView back_iv;
    private String type = "";
    Map<String, String[]> itemListData = new HashMap<>();

    MenuPopWindow popMenu;
    FrameLayout flayout_course_bottommenu;
    LinearLayout lllayout_course_topmenu;
    private MainCoursePresenter presenter;

    String activityType_discussion = "activityType.discussion";//讨论
    String activityType_task = "activityType.task";//任务
    String activityType_quiz = "quizType.task";//小测
    String activityType_quiz_zy = "quizType.quiz";//作业
    String QuizTypeExam = "quizType.exam";//考试
    String activityStatus_new = "activityStatus.new";//未开始
    String activityStatus_ongoing = "activityStatus.ongoing";//进行中
    String activityStatus_over = "activityStatus.over";//已结束

    String activityType_studyType_preview = "studyType.preview";//课前预习
    String activityType_studyType_review = "studyType.review";//方法启示
    String activityType_studyType_current = "studyType.current";//技术讲演


    String status = "activityStatus.ongoing";

    @Override
    protected int getLayoutResId() {
        // Uses the same layout as StatisticeActionFm, so findView expects the same view ids.
        return R.layout.statice_action_fm;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The host must be started with extras, because a null bundle would throw here. Only the
        // name and id are read, and neither is stored in SPUtils.
        Bundle bundle = getActivity().getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        // initBar must run first so mAct is set for initRecylerView. findView assigns the views
        // that initRecylerView uses. initRefresh sends the first request once the adapter exists.
        initBar();
        findView();
        initRecylerView();
        initRefresh();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i(TAG, "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i(TAG, "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }

    private void findView() {
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
    }


    private void initRecylerView() {
        // The adapter is built on the model field. Inside onBindViewHolder the parameter model
        // shadows it.
        mAdapter = new BaseRecyclerAdapter<CourseWeightData.DataBean>(model, R.layout.coures_weight_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseWeightData.DataBean model, int position) {
                // Each row binds three text fields straight from the item, with no empty-value
                // fallback.
                holder.text(R.id.weight_name, model.getDesc());
                holder.text(R.id.weight_code, model.getWeight());
                holder.text(R.id.weight_des, model.getWeight_desc());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The inherited onMoreClick check on recyclerView decides this: when it returns
                // true, the tap is not handled as an item click.
                if (!onMoreClick(recyclerView)) {
                    onClickItem(i);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The whole list arrives in one request. Load-more is switched off and getLoadMore below
        // is empty.
        refreshLayout.setEnableLoadMore(false);

        // Inherited setup. It wires pull-to-refresh to onRefresh and the show-loading hook to
        // initRefresh.
        initRecyclerView(mAct, model.size(), new BaseActivity.CallBack() {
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

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Any of these events reloads the list behind the loading view.
                if ((TextUtils.equals(event.getName(), Constants_Rxbus.login_success)) ||
                        (TextUtils.equals(event.getName(), Constants_Rxbus.login_out)) ||
                        (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) ||
                        (TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)) ||
                        (TextUtils.equals(event.getName(), Constants_Rxbus.task_save))) {
                    Log.i(TAG, "CourseIndexFM rxbus = " + event.getName());
                    initRefresh();
                }
                // A quiz deletion reloads the list without showing the loading view.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)) {
                    onRefresh();
                }
            }
        });
    }

    private String bbsStatus = "2";//讨论活动

    /**
     * The item listener still calls this for each tap, but it does nothing.
     */
    @Safe
    @SingleClick
    private void onClickItem(int i) {
        // weight items have no click action
    }


    private void initBar () {
        mAct = (AppCompatActivity) getActivity();
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Sets the title text and wires back to finish the host activity.
        tv_title.setText("课程权重");
        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate (Object object, String... type){
        // The casts are unchecked, so the presenter must deliver a List of
        // CourseWeightData.DataBean. Deliveries that arrive while no refresh is pending are
        // ignored.
        if (isRefresh) {
            model.clear();
            model.addAll((List<CourseWeightData.DataBean>) object);
            model_all.clear();
            model_all.addAll((List<CourseWeightData.DataBean>) object);
            isRefresh = false;
            // Both lists receive copies of the delivery, while the adapter is handed the delivered
            // list itself.
            mAdapter.refresh((List<CourseWeightData.DataBean>) object);
        }
        isCallRefresh = false;
    }


    /**
     * 启动刷新
     */

    public void initRefresh () {
        // The status view is null-checked before the loading state is shown. The request is sent
        // either way.
        isCallRefresh = false;
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        onRefresh();
    }

    /**
     * 刷新请求课程权重列表
     */
    public void onRefresh () {
        isCallRefresh = false;
        if (!isCallRefresh) {
            // Marks the next delivery as a full replacement, then requests the weights by course
            // id alone.
            isRefresh = true;
            isCallRefresh = true;
            presenter.getStatisticeWeight(courseId);
        } else {
            Log.i(TAG, "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    public static StatisticeWeightFm newInstance () {
        Bundle args = new Bundle();
        // The arguments stay empty, because initView reads the host activity's intent instead.
        StatisticeWeightFm fragment = new StatisticeWeightFm();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop () {
        super.onStop();
        if (courseId != null) {
        }
    }

    @Override
    public void onDestroy () {
        // Only the base teardown runs here. The static mAct is not reset by this method.
        super.onDestroy();
    }

    @Override
    public void onResume () {
        super.onResume();
    }
}
