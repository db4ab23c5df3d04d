/*
 * Shows one course's home screen, built from the extras of the launching intent. It reads the
 * course ids, name, image and status, saves course_id and bcourse_id to SPUtils, and sets up a
 * toolbar, a two-tab pager of course fragments, and a bottom bar whose buttons open other screens
 * through MyARouter. Forum, message and vote pages are reached in two steps: a menu choice sets
 * bbsStatus and calls presenter.bbsIsShow, and showDate later chooses a web page from bbsStatus.
 * Most actions compare course_status with the finished status and show a toast instead of opening
 * anything. The static mAct is set in initBar, and pager setup and navigation depend on it, so
 * initBar must run before findView.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 描述： 课程  首页
 */
@Route(path = "/pelderix/CourseMainAct")
public class CourseMainAct extends BaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Static reference to the current instance, assigned in initBar. The fragment manager for the
     * pager, every MyARouter call and the back button all go through it, so it has to be set
     * before findView builds the pager.
     */
    public static AppCompatActivity mAct;
    private Intent intent;
    private TextView tv_title;
    private ImageView back_iv;
    private ImageView res_branch_image;

    private LinearLayout coures_gonggao1;
    private LinearLayout coures_gonggao2;
    private LinearLayout coures_gonggao;
    private LinearLayout coures_gonggao4;
    private MainCoursePresenter presenter;

    FrameLayout flayout_course_bottommenu;
    private String courseName;
    private String courseId;
    /**
     * Second course id from the extras. It is saved to SPUtils, filled in as the fifth placeholder
     * by getHTMLPath, and passed as an extra route argument for the forum page and the share page.
     */
    private String bcourse_id;
    private String couresImage;
    private String course_froum;//课程讨论id
    /**
     * Compared with coureCheckStatus_finish. On a match, most actions are refused with a toast,
     * while resource browsing stays open.
     */
    private String course_status;

    LinearLayout lllayout_course_topmenu;
    private LinearLayout layout;
    private PopupWindow mPopupWindow;
    MenuPopWindow popMenu;
    /**
     * Holds the wall-clock time of the most recent onResume.
     */
    long start;

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course;
    }

    @Override
    protected void presenterInit() {
        // The presenter must exist before initView runs, because findView hands it the status view
        // and initView registers the RxBus callback through it.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The launching intent must carry extras. With none, getExtras returns null and the first
        // getString throws. A missing key only yields a null string, and the title handles that by
        // showing an empty string.
        Bundle bundle = getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        //保存课程id
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);

        // The order matters: initBar sets mAct and the title from courseName, and only then does
        // findView build the pager using mAct's fragment manager.
        initBar();
        findView();
        initRefresh();
        // The callback only logs. A quit_course event is recognised but leads to no further action
        // here.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }


    private boolean isRefresh = true, isDoubleItem = false, isCallRefresh = false;

    private void findView() {
        institutionTablayout = (TabLayout) findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        // initFM runs right after the tab layout and pager are found, because initPager uses both
        // of them.
        initFM();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The presenter and the forum-related branches in onClick share this one status view.
        // onClick calls showLoading on it before each bbsIsShow request.
        presenter.setMultipleStatusView(multipleStatusView);

        flayout_course_bottommenu = (FrameLayout) findViewById(R.id.flayout_course_bottommenu);
        // All five bottom buttons use this activity's onClick, which dispatches on the view id.
        findViewById(R.id.fl_coursebottom_openmenu).setOnClickListener(this);//中间菜单
        findViewById(R.id.fl_coursebottom_res).setOnClickListener(this);//课程  资源
        findViewById(R.id.fl_coursebottom_stu).setOnClickListener(this);//课程成员

        findViewById(R.id.fl_coursebottom_note).setOnClickListener(this);//课程笔记
        findViewById(R.id.fl_coursebottom_bbs).setOnClickListener(this);//课程论坛

    }

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    private void initFM() {
        List<Fragment> pages = new ArrayList<>();
        // The fragments are built by ARouter from route paths. The order of the list fixes the
        // page order, and the pages match the tab titles in initPager by index.
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CoursegoingFm").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseOverFm").navigation());
        initPager(pages);
    }

    private void initPager(List<Fragment> pages) {
        // Titles pair with pages by index, so this array must stay as long as the pages list: two
        // titles for two fragments.
        String[] tabs = {"进行中", "已结束"};
        // mAct must already have been set by initBar, otherwise this line throws a
        // NullPointerException.
        institutionViewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), pages, tabs));
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
        // selection and paging in step. The listeners below therefore only log and do no syncing.
        institutionTablayout.setupWithViewPager(institutionViewPager);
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

    private Toolbar toolbar;

    private void initBar() {
        // Assigned first, so the back button and every later use of mAct point at this instance.
        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        res_branch_image = (ImageView) findViewById(R.id.coures_main_more);

        // Shows an empty title when course_name is missing or empty.
        tv_title.setText(TextUtils.isEmpty(courseName) ? "" : courseName);
        res_branch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when onMoreClick returns false. A true result swallows the
                // tap.
                if (!onMoreClick(res_branch_image)) {
                    showPop();
                }
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object data, String... msg) {
        // msg[0] is read without a length check, so callers must pass at least one message string;
        // with none, an ArrayIndexOutOfBoundsException is thrown.
        LogUtils.i("传过来的值是多" + msg[0]);
        // Only the code "2020" leads anywhere. The data argument is never read.
        if ("2020".equals(msg[0])) {
            // bbsStatus holds the value set just before the latest presenter.bbsIsShow call in
            // onClick. "2" opens the forum page itself and also passes bcourse_id. "0" appends
            // "message" to the base URL, and any other value appends "createvote". The base URL
            // comes from the SPUtils key seachhome_bbs_id, with an empty default.
            if ("2".equals(bbsStatus)) {
                // For example, with a stored base B, the template becomes B plus
                // "?tcourseId=%s&…", and getHTMLPath fills its six placeholders in order.
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s"), bcourse_id});
            } else if ("0".equals(bbsStatus)) {

                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "message?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});
            } else {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "createvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});
            }
        }
    }


    public void initRefresh() {
    }


    public void onRefresh() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_course into the toolbar menu.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For a finished course, any menu item only shows the toast. Otherwise menu_message goes
        // through the onMoreClick check. Both paths return the result of the superclass handler.
        if (coureCheckStatus_finish.equals(course_status)) {
            ToastUtils.showShort("该课程已经结束，只能浏览资源!");
        } else {
            if (id == R.id.menu_message) {
                if (onMoreClick(recyclerView)) return super.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != courseId) {
        }
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // Every branch first returns early when onMoreClick(toolbar) is true. Most branches then
        // refuse a finished course with a toast.
        if (view.getId() == R.id.fl_coursebottom_openmenu) {//弹出菜单
            if (onMoreClick(toolbar)) {
                return;
            }

            if (coureCheckStatus_finish.equals(course_status)) {
                ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                return;
            }

            // The menu popup is built on the first tap and reused afterwards. Its callback reads
            // the fields when a menu item is clicked, so it always sees their current values.
            if (popMenu == null) {
                popMenu = new MenuPopWindow(this, new MenuPopWindow.CallBack() {
                    @Override
                    public void onPopClick(String flag) {
                        Log.i("wzk", "CourseAct MenuPopWindow   = " + flag);
                        // Dispatch is by flag string. An unknown flag does nothing.
                        if (flag.equals("fl_course_add_note")) {//新增笔记
                            if (onMoreClick(toolbar)) {
                                return;
                            }
                            MyARouter.callUI("/app_note/AllNotAddAct", mAct, new String[]{courseId, "false"});
                        } else if (flag.equals("fl_course_type")) {
                            if (onMoreClick(toolbar)) {
                                return;
                            }
                            if (null != multipleStatusView) {
                                multipleStatusView.showLoading();
                            }
                            // "0" makes showDate open the message page. The "1" set for
                            // fl_course_status below falls into the vote-page branch.
                            bbsStatus = "0";
                            presenter.bbsIsShow(courseId);


                        } else if (flag.equals("fl_course_status")) {//动态

                            if (onMoreClick(toolbar)) {
                                return;
                            }
                            if (null != multipleStatusView) {
                                multipleStatusView.showLoading();
                            }
                            bbsStatus = "1";
                            presenter.bbsIsShow(courseId);


                        } else if (flag.equals("fl_course_student")) {//课程成员
                            // The member and quiz-bank entries skip both the onMoreClick check and
                            // the finished-course check.
                            MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", mAct, new String[]{courseId});
                        } else if (flag.equals("fl_course_quiz")) {//题库
                            LogUtils.i("fl_course_quiz题库？？》》》》》》》》》》》》》》" + courseId);
                            MyARouter.callUI("/jalderex/QuizLibraynetAct", mAct, new String[]{courseId, courseName, couresImage});

                        }
                    }
                });
            }

            // The menu is anchored to the bottom menu frame.
            popMenu.show(flayout_course_bottommenu);

        } else if (view.getId() == R.id.fl_coursebottom_res) {//资源

            if (onMoreClick(toolbar)) {
                return;
            }
            // Course name and image are stored in SPUtils under plain keys before resources open.
            // This is the only bottom action without a finished-course check.
            SPUtils.getInstance().put("courseName", courseName);
            SPUtils.getInstance().put("couresImage", couresImage);

            MyARouter.callUI("/app_res/ResManager", "/app_res/ResMainFM2", mAct, new String[]{courseId});

        } else if (view.getId() == R.id.fl_coursebottom_stu) {//签到

            if (onMoreClick(toolbar)) {
                return;
            }

            if (coureCheckStatus_finish.equals(course_status)) {
                ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                return;
            }
            MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
        } else if (view.getId() == R.id.fl_coursebottom_note) {//笔记

            if (onMoreClick(toolbar)) {
                return;
            }

            if (coureCheckStatus_finish.equals(course_status)) {
                ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                return;
            }
            MyARouter.callUI("/app_note/NoteListAct", mAct, new String[]{courseId});
        } else if (view.getId() == R.id.fl_coursebottom_bbs) {//论坛

            if (onMoreClick(toolbar)) {
                return;
            }
            // The network is checked first. When offline, a long toast is shown and no request is
            // sent.
            if (!NetworkUtils.isNetworkConnected(mAct)) {
                ToastUtils.showLong("没有网络连接,请检查网络设置！");
            } else {
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    LogUtils.i("222 course_froum" + course_froum);
                    if (null != multipleStatusView) {
                        multipleStatusView.showLoading();
                    }
                    // "2" makes showDate open the forum page itself.
                    bbsStatus = "2";
                    presenter.bbsIsShow(courseId);
                }
            }
        }
    }

    /**
     * Defaults to "2" until a menu choice changes it. Each bbsIsShow call site sets it just before
     * the call.
     */
    private String bbsStatus = "2";//2:论坛本身，0:消息页，其他:投票页

    private String getHTMLPath(String path) {

        // The IPv4 address from IPUtils becomes the third placeholder.
        String ip = IPUtils.checkIpv4();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // A missing project id is replaced with "", because String.format would otherwise write
        // the text "null" into the URL.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // For example, Android release "9" gives "Android9".
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        // Six %s placeholders are filled in this order: courseId, user uid, ip, versioncode,
        // bcourse_id, projectId. The template must keep that order. Extra arguments are ignored,
        // but a seventh placeholder would throw MissingFormatArgumentException.
        String s = String.format(path, courseId, User.getInstance().getUid(), ip, versioncode, bcourse_id, projectId);
        LogUtils.i("getHTMLPath = " + s);
        return s;
    }


    public int getSystemVersion() {
        // 6 is returned whenever parsing fails.
        int sdkVersion = 6;
        try {
            String versionName = android.os.Build.VERSION.RELEASE;
            LogUtils.i("版本号" + versionName);
            // Keeps only the major number before the first dot, for example "8.1.0" gives "8",
            // which gives 8. A non-numeric release makes parseInt throw; the catch below handles
            // it, and the result stays 6.
            sdkVersion = versionName != "" ? Integer.parseInt(versionName.split("\\.")[0]) : 6;
        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return sdkVersion;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored project id to "", so later URL building sees an empty project id until
        // it is saved again.
        SPUtils.getInstance().put(Constants_Course.project_id, "");
    }


    Map<String, String[]> itemListData = new HashMap<>();

    private void showPop() {
        // Each call inflates a fresh layout and creates a new popup.
        layout = (LinearLayout) View.inflate(mAct, R.layout.top_popup, null);

        // Fixed size of 500 by 500 pixels.
        mPopupWindow = new PopupWindow(layout, 500, 500);
        // A transparent background together with focusable and outside-touchable settings lets a
        // tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Drops down below the "more" icon that opened it.
        mPopupWindow.showAsDropDown(res_branch_image);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
        // The four entries are looked up inside the popup's own content view, not in the activity
        // layout.
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);

        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao2 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao2);
        coures_gonggao4 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao4);
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao2.setOnClickListener(this);
        coures_gonggao4.setOnClickListener(this);

        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>111");
                // For a finished course, each entry shows the toast and keeps the popup open.
                // Otherwise it opens its screen and dismisses the popup.
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }

            }
        });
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
        coures_gonggao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    // The share template has four placeholders, filled by getHTMLSharePath.
                    // bcourse_id is passed as the third route argument.
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLSharePath("http://203.0.113.10:8080/#/coures?tcourseId=%s&token=%s&projectId=%s&servicApi=%s"), bcourse_id});

                }


            }
        });

    }

    /**
     * 用课程id、登录token、项目id和服务域名填充分享地址
     *
     * @param url
     * @return
     */
    private String getHTMLSharePath(String url) {

        // As in getHTMLPath, a missing project id becomes "" so "null" never appears in the URL.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Placeholders are filled in this order: courseId, login token, projectId, then the domain
        // stored under seachhome_domain_name.
        String s = String.format(url, courseId, User.getInstance().getToken(), projectId, SPUtils.getInstance().getString("seachhome_domain_name"));
        LogUtils.i("getHTMLPath = " + url);
        return s;
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0, fully transparent, to 1, opaque.
        lp.alpha = bgAlpha;  // 0.0-1.0
        getWindow().setAttributes(lp);
        //注意添加这句代码设置背景后pop窗体外部变灰， 背景透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Course status strings. Of these, only the finished status is compared with course_status
     * here.
     */
    private String coureCheckStatus_release = "finish.release";//已发布
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";//未发布
    private String coureCheckStatus_finish = "courseCheckStatus.finish";//已经结束

    String activityType_discussion = "activityType.discussion";//论坛

    String activityType_task = "activityType.task";//作业

    String activityType_quiz = "quizType.task";//测试
    String activityType_quiz_zy = "quizType.quiz";//专业题
    String QuizTypeExam = "quizType.exam";//考试


    String activityStatus_new = "activityStatus.new";//未开始
    String activityStatus_ongoing = "activityStatus.ongoing";//进行中
    String activityStatus_over = "activityStatus.over";//已结束

    String activityType_studyType_preview = "studyType.preview";//预习
    String activityType_studyType_review = "studyType.review";//复习

    String activityType_studyType_current = "studyType.current";//课堂
}
