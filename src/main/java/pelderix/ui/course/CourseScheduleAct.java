/*
 * Shows the activities of one course as a refreshable list and opens a screen for the tapped
 * activity. initView reads the course identifiers from the launching intent, saves course_id and
 * bcourse_id to shared preferences, and then requests activities with status
 * "activityStatus.ongoing" and the passed type through MainCoursePresenter. showDate replaces the
 * list only while a refresh is pending, and stores the item count in preferences. Each tap is
 * routed by MyARouter according to the item's type and status, unless the course is marked
 * finished. Bus events for login, logout, quitting a course, a major change and a saved task
 * reload the list with the loading view, and a deleted quiz reloads it without that view.
 */
package pelderix.ui.course;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseActivityData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens can open it by path and not by class.
 */
@Route(path = "/pelderix/CourseScheduleAct")
public class CourseScheduleAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private  String coureCheckStatus_release = "finish.release";
    private  String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";
    /**
     * Compared with the course_status extra, and when they match, row taps only show a toast.
     */
    private  String coureCheckStatus_finish = "courseCheckStatus.finish";

    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    /**
     * Assigned in initBar and used as the context for row icons and for every navigation call, so
     * it must be set before any row binds.
     */
    public static AppCompatActivity mAct;
    private MainCoursePresenter presenter;
    /**
     * Sent with every activity request, and also used in showDate as the prefix of the preference
     * key that stores the item count.
     */
    private String type = "";
    private String name = "";
    private String courseId;
    private String bcourse_id;
    private String courseName;
    private String couresImage;
    private String course_froum;
    private String course_status;
    private TextView tv_title;
    private ImageView back_iv;

    /**
     * showDate replaces the list only while this is true; onRefresh sets it and showDate clears
     * it.
     */
    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    /**
     * Set when a request is sent and cleared in showDate, but onRefresh clears it just before
     * testing it, so every call to onRefresh sends a request.
     */
    private boolean isCallRefresh = false;
    /**
     * Backs the adapter, and onClickItem indexes it by tapped position, so it must match what the
     * adapter shows.
     */
    private List<CourseActivityData.DataBean> model = new ArrayList<>();
    /**
     * Holds a copy of the latest response, and its size is what showDate writes to preferences.
     */
    private List<CourseActivityData.DataBean> model_all = new ArrayList<>();
    private List<CourseActivityData.DataBean> model_temp = new ArrayList<>();
    /**
     * The status filter sent with every request, so only ongoing activities are asked for.
     */
    String status = "activityStatus.ongoing";
    private ImageView res_branch_image;
    FrameLayout flayout_course_bottommenu;
    Map<String,String[]> itemListData = new HashMap<>();
    private String bbsStatus = "2";

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_course_schedule;
    }

    @Override
    protected void presenterInit() {
        //创建presenter
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    /**
     * Set to the wall-clock time in milliseconds at each onResume.
     */
    long start;

    @Override
    public void initView() {
        // The launching intent must carry extras, because every value below is read from this
        // bundle.
        Bundle bundle = getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        type = bundle.getString("type");
        name = bundle.getString("name");
        // A later launch for another course overwrites both stored ids.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        //初始化标题和返回
        initBar();
        // Must run before initRecylerView, which sets the adapter on recyclerView and configures
        // refreshLayout.
        findView();
        initRecylerView();
        initRefresh();
        // This listener only logs quit_course; the listener that reloads the list is registered in
        // initRecylerView.
        presenter.initRxBus(new BasePresenter.CallBack() {

            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("CourseLog", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("CourseLog", "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }

    /**
     * Shows the loading state before requesting. It is used on the first load, on retry from the
     * error state, and on the bus events that reload the list.
     */
    public void initRefresh() {
        isCallRefresh = false;
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        onRefresh();
    }
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {

            isRefresh = true;
            isCallRefresh = true;
            // The list changes only when showDate is later called while isRefresh is still true.
            presenter.getCourseActivity(courseId, status, type);
        } else {
            Log.i("CourseLog", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * 初始化view
     */
     private void findView() {
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
    }



    String activityType_discussion = "activityType.discussion";//讨论区
    String activityType_task = "activityType.task";//任务
    String activityType_quiz = "quizType.task";//测验
    String activityType_quiz_zy = "quizType.quiz";//作业
    String QuizTypeExam = "quizType.exam";//考试

    String activityStatus_new = "activityStatus.new";
    String activityStatus_ongoing = "activityStatus.ongoing";
    String activityStatus_over = "activityStatus.over";

    String activityType_studyType_preview = "studyType.preview";
    String activityType_studyType_review = "studyType.review";
    String activityType_studyType_current = "studyType.current";
    /**
     * 初始化 RecylerView
     */
    private void initRecylerView() {
        // Built on model itself, so clearing and refilling model in showDate changes the same list
        // the adapter holds.
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(model, R.layout.mainui_item_courseactivity) {

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final CourseActivityData.DataBean item, final int position) {
                // This local shadows the type field and holds the activity type of the row.
                String type = item.getType();
                holder.text(R.id.tv_courseactivity_title, item.getTitle());
                // An item with a null type is treated as not a schedule item here.
                if ("studyType.schedule".equals(type)) {
                    holder.text(R.id.tv_courseactivity_number, "课堂教学");
                }else{
                    // An empty people count shows as "0人参与", and a count of "12" shows as "12人参与".
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(item.getPeople_num())?"0":item.getPeople_num()) + "人参与");
                }
                String status = item.getStatus();
                // An empty status is shown as in progress, and a non-empty status that matches
                // none of the three sets no text on the row.
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals(activityStatus_new)) {
                        holder.text(R.id.tv_courseactivity_type,"未开始");
                    } else if (status.equals(activityStatus_ongoing)) {
                        holder.text(R.id.tv_courseactivity_type,"进行中");
                    } else if (status.equals(activityStatus_over)) {
                        holder.text(R.id.tv_courseactivity_type,"已结束");
                    }
                }else{
                    holder.text(R.id.tv_courseactivity_type,"进行中");
                }
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                // A type with no matching branch leaves the cover image unset for this row.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals(QuizTypeExam)) {
                        //考试
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.exam);
                    } else if (type.equals(activityType_quiz_zy)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.quiz);
                    } else if (type.equals(activityType_quiz)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.quiz_zy);
                    } else if (type.equals(activityType_task)) {
                        //任务
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.task);
                    } else if (type.equals("studyType.schedule")) {
                        //课堂活动
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.classroom_tech_icon);
                    } else if (type.equals("quizType.class")) {
                        //课堂测试
                        ImagePicker.getInstance().displayImage(mAct, iv_cover,R.mipmap.quiz_icon);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is handled only when onMoreClick returns false.
                if (!onMoreClick(recyclerView)) {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                        return;
                    }
                    // The position indexes model, which holds the same rows the adapter shows.
                    onClickItem(position);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is used, so getLoadMore below is left empty.
        refreshLayout.setEnableLoadMore(false);//只下拉刷新，不上拉加载更多
        // model is still empty when this runs, so the size passed is 0.
        initRecyclerView(mAct, model.size(), new CallBack() {
            @Override
            public void getRefresh() {
                CourseScheduleAct.this.onRefresh();
            }
            @Override
            public void getLoadMore() {}
            //错误状态时，点击重试
            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

        //注册rxbus
        presenter.initRxBus(new BasePresenter.CallBack() {

            @Override
            public void rxBusListener(RxEvent event) {
                //登录状态、课程或专业变化时重新加载
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.login_out) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.quit_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.major_changed) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.task_save)
                        ) {
                    Log.i("CourseLog", "CourseIndexFM rxbus = " + event.getName());
                    // These events reload the list and show the loading view.
                    initRefresh();
                }
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)) {
                    // A deleted quiz reloads the list without switching to the loading view.
                    onRefresh();
                }
            }

            ;
        });
    }


    /**
     * recylerview 条目点击事件
     *
     * @param position
     */
    @Safe
    @SingleClick
    private void onClickItem(int position) {
        // The order of the checks below matters. A not-started item is rejected before any type
        // check, so its type never opens a screen, except a schedule item with no status, which
        // the first branch catches.
        CourseActivityData.DataBean item = model.get(position);
        LogUtils.i("CourseAct onClickItem getType = " + item.getType() + ", getStatus = " + item.getStatus());
        // A schedule item with no status opens the classroom page; any other item with no status
        // goes on to the type checks below.
        if (TextUtils.isEmpty(item.getStatus())&&item.getType().equals("studyType.schedule")){
            // The old id is saved before navigating, for the screen being opened.
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            // Preview, review, current and schedule items all pass "studyType.preview" as the
            // third argument. For example, a review item opens {courseId, itemId,
            // "studyType.preview"}.
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", CourseScheduleAct.mAct, new String[]{courseId, item.getId(),activityType_studyType_preview});
        }else if (activityStatus_new.equals(item.getStatus())) {
            //未开始，不允许点击
            ToastUtils.showShort("该活动已经还没有开始");
        } else if (item.getType().equals(activityType_discussion)) {
            //讨论区
        } else if (item.getType().equals(activityType_task)) {
            //任务
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            // The task screen receives {id, "", "0", title}.
            MyARouter.callUI("/app_task/GroupTaskAct", CourseScheduleAct.mAct, new String[]{item.getId(), "", "0", item.getTitle()});
        } else if (item.getType().equals(activityType_quiz)||item.getType().equals(activityType_quiz_zy)||QuizTypeExam.equals(item.getType())) {
            //测验
            SPUtils.getInstance().put(Constants.loginfo_quiz_type,item.getType());
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{item.getId(),"noPush"});
            Log.i("CourseLog", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }else if(activityType_studyType_preview.equals(item.getType())){
            //课前教学活动
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", CourseScheduleAct.mAct, new String[]{courseId, item.getId(),activityType_studyType_preview});
        }else if (activityType_studyType_review.equals(item.getType())){
            //课后复习
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", CourseScheduleAct.mAct, new String[]{courseId, item.getId(),activityType_studyType_preview});
        }else if (activityType_studyType_current.equals(item.getType())){
            //课堂教学
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", CourseScheduleAct.mAct, new String[]{courseId, item.getId(),activityType_studyType_preview});
        }else if (item.getType().equals("quizType.class")){
            //在线测验
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizTestFM", CourseScheduleAct.mAct, new String[]{courseId, item.getId()});
        }
    }

    /**
     * 初始化bar 可以写成一个通用的组件
     */
    private void initBar() {
        // Assigned first, because the row binding and the back button below use mAct.
        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        res_branch_image = (ImageView) findViewById(R.id.coures_main_more);
        // A missing or empty name leaves the title blank.
        tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
        back_iv.setOnClickListener(new View.OnClickListener() {//单击回退
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, final String... type) {
        // The object must be a List of DataBean for these casts to hold. Responses that arrive
        // while no refresh is pending are ignored.
        if (isRefresh) {
            model.clear();
            model.addAll((List<CourseActivityData.DataBean>) object);
            model_all.clear();
            model_all.addAll((List<CourseActivityData.DataBean>) object);
            isRefresh = false;
            // The adapter gets the same rows just copied into model, so positions stay aligned for
            // onClickItem.
            mAdapter.refresh((List<CourseActivityData.DataBean>) object);
        }
        // The flag is cleared even when the response was ignored.
        isCallRefresh = false;
        // The varargs parameter type shadows the field, so this.type is used. For example, type
        // "course", courseId "42" and 5 items store "5" under the key "course42".
        SPUtils.getInstance().put(this.type + courseId, "" + model_all.size());
    }

    @Override
    public void onClick(View space) {    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, including a return from a screen opened from this list.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {
        }
    }
}
