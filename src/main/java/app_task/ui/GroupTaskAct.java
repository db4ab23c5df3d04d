/*
 * Shows one group task to a student: its header details, a list of sub-tasks, a list of attached
 * files and an eight-page tabbed description, all filled from one presenter request keyed by the
 * task id from the launch intent. The request starts in findView through initRefresh and
 * onRefresh. Its result arrives in showDate, which fills the header and time fields through
 * setData, swaps in the new sub-task list and report status, and builds the fragment pages while
 * isNoeUp is still set. Tapping a sub-task, or the to_taks button for the first one, runs a ladder
 * of checks on the report status, the row's done flag and the start and deadline times against the
 * server-sent current time. That ladder then opens the answer screen or the task-add screen, or
 * shows a toast. A task_save event from RxBus marks the opened sub-task done and reloads without
 * rebuilding the pages.
 */
package app_task.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_task.module.GroupTaskData;
import app_task.presenter.TaskEditePresenter;
import app_task.presenter.TaskListPresenter;
import app_task.ui.fm.TaskResFm;
import app_task.ui.fm.TaskTextFm;
import app_task.ui.fm.TaskTextOneFm;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.socket.TcpClient;
import com.mimerio.foshans.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered with ARouter under this path; the intent extras bundle1, bundle2 and bundle3 carry
 * the task id, the push marker and the page status read in initBar.
 */
@Route(path = "/app_task/GroupTaskAct")
public class GroupTaskAct extends MainBaseActivity<TaskEditePresenter> implements ICommIView {
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    /**
     * Created in presenterInit and used for the data request, the RxBus subscription and the
     * multiple-status view.
     */
    private TaskListPresenter presenter;
    private TextView group_task_clos_date, group_task_details, group_task_group_method, group_task_experience_value,
            group_task_totalscore, group_task_class, group_task_catalog, group_task_title;

    public static AppCompatActivity mAct;
    private Toolbar toolbar;

    private LinearLayout task_result_end_time_layout, task_begin_time_layout;
    private TextView task_tips;
    private LinearLayout task_enclosure_layout;
    private TextView tv_task_begin_time, tv_task_result_end_time;
    private String task_id;

    private final String Waydefault = "groupWay.default";//不分组
    /**
     * Display labels for the group_way codes; setData compares the codes as literals and shows the
     * random label for any code other than the default and offline ones.
     */
    private final String mdefault = "不分组";
    private final String Wayrandom = "groupWay.random";//随机分组
    private final String random = "随机分组";
    private final String Wayoffline = "groupWay.offline";//线下分组
    private final String offline = "线下分组";

    private String isTask = "yesOrNo.No";//reportStatus.back打回重做。activityStatus.over结束，进去任务界面。

    /**
     * Time strings in the yyyy-MM-dd HH:mm:ss form that timeCompare parses, copied from the
     * response in setData; end_time holds the deadline, not the end time shown in the close-date
     * view, and every click check measures against current_time from the server rather than the
     * device clock.
     */
    private String current_time;
    private String start_time;
    private String end_time;
    private TextView view_page_size;
    /**
     * Set from the start and cleared by the task_save event; showDate builds the ViewPager pages
     * only while it is true, so a reload after saving keeps the existing pages.
     */
    private boolean isNoeUp = true;
    /**
     * Backing list of the sub-task adapter; showDate replaces it with the list from the server,
     * and the click handlers read this field, so they see the latest list.
     */
    private List<GroupTaskData.DataBase.TaskList> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList> mAdapter;
    /**
     * showDate takes the incoming object as groupData only while this is true; onRefresh sets it
     * before each request.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private int page = 1;
    private InputStream inputStream;
    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList> enclosureAdapter;
    private RecyclerView task_enclosure_recyclerView;
    /**
     * Backing list of the attachment adapter; setData replaces it with the server's file list, and
     * the attachment click handler indexes into it.
     */
    private List<GroupTaskData.DataBase.TaskFileList> enclosurelistModel = new ArrayList<>();
    private TextView task_help;
    String isPush = "";
    private String pageStatus = "";//不为"0"时隐藏求助按钮

    /**
     * Null until the first response reaches showDate; the to_taks and help buttons return early
     * while it is null.
     */
    private GroupTaskData.DataBase groupData;

