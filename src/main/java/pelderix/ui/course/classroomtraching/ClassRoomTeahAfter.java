/*
 * Shows the after-class review list for one course schedule: it reads the course and schedule ids
 * from the host activity's intent and asks the presenter for page 1 with study type
 * "studyType.review". The response comes back through showDate, which rebuilds listmodel with a
 * made-up courseware row first and the server's activities after it. The adapter then picks each
 * row's title, participant count, status label and cover icon by comparing type and status
 * strings. A row click is routed by position, type and status to a preview, discussion board,
 * task, quiz, scan sign-in or student sign-in screen. isRefresh is set before each request and
 * consumed in showDate, so a response is applied only after onRefresh has run.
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

/*
课堂授课课后复习
 */
@Route(path = "/pelderix/ClassRoomTeahAfter")
public class ClassRoomTeahAfter extends BaseFragment implements ICommIView {

    /**
     * Static, so one value is shared by every instance; initbar sets it from getActivity, and
     * binding, routing and the dialog all use it as their context.
     */
    public static AppCompatActivity mAct;
    CommDialog dialog;
    ClassRoomTeahinModule module;

    /**
     * These strings are compared by value against each row's type, and the names do not always
     * match the values: activityType_quiz holds "quizType.task" and activityType_quiz_zy holds
     * "quizType.quiz".
     */
    String activityType_discussion = "activityType.discussion";//讨论
    String activityType_task = "activityType.task";//任务
    String activityType_quiz = "quizType.task";//问卷
    String activityType_quiz_zy = "quizType.quiz";//作业
    String QuizTypeExam = "quizType.exam";//考试
    String quizTypeexamfinal="quizType.exam.final";//期末考试
    String quizTypeexammiddle="quizType.exam.middle";//期中考试
    String quizTypeexamclass="quizType.quiz.class";//课堂测验
    String quizTypeexamunit="quizType.quiz.unit";//单元测验
    String quizTypetasksummary="quizType.task.summary";//课堂总结

    String activityTypediscuss="activityType.discuss";//答疑讨论

    /**
     * Values of a row's status field; binding maps them to the labels shown, and a row whose
     * status is the new value cannot be opened by a click.
     */
    String activityStatus_new = "activityStatus.new";//未开始
    String activityStatus_ongoing = "activityStatus.ongoing";//进行中
    String activityStatus_over = "activityStatus.over";//已结束

    private BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean> mAdapter;
    private MainuiPresenter presenter;
    /**
     * onRefresh sets this and showDate clears it; a response that arrives while it is false leaves
     * the list unchanged.
     */
    private boolean isRefresh = true;//用来判断是刷新还是加载更多
    private boolean isLoadMore = false;//是加载更多么
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    private List<ClassRoomTeahinModule.DataBean> listmodel = new ArrayList<>();
    // 分页数
    private int page = 1;

    private String couserid;
    private String scheduleid;

    /**
     * Sent with every list request and also passed to PreViewAct; inside onBindViewHolder a local
     * variable with the same name hides it.
     */
    String type= "studyType.review";
    String signintypecommon="signinType.common";
    String signintypecode="signinType.code";

    @Override
    protected void initPresenter() {
        // The fragment is passed in as the ICommIView, so list results and error codes come back
        // through showDate.
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain the multiple-status view, refresh layout and recycler view ids
        // that find looks up.
        return R.layout.classromm_teaching_before;
    }

    @Override
    public void initView() {
        // Runs first so mAct is set before find registers the adapter, retry and refresh listeners
        // that use it.
        initbar();
        find();
        // When logged out no request is made here; the list stays empty until a retry click or one
        // of the bus events triggers a refresh.
        if (User.getInstance().isLogin()) {
            initRefresh();
        }

    }

    private void find() {
        // Both ids come from the host activity's intent; a missing extra gives null, which is
        // passed on to the presenter and to the routes unchanged.
        couserid = getActivity().getIntent().getStringExtra(Constants.bundle1);
        scheduleid = getActivity().getIntent().getStringExtra(Constants.bundle2);
        LogUtils.i(">>>>>>>>>>>>课程id+" + couserid);
        LogUtils.i(">>>>>>>>>>>>课表+" + scheduleid);

        // These fields are not declared in this class, so they are inherited; callRecyclerView and
        // initRefresh depend on them being assigned here first.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.my_course_multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The presenter gets the status view and refresh layout before any request, so it can
        // switch their states when a result arrives.
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);

        callRecyclerView();

