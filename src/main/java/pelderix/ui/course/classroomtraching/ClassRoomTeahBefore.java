/*
 * Shows a schedule's pre-class preview list: a built-in first row that opens a file preview, then
 * activities such as quizzes, exams, tasks, sign-ins and discussions loaded through the presenter.
 * findView reads the course and schedule ids from the host activity's intent and gives the status
 * view and refresh layout to the presenter. It also builds the adapter and subscribes to bus
 * events that reload the list. onRefresh requests page 1 for the study type, and the presenter
 * answers through showDate, which rebuilds listModel and pushes it to the adapter. Row clicks
 * branch on the item's type string and route to the matching screen.
 */
package pelderix.ui.course.classroomtraching;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.classroom.ClassRoomTeahinModule;
import pelderix.presenter.MainuiPresenter;

import app_res2.ui.PreViewAct;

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
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the fragment with ARouter under this path, so other screens can open it by path string
 * instead of by class.
 */
@Route(path = "/pelderix/ClassRoomTeahBefore")
public class ClassRoomTeahBefore extends BaseFragment implements ICommIView {
    /**
     * Static and set in initBar, so it holds the activity of whichever instance last ran initView.
     * Image loading, dialogs and routing in every instance use this one reference.
     */
    public static AppCompatActivity mAct;

    /**
     * Server type codes compared with DataBean.getType(). Field names do not always match their
     * values; for example, activityType_quiz holds quizType.task and activityType_quiz_zy holds
     * quizType.quiz. Match on the value when adding a case.
     */
    String activityType_discussion = "activityType.discussion";
    String activityType_task = "activityType.task";
    String activityType_quiz = "quizType.task";
    String activityType_quiz_zy = "quizType.quiz";
    String QuizTypeExam = "quizType.exam";
    String quizTypeexamfinal = "quizType.exam.final";
    String quizTypeexammiddle = "quizType.exam.middle";
    String quizTypeexamclass = "quizType.quiz.class";
    String quizTypeexamunit = "quizType.quiz.unit";
    String quizTypetasksummary = "quizType.task.summary";
    String activityTypereply = "activityType.reply";
    String activityTypediscuss = "activityType.discuss";
    /**
     * Status codes turned into the row's status label in onBindViewHolder; activityStatus_new also
     * blocks clicks on non-discussion rows in onClickItem.
     */
    String activityStatus_new = "activityStatus.new";
    String activityStatus_ongoing = "activityStatus.ongoing";
    String activityStatus_over = "activityStatus.over";

    private MainuiPresenter presenter;
    private BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean> mAdapter;
    private String courseId;
    private String scheduleId;
    /**
     * Tells showDate to replace the whole list; onRefresh sets it to true and showDate clears it
     * after the rebuild.
     */
    private boolean isRefresh = true;  //下拉刷新
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    /**
     * onRefresh sets this to false before testing it, so every call sends a request; showDate
     * clears it again after each response.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Backing list shared with mAdapter; after a successful showDate, index 0 is always the
     * built-in preview row and the server activities follow it.
     */
    private List<ClassRoomTeahinModule.DataBean> listModel = new ArrayList<>();
    private int page = 1;
    /**
     * Study type sent with every list request and passed to PreViewAct; the local in
     * onBindViewHolder and the showDate parameter with the same name shadow it.
     */
    String type = "studyType.preview";
    /**
     * Created on first use in ShowDialog and reused for later messages.
     */
    CommDialog dialog;

