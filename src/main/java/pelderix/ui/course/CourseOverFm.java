/*
 * Shows one course's activity list inside the host activity and opens the right screen for a
 * tapped activity. initView reads course fields from the host intent extras and saves the two
 * course ids to SPUtils. It then wires the list, the pull-to-refresh callbacks and two RxBus
 * listeners before starting the first load. Loading goes through onRefresh, which sets isRefresh
 * and asks MainCoursePresenter for activities; the presenter answers through showDate, which
 * replaces the backing lists and refreshes the adapter. Taps go through onItemClick and
 * onClickItem, which pick a route from the activity's type and status.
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

@Route(path = "/pelderix/CourseOverFm")
public class CourseOverFm extends BaseFragment implements ICommIView  {
    /**
     * Static, so one value is shared by every instance of this fragment; initBar sets it to the
     * host activity, and it is the context passed to initRecyclerView and to every route opened
     * from onClickItem.
     */
    public static AppCompatActivity mAct;
    LinearLayout lllayout_course_topmenu;  //父View中的主布局
    FrameLayout flayout_course_bottommenu; //父View中的菜单布局
    MenuPopWindow popMenu;
    private Intent intent;
    private String courseName;
    private String courseId;
    private MainCoursePresenter presenter;
    private Toolbar toolbar;
    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    /**
     * Set by onRefresh and cleared by showDate, so only the first data delivery after each request
     * replaces the list.
     */
    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    /**
     * Backing list for the rows; onClickItem indexes it with the tapped position, so it must hold
     * what the adapter shows.
     */
    private List<CourseActivityData.DataBean> model = new ArrayList<>();
    private List<CourseActivityData.DataBean> model_all = new ArrayList<>();

    private List<CourseActivityData.DataBean> model_temp = new ArrayList<>();
    private String couresImage;
    private String coureCheckStatus_release = "finish.release";//进行中
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";//未发布
    private String coureCheckStatus_finish = "courseCheckStatus.finish";//历史课程
    private String course_status;
    private String course_froum;
    private String bcourse_id;
    /**
     * Overwritten in initView by the intent extra "type", which is null when that extra is absent;
     * passed as the third argument of every activity request.
     */
    private String type = "";
    Map<String, String[]> itemListData = new HashMap<>();
    String activityType_discussion = "activityType.discussion";   //讨论
    String activityType_task = "activityType.task"; //任务
    String activityType_quiz = "quizType.task";//测试
    String activityType_quiz_zy = "quizType.quiz";//作业
    String QuizTypeExam = "quizType.exam";//考试

    String activityStatus_new = "activityStatus.new";//未开始
    String activityStatus_ongoing = "activityStatus.ongoing";//进行中

    String activityStatus_over = "activityStatus.over";//已结束

    String activityType_studyType_preview = "studyType.preview";//教学活动预习中
    String activityType_studyType_review = "studyType.review";//教学活动复习中
    String activityType_studyType_current = "studyType.current";//教学活动同步课堂中

    /**
     * Sent as the second argument of getCourseActivity on each load.
     */
    String status = "completed";
    private String bbsStatus = "2";//已结束
    @Override
    protected int getLayoutResId() {
        return R.layout.tab_coures_viewpage;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter(){
        // initView calls presenter methods right away, so this must have run before it.
        presenter = new MainCoursePresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Course fields come from the host activity's intent, not from fragment arguments;
        // getString returns null for any missing key.
        Bundle bundle = getActivity().getIntent().getExtras();

        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        type = bundle.getString("type");

        // Written on every initView, so the stored ids follow the last course this fragment
        // opened.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);

        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        // Order matters: initBar sets mAct, and findView sets recyclerView and refreshLayout, all
        // of which initRecylerView uses; initRefresh comes last because it issues the first
        // request into the wired list.
        initBar();
        findView();
        initRecylerView();

        initRefresh();
        // This listener only reacts to quit_course and finishes CourseAct.mAct, which must
        // already be set when the event arrives.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                //退出课程
                Log.i("wzk", "CourseAct rxbus = " + rxEvent.getName()) ;
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quit_course)){
                    Log.i("wzk", "CourseAct rxbus = " + rxEvent.getName()) ;
                    CourseAct.mAct.finish();
                }

            }
        });

    }

    private void findView(){

        // These view fields must be assigned before initRecylerView attaches the adapter; the
        // status view is also handed to the presenter.
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
    }


    private void initRecylerView() {
        // The adapter is built over model, and each row binds from the bean at its position.
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(model, R.layout.mainui_item_courseactivity) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseActivityData.DataBean model, int position) {
                // type is compared with equals, so a bean with a null type would throw here.
                String type = model.getType();

                holder.text(R.id.tv_courseactivity_title, model.getTitle());

                // Scheduled classroom sessions show a fixed label instead of a participant count;
                // otherwise an empty count reads as 0, so a people_num of "12" shows "12人参与" and
                // an empty one "0人参与".
                if (type.equals("studyType.schedule")) {
                    holder.text(R.id.tv_courseactivity_number, "课堂教学");
                } else {
                    holder.text(R.id.tv_courseactivity_number, ((TextUtils.isEmpty(model.getPeople_num())) ? "0" : model.getPeople_num()) + "人参与");

                }
                String status = model.getStatus();
                // An empty or null status shows as ongoing; a non-empty status matching none of
                // the three constants leaves the label as it was.
                if(!TextUtils.isEmpty(status)){
                    if (status.equals(activityStatus_new)) {
                        holder.text(R.id.tv_courseactivity_type, "未开始");
                    } else if (status.equals(activityStatus_ongoing) ) {
                        holder.text(R.id.tv_courseactivity_type, "进行中");
                    }else if(status.equals(activityStatus_over) ){
                        holder.text(R.id.tv_courseactivity_type, "已结束");
                    }
                }else{
                    holder.text(R.id.tv_courseactivity_type, "进行中");
                }
                holder.text(R.id.tv_courseactivity_tiem, model.getCreate_time());
                holder.text(R.id.tv_courseactivity_tercher_name, model.getPet_name());
                holder.text(R.id.tv_task_mb, model.getTask_goal());
                ImageView iv = (ImageView) holder.image(R.id.iv_courseactivity_cover);
            }
        }
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap is handled only when onMoreClick returns false; a finished
                        // course then shows a browse-only toast instead of opening the activity.
                        if (!onMoreClick(recyclerView)) {

                            if(coureCheckStatus_finish.equals(course_status)){
                                ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                            }else{
                                onClickItem(position);
                            }

                        }
                    }
                });
        recyclerView.setAdapter(mAdapter);
        // Load-more is off, so each request returns the whole list and getLoadMore has nothing to
        // do.
        refreshLayout.setEnableLoadMore(false);
        // model.size() is still 0 here because nothing has loaded yet; pull-to-refresh calls
        // onRefresh, while getShowLoading goes through initRefresh to show the loading state
        // first.
        initRecyclerView(mAct, model.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                CourseOverFm.this.onRefresh();
            }

            @Override
            public void getLoadMore() {

            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
        // A second listener: account, course, major and task-save events reload with the loading
        // view, while a deleted quiz reloads without it. A quit_course event reaches both this
        // listener and the one in initView.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                //登录成功，退出登录，退出课程，专业切换，任务保存后界面刷新
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_out) ||
                        TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quit_course) ||
                        TextUtils.equals(rxEvent.getName(), Constants_Rxbus.major_changed) ||
                        TextUtils.equals(rxEvent.getName(), Constants_Rxbus.task_save)) {
                    Log.i("wzk", "CourseIndexFM rxbus = " + rxEvent.getName()) ;
                    initRefresh();
                }
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_delect)) {
                    onRefresh();
                }

            }
        });
    }

    @Safe
    @SingleClick
    private void onClickItem(int position) {
        // position comes straight from the click, so it indexes the same list the adapter was
        // built on.
        CourseActivityData.DataBean model = this.model.get(position);
        LogUtils.i("CourseAct onClickItem getType = " + model.getType() + ", getStatus = " +  model.getStatus());
        // Checks run in order and the first match wins. A schedule with no status opens classroom
        // teaching, any not-started activity only toasts, and a discussion does nothing. For
        // example, status activityStatus.ongoing with type quizType.exam passes the first two
        // checks, misses discussion and task, and opens the quiz info screen.
        if (TextUtils.isEmpty(model.getStatus()) && model.getType().equals("studyType.schedule")) {

            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, model.getId(), activityType_studyType_preview});
        }else if(activityStatus_new.equals(model.getStatus()) ){
            ToastUtils.showShort("该活动已经还没有开始");
        }else if(model.getType().equals(activityType_discussion)){//课程活动-在线讨论，不跳转
        }else if(model.getType().equals(activityType_task)){
            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/app_task/GroupTaskAct",mAct,new String[]{model.getId(), "", "1", model.getTitle()});
        }else if(model.getType().equals(activityType_quiz)||model.getType().equals(activityType_quiz_zy) || QuizTypeExam.equals(model.getType())){
            SPUtils.getInstance().put(Constants.loginfo_quiz_type,model.getType());
            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/jalderex/QuizManager","/jalderex/QuizInfoFM",mAct,new String[]{model.getId(),
                    "noPush"});
            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh) ;
        }else if(activityType_studyType_preview.equals(model.getType())){// 教学活动预习中studyType
            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, model.getId(), activityType_studyType_preview});
        }else if(activityType_studyType_review.equals(model.getType())){//教学活动复习中
            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, model.getId(), activityType_studyType_preview});
        }else if(activityType_studyType_current.equals(model.getType())){//教学活动同步课堂中
            SPUtils.getInstance().put(Constants.activit_old_id,model.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, model.getId(), activityType_studyType_preview});
        }else if(model.getType().equals("quizType.class")){//签到活动
            MyARouter.callUI("/jalderex/QuizManager","/jalderex/QuizTestFM",mAct,new String[]{courseId,model.getId()});
        }
    }


    private void initBar() {
        // Must run before initRecylerView, which passes mAct on, and before any tap, since every
        // route uses it.
        mAct = (AppCompatActivity) getActivity();
    }

    @Override
    public void showDate(Object date, String... type) {
        // Deliveries arriving while isRefresh is false are ignored; date must be a List of
        // DataBean, as both casts assume.
        if (isRefresh) {
            model.clear();
            model.addAll((List<CourseActivityData.DataBean>) date);
            // model_all keeps a second copy of the same delivery.
            model_all.clear();
            model_all.addAll((List<CourseActivityData.DataBean>) date);
            isRefresh = false;
            mAdapter.refresh((List) date);
        }
        // Cleared on every delivery, whether or not the list was replaced.
        isCallRefresh = false;
    }



    public void initRefresh() {
        isCallRefresh = false;
        // The status view may be absent, so it is only told to show loading when set.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        onRefresh();
    }

    public void onRefresh() {
        // Because the flag is cleared just before the check, every call sets isRefresh and
        // requests the list, so the else branch is not reached.
        isCallRefresh = false;
        if(!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseActivity(courseId, status, type);
        }else {
            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh) ;
        }

    }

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
    }


}
