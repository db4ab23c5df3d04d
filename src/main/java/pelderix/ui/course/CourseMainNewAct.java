/*
 * Runs one course's main screen. It reads the course identifiers from the launching intent, stores
 * two of them in shared preferences, and shows a two-tab pager of fragments obtained through
 * ARouter. A bottom bar and a pop-up menu that is built only once lead to the notes, resources,
 * members, sign-in, quiz and forum screens, and most of them show a toast instead when
 * course_status equals the finished status. Opening the forum takes two steps: a click records the
 * wanted forum page in bbsStatus, shows loading and calls presenter.bbsIsShow, then a later
 * showDate call with type 2020 opens the web page that getHTMLPath builds. The static mAct, set in
 * initBar, is the context for every navigation and supplies the pager's fragment manager.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.popwindow.MenuPopWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//课程主页面
@Route(path = "/pelderix/CourseMainNewAct")
public class CourseMainNewAct extends BaseActivity implements ICommIView, View.OnClickListener {
    //各模块方法集合类
    private MainCoursePresenter presenter;
    //当前页面
    public static AppCompatActivity mAct;
    //课程ID  课程名称  课程image   courseId课程id 课程论坛 课程状态
    private String courseId, courseName, couresImage, course_froum, course_status, bcourse_id;

    //title相关
    private Toolbar toolbar;

    //返回按钮 更多按钮
    private ImageView back_iv, res_branch_image;
    //标题名字
    private TextView tv_title;

    //弹出的popwindow
    private PopupWindow mPopupWindow;
    //判断是否刷新
    private boolean isRefresh = true;
    //判断条目是否双击
    private boolean isDoubleItem = false;
    //判断double点击是否调用刷新
    private boolean isCallRefresh = false;
    /**
     * Set to the current time in milliseconds each time the screen resumes, so it marks the start
     * of the latest visible period.
     */
    long start;
    private LinearLayout layout;
    private LinearLayout coures_gonggao;
    private LinearLayout coures_gonggao1;
    private LinearLayout coures_gonggao2;
    private LinearLayout coures_gonggao4;


    //课程状态 发布
    private String coureCheckStatus_release = "finish.release";
    //课程状态 未发布
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";
    //课程状态 结束。、。
    private String coureCheckStatus_finish = "courseCheckStatus.finish";
    /**
     * Filled from the "type" and "name" extras; name becomes the toolbar title, and an empty name
     * leaves the title blank.
     */
    private String type = "", name = "";

    //TabLayout的控件，ViewPager的控件
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    private Intent intent;

    //所有item对应的  typeId和名称
    Map<String, String[]> itemListData = new HashMap<>();


    //人员以及主页跳转的分成--------》
    String activityType_task = "activityType.task";//作业
    String activityType_quiz = "quizType.quiz";//测验
    String activityType_exam = "quizType.exam";//考试
    String activityType_class = "quizType.class";//签到
    String activityType_schedule = "schedulez";//课时
    /**
     * Chooses which forum page showDate opens: "2" is the main page, "0" the message page, and any
     * other value the createvote page. Each click that calls bbsIsShow sets it first, so the value
     * always belongs to the last such click.
     */
    private String bbsStatus = "2";//论坛进入的状态
    FrameLayout flayout_course_bottommenu;
    /**
     * Built on the first menu-button click and reused after that, so its callback reads courseId
     * and the other fields at the time of each pop-up click.
     */
    MenuPopWindow popMenu;
    LinearLayout lllayout_course_topmenu;


    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course_new2;
    }

    /**
     * initView calls presenter.initRxBus and presenter.setMultipleStatusView, so the presenter
     * must be created and initialised here before initView runs.
     */
    @Override
    protected void presenterInit() {
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    /**
     * Needs an intent that carries extras: the extras bundle is read without a null check, so a
     * launch without extras throws at the first getString.
     */
    @Override
    public void initView() {
        //接收课程ID  课程名称  课程image
        Bundle bundle = getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        // A missing key gives null here, so type and name can become null even though they start
        // as empty strings.
        type = bundle.getString("type");
        name = bundle.getString("name");
        // Writes courseId and bcourse_id to shared preferences under the Constants keys, so the
        // values remain there after this screen closes.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        // initBar must run before findView because initPager calls
        // mAct.getSupportFragmentManager(), and mAct is set only in initBar.
        initBar();
        findView();
        //初始化刷新
        initRefresh();
        // The RxBus listener only logs events; a quit_course event is recognised but leads to
        // nothing more than a second log line.
        presenter.initRxBus(new BasePresenter.CallBack() {
            //接收RxBus
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }

    /**
     * The tab layout and pager are looked up before initFM because initPager attaches the adapter
     * and listeners to these two views.
     */
    private void findView() {
        institutionTablayout = (TabLayout) findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        initFM();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Passes the status view to the presenter, so that loading and content states can be
        // switched from outside this screen.
        presenter.setMultipleStatusView(multipleStatusView);

        // This frame is the anchor that popMenu.show uses when the menu button is pressed.
        flayout_course_bottommenu = (FrameLayout) findViewById(R.id.flayout_course_bottommenu);
        //底部导航
        findViewById(R.id.fl_coursebottom_openmenu).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_res).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_stu).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_note).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_bbs).setOnClickListener(this);
    }

    //初始化FM集合
    private void initFM() {
        List<Fragment> pages = new ArrayList<>();
        // navigation() returns an untyped object, and the cast assumes that each route resolves to
        // a support Fragment; a route that returns something else throws a ClassCastException
        // here.
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseOverFm").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CoursegoingFm").navigation());
        // The order of the pages matters: index 0 pairs with the first tab title and index 1 with
        // the second.
        initPager(pages);
    }

    //初始化Pager
    private void initPager(List<Fragment> pages) {
        //初始化标题
        String[] tabs = new String[]{"已完成", "未完成"};
        //设置adapter
        institutionViewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), pages, tabs));
        // MODE_FIXED shares the bar's width equally between the two tabs and does not scroll.
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        //这个方法自动实现viewpage联动
        institutionTablayout.setupWithViewPager(institutionViewPager);
        // The page-change listener and the tab listener below only write log lines; page switching
        // itself comes from setupWithViewPager.
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("wzk", "institutionViewPager onPageScrolled = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("wzk", "institutionViewPager onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("wzk", "institutionViewPager onPageScrollStateChanged = " + state);
            }
        });
        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabSelected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabUnselected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabReselected= " + tab.getPosition() + tab.getText());
            }
        });
    }



    //初始化TitleBar
    private void initBar() {
        // Sets the shared static reference that the back button, the navigation calls and the
        // pager's fragment manager use.
        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        res_branch_image = (ImageView) findViewById(R.id.coures_main_more);
        tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls finish on mAct, which is this activity because initBar assigned it just
                // before.
                mAct.finish();
            }
        });
    }

    /**
     * Callers must pass at least one type string, because type[0] is read without a check. Only
     * the code "2020" is handled; every other code only writes a log line.
     */
    @Override
    public void showDate(Object object, String... type) {
        LogUtils.i("传过来的值是多" + type[0]);
        // Each branch puts a different path after the stored seachhome_bbs_id prefix and passes
        // the result through getHTMLPath. For example, with bbsStatus "0" the template ends in
        // "message?tcourseId=%s&…", and its six placeholders are filled in order.
        if ("2020".equals(type[0])) {
            //bbs验证
            if ("2".equals(bbsStatus)) {
                // The main forum page is the only branch that also passes bcourse_id as a third
                // argument to the web screen.
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s"), bcourse_id});

            } else if ("0".equals(bbsStatus)) {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "message?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});
            } else {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "createvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});

            }
        }
    }

    //初始化刷新
    public void initRefresh() {
    }

    public void onRefresh() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // When the course is finished, every options item shows the toast, whatever its id.
        // Otherwise only menu_message does anything, and it passes recyclerView to onMoreClick.
        if (coureCheckStatus_finish.equals(course_status)) {
            ToastUtils.showShort("该课程已经结束，只能浏览资源!");
        } else {
            if (id == R.id.menu_message) {
                onMoreClick(recyclerView);
            }
        }
        // Always returns the superclass result, whether or not an item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so it never holds the first time the screen appeared.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {
        }

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every bottom-bar case first calls onMoreClick and drops the click when it returns true;
        // only then are the finished-course and network checks made.
        switch (v.getId()) {
            case R.id.fl_coursebottom_openmenu:
                // The menu button checks course_status before the menu is built, so a finished
                // course never creates popMenu.
                if (onMoreClick(toolbar)) return;
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    // Built only once; calling show again later reuses the same window and
                    // callback.
                    if (popMenu == null) {
                        popMenu = new MenuPopWindow(this, new MenuPopWindow.CallBack() {
                            @Override
                            public void onPopClick(String str) {
                                Log.i("wzk", "CourseAct MenuPopWindow   = " + str);
                                // The pop-up reports its choice as a string id, and any string
                                // that none of these branches matches is ignored.
                                if (str.equals("fl_course_add_note")) {
                                    if (onMoreClick(toolbar)) return;
                                    //添加笔记
                                    MyARouter.callUI("/app_note/AllNotAddAct", mAct, new String[]{courseId, "false"});
                                } else if (str.equals("fl_course_type")) {
                                    if (onMoreClick(toolbar)) return;
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showLoading();
                                    }
                                    // "0" makes the next showDate call with type 2020 open the
                                    // message page; the loading view is shown until that call
                                    // arrives.
                                    bbsStatus = "0";
                                    presenter.bbsIsShow(courseId);

                                } else if (str.equals("fl_course_status")) {
                                    if (onMoreClick(toolbar)) return;
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showLoading();
                                    }
                                    // "1" reaches the else branch in showDate, so the createvote
                                    // page opens.
                                    bbsStatus = "1";
                                    presenter.bbsIsShow(courseId);
                                } else if (str.equals("fl_course_student")) {
                                    // The member and quiz entries skip the onMoreClick check that
                                    // the note and forum entries make.
                                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", mAct, new String[]{courseId});

                                } else if (str.equals("fl_course_quiz")) {
                                    LogUtils.i("fl_course_quiz题库？？》》》》》》》》》》》》》》》" + courseId);
                                    MyARouter.callUI("/jalderex/QuizLibraynetAct", mAct, new String[]{courseId, courseName, couresImage});

                                }
                            }
                        });
                    }
                    popMenu.show(flayout_course_bottommenu);
                }
                break;
            case R.id.fl_coursebottom_res:
                // Resources stay open for a finished course, which matches the toast text saying
                // that only resources can still be browsed.
                if (onMoreClick(toolbar)) return;
                // Stores the course name and image in preferences before navigating, so the
                // resource screens can read them from there.
                SPUtils.getInstance().put("courseName", courseName);//课程名称
                SPUtils.getInstance().put("couresImage", couresImage);//图片
                MyARouter.callUI("/app_res/ResManager", "/app_res/ResMainFM2", mAct, new String[]{courseId});
                break;
            case R.id.fl_coursebottom_stu:
                if (onMoreClick(toolbar)) return;
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
                }
                break;
            case R.id.fl_coursebottom_note:
                if (onMoreClick(toolbar)) return;
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/app_note/NoteListAct", mAct, new String[]{courseId});
                }
                break;
            case R.id.fl_coursebottom_bbs:
                if (onMoreClick(toolbar)) return;
                // The network check comes before the finished-course check, so with no connection
                // the network toast is shown even for a finished course.
                if (!NetworkUtils.isNetworkConnected(mAct)) {
                    ToastUtils.showLong("没有网络连接,请检查网络设置！");
                } else {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        LogUtils.i("222 course_froum" + course_froum);
                        if (multipleStatusView != null) {
                            multipleStatusView.showLoading();
                        }
                        // "2" selects the main forum page, the one that receives bcourse_id.
                        bbsStatus = "2";
                        presenter.bbsIsShow(courseId);
                    }
                }
                break;
        }
    }

    //获取HTML路径

    private String getHTMLPath(String path) {
        //获取ip

        String ip = IPUtils.checkIpv4();
        // A missing project id becomes an empty string, so the final placeholder of the template
        // is never filled with the text "null".
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Adds the major Android version to a fixed prefix; on a device reporting "8.1.0" this
        // gives "Android8".
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        // The argument order must match the template's placeholders: course, user id, IP, device,
        // bcourse_id, project. A template with fewer %s markers ignores the extra arguments.
        String s = String.format(path, courseId, User.getInstance().getUid(), ip, versioncode, bcourse_id, projectId);

        LogUtils.i("getHTMLPath = " + s);
        return s;
    }

    /**
     * Returns the number before the first dot of Build.VERSION.RELEASE, and 6 when that text
     * cannot be parsed.
     */
    public int getSystemVersion() {
        int version = 6;
        try {
            String vcode = Build.VERSION.RELEASE;
            LogUtils.i("版本号" + vcode);
            if (vcode != "") {
                // Splits on a literal dot: "10" gives "10", and "9.0" gives "9".
                String temp = vcode.split("\\.")[0];
                version = Integer.parseInt(temp);
            }
        } catch (Exception e) {
            // A non-numeric release string makes parseInt throw; the exception is logged and the
            // default of 6 is returned.
            LogUtils.i("getSystemVersion Exception", e);
        }
        return version;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //显示pop
    private void showPop() {
        // 一个自定义的布局，作为显示的内容
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(
                R.layout.top_popup, null);
        // Sizes are given in raw pixels, so the pop-up is 500 by 500 pixels whatever the screen
        // density.
        mPopupWindow = new PopupWindow(layout,
                500, 500);
        // A transparent background drawable is set so that touches outside the window can dismiss
        // it, together with setOutsideTouchable below.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 使其聚集
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        // The window appears below the "more" image in the title bar.
        mPopupWindow.showAsDropDown(res_branch_image);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //设置pop中的按钮
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        // These lookups assume that the top_popup layout contains all four ids; a missing id gives
        // null, and setting its listener then throws.
        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao2 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao2);
        coures_gonggao4 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao4);

        // A view keeps only one click listener, so the anonymous listeners set just after this
        // replace these activity listeners.
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao2.setOnClickListener(this);
        coures_gonggao4.setOnClickListener(this);
        //跳转公告
        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>111");
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        // Opens the certificate screen inside CourseManager and then closes the pop-up; a finished
        // course gets the toast and the pop-up stays open.
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>222");
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        coures_gonggao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CourseInfoFM", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        // Unlike the other three entries, this one opens the web screen without closing the
        // pop-up. It passes bcourse_id along with the URL that getHTMLSharePath builds.
        coures_gonggao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {

                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLSharePath("http://10.5.231.90:8080/#/coures?tcourseId=%s&token=%s&projectId=%s&servicApi=%s"), bcourse_id});
                }
            }
        });
    }

    /**
     * Fills the template with course id, user token, project id and the stored domain name, in
     * that order. It logs the template itself rather than the filled URL, so the token never
     * appears in the log.
     */
    private String getHTMLSharePath(String path) {
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // A missing project id becomes an empty string, as in getHTMLPath.
        String s = String.format(path, courseId, User.getInstance().getToken(), projectId, SPUtils.getInstance().getString("seachhome_domain_name"));

        // 不输出带token的完整地址
        LogUtils.i("getHTMLPath = " + path);
        return s;
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 1.0 is fully opaque, and values near 0
        // make the screen almost invisible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND also dims whatever lies behind this window, on top of the alpha change.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