    String signinTypecommon = "signinType.common";
    String signinTypecode = "signinType.code";

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so list responses come back through
        // showDate; init() runs before any other presenter call in this class.
        presenter=new MainuiPresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classromm_teaching_before;
    }

    @Override
    public void initView() {
        initBar();
        findView();
        // Only a logged-in user gets the first load here; otherwise the list waits for the retry
        // button or a login_success bus event.
        if(User.getInstance().isLogin()){
            initRefresh(); }
    }

    private void findView() {
        // The ids come from the host activity's intent, not from fragment arguments; a missing
        // extra gives null, which is passed to the presenter unchanged.
        courseId=getActivity().getIntent().getStringExtra(Constants.bundle1);
        scheduleId=getActivity().getIntent().getStringExtra(Constants.bundle2);
        LogUtils.i(">>>>>>>>>>>>课程id+"+courseId);
        LogUtils.i(">>>>>>>>>>>>课表+"+scheduleId);

        // view, multipleStatusView, refreshLayout and recyclerView are not declared in this class,
        // so they come from BaseFragment and must be found before callRecyclerView uses them.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.my_course_multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The presenter keeps these views so it can switch loading and error states and end the
        // refresh itself.
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);

        callRecyclerView();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Login changes, leaving a course, changing major and saving a task all make the
                // list stale, so each of them reloads page 1.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.login_out) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.quit_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.major_changed) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.task_save)) {
                    Log.i("wzk", "CourseIndexFM rxbus = " + event.getName());
                    onRefresh();
                }
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)) {
                    onRefresh();
                }
            }
        });
    }

    private void callRecyclerView() {
        // The adapter wraps listModel, and showDate refreshes it with that same list after
        // rebuilding it.
        mAdapter = new BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean>(listModel, R.layout.classroom_item_activity) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ClassRoomTeahinModule.DataBean model, int position) {

                LinearLayout view = (LinearLayout) holder.getView(R.id.llayout_courseactivity_right);
                ImageView activitiy_number = (ImageView) holder.getView(R.id.activitiy_number);
                TextView titleText=(TextView) holder.getView(R.id.tv_courseactivity_title);
                String type = model.getType();

                // Row 0 is the built-in preview row. It hides the status label and number icon and
                // shows a file count, so people_num "3" gives "3个课件" and an empty value gives
                // "0个课件".
                if (position == 0) {
                    titleText.setText(model.getTitle());
                    activitiy_number.setVisibility(View.GONE);
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num()) + "个课件");

                } else {
                    if(TextUtils.isEmpty(model.getTitle())){
                        // signinTypecode (scan the code) shows "扫码" and signinTypecommon shows
                        // "普通", which matches the cover icons chosen below (sweep vs nb). A signin
                        // row with an empty title and any other type keeps the recycled holder's
                        // previous title.
                        if (type.equals(signinTypecode)) {
                            titleText.setText("签到方式:扫码");
                        } else if (type.equals(signinTypecommon)) {
                            titleText.setText("签到方式:普通");
                        }
                    }else{
                        titleText.setText(model.getTitle());
                    }
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                    activitiy_number.setVisibility(View.VISIBLE);
                    // Activity rows show a participant count instead; for example, people_num "12"
                    // gives "12人参与".
                    holder.text(R.id.tv_courseactivity_number,(TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num())+"人参与");
                    String status = model.getStatus();
                    // Discussion rows hide the status label and icon. All other types get a label
                    // from their status.
                    if (activityTypediscuss.equals(type)) {
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                        activitiy_number.setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                        activitiy_number.setVisibility(View.VISIBLE);
                        // An empty status shows "进行中". A non-empty status that matches none of
                        // these codes leaves whatever label the recycled holder last showed.
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals(activityStatus_new)) {
                                holder.text(R.id.tv_courseactivity_type, "未开始");
                            } else if (status.equals(activityStatus_ongoing)) {
                                holder.text(R.id.tv_courseactivity_type, "进行中");
                            } else if (status.equals(activityStatus_over)) {
                                holder.text(R.id.tv_courseactivity_type, "已结束");
                            } else if (status.equals("yesOrNo.no")) {
                                holder.text(R.id.tv_courseactivity_type, "未签到");
                            } else if (status.equals("yesOrNo.yes")) {
                                holder.text(R.id.tv_courseactivity_type, "已签到");
                            }
                        } else {
                            holder.text(R.id.tv_courseactivity_type, "进行中");
                        }
                    }
                }
                // The cover is chosen by position, then by type. An empty or unmatched type sets
                // no image, so a recycled holder keeps its old cover.
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                if (position == 0) {
                    ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.res_file);
                } else if(!TextUtils.isEmpty(type)){
                    // Exam, final and midterm quiz types share the exam icon.
                    if (type.equals(QuizTypeExam)||type.equals(quizTypeexamfinal)||type.equals(quizTypeexammiddle)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.exam);
                    } else if (type.equals(activityType_quiz_zy)||type.equals(quizTypeexamclass)||type.equals(quizTypeexamunit)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz);

                    } else if (type.equals(activityType_quiz)||type.equals(quizTypetasksummary)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);

                    } else if (type.equals(activityType_task)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.task);

                    } else if (type.equals(signinTypecode)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.sweep_sign_icon);
                    } else if (type.equals(signinTypecommon)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.nb_sign_icon);
                    } else if (type.equals(activityTypereply)) {
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.task);
                    } else if(type.equals(activityTypediscuss)){
                        ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exceptions thrown by onClickItem, such as a null type or a bad index, are
                // printed here instead of crashing the click.
                try {
                    if (position <= listModel.size()) {
                        onClickItem(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableAutoLoadMore(true);//自动加载更多
        // Load-more is turned off, so pull-to-refresh is the only fetch gesture, and getLoadMore
        // below is left empty.
        refreshLayout.setEnableLoadMore(false);//禁止加载更多
        // Pull-to-refresh reloads through onRefresh without showing the full-screen loading view
        // that initRefresh shows.
        initRecyclerViewNoShowLoading(mAct, new BaseActivity.CallBackNoShowLoading() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }
        });
        // On retry, a logged-in user reloads with the loading view; otherwise the login screen is
        // opened through MyARouter.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    initRefresh();
                    LogUtils.i("MainCourseMineFM  getShowLoading 刷新  ");
                } else {
                    MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct);
                    LogUtils.i("MainCourseMineFM  getShowLoading 监听到未登录  ");
                }
            }
        });


    }

    @Safe
    @SingleClick
    private void onClickItem(int position) {
        // position indexes listModel directly, so it relies on row positions matching list order,
        // with the built-in row at 0.
        ClassRoomTeahinModule.DataBean model = listModel.get(position);
        LogUtils.i("CourseAct onClickItem getType = " + model.getType() + ", getStatus = " + model.getStatus());
        // The preview row opens PreViewAct with the course id, schedule id and study type as its
        // three bundle extras.
        if (position==0){
            Intent intent=new Intent(mAct, PreViewAct.class);
            intent.putExtra(Constants.bundle1,courseId);
            intent.putExtra(Constants.bundle2,scheduleId);
            intent.putExtra(Constants.bundle3,type);
            startActivity(intent);
        }else if(model.getType().equals(activityTypediscuss)){
            if("false".equals(model.getStatus())){
                ShowDialog("问答暂缓开放",0);
            }else{
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, courseId,model.getTitle(),"");
            }
        }else {
            // Every other type with status new stops here with a toast and routes nowhere.
            if(activityStatus_new.equals(model.getStatus())){
                ToastUtils.showShort("该活动已经还没有开始");
            }else if(model.getType().equals(activityType_discussion)){

            }else if (model.getType().equals(activityType_task)) {
                // The activity's old id is saved in SharedPreferences before the group task screen
                // opens.
                SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
                MyARouter.callUI("/app_task/GroupTaskAct", mAct, model.getId(), "","0",model.getTitle());
            } else if (model.getType().equals(activityType_quiz) || model.getType().equals(activityType_quiz_zy) || QuizTypeExam.equals(model.getType())
            ||model.getType().equals(quizTypeexamfinal)||model.getType().equals(quizTypeexammiddle)||model.getType().equals(quizTypeexamclass)
            ||model.getType().equals(quizTypeexamunit)||model.getType().equals(quizTypetasksummary)) {
                // All eight quiz and exam types save the type and old id to SharedPreferences,
                // then open the quiz info screen with "noPush".
                SPUtils.getInstance().put(Constants.loginfo_quiz_type, model.getType());
                SPUtils.getInstance().put(Constants.activit_old_id, model.getOld_id());
                MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, model.getId(), "noPush");
                Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
            } else if (model.getType().equals(signinTypecode)) {
                // The permission check comes right after the request call, so the scanner opens
                // only if camera access is already granted at that moment; otherwise the toast is
                // shown.
                ClassRoomTeahIn.verifyCAMEARPermissions(mAct);
                if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSigin", true);
                    MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);
                } else ToastUtils.showLong("请在应用管理中打开“相机”访问权限！");
            } else if (model.getType().equals(signinTypecommon)) {
                // Common sign-in opens the student sign-in screen with the course id and this
                // activity's id.
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, courseId, model.getId(), "noPush");
            }else if(model.getType().equals(activityTypereply)){

            }
        }
    }

    /**
     * 显示加载状态后刷新列表
     */
    public void initRefresh() {
        // Shows the full loading view first; the presenter was given this status view and switches
        // its state when the response arrives.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }


    public void onRefresh() {
        isCallRefresh = false;
        // Requests always start at page 1 and return asynchronously through showDate.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getClassRoomTecahinList(""+page,courseId,scheduleId,type);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    /**
     * Holds the most recent list response, from which the built-in row takes its file count.
     */
    ClassRoomTeahinModule module;
    @Safe
    @Override
    public void showDate(Object object, String... type) {
        try {
            // Response code "900" clears the stored user info and leaves the list untouched. An
            // empty type array throws here and is logged by the catch.
            if (type[0].equals("900")) {
                User.getInstance().cleanInfo();
                return;
            } else {
                // Rebuild order is clear, add the built-in row, then append the server data; for
                // example, 4 activities give 5 rows. If getData() returns null, addAll throws, the
                // cleared list never reaches the adapter and isRefresh stays true.
                if(isRefresh){
                    listModel.clear();
                  module = (ClassRoomTeahinModule) object;
                    ClassRoomTeahinModule.DataBean dataBean =new ClassRoomTeahinModule.DataBean();
                    dataBean.setTitle("课前预习");
                    dataBean.setPeople_num(module.getFileNum());
                    listModel.add(dataBean);
                    listModel.addAll(module.getData());
                    isRefresh = false;
                    mAdapter.refresh(listModel);
                    refreshLayout.finishRefresh();
                    // Resets the footer's no-more-data state after a full reload.
                    refreshLayout.setNoMoreData(false);
                }else if (isLoadMore){

                }
                // Runs after every non-"900" response, including ones that do not rebuild the
                // list.
                isCallRefresh = false;
            }
        } catch (Exception e) {
            LogUtils.i("showDate catch = " + e.toString());
        }
    }


    private void initBar() {
        // The cast throws if the host activity is not an AppCompatActivity; this must run before
        // findView, which uses mAct.
        mAct = (AppCompatActivity) getActivity();
    }

    /**
     * Each call replaces the dialog's message and shows it again; its button only dismisses it.
     */
    private void ShowDialog(String msg, final int flag) {
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }

        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only delegates to super; the list does not reload on resume, and updates come from bus
     * events and pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