    /**
     * Index of the sub-task last opened in the task-add screen, which the task_save handler marks
     * done; it is set only on the paths that open TaskAddAct and starts at 0.
     */
    private int Myposition;

    @Override
    protected int getLayoutResId() {
        return R.layout.group_task_layout;
    }

    @Override
    protected void presenterInit() {
        // findView hands this presenter the status view, subscribes to RxBus through it and starts
        // the first request with it, so it has to exist before findView runs.
        presenter = new TaskListPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // initBar reads the task id from the intent, so it runs before findView, whose initRefresh
        // sends the request with that id.
        initBar();
        findView();
    }

    private void initBar() {
        // mAct is a static reference to this activity, and every navigation and resource call uses
        // it. It is replaced each time an instance runs initBar or resumes, and cleared when that
        // instance is destroyed.
        mAct = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_task_info));
        mAct.setSupportActionBar(toolbar);
        task_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        // Stores whether this screen was opened from a push as a boolean under Constants.testPush
        // in shared preferences, replacing any value left by an earlier opening.
        if (isPush.equals("isPush")) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }
        pageStatus = mAct.getIntent().getStringExtra(Constants.bundle3);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAct = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe the reference held by a newer one that has already resumed.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }

    private void findView() {
        institutionTablayout = findViewById(R.id.mainui_tabl_main);
        institutionViewPager = findViewById(R.id.mainui_vp_main);
        group_task_clos_date = findViewById(R.id.group_task_clos_date);
        group_task_details = findViewById(R.id.group_task_details);
        group_task_group_method = findViewById(R.id.group_task_group_method);
        group_task_experience_value = findViewById(R.id.group_task_experience_value);
        group_task_totalscore = findViewById(R.id.group_task_totalscore);
        group_task_class = findViewById(R.id.group_task_class);
        group_task_catalog = findViewById(R.id.group_task_catalog);
        group_task_title = findViewById(R.id.group_task_title);

        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The presenter drives the loading and error states through this view, so it is handed
        // over before the first request is made.
        presenter.setMultipleStatusView(multipleStatusView);
        task_tips = (TextView) findViewById(R.id.task_tips);
        task_result_end_time_layout = (LinearLayout) findViewById(R.id.task_result_end_time_layout);
        task_begin_time_layout = (LinearLayout) findViewById(R.id.task_begin_time_layout);
        task_enclosure_layout = (LinearLayout) findViewById(R.id.task_enclosure_layout);
        tv_task_begin_time = (TextView) findViewById(R.id.tv_task_begin_time);
        tv_task_result_end_time = (TextView) findViewById(R.id.tv_task_result_end_time);
        task_enclosure_recyclerView = (RecyclerView) findViewById(R.id.task_enclosure_recyclerView);
        task_help = (TextView) findViewById(R.id.task_help);
        view_page_size = (TextView) findViewById(R.id.view_page_size);
        // Order matters: the RxBus subscription and both adapters are set up before initRefresh
        // sends the request, because showDate refreshes mAdapter and setData refreshes
        // enclosureAdapter.
        EventBus();
        callRecyclerView();
        callEnclosureRecyclerView();
        initRefresh();
        group_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //任务描述跳转
                if (!onMoreClick(group_task_details)) {
                    // Opens the description screen with the text now shown in the view, which
                    // setData filled from the task content.
                    MyARouter.callUI("/app_task/MainTaskDesAct", mAct, new String[]{group_task_details.getText().toString()});
                }

            }
        });
        // Pull-to-refresh is turned off; reloads come from the task_save event or from the
        // callbacks given to initRecyclerView.
        refreshLayout.setEnableRefresh(false);
        findViewById(R.id.to_taks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转我的任务
                if (groupData == null) {
                    return;
                }
                // Saves the course, major, teacher and class names in shared preferences before
                // opening the first sub-task, so they outlive this screen.
                SPUtils.getInstance().put("task_coures_name", groupData.getCourse_name());
                SPUtils.getInstance().put("task_zhuanye_name", groupData.getMajor_name());
                SPUtils.getInstance().put("task_class_tercher_name", groupData.getPet_name());
                SPUtils.getInstance().put("task_class_name", groupData.getClass_name());
                // Acts on the first row; toTaksPage shows a toast instead when the list is empty.
                toTaksPage(0);
            }
        });
        //求助：向每位老师发送呼叫指令
        findViewById(R.id.task_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //老师ID
                if (groupData == null) {
                    return;
                }
                String tercherIds = groupData.getTeacher_id();
                if (!TextUtils.isEmpty(tercherIds)) {
                    // Sends one command per id in the comma-separated teacher_id: for "7,9" it
                    // sends two commands, one with to set to 7 and one with to set to 9, each
                    // carrying the current user's uid as from.
                    String[] arry = tercherIds.split(",");
                    for (int i = 0; i < arry.length; i++) {
                        String id = arry[i];
                        // The command is the #callStatus# prefix followed by a JSON object built
                        // by string concatenation.
                        TcpClient.getInstance().sendStrCmds("#callStatus#{\"from\":\"" + User.getInstance().getUid() + "\",\"to\":\"" + id + "\",\"message\":\"agree\"}", 200);
                    }
                }
            }
        });
        // The help button stays visible only when pageStatus is exactly "0"; the push entry passes
        // no bundle3 and gets no help button.
        if (!"0".equals(pageStatus)) {
            task_help.setVisibility(View.GONE);
        }
    }

    private void EventBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // A saved task marks the sub-task that was opened as done locally before the
                // reload, so the list shows the new state even before the server reply arrives.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.task_save)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    isCallRefresh = false;
                    // The bounds check skips the local mark when the list has shrunk since the row
                    // was opened.
                    if (listModel != null && Myposition < listModel.size()) {
                        listModel.get(Myposition).setDone("yesOrNo.yes");
                    }
                    // Clearing isNoeUp keeps showDate from building the pages again on this and
                    // any later reload.
                    isNoeUp = false;
                    onRefresh();
                }
            }
        });
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList>(listModel, R.layout.group_task_itme_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskList model, int position) {

                holder.text(R.id.group_task_item_title, model.getTask_title());
                holder.text(R.id.group_task_item_name, model.getTask_title());
                // An empty or null people_num is shown as 0 joined.
                String count = model.getPeople_num();
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }
                holder.text(R.id.group_task_item_join_number, count + "人加入");
                holder.text(R.id.group_task_item_content, model.getTask_content());
                TextView textView = (TextView) holder.getView(R.id.group_task_join_status);
                ImageView imageView = (ImageView) holder.getView(R.id.task_have_done_yes);
                // Anything other than the in-progress and not-started codes, an unknown code
                // included, is shown as ended in the third colour.
                if (model.getTask_status().equals("activityStatus.ing")) {
                    textView.setText("进行中");
                    textView.setTextColor(mAct.getResources().getColor(R.color.main));
                } else if (model.getTask_status().equals("activityStatus.new")) {
                    textView.setText("未开始");
                    textView.setTextColor(mAct.getResources().getColor(R.color.main_black));
                } else {
                    textView.setText("已结束");
                    textView.setTextColor(mAct.getResources().getColor(R.color.cEEAEEE));
                }
                //老师打回
                if (isTask.equals("reportStatus.back")) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.mipmap.task_have_brack);
                } else {//如果已经完成
                    if ("yesOrNo.yes".equals(model.getDone())) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setBackgroundResource(R.mipmap.task_have_done);

                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Checks in this order: ended row with a report not sent back, sent-back report,
                // reviewed report with the row not done, reviewed report with the row done, row
                // done, then the start and deadline window for a fresh attempt. Only the last
                // group opens TaskAddAct and records Myposition; the rest open TaskStuAnswerAct
                // with isTask or show a toast.
                if (!onMoreClick(recyclerView)) {
                    if (listModel.get(position).getTask_status().equals("activityStatus.over") && !isTask.equals("reportStatus.back")) {//任务为已经结束（系统结束）也要进入到任务页面
                        // An empty report status is replaced with activityStatus.over before being
                        // passed on; the field keeps that value until the next response resets it.
                        if (TextUtils.isEmpty(isTask)) {
                            isTask = "activityStatus.over";
                        }
                        MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title(), isTask});
                    } else if (isTask.equals("reportStatus.back")) {
                        //老师打回=0进入任务确认写回答问题。
                        if (!TextUtils.isEmpty(start_time) && timeCompare(current_time, start_time) != 2) {
                            ToastUtils.showShort("未到开始做题时间，请稍后刷新尝试");
                        } else if (!TextUtils.isEmpty(end_time) && timeCompare(current_time, end_time) != 1) {
                            ToastUtils.showShort("最晚交卷时间已结束");
                        } else {
                            MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                    "0", listModel.get(position).getTask_title(), isTask});
                        }
                    } else if (isTask.equals("yesOrNo.yes") && !listModel.get(position).getDone().equals("yesOrNo.yes")) {
                        //如果老师已经批阅并且该学生没有完成，提示，不能再次完成任务
                        ToastUtils.showShort("老师已经批阅，不能再次做该任务。");
                    } else if (isTask.equals("yesOrNo.yes") && listModel.get(position).getDone().equals("yesOrNo.yes")) {
                        //如果老师已经批阅并且该学生完成，进入任务完成页面
                        MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title(), isTask});
                    } else if (listModel.get(position).getDone().equals("yesOrNo.yes")) {
                        //如果老师还没有批阅，学生也完成，提交结束时间已到，可以进入任务完成页面
                        if (!TextUtils.isEmpty(start_time)) {
                            // A time not past the start or not before the deadline rewrites isTask
                            // to activityStatus.over, so the answer screen opens in that state
                            // instead of with the report status; the field keeps it until the next
                            // showDate.
                            int num = timeCompare(current_time, start_time);
                            if (num != 2) {
                                isTask = "activityStatus.over";
                            }
                        }
                        if (!TextUtils.isEmpty(end_time)) {
                            int num1 = timeCompare(current_time, end_time);
                            if (num1 != 1) {
                                isTask = "activityStatus.over";
                            }
                        }
                        MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title(), isTask});
                    } else if (!TextUtils.isEmpty(start_time)) {

                        // Example: current 10:00:00, start 09:00:00 and deadline 12:00:00 on the
                        // same day give 2 and then 1, so TaskAddAct opens; at 08:00:00 the first
                        // result is 1, not 2, and the not-started toast shows.
                        int num = timeCompare(current_time, start_time);
                        if (num != 2) {
                            ToastUtils.showShort("未到开始做题时间，请稍后刷新尝试");
                        } else if (!TextUtils.isEmpty(end_time)) {
                            int num1 = timeCompare(current_time, end_time);
                            if (num1 != 1) {
                                ToastUtils.showShort("最晚交卷时间已结束");
                            } else {
                                // Recorded just before opening TaskAddAct so a later task_save
                                // event marks this row done.
                                Myposition = position;
                                MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                        "0", listModel.get(position).getTask_title()});
                            }
                        } else {
                            Myposition = position;
                            MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                    "0", listModel.get(position).getTask_title()});
                        }
                    } else if (!TextUtils.isEmpty(end_time)) {
                        int num1 = timeCompare(current_time, end_time);
                        if (num1 != 1) {
                            ToastUtils.showShort("最晚交卷时间已结束");
                        } else {
                            Myposition = position;
                            MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                    "0", listModel.get(position).getTask_title()});
                        }
                    } else {
                        Myposition = position;
                        MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title()});
                    }

                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more is off and its callback below does nothing; each reload asks for the whole
        // group task again.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setNestedScrollingEnabled(false);
        // getRefresh reloads through onRefresh, and getShowLoading reloads through initRefresh,
        // which also shows the loading view.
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

    private void callEnclosureRecyclerView() {
        enclosureAdapter = new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList>(enclosurelistModel, R.layout.group_task_file_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskFileList model,
                                            int position) {
                LogUtils.i("附件的名称是啥:::>" + model.getFilename());
                holder.text(R.id.group_task_experience_name, model.getFilename());
                String uri = model.getUri();
                // The icon comes from the text after the last dot of the uri: "a/b.pptx" gives
                // pptx and the ppt icon, while a uri with no dot gives lastIndexOf -1, so the
                // whole uri is compared and the word icon is used.
                if (!TextUtils.isEmpty(uri)) {
                    int lastIndexOf = uri.lastIndexOf(".");
                    String substring = uri.substring(lastIndexOf + 1);
                    if ("txt".equals(substring)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_txt);
                    } else if ("ppt".equals(substring) || "pptx".equals(substring)) {
                        holder.image(R.id.task_flle_img, R.mipmap.res_ppt);
                    } else {
                        holder.image(R.id.task_flle_img, R.mipmap.res_word);
                    }

                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!onMoreClick(task_enclosure_recyclerView)) {
                    Bundle bundle = new Bundle();
                    // The empty-string prefix turns each value into a String, so a null value is
                    // sent as the text null; the course id comes from shared preferences, not from
                    // groupData.
                    bundle.putString(Constants.key1, "" + SPUtils.getInstance().getString(Constants.course_id));
                    bundle.putString(Constants.key2, "" + enclosurelistModel.get(position).getFid());
                    bundle.putString(Constants.key3, "" + enclosurelistModel.get(position).getUri());
                    bundle.putString(Constants.key4, "" + enclosurelistModel.get(position).getFilename());
                    // Starts the resource viewer for a result with request code 1000.
                    MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);
                }
            }
        });

        if (task_enclosure_recyclerView != null) {
            task_enclosure_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            task_enclosure_recyclerView.setItemAnimator(new DefaultItemAnimator());
            // This second call replaces the default animator, so the attachment list runs without
            // item animations.
            task_enclosure_recyclerView.setItemAnimator(null);
        }
        task_enclosure_recyclerView.setAdapter(enclosureAdapter);
    }

    public void initRefresh() {
        isCallRefresh = false;
        // Shows the loading state before the request; onRefresh alone reloads without it, as the
        // task_save path does.
        multipleStatusView.showLoading();
        onRefresh();

    }

    public void onRefresh() {
        // Each call sends a new request for the whole group task and sets isRefresh so showDate
        // takes the result as the new groupData.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getGroupTask(task_id);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    @Override
    public void showDate(Object object, String... type) {
        // groupData is replaced only while isRefresh is set; otherwise the previous data is drawn
        // again.
        if (isRefresh) {
            groupData = (GroupTaskData.DataBase) object;
        }
        if (groupData != null) {
            // setData runs before initFM because initFM reads the title and details views that
            // setData fills.
            setData(groupData);
            listModel = groupData.getTask_list();
            // The server's report status replaces isTask here, undoing any value the click
            // handlers wrote into it.
            isTask = groupData.getReport_status();
            mAdapter.refresh(listModel);
            // task_tips is hidden when there is exactly one sub-task and shown otherwise, an empty
            // list included.
            if (listModel.size() == 1) {
                task_tips.setVisibility(View.GONE);
            } else {
                task_tips.setVisibility(View.VISIBLE);
            }
        }
        if (isNoeUp) {
            initFM();
        }

    }

    public void setData(GroupTaskData.DataBase data) {
        if (data != null) {
            group_task_clos_date.setText(data.getEnd_time());
            group_task_details.setText(data.getTask_content());
            if (data.getGroup_way() != null) {
                // A null group_way leaves the previous label in place.
                if (data.getGroup_way().equals("groupWay.default")) {
                    group_task_group_method.setText(mdefault);
                } else if (data.getGroup_way().equals("groupWay.offline")) {
                    group_task_group_method.setText(offline);
                } else {
                    group_task_group_method.setText(random);

                }
            }
            group_task_experience_value.setText(data.getTask_experience());
            group_task_totalscore.setText(data.getTask_score());
            group_task_title.setText(data.getTask_title());
            LogUtils.i("开始时间有木有:" + data.getStart_time());
            current_time = data.getCurrent_time();
            start_time = data.getStart_time();
            end_time = data.getDeadline();
            // Each time row is hidden when its string is empty or null, and the same empty check
            // lets the click handlers skip that bound.
            if (TextUtils.isEmpty(start_time)) {
                task_begin_time_layout.setVisibility(View.GONE);
            } else {
                task_begin_time_layout.setVisibility(View.VISIBLE);
                tv_task_begin_time.setText(start_time);
            }
            if (TextUtils.isEmpty(end_time)) {
                task_result_end_time_layout.setVisibility(View.GONE);
            } else {
                task_result_end_time_layout.setVisibility(View.VISIBLE);
                tv_task_result_end_time.setText(end_time);
            }
            enclosurelistModel = data.getTask_files();
            // A null file list leaves the attachment section as it was; an empty one hides it, and
            // only a non-empty one refreshes the adapter.
            if (enclosurelistModel != null) {
                if (enclosurelistModel.size() > 0) {
                    task_enclosure_layout.setVisibility(View.VISIBLE);
                    enclosureAdapter.refresh(enclosurelistModel);
                } else {
                    task_enclosure_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    //判断时间：早于返回1，晚于返回2，相等返回3，解析失败返回0
    public int timeCompare(String startTime, String endTime) {
        // Called as (current, start) the result 2 means the current time is after the start; null
        // or text not in the pattern makes parse throw, the exception is caught, and 0 is
        // returned, which fails every != 2 and != 1 check in the callers.
        int i = 0;
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //将字符串形式的时间转化为Date类型的时间
            Date a = dateFormat1.parse(startTime);
            Date b = dateFormat1.parse(endTime);
            if (a.getTime() < b.getTime()) i = 1;
            else if (a.getTime() > b.getTime()) i = 2;
            else if (a.getTime() == b.getTime()) i = 3;
            else i = 0;
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 初始化带数据Fragment页面
     */
    private void initFM() {

        // Builds eight pages in the same order as the tab titles in initPager; the two TaskResFm
        // pages get the same groupData and differ only by the 0 or 1 argument.
        List<Fragment> pages = new ArrayList<>();
        pages.add(TaskTextOneFm.newInstance(groupData.getTask_title(), groupData.getCourse_name(), groupData.getMajor_name(),
                groupData.getClass_name(), groupData.getPet_name()));
        pages.add(TaskTextFm.newInstance("实训课题", group_task_title.getText().toString()));
        pages.add(TaskTextFm.newInstance("实训目的", group_task_details.getText().toString()));
        pages.add(TaskTextFm.newInstance("实训任务与要求", groupData.getTask_content()));
        pages.add(TaskTextFm.newInstance("实训安排", groupData.getTask_arrangement()));
        pages.add(TaskTextFm.newInstance("评分标准",groupData.getTask_standard()));
        pages.add(TaskResFm.newInstance("任务附件", "0", groupData));
        pages.add(TaskResFm.newInstance("参考资料", "1", groupData));
        initPager(pages);
    }

    /**
     * 初始化ViewPager
     */
    private void initPager(List<Fragment> pages) {
        // One title per page, in the same order as the list built in initFM, so both must change
        // together.
        String[] tabs = {"实训任务", "实训课题", "实训目的", "实训任务与要求", "实训安排","评分标准", "任务附件", "参考资料"};
        final int pageslist = pages.size();
        // The counter starts at 1 of the page count, 8 here, and onPageSelected updates it:
        // selecting position 2 shows 3/8.
        view_page_size.setText("1/" + pageslist);
        institutionViewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), pages, tabs));//给ViewPager设置适配器
        institutionTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        institutionTablayout.setupWithViewPager(institutionViewPager);//将TabLayout和ViewPager关联起来。
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("wzk", "institutionViewPager onPageScrolled = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("wzk", "institutionViewPager onPageSelected = " + position);
                view_page_size.setText((position + 1) + "/" + pageslist);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("wzk", "institutionViewPager onPageScrollStateChanged = " + state);

            }
        });
    }

    //跳转我的任务
    private void toTaksPage(int position) {
        // Mirrors the item-click ladder of the sub-task list for the given row; the to_taks button
        // passes 0, and an empty list only shows a toast.
        if (!onMoreClick(recyclerView)) {
            if (listModel.size() == 0) {
                ToastUtils.showShort("当前没有任务");
            } else {
                //点击列表中的数据
                if (listModel.get(position).getTask_status().equals("activityStatus.over") && !isTask.equals("reportStatus.back")) {
                    //任务为已经结束（系统结束）也要进入到任务页面
                    if (TextUtils.isEmpty(isTask)) {
                        isTask = "activityStatus.over";
                    }
                    LogUtils.i("toTaksPagetoTaksPagelistModel.get(position).getTask_status().equals(\"activityStatus.over\")&&!isTask.equals(\"reportStatus.back\")");
                    MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                            "0", listModel.get(position).getTask_title(), isTask});
                } else if (isTask.equals("reportStatus.back")) {
                    //老师打回=0进入任务确认写回答问题。
                    if (!TextUtils.isEmpty(start_time) && timeCompare(current_time, start_time) != 2) {
                        ToastUtils.showShort("未到开始做题时间，请稍后刷新尝试");
                    } else if (!TextUtils.isEmpty(end_time) && timeCompare(current_time, end_time) != 1) {
                        ToastUtils.showShort("最晚交卷时间已结束");
                    } else {
                        LogUtils.i("toTaksPagetoTaksPage  if (isTask.equals(\"reportStatus.back\")){");
                        MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title(), isTask});
                    }
                } else if (isTask.equals("yesOrNo.yes") && !listModel.get(position).getDone().equals("yesOrNo.yes")) {
                    //如果老师已经批阅并且该学生没有完成，提示，不能再次完成任务
                    ToastUtils.showShort("老师已经批阅，不能再次做该任务。");
                    LogUtils.i("toTaksPagetoTaksPage  isTask.equals(\"yesOrNo.yes\")&&!listModel.get(position).getDone().equals(\"yesOrNo.yes\")");
                } else if (isTask.equals("yesOrNo.yes") && listModel.get(position).getDone().equals("yesOrNo.yes")) {
                    //如果老师已经批阅并且该学生完成，进入任务完成页面
                    LogUtils.i("toTaksPagetoTaksPage    if (isTask.equals(\"yesOrNo.yes\")&&listModel.get(position).getDone().equals(\"yesOrNo.yes\")){");
                    MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                            "0", listModel.get(position).getTask_title(), isTask});
                } else if (listModel.get(position).getDone().equals("yesOrNo.yes")) {
                    //如果老师没有批阅并且该学生完成，进入任务完成页面,提交结束时间已到不能进行任务完成.
                    if (!TextUtils.isEmpty(start_time)) {
                        // As in the list click, a done row opens the answer screen, with isTask
                        // rewritten to activityStatus.over when the current time is outside the
                        // start-to-deadline window.
                        int num = timeCompare(current_time, start_time);
                        if (num != 2) {
                            isTask = "activityStatus.over";
                        }
                    }
                    if (!TextUtils.isEmpty(end_time)) {
                        int num1 = timeCompare(current_time, end_time);
                        if (num1 != 1) {
                            isTask = "activityStatus.over";
                        }
                    }
                    LogUtils.i("toTaksPagetoTaksPage       if (listModel.get(position).getDone().equals(\"yesOrNo.yes\")){");
                    MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                            "0", listModel.get(position).getTask_title(), isTask});
                } else if (!TextUtils.isEmpty(start_time)) {
                    int num = timeCompare(current_time, start_time);
                    if (num != 2) {
                        ToastUtils.showShort("未到开始做题时间，请稍后刷新尝试");
                    } else if (!TextUtils.isEmpty(end_time)) {
                        int num1 = timeCompare(current_time, end_time);
                        if (num1 != 1) {
                            ToastUtils.showShort("最晚交卷时间已结束");
                        } else {
                            LogUtils.i("toTaksPagetoTaksPage       if (listModel.get(position).getDone().equals(\"yesOrNo.yes\")){  else");
                            // Records the row so the task_save event can mark it done.
                            Myposition = position;
                            MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                    "0", listModel.get(position).getTask_title()});
                        }
                    } else {
                        LogUtils.i("toTaksPagetoTaksPage       if (listModel.get(position).getDone().equals(\"yesOrNo.yes\")){  else");
                        Myposition = position;
                        MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                                "0", listModel.get(position).getTask_title()});
                    }
                } else if (!TextUtils.isEmpty(end_time) && timeCompare(current_time, end_time) != 1) {
                    ToastUtils.showShort("最晚交卷时间已结束");
                } else {
                    LogUtils.i("toTaksPagetoTaksPage       if (listModel.get(position).getDone().equals(\"yesOrNo.yes\")){  else");
                    Myposition = position;
                    MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(),
                            "0", listModel.get(position).getTask_title()});
                }

            }
        }
    }

}
