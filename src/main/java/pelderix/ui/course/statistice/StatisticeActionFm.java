/*
 * Shows a course's activity statistics as a list. initView reads the course extras from the host
 * activity's intent and asks MainCoursePresenter for the activities. Results come back through
 * showDate, which replaces the list and the adapter contents only while a refresh is pending, so
 * onRefresh has to run before each delivery. Each row shows the title, score, head count, a status
 * label and a type icon. Tapping a row stores ids in SPUtils and opens a classroom, task or quiz
 * screen through MyARouter, chosen by the item's type. RxBus events about login, course or task
 * changes reload the list behind a loading view, and a quiz deletion reloads it without one.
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
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path. The course fields are filled from the host activity's
 * intent in initView, not from the empty arguments that newInstance sets.
 */
@Route(path = "/pelderix/StatisticeActionFm")
public class StatisticeActionFm extends BaseFragment implements ICommIView {
    /**
     * The same tag string is used by StatisticeWeightFm, so logs from both fragments appear under
     * it.
     */
    private static final String TAG = "StatisticeFm";
    /**
     * Static and set in initBar, and cleared when this fragment is destroyed. Adapter
     * image loads and navigation calls all go through it.
     */
    public static AppCompatActivity mAct;
    /**
     * True while a reload is pending. showDate replaces the list only when this is set, and then
     * clears it.
     */
    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    /**
     * Set by onRefresh when a request is sent, and cleared again by showDate and initRefresh.
     */
    private boolean isCallRefresh = false;
    /**
     * The list the adapter is built on, so clearing and refilling it changes what the rows bind.
     */
    private List<CourseActivityData.DataBean> model = new ArrayList<>();
    /**
     * A second copy of each delivery. Its size is what showDate caches in SPUtils.
     */
    private List<CourseActivityData.DataBean> model_all = new ArrayList<>();
    private List<CourseActivityData.DataBean> model_temp = new ArrayList<>();
    private BaseRecyclerAdapter<CourseActivityData.DataBean> mAdapter;
    private Intent intent;
    private String courseName,courseId,couresImage,course_froum, bcourse_id,course_status;//课程id
    private String coureCheckStatus_release = "finish.release";//发起
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";//未发起
    private String coureCheckStatus_finish = "courseCheckStatus.finish";//结束
    private TextView tv_title;
    private Toolbar toolbar;
    private ImageView back_iv;
    /**
     * Replaced by the "type" extra in initView. It is sent with every request and used as the
     * prefix of the cached count key.
     */
    private String type = "";
    Map<String, String[]> itemListData = new HashMap<>();

    MenuPopWindow popMenu;
    FrameLayout flayout_course_bottommenu;
    LinearLayout lllayout_course_topmenu;
    private MainCoursePresenter presenter;

    /**
     * Codes compared against each item's getType() and getStatus() in onBindViewHolder and
     * onClickItem.
     */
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


    /**
     * Sent as the status argument of every getStatisticeActivity call, and not reassigned in this
     * class.
     */
    String status = "activityStatus.ongoing";

    @Override
    protected int getLayoutResId() {
        return R.layout.statice_action_fm;
    }
    @Override
    protected void startLoad() {

    }
    @Override
    protected void initPresenter() {
        // Passes this fragment as the view that receives the presenter's results.
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Reads the host activity's intent, not getArguments(). The host must be started with
        // extras, because a null bundle would throw on the next line.
        Bundle bundle = getActivity().getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        bcourse_id = bundle.getString("bcourse_id");
        type = bundle.getString("type");
        // Persists both ids under the shared Constants keys, replacing the values stored for any
        // earlier course.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        // The order matters. initBar sets mAct, which the adapter and initRecyclerView use.
        // findView must assign recyclerView and refreshLayout before initRecylerView touches them.
        // initRefresh comes last so the first delivery finds an adapter to refresh.
        initBar();
        findView();
        initRecylerView();
        initRefresh();
        // This listener only logs. The reloads come from the second listener registered in
        // initRecylerView.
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
        // These three fields are not declared here, so they come from BaseFragment and are
        // assigned from this layout.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
    }