        // Login, logout, leaving a course, a major change, a task save and a quiz deletion all
        // reload page 1, without showing the full-screen loading state.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.task_save)
                        ) {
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
        // The adapter is backed by listmodel, whose index 0 is always the made-up courseware row
        // after a refresh, so position decides how a row is drawn.
        mAdapter = new BaseRecyclerAdapter<ClassRoomTeahinModule.DataBean>(listmodel, R.layout.classroom_item_activity) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ClassRoomTeahinModule.DataBean model, int position) {
                LinearLayout mLlayout = (LinearLayout) holder.getView(R.id.llayout_courseactivity_right);
                ImageView activitiy_number = (ImageView) holder.getView(R.id.activitiy_number);
                TextView titleText = (TextView) holder.getView(R.id.tv_courseactivity_title);
                // This is the row's activity type, not the review study-type field; it is null for
                // the made-up first row.
                String type = model.getType();


                // Row 0 shows its title and a courseware count, with the status label and number
                // icon hidden; for example a file count of "3" gives "3个课件", and an empty or null
                // count gives "0个课件".
                if (position == 0) {
                    titleText.setText(model.getTitle());
                    activitiy_number.setVisibility(View.GONE);
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                    String peopleNum = model.getPeople_num();
                    String s = (TextUtils.isEmpty(peopleNum) ? "0" : peopleNum) + "个课件";
                    holder.text(R.id.tv_courseactivity_number, s);

                } else {
                    //没有标题 只有 签到方式
                   String  mtitle= model.getTitle();
                    if (TextUtils.isEmpty(mtitle)){
                        // For sign-in rows with no title, signinType.code is labelled "扫码" and
                        // signinType.common "普通", while the cover icons below map them to
                        // sweep_sign_icon and nb_sign_icon respectively.
                        if (type.equals(signintypecode)){
                            titleText.setText("签到方式:"+"扫码");
                        }else if (type.equals(signintypecommon)){
                            titleText.setText("签到方式:"+"普通");
                        }
                    }else {
                        titleText.setText(model.getTitle());
                    }


                    // The label and icon are made visible again because a recycled holder may come
                    // from row 0, where they were hidden.
                    holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                    activitiy_number.setVisibility(View.VISIBLE);
                    String peopleNum = model.getPeople_num();
                    // For example a people count of "12" gives "12人参与", and a missing count gives
                    // "0人参与".
                    String s = (TextUtils.isEmpty(peopleNum) ? "0" : peopleNum) + "人参与";
                    holder.text(R.id.tv_courseactivity_number, s);
                    String status = model.getStatus();
                    //讨论类型没有进行中的字样
                    if (activityTypediscuss.equals(type)){
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.GONE);
                        activitiy_number.setVisibility(View.GONE);
                    }else {
                        holder.getView(R.id.tv_courseactivity_type).setVisibility(View.VISIBLE);
                        activitiy_number.setVisibility(View.VISIBLE);
                        //没有status这个字段设置为进行中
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

                // Row 0 always gets the file icon. For other rows, exam types get the exam icon,
                // quiz, class-quiz and unit-quiz get the quiz icon, and task, summary and discuss
                // share the quiz_zy icon. A type not listed leaves the view's current image in
                // place.
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_courseactivity_cover);
                if (position == 0) {
                    ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.res_file);
                } else {
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals(QuizTypeExam)||type.equals(quizTypeexamfinal)||type.equals(quizTypeexammiddle)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.exam);
                        }else if (type.equals(activityType_quiz_zy)||type.equals(quizTypeexamclass)||type.equals(quizTypeexamunit)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz);
                        }else if (type.equals(activityType_quiz)||type.equals(quizTypetasksummary)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                        }else if (type.equals(activityType_task)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.task);
                        }else if (type.equals(signintypecode)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.sweep_sign_icon);
                        }else if (type.equals(signintypecommon)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.nb_sign_icon);
                        }else if (type.equals(activityTypediscuss)){
                            ImagePicker.getInstance().displayImage(mAct, iv_cover, R.mipmap.quiz_zy);
                        }
                    }
                }


            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Any exception thrown while handling the click is caught and printed, so a bad
                // row does not crash the screen.
                try {
                    if (position <= listmodel.size()) {
                        onClickItem(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more is turned off, so only pull-to-refresh reloads the list; its callback calls
        // onRefresh and getLoadMore does nothing.
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        refreshLayout.setEnableLoadMore(false);
        initRecyclerViewNoShowLoading(mAct, new BaseActivity.CallBackNoShowLoading() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }
        });

        // On retry, a logged-in user gets the loading state and a reload; anyone else is sent to
        // the login screen instead.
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

    /**
     * The branches are checked in order. Row 0 opens the preview first; discuss rows are handled
     * before the status check, so they open even when their status is new. Every other row with
     * status new only shows a toast, whatever its type.
     */
    @Safe
    @SingleClick
    private void onClickItem(int mSelectedId) {
        // listmodel has the same order as the adapter, so the clicked position picks the same bean
        // that was bound to that row.
        ClassRoomTeahinModule.DataBean dataBean = listmodel.get(mSelectedId);
        LogUtils.i("CourseAct onClickItem getType = " + dataBean.getType() + ", getStatus = " + dataBean.getStatus());
if (mSelectedId == 0) {
            Intent intent = new Intent(mAct, PreViewAct.class);
            intent.putExtra(Constants.bundle1, couserid);
            intent.putExtra(Constants.bundle2, scheduleid);
            // Passes the review study-type field, not the clicked row's type.
            intent.putExtra(Constants.bundle3, type);
            startActivity(intent);

        }else if (dataBean.getType().equals(activityTypediscuss)){
            // Any status other than the literal "false" opens the BBS page, including a null
            // status.
            boolean status = "false".equals(dataBean.getStatus());
            // A "false" status shows a dialog saying Q&A is not open yet; any other status opens
            // the course discussion board titled with the row's title.
            if (status){
                ShowDialog("问答暂缓开放",0);
            }else {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct",mAct,couserid,dataBean.getTitle(),"");
            }

        }

        else if (activityStatus_new.equals(dataBean.getStatus())) {
            ToastUtils.showShort("该活动已经还没有开始");
        } else if (dataBean.getType().equals(activityType_discussion)) {
            // 讨论活动不跳转
        } else if (dataBean.getType().equals(activityType_task)) {

            // Stores the row's old id in shared preferences before opening the group task screen
            // with the row's id and title.
            SPUtils.getInstance().put(Constants.activit_old_id, dataBean.getOld_id());
            MyARouter.callUI("/app_task/GroupTaskAct", mAct, dataBean.getId(), "", "0", dataBean.getTitle());
        } else if (dataBean.getType().equals(activityType_quiz) || dataBean.getType().equals(activityType_quiz_zy) ||
                QuizTypeExam.equals(dataBean.getType())||
                dataBean.getType().equals(quizTypeexamfinal)||dataBean.getType().equals(quizTypeexammiddle)
                ||dataBean.getType().equals(quizTypeexamclass)||dataBean.getType().equals(quizTypeexamunit)||
                dataBean.getType().equals(quizTypetasksummary)) {
            // All quiz and exam variants share this route; the concrete quiz type and the old id
            // are stored in preferences before the quiz screen opens.
            SPUtils.getInstance().put(Constants.loginfo_quiz_type, dataBean.getType());
            SPUtils.getInstance().put(Constants.activit_old_id, dataBean.getOld_id());
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct,
                    dataBean.getId(), "noPush");
            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        } else if (dataBean.getType().equals(signintypecode)) {
            // Asks for camera permission through ClassRoomTeahIn, then opens the scanner only if
            // the permission is granted at this moment; otherwise it shows a toast telling the
            // user to enable the camera.
            ClassRoomTeahIn.verifyCAMEARPermissions(mAct);
            if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSigin", true);
                MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);
            } else ToastUtils.showLong("请在应用管理中打开“相机”访问权限！");
        } else if (dataBean.getType().equals(signintypecommon)) {
            // A common sign-in opens the student sign-in screen with the course id and this
            // activity's id.
            MyARouter.callUI("/app_member/LeaguerManager"
                    , "/app_member/StudentSigninFM", mAct, couserid, dataBean.getId(), "noPush");

        }
    }

    /**
     * Shows the full-screen loading state before reloading; bus events and pull-to-refresh call
     * onRefresh directly and skip this step.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Clears isCallRefresh, resets page to 1 and sets isRefresh so that showDate replaces the list
     * rather than appending to it.
     */
    public void onRefresh() {
        isCallRefresh = false;
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getClassRoomTecahinList("" + page, couserid, scheduleid, type);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    /**
     * Code "900" in the first type argument clears the stored user info. Any other code, when
     * isRefresh is set, rebuilds the list. A failed cast or an empty argument array is caught and
     * only logged.
     */
    @Safe
    @Override
    public void showDate(Object object, String... type) {
        try {
            if (type[0].equals("900")) {
                User.getInstance().cleanInfo();
            } else {
                if (isRefresh) {
                    listmodel.clear();
                    module = ((ClassRoomTeahinModule) object);
                    // The made-up header row gets only a title and the module's file count; its
                    // type stays unset, which is why binding and clicks treat it by position.
                    ClassRoomTeahinModule.DataBean mdata = new ClassRoomTeahinModule.DataBean();
                    mdata.setTitle("复习课件");
                    mdata.setPeople_num(module.getFileNum());
                    listmodel.add(mdata);
                    // The server rows follow the header, so four server activities give five rows.
                    listmodel.addAll(module.getData());
                    // Cleared so that a later response with no new onRefresh does not rebuild the
                    // list.
                    isRefresh = false;
                    mAdapter.refresh(listmodel);
                    refreshLayout.finishRefresh();//刷新完成
                    // Resets any earlier no-more-data footer state on the refresh layout.
                    refreshLayout.setNoMoreData(false);
                } else if (isLoadMore) {
                }
                isCallRefresh = false;
            }
        }catch (Exception e){
            LogUtils.i("showDate catch = " + e.toString());
        }
    }

    private void initbar() {
        // Casts the host activity; a host that is not an AppCompatActivity throws a
        // ClassCastException here.
        mAct = (AppCompatActivity) getActivity();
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
     * The dialog is created once with mAct and reused; each call sets the message, shows it, and
     * registers a callback that dismisses it on click.
     */
    private void ShowDialog(String str,int vip){
        if(dialog==null){
            dialog=new CommDialog(mAct);
        }
        dialog.putInfo(str).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                dialog.dismiss();

            }
        });

    }
}
