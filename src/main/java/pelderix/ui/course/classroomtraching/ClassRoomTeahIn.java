/*
 * Shows a course schedule's classroom activities as a refreshable list and opens the matching
 * screen when a row is tapped. findView reads the course and schedule ids from the host activity's
 * intent and wires the presenter to the status view and refresh layout. It also builds the adapter
 * and subscribes to bus events that trigger onRefresh. onRefresh asks the presenter for page 1,
 * and the presenter answers through showDate. showDate rebuilds listModel with a synthetic
 * courseware row at index 0, followed by the fetched activities. Binding and click handling both
 * treat index 0 as that synthetic row and dispatch every other row on its type and status strings.
 */
package pelderix.ui.course.classroomtraching;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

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

@Route(path = "/pelderix/ClassRoomTeahIn")
public class ClassRoomTeahIn extends BaseFragment implements ICommIView {

    /**
     * These three permissions are requested together when a code sign-in row is tapped, and
     * REQUEST_EXTERNAL_STORAGE is the request code passed with them.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean> mAdapter;
    private MainuiPresenter presenter;
    /**
     * Holds the host activity. initBar sets it before anything else in initView runs, and it
     * serves as the context for image loading, routing, toasts, dialogs and permission checks.
     */
    public static AppCompatActivity mAct;
    ClassRoomTeahinModule module;
    /**
     * These type and status strings are compared against DataBean.getType and getStatus. Binding
     * uses them to choose the status label and cover icon, and onClickItem uses them to choose the
     * destination screen.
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
    String activityTypediscuss = "activityType.discuss";

    String activityStatus_new = "activityStatus.new";
    String activityStatus_ongoing = "activityStatus.ongoing";
    String activityStatus_over = "activityStatus.over";

    CommDialog dialog;

    /**
     * When isRefresh is set, the next showDate result replaces the whole list; onRefresh sets it
     * and showDate clears it after rebuilding.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    /**
     * The backing list is shared by the adapter and onClickItem, so adapter positions map directly
     * onto listModel indexes.
     */
    private List<ClassRoomTeahinModule.DataBean> listModel = new ArrayList<>();

    private int page = 1;
    /**
     * This study type is sent with every list request and is also passed to the courseware preview
     * screen.
     */
    String type = "studyType.current";

    private String courseId;
    private String scheduleId;
    String signinTypecommon = "signinType.common";
    String signinTypecode = "signinType.code";

    @Override
    protected int getLayoutResId() {
        return R.layout.classromm_teaching_before;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        findView();
        // The first load starts here, and only for a logged-in user. startLoad is empty, so a
        // logged-out user gets no request until a login event arrives or the retry button is
        // pressed.
        if (User.getInstance().isLogin())   initRefresh();
    }

    private void findView() {
        // The ids come from the host activity's intent, not from fragment arguments. They are sent
        // unchanged with each list request and to the screens opened from rows.
        courseId = getActivity().getIntent().getStringExtra(Constants.bundle1);
        scheduleId = getActivity().getIntent().getStringExtra(Constants.bundle2);
        LogUtils.i(">>>>>>>>>>>>课程id+" + courseId);
        LogUtils.i(">>>>>>>>>>>>课表+" + scheduleId);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.my_course_multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);
        callRecyclerView();