    private void initRecylerView() {
        // The adapter is built on the model field. Inside onBindViewHolder the parameter model and
        // the local type shadow the fields with the same names.
        mAdapter = new BaseRecyclerAdapter<CourseActivityData.DataBean>(model, R.layout.mainui_statistice_itme_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseActivityData.DataBean model, int position) {
                String type = model.getType();
                holder.text(R.id.tv_courseactivity_title, model.getTitle());
                holder.text(R.id.statistice_sore, model.getScore());
                // Classroom sessions show a fixed label instead of a head count. Other items show
                // people_num, or "0" when it is empty, so "12" shows "12人参与".
                if("studyType.schedule".equals(type)){
                    holder.text(R.id.tv_courseactivity_number,  "课堂教学");
                }else {
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num()) + "人参与");
                }
                String status = model.getStatus();
                // Known status codes map to a label, and an empty status shows as ongoing. An
                // unknown non-empty code sets no text, so a recycled row keeps its earlier label.
                if(!TextUtils.isEmpty(status)){
                    if(status.equals(activityStatus_new)){//未开始
                        holder.text(R.id.tv_courseactivity_type, "未开始");

                    }else if(status.equals(activityStatus_ongoing)){//进行中
                        holder.text(R.id.tv_courseactivity_type, "进行中");

                    }else if(status.equals(activityStatus_over)){//已结束
                        holder.text(R.id.tv_courseactivity_type, "已结束");
                    }
                }else{
                    holder.text(R.id.tv_courseactivity_type, "进行中");
                }
                // The icon is chosen by type. An unmatched or empty type sets no image, so a
                // recycled row keeps its previous cover.
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                if(!TextUtils.isEmpty(type)){
                    if(type.equals(QuizTypeExam)){//考试
                        // Uses the static mAct as the context, so rows must not be bound before
                        // initBar has run.
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.exam);
                    }else if(type.equals(activityType_quiz_zy)){//作业
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz);
                    }else if(type.equals(activityType_quiz)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                    }else if(type.equals(activityType_task)){
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.task);
                    }else if(type.equals("studyType.schedule")){
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.classroom_tech_icon);
                    }else if(type.equals("quizType.class")){
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_icon);
                    }
                }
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
                if(TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)){
                    onRefresh();
                }
            }
        });
    }

    private String bbsStatus = "2";//讨论活动

    @Safe
    @SingleClick
    private void onClickItem(int i) {
        // An item with no status is only handled when it is a classroom session. Any other type
        // with no status is treated as ongoing, as the list shows it.
        CourseActivityData.DataBean item = model.get(i);
        LogUtils.i("CourseAct onClickItem getType = "+item.getType() + ", getStatus = "+item.getStatus());
        // getType() is called without a null check here and in every branch below, so an item with
        // a null type throws a NullPointerException.
        if(TextUtils.isEmpty(item.getStatus()) && item.getType().equals("studyType.schedule")){
            // Every route below saves the item's old id under activit_old_id before opening its
            // screen, except the class-quiz route.
            SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, item.getId(),activityType_studyType_preview});
        }else {
            // An item that has not started only shows a toast and opens nothing.
            if (activityStatus_new.equals(item.getStatus())) {
                ToastUtils.showShort("该活动已经还没有开始");
            } else {
                // A discussion tap does nothing.
                if(item.getType().equals(activityType_discussion)){//讨论
                    // discussion items have no detail page here
                } else{
                    if(item.getType().equals(activityType_task)) {//任务
                        SPUtils.getInstance().put(Constants.activit_old_id, item.getOld_id());
                        // Passes the item id, two fixed values and the title, in that order.
                        MyARouter.callUI("/app_task/GroupTaskAct", mAct,new String[] {item.getId(),"","0",item.getTitle()});
                    }else if(item.getType().equals(activityType_quiz) || item.getType().equals(activityType_quiz_zy) || QuizTypeExam.equals(item.getType())){//小测作业
                        // Quiz, homework and exam items also store their type code before opening
                        // the quiz info page.
                        SPUtils.getInstance().put(Constants.loginfo_quiz_type, item.getType());
                        SPUtils.getInstance().put(Constants.activit_old_id,item.getOld_id());
                        MyARouter.callUI("/jalderex/QuizManager","/jalderex/QuizInfoFM",mAct,new String[] {item.getId(), "noPush"});
                        Log.i(TAG,"CourseAct onRefresh isCallRefresh = "+isCallRefresh);
                    }else{
                        // All three study types open the classroom page with the preview code,
                        // whatever the item's own type is.
                        if(activityType_studyType_preview.equals(item.getType())){//preview
                            SPUtils.getInstance().put(Constants.activit_old_id,item.getOld_id());
                            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, item.getId(),activityType_studyType_preview});
                        }else if (activityType_studyType_review.equals(item.getType())) {//方法启示
                            SPUtils.getInstance().put(Constants.activit_old_id,item.getOld_id());
                            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, item.getId(),activityType_studyType_preview});
                        }else if(activityType_studyType_current.equals(item.getType())){//技术讲演
                            SPUtils.getInstance().put(Constants.activit_old_id,item.getOld_id());
                            MyARouter.callUI("/pelderix/ClassRoomTeachingAct",mAct,new String[]{courseId, item.getId(),activityType_studyType_preview});
                        }else if(item.getType().equals("quizType.class")){//课堂测试
                            // Passes the course id and the item id. No old id is stored for this
                            // route.
                            MyARouter.callUI("/jalderex/QuizManager","/jalderex/QuizTestFM",mAct,new String[]{courseId, item.getId()});
                        }

                    }
                }
            }
        }
    }

    private void initBar() {
        // Sets the static reference that the adapter and the navigation calls use, and that
        // onDestroy clears.
        mAct = (AppCompatActivity) getActivity();
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("结果详情");
        back_iv = (ImageView)view.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this fragment.
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // The casts are unchecked, so the presenter must deliver a List of
        // CourseActivityData.DataBean. Deliveries that arrive while no refresh is pending leave
        // the list unchanged.
        if (isRefresh) {
            model.clear();
            model.addAll((List<CourseActivityData.DataBean>) object);
            model_all.clear();
            model_all.addAll((List<CourseActivityData.DataBean>) object);
            isRefresh = false;
            // Both lists receive copies of the delivery, while the adapter is handed the delivered
            // list itself.
            mAdapter.refresh((List<CourseActivityData.DataBean>) object);
        }
        isCallRefresh = false;
        // Runs whether or not the list was replaced. With type "a", course "7" and 5 items, it
        // stores "5" under "a7".
        SPUtils.getInstance().put(this.type + courseId, "" + model_all.size());
    }


    /**
     * 启动刷新
     */
    public void initRefresh() {
        isCallRefresh = false;
        if(multipleStatusView != null){
            // The status view may still be null when this runs, so it is checked. The request is
            // sent either way.
            multipleStatusView.showLoading();
        }
        onRefresh();
    }

    /**
     * 刷新请求活动统计列表
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh ) {
            // Marks the next delivery as a full replacement before the request goes out.
            isRefresh = true;
            isCallRefresh = true;
            presenter.getStatisticeActivity(courseId,status,type);
        } else {
            Log.i(TAG, "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    public static StatisticeActionFm newInstance() {
        Bundle args = new Bundle();
        // The arguments stay empty, because initView reads the host activity's intent instead.
        StatisticeActionFm fragment = new StatisticeActionFm();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(courseId != null) {
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points at this fragment's host. A newer
        // instance on a different activity keeps its own value.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
