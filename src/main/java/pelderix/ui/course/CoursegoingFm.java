/*
 * Shows the activity list of one course and opens the right screen when an activity is tapped.
 * initView reads the course parameters from the host activity's intent, caches two ids in SPUtils,
 * wires the views, adapter and refresh callbacks, then starts a load through MainCoursePresenter.
 * Results come back through showDate, which replaces the list shown by the adapter. RxBus events
 * and pull-to-refresh reload the list through initRefresh or onRefresh. initView and findView both
 * use presenter, so initPresenter has to run before initView.
 */
package pelderix.ui.course;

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

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseActivityData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.popwindow.MenuPopWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route path lets ARouter find this fragment by string.
 */
@Route(path = "/pelderix/CoursegoingFm")
public class CoursegoingFm extends BaseFragment implements ICommIView {

    /**
     * Used as the context for every MyARouter.callUI navigation and for initRecyclerView.
     */
    public static AppCompatActivity mAct;
    LinearLayout lllayout_course_topmenu;
    FrameLayout flayout_course_bottommenu;

    private Toolbar toolbar;
    private Intent intent;
    /**
     * Filled from intent extras in initView; courseId goes into every presenter request and most
     * navigation arguments, while couresImage is only logged.
     */
    private String courseName, courseId, couresImage;
    private MainCoursePresenter presenter;
    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    /**
     * While true, the next showDate replaces the list; onRefresh sets it and showDate clears it.
     */
    private boolean isRefresh = true;//是否刷新
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    /**
     * course_status is compared with coureCheckStatus_finish to block item taps; bcourse_id is
     * cached in SPUtils.
     */
    private String course_froum, course_status, bcourse_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_coures_viewpage;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {
        // The fragment passes itself as the ICommIView, so loaded data is delivered back through
        // showDate.
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    public void initView() {
        // All course parameters come from the host activity's intent, so this fragment depends on
        // that activity having been started with these extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        // Replaces the empty default; type is sent with each load and prefixes the SPUtils key
        // written in showDate.
        type = bundle.getString("type");
        // Stored so the ids stay readable through SPUtils after this fragment is gone.
        SPUtils.getInstance().put(Constants.course_id, courseId);//缓存course_id
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);//缓存bcourse_id
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        initBar();
        // Order matters: findView sets recyclerView and refreshLayout before initRecylerView uses
        // them, and initRefresh runs last so the status view and adapter exist when loading
        // starts.
        findView();
        initRecylerView();
        initRefresh();
        // This listener only logs events, including quit_course; reloads are handled by the
        // listener registered in initRecylerView.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent v) {
                Log.i("wzk", "CourseAct rxbus = " + v.getName());
                if (TextUtils.equals(v.getName(), Constants_Rxbus.quit_course)) {//退出课程
                    Log.i("wzk", "CourseAct rxbus = " + v.getName());
                }
            }
        });
    }

    private void findView() {
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The presenter receives the same status view that initRefresh switches to loading.
        presenter.setMultipleStatusView(multipleStatusView);
    }

    private String coureCheckStatus_release = "finish.release"; //课程启用(发布)状态
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished"; //未发布
    /**
     * Only this value is checked: when course_status equals it, item taps show a toast instead of
     * opening anything.
     */
    private String coureCheckStatus_finish = "courseCheckStatus.finish"; //完成
    /**
     * model backs the adapter and is indexed by onClickItem; model_all holds a copy of the last
     * full result, whose size is cached in showDate.
     */
    private List<CourseActivityData.DataBean> model = new ArrayList<>();
    private List<CourseActivityData.DataBean> model_all = new ArrayList<>();
    private List<CourseActivityData.DataBean> model_temp = new ArrayList<>();

    private void initRecylerView() {
        // The adapter is built on model, so positions it reports match indexes into model.
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(model, R.layout.mainui_item_courseactivity) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseActivityData.DataBean model, int position) {
                // Schedule-type rows show a fixed label instead of a head count; for other rows an
                // empty people_num shows as "0", giving "0人参与".
                String type = model.getType();
                holder.text(R.id.tv_courseactivity_title, model.getTitle());
                if (type.equals("studyType.schedule")) {
                    holder.text(R.id.tv_courseactivity_number, "课堂教学");
                } else {
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num()) + "人参与");
                }

                // An empty status is shown as ongoing; a non-empty status matching none of the
                // three constants leaves this label unset.
                String status = model.getStatus();
                //活动状态
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals(activityStatus_new)) {//未开始
                        holder.text(R.id.tv_courseactivity_type, "未开始");
                    } else if (status.equals(activityStatus_ongoing)) {
                        holder.text(R.id.tv_courseactivity_type, "进行中");
                    } else if (status.equals(activityStatus_over)) {
                        holder.text(R.id.tv_courseactivity_type, "已结束");
                    }
                } else {
                    holder.text(R.id.tv_courseactivity_type, "进行中");
                }
                ImageView imgCourseActivityName = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                holder.text(R.id.tv_courseactivity_tiem, model.getCreate_time());
                holder.text(R.id.tv_courseactivity_tercher_name, model.getPet_name());
                holder.text(R.id.tv_task_mb,model.getTask_goal());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // When onMoreClick returns true, the tap is dropped before any status check.
                if (onMoreClick(recyclerView)) return;
                // A finished course only shows a toast, so none of its activities can be opened
                // from here.
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    onClickItem(i);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more is off, so the whole list arrives in one request.
        refreshLayout.setEnableLoadMore(false);
        // A pull refresh calls onRefresh directly with no loading view, while the show-loading
        // callback goes through initRefresh, which shows it first.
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
        // Login, logout, quit, major change and task save reload with the loading view; quiz
        // deletion reloads quietly through onRefresh.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent v) {
                if (TextUtils.equals(v.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(v.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(v.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(v.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(v.getName(), Constants_Rxbus.task_save)) {
                    Log.i("wzk", "CourseIndexFM rxbus = " + v.getName());
                    initRefresh();
                }
                if ((TextUtils.equals(v.getName(), Constants_Rxbus.quiz_delect))) {
                    onRefresh();
                }
            }
        });
    }

    @Safe
    @SingleClick
    private void onClickItem(int i) {
        // i comes from the adapter, which is built on model, so it indexes the same list shown on
        // screen.
        CourseActivityData.DataBean model = this.model.get(i);
        LogUtils.i("CourseAct onClickItem getType = " + model.getType() + ", getStatus = " + model.getStatus());
        // An activity with no status and the schedule type opens classroom teaching. Any other
        // activity with no status falls through to the type checks that follow.
        if (TextUtils.isEmpty(model.getStatus()) && model.getType().equals("studyType.schedule")) {
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, new String[]{courseId, model.getId(), activityType_studyType_preview});
        } else if (activityStatus_new.equals(model.getStatus())) {//未开始
            ToastUtils.showShort("该活动已经还没有开始");
        } else if (model.getType().equals(activityType_discussion)) {//话题讨论

        } else if (model.getType().equals(activityType_task)) {//编辑任务
            // Each branch that opens a task, quiz or study screen first writes the activity's old
            // id to SPUtils.
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/app_task/GroupTaskAct", mAct, new String[]{model.getId(), "", "1", model.getTitle()});
        } else if (model.getType().equals(activityType_quiz) || model.getType().equals(activityType_quiz_zy) || QuizTypeExam.equals(model.getType())) {//作业
            SPUtils.getInstance().put(Constants.loginfo_quiz_type, model.getType());
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{model.getId(), "noPush"});

            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        } else if ((activityType_studyType_preview).equals(model.getType())) {//课前预习
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, new String[]{courseId, model.getId(), activityType_studyType_preview});
        } else if ((activityType_studyType_review).equals(model.getType())) {//课后复习
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, new String[]{courseId, model.getId(), activityType_studyType_preview});
        } else if ((activityType_studyType_current).equals(model.getType())) {//课堂教学
            SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, new String[]{courseId, model.getId(), activityType_studyType_preview});
        } else if (model.getType().equals("quizType.class")) {//课堂测验
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizTestFM", mAct, new String[]{courseId, model.getId()});
        }
    }

    /**
     * Type and status values compared against DataBean fields in onClickItem and the adapter.
     */
    String activityType_discussion = "activityType.discussion";//话题讨论
    String activityType_task = "activityType.task";//编辑任务
    String activityType_quiz = "quizType.task";//作业
    String activityType_quiz_zy="quizType.quiz";//作业
    String QuizTypeExam="quizType.exam";
    String activityStatus_new = "activityStatus.new";//新建 未开始
    String activityStatus_ongoing = "activityStatus.ongoing";//进行中
    String activityStatus_over = "activityStatus.over";//已结束
    String activityType_studyType_preview="studyType.preview";//课前预习
    String activityType_studyType_review="studyType.review";//课后复习
    String activityType_studyType_current="studyType.current";//课堂教学
    Map<String, String[]> itemListData = new HashMap<>();

    private String type = "";
    /**
     * Sent as the status filter on every load; nothing shown here changes it.
     */
    String status = "notComplete";//未完成tab页

    /**
     * multipleStatusView is null until findView runs, so the loading view is skipped before then,
     * but the request is still made.
     */
    public void initRefresh() {
        isCallRefresh = false;
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        onRefresh();
    }

    /**
     * isCallRefresh is reset first, so every call reaches the presenter; isRefresh is set so the
     * answer replaces the current list.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseActivity(courseId, status, type);
        } else {
            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    private void initBar() {
        // mAct is static, so it keeps the host activity until this fragment is destroyed or
        // another fragment instance replaces it.
        mAct = (AppCompatActivity) getActivity();
    }

    MenuPopWindow popMenu;

    private String bbsStatus = "2";


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is compared by reference, so mAct is cleared only when it still holds this
        // fragment's host.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    /**
     * 处理返回的数据
     *
     * @param o 课程活动列表
     */
    @Override
    public void showDate(Object o, String... s) {
        // A result that arrives while isRefresh is false leaves both lists and the adapter as they
        // were.
        if (isRefresh) {
            model.clear();
            model.addAll((List<CourseActivityData.DataBean>) o);
            model_all.clear();
            model_all.addAll((List<CourseActivityData.DataBean>) o);
            isRefresh = false;
            mAdapter.refresh((List<CourseActivityData.DataBean>) o);
        }
        isCallRefresh = false;
        // The cached count is keyed by type plus courseId: with type "" and courseId "12", five
        // items store "5" under "12".
        SPUtils.getInstance().put(type + courseId, "" + model_all.size());
    }

}