        // Any of these account, course, major, task-save or quiz-delete events reloads the list
        // from page 1.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.task_save)) {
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
        mAdapter = new BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean>(listModel, R.layout.classroom_item_activity) {

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, ClassRoomTeahinModule.DataBean model, int position) {
                LinearLayout view = (LinearLayout) holder.getView(R.id.llayout_courseactivity_right);
                ImageView activitiy_number = (ImageView) holder.getView(R.id.activitiy_number);
                TextView titleText = (TextView) holder.getView(R.id.tv_courseactivity_title);
                // This local type shadows the fragment's study-type field and holds the row's
                // activity type.
                String type = model.getType();
                if (position == 0) {
                    titleText.setText(model.getTitle());
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                    activitiy_number.setVisibility(View.GONE);
                    holder.text(R.id.tv_courseactivity_type, "");
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num()) + "个课件");
                } else {
                    // A titleless sign-in row falls back to its start time; a titleless row of any
                    // other type leaves titleText unchanged.
                    if (TextUtils.isEmpty(model.getTitle())) {
                        if (type.equals(signinTypecommon)) titleText.setText(model.getStart_time());
                        else if (type.equals(signinTypecode))
                            titleText.setText(model.getStart_time());
                    } else titleText.setText(model.getTitle());
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                    activitiy_number.setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_courseactivity_number, (TextUtils.isEmpty(model.getPeople_num()) ? "0" : model.getPeople_num()) + "人参与");
                    String status = model.getStatus();
                    // Discuss rows hide the status label and badge. Every other row maps its
                    // status to a label: "activityStatus.ongoing" gives "进行中", an empty status
                    // also gives "进行中", and an unknown non-empty status leaves the label
                    // untouched.
                    if (activityTypediscuss.equals(type)) {
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                        activitiy_number.setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                        activitiy_number.setVisibility(View.VISIBLE);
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
                // Row 0 always gets the file icon. Other rows pick an icon by type, and an empty
                // or unmatched type sets no icon.
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                if (position == 0) ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.res_file);
                else {
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals(QuizTypeExam) || type.equals(quizTypeexamfinal) || type.equals(quizTypeexammiddle))
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.exam);
                        else if (type.equals(activityType_quiz_zy) || type.equals(quizTypeexamclass) || type.equals(quizTypeexamunit))
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz);
                        else if (type.equals(activityType_quiz) || type.equals(quizTypetasksummary))
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                        else if (type.equals(activityType_task)) ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.task);
                        else if (type.equals(signinTypecode)) ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.sweep_sign_icon);
                        else if (type.equals(signinTypecommon)) ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.nb_sign_icon);
                        else if (type.equals(activityTypediscuss)) ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions up to the list size are handed to onClickItem, and anything it
                    // throws is printed instead of propagated.
                    if (position <= listModel.size()) onClickItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // 加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        // Auto load-more is enabled but load-more itself is switched off, and getLoadMore below is
        // empty, so only page 1 is ever requested.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh is routed to onRefresh, which reloads page 1.
        initRecyclerViewNoShowLoading(mAct, new BaseActivity.CallBackNoShowLoading() {//初始化刷新 加载更多
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }
        });
        // The retry button reloads for a logged-in user and opens the login screen otherwise.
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

    // 物理双击过滤
    @Safe
    @SingleClick
    private void onClickItem(int pos) {
        // getType() is dereferenced without a null check for every row after 0. A null type
        // throws, and the click listener catches it.
        ClassRoomTeahinModule.DataBean result = listModel.get(pos);
        LogUtils.i("CourseAct onClickItem getType = " + result.getType() + ", getStatus = " + result.getStatus());
        // Row 0 opens the courseware preview with the course id, schedule id and study type. Other
        // rows are checked first for the discuss type, then for the new status, then by type. For
        // example, a discuss row whose status is "false" shows the paused dialog, and a started
        // task row stores its old id and then opens the group task screen.
        if (pos == 0) {
            Intent intent = new Intent(mAct, PreViewAct.class);
            intent.putExtra(Constants.bundle1, courseId);
            intent.putExtra(Constants.bundle2, scheduleId);
            intent.putExtra(Constants.bundle3, type);
            startActivity(intent);
        } else {
            if (result.getType().equals(activityTypediscuss)) {
                if ("false".equals(result.getStatus()))
                    ShowDialog("问答暂缓开放", 0);
                else MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, result.getTitle(), ""});
            } else if (activityStatus_new.equals(result.getStatus()))
                ToastUtils.showShort("该活动已经还没有开始");
            else {
                // An "activityType.discussion" row is distinct from the "activityType.discuss"
                // type handled above; it is matched here and nothing happens.
                if (result.getType().equals(activityType_discussion)) {
                } else if (result.getType().equals(activityType_task)) {
//单机任务 GroupTaskAct
                    SPUtils.getInstance().put(Constants.activit_old_id, result.getOld_id());
                    MyARouter.callUI("/app_task/GroupTaskAct", mAct, new String[]{result.getId(), "", "0", result.getTitle()});
                } else if (result.getType().equals(activityType_quiz) || result.getType().equals(activityType_quiz_zy)
                        || QuizTypeExam.equals(result.getType())
                        || result.getType().equals(quizTypeexamfinal)
                        || result.getType().equals(quizTypeexammiddle)
                        || result.getType().equals(quizTypeexamclass)
                        || result.getType().equals(quizTypeexamunit)
                        || result.getType().equals(quizTypetasksummary)) {
                    // The quiz type and old id go into shared preferences before the quiz screen
                    // opens, because that screen is given only the row id and "noPush".
                    SPUtils.getInstance().put(Constants.loginfo_quiz_type, result.getType());
                    SPUtils.getInstance().put(Constants.activit_old_id, result.getOld_id());
                    MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{result.getId(), "noPush"});
                    Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
                } else if (result.getType().equals(signinTypecode)) {
                    // The permission request is asynchronous. On the first tap without camera
                    // permission, the check below still sees it denied and shows the toast. The
                    // scanner opens on a later tap once permission is granted, and only when
                    // onMoreClick(null) returns false.
                    verifyCAMEARPermissions(mAct);
                    if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mAct, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                    } else {
                        if (!onMoreClick(null)) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isSigin", true);
                            MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);
                        }
                    }
                } else if (result.getType().equals(signinTypecommon)) {
                    // Common sign-in opens the student sign-in screen with the course id and the
                    // row id.
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, result.getId(), "noPush"});
                }
            }
        }
    }

    /**
     * Shows the loading state before reloading; the first load and the retry button both use it.
     */
    public void initRefresh() {//异步加载数据
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Resets to page 1, marks the coming response as a refresh and asks the presenter for the
     * list; the answer arrives in showDate.
     */
    public void onRefresh() {//下拉刷新
        isCallRefresh = false;
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getClassRoomTecahinList(page + "", courseId, scheduleId, type);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Safe
    @Override
    public void showDate(Object model, String... requestType) {
        // A request type of "900" clears the stored user info and leaves the list as it was. For
        // any other type, while isRefresh is set, the list is cleared and a synthetic "全部课件" row
        // carrying the module's file count goes at index 0. The fetched data follows it, so
        // fetched item i sits at adapter position i + 1. Any exception, such as from an empty
        // requestType or a model of another class, is only logged.
        try {
            if (requestType[0].equals("900")) {
                User.getInstance().cleanInfo();
            } else {
                if (isRefresh) {
                    listModel.clear();
                    module = (ClassRoomTeahinModule) model;
                    ClassRoomTeahinModule.DataBean dataBean = new ClassRoomTeahinModule.DataBean();
                    dataBean.setTitle("全部课件");
                    dataBean.setPeople_num(module.getFileNum());
                    listModel.add(dataBean);
                    listModel.addAll(module.getData());
                    isRefresh = false;
                    mAdapter.refresh(listModel);
                    // Ends the pull-to-refresh animation and clears the no-more-data flag so a
                    // later load-more is allowed again.
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);// 重置上拉加载
                } else if (isLoadMore) {
                }
                isCallRefresh = false;
            }
        } catch (Exception e) {
            LogUtils.i("showDate catch = " + e.toString());
        }
    }
    

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
    }

    /**
     * The dialog is created on first use and reused afterwards, and its button only dismisses it.
     */
    private void ShowDialog(String msg, int flag) {
        if (dialog == null) dialog = new CommDialog(mAct);
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This is left empty, so loading is driven by initView, bus events and the retry button.
     */
    @Override
    protected void startLoad() {

    }

    /**
     * 检查用户是否具有相机权限
     */
    public static void verifyCAMEARPermissions(Activity activity) {
        // Below API 23 nothing is requested, because permissions are granted at install. From API
        // 23, the camera and storage permissions are requested together when the camera permission
        // is not granted, and any exception is printed.
        try {
            //检测是否有相机权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有相机权限，去申请权限，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
