/*
 * Main screen that pages between two fragments, a course page and a "my" page, with a bottom
 * TabLayout kept in step with a ViewPager, plus a scan button. onCreate must set the content view
 * before initView looks up the tab views, and initView fills TAB_FRAGMENTS before initPager builds
 * the adapter that reads it. The scan button, the page listener and the tab listener share the
 * SPUtils flag "MainCourseFM", which setPowerDialog sets once either of its buttons is pressed;
 * after that the permission explanation dialog is no longer offered. The static mAct holds the
 * latest created instance and serves as the context for dialogs, toasts and router calls.
 */
package pelderix.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.aop.annotation.Async;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.dialog.PowerDialog;
import pelderix.weigst.dialog.PrivacyProtocolDialog;
import pelderix.weigst.dialog.PrivacyProtocolDialogTow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.NotificationsUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this activity under an ARouter path so other modules can open it by that path string
 * instead of by class.
 */
@Route(path = "/pelderix/MainuiAct")
public class MainuiAct extends MainBaseActivity {
    //TabLayout 滑动标题
    private TabLayout institutionTablayout;
    //ViewPager view容器
    private ViewPager institutionViewPager;
    //移动适配器MyViewPagerAdapter
    private MyViewPagerAdapter mAdapter;
    //Fragment的标题
    private final int[] TAB_TITLES = new int[]{R.string.str_course,
            R.string.str_my};
    //ViewPager条目的背景图
    private final int[] TAB_IMGS = new int[]{R.drawable.selector_image_res,
            R.drawable.selector_image_quiz};

    //设置ViewPager的总个数
    private final int COUNT = TAB_TITLES.length;
    //ViewPager的页面
    private List<Fragment> TAB_FRAGMENTS = new ArrayList<>();
    private long firstTime = 0L;
    private MainCoursePresenter presenter;
    //扫码的控件
    private LinearLayout home_saoma;
    /**
     * Assigned in onCreate, so it always points at the most recently created instance; the click
     * handler and setPowerDialog use it as their context.
     */
    public static AppCompatActivity mAct = null;
    /**
     * Built in onCreate; only its permissions2 call is used, from the confirm button of the power
     * dialog.
     */
    private BasePresenter basePresenter;

    /**
     * Layout passed to setContentView in onCreate; it must contain the tab layout, the pager and
     * the home_saoma button looked up by id.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_act_main;
    }

    /**
     * Empty because the only presenter this activity uses is created directly in onCreate.
     */
    @Override
    protected void presenterInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be in place before initView and the click registration below
        // call findViewById, or those lookups return null.
        setContentView(getLayoutResId());
        mAct = MainuiAct.this;
        initView();

        //传入状态栏透明、状态栏文字、背景适配
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以设置状态使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        //第二个参数是否应用给根布局margin
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        // Created before any dialog can be shown, since the power dialog's confirm callback calls
        // permissions2 on it.
        basePresenter = new BasePresenter<>(this);

        // Scan button flow: ask for the camera permission first, then either explain (dialog or
        // toast) when it is still denied, or open the scan screen when granted.
        findViewById(R.id.home_saoma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首先去获取权限
                verifyCAMEARPermissions(mAct);

                //未获得相机的权限
                if (ContextCompat.checkSelfPermission(mAct,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // A true flag means the power dialog was already answered once, so instead of
                    // showing it again the user is told to enable the camera in app settings.
                    if (SPUtils.getInstance().getBoolean("MainCourseFM")) {
                        Toast.makeText(mAct, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                    } else {
                        setPowerDialog();
                    }
                } else {
                    //在线、本地扫码识别
                    if (!onMoreClick(null)) {
                        // Bundle for the scan screen; isSigin is passed as false. Routing only
                        // happens when onMoreClick returns false.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSigin", false);
                        MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);
                    }
                }
            }
        });
    }

    /**
     * Fragments are added in the same order as TAB_TITLES and TAB_IMGS (index 0 course, index 1
     * mine), because the adapter returns them by position; changing one order without the others
     * mismatches tabs and pages.
     */
    private void initView() {
        institutionTablayout = (TabLayout) findViewById(R.id.mainui_tabl_course);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_course);
        TAB_FRAGMENTS.add(new MainCourseFM());
        TAB_FRAGMENTS.add(new MainMineFM());

        initPager();
    }

    /**
     * The tabs must be added before the listeners are attached, and the adapter needs the already
     * filled fragment list.
     */
    private void initPager() {
        //设置各个条目的显示和路径
        setTabs(institutionTablayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        //创建适配器
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        //给ViewPager设置适配
        institutionViewPager.setAdapter(mAdapter);
        //下面2个都是关联的方法，防止滑动的时候出现bug
        institutionViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(institutionTablayout));
        // Pairs with the page listener above: tab taps switch pages, page swipes move the tab
        // indicator.
        institutionTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(institutionViewPager));

        //保留全部页面
        institutionViewPager.setOffscreenPageLimit(TAB_TITLES.length);
        // Second page listener, added after the TabLayout sync listener, so swiping also runs the
        // storage permission check.
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // isSDiction reports whether WRITE_EXTERNAL_STORAGE is granted; only when it is
                // missing is the power dialog considered.
                if (!isSDiction()) {
                    // Page changes use the same "MainCourseFM" flag as the tabs, so once the power
                    // dialog has been answered it is not shown again on every page change.
                    if (!SPUtils.getInstance().getBoolean("MainCourseFM")) {
                        setPowerDialog();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Added alongside the sync listener rather than replacing it, so tab taps still switch
        // pages.
        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Same check as on page change: without storage permission and with the flag
                // unset, the power dialog is shown instead of the tab-specific work.
                if (!isSDiction()) {
                    if (!SPUtils.getInstance().getBoolean("MainCourseFM")) {
                        setPowerDialog();
                    }

                } else {

                    // Only the first tab posts the login_or_out event; its payload is the position
                    // as a string, here "0".
                    if (tab.getPosition() == 0) {
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.login_or_out,"" + tab.getPosition()));
                    }

                    LogUtils.i("institutionTablayout  onTabSelected tab = " + tab.getText() + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.i("institutionTablayout  onTabUnselected tab = " + tab.getText() + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.i("institutionTablayout  onTabReselected tab = " + tab.getText() + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());

            }
        });

    }

    /**
     * 给TabLayout的每个条目设置布局
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {
        // Loops over the image array, so the title array must be at least as long; both currently
        // hold two entries.
        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with a null parent because TabLayout attaches the custom view itself when
            // the tab is added.
            View view = inflater.inflate(R.layout.mainui_item_tab, null);
            tab.setCustomView(view);
            //标题
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_text);
            tvTitle.setText(tabTitlees[i]);
            //图标
            ImageView imgTab = (ImageView) view.findViewById(R.id.iv_tab_head);
            imgTab.setImageResource(tabImgs[i]);

            //将View加入到TabLayout中去
            tabLayout.addTab(tab);
        }
    }


    /**
     * Serves the prebuilt fragments from TAB_FRAGMENTS instead of creating new ones per position.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time, so a page keeps its fields across
            // re-attachment.
            return TAB_FRAGMENTS.get(position);
        }

        @Override
        public int getCount() {
            // COUNT is TAB_TITLES.length, 2; it must not exceed the size of TAB_FRAGMENTS or
            // getItem throws IndexOutOfBoundsException.
            return COUNT;
        }

        /**
         * Overridden without calling super, so the adapter never removes a page's fragment;
         * together with the offscreen limit both pages stay alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Guards callLogin so the login screen is opened once until the delayed reset clears the flag.
     */
    boolean isCallLogin = false;

    /**
     * Acts only when the user is not logged in and position is 1. The first call sets the flag and
     * opens the login fragment with request code 1998; a later call while the flag is set
     * schedules its reset after 1000 ms. Example: calls at 0 ms and 200 ms open login once and
     * clear the flag at 1200 ms, so a call after that opens login again.
     */
    @Async
    private void callLogin(int position) {
        if (!User.getInstance().isLogin()) {
            if (position == 1) {
                if (!isCallLogin) {
                    isCallLogin = true;
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallLogin = false;
                        }
                    }, 1000);
                    Log.i("wzk", "callLogin   isCallLogin = true " + isCallLogin);

                }

            }
        }
    }

    /**
     * Shared by ShowDialog and ShowDialog2 and created lazily, so both reuse the same dialog
     * object.
     */
    QuitCourseDialog dialog;

    /**
     * 显示隐私协议弹窗
     */
    private void setNotifcation() {
        // Despite the name, this shows the privacy protocol dialog, not the notification dialog.
        ShowPrivacyDialog();

    }

    /**
     * Marks "isSetNotifcation" as true before showing, so the flag records that the prompt was
     * shown, not that the user agreed.
     */
    private void ShowDialog() {

        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        SPUtils.getInstance().put("isSetNotifcation", true);
        LogUtils.i("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300binstitutionTablayout  onTabUnselected tab =" + (!NotificationsUtils.isNotificationEnabled(this)));
        dialog.putInfo("检测到您没有打开通知权限，是否去打开?").show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and later open the app details settings screen for this package;
                        // older versions open the legacy installed-app details component with the
                        // package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(localIntent);
                    }
                });
    }
    /**
     * Same flow as ShowDialog but records the separate key "iisSetNotifcation".
     */
    private void ShowDialog2() {

        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        SPUtils.getInstance().put("iisSetNotifcation", true);
        LogUtils.i("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300binstitutionTablayout  onTabUnselected tab =" + (!NotificationsUtils.isNotificationEnabled(this)));
        dialog.putInfo("检测到您没有打开通知权限，是否去打开?").show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(localIntent);
                    }
                });
    }

    PrivacyProtocolDialog privacyProtocolDialog;
    PrivacyProtocolDialogTow privacyProtocolDialog2;

    /**
     * Marks "isSetNotifcation" before showing; both callbacks are empty, so neither button does
     * more than the dialog's own handling.
     */
    private void ShowPrivacyDialog() {
        if (privacyProtocolDialog == null) {
            privacyProtocolDialog = new PrivacyProtocolDialog(this);
        }

        SPUtils.getInstance().put("isSetNotifcation", true);

        privacyProtocolDialog.putInfo("").show()
                .callBack(new  PrivacyProtocolDialog.CallBack() {
                    @Override
                    public void callOnclick() {

                    }

                    @Override
                    public void callOnclean() {

                    }
                });
    }
    /**
     * Sets "iisSetNotifcation" before showing; confirm dismisses the dialog, cancel opens a fixed
     * web address through ACTION_VIEW.
     */
    private void ShowPrivacyDialog2() {
        if (privacyProtocolDialog2 == null) {
            privacyProtocolDialog2 = new PrivacyProtocolDialogTow(this);
        }

        SPUtils.getInstance().put("iisSetNotifcation", true);

        privacyProtocolDialog2.putInfo("").show()
                .callBack(new  PrivacyProtocolDialogTow.CallBack() {
                    @Override
                    public void callOnclick() {

                        if (privacyProtocolDialog2 !=null){
                            privacyProtocolDialog2.dismiss();

                        }

                    }

                    @Override
                    public void callOncancel() {
                       // 设置网址
                        Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=cc.wzk");
                        // 创建Intent意图
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // 开启意图
                        startActivity(intent);

                    }
                });
    }
    /**
     * On API 23 and later, requests WRITE_EXTERNAL_STORAGE with request code 101 if it is not
     * granted; below that nothing is requested, since permissions are granted at install time.
     */
    private void OpenSDDevice() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int REQUEST_CODE_CONTACT = 101;

            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


            for (String str : permissions) {

                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {

                    this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    // Returns after the first missing permission because the request already
                    // covers the whole array.
                    return;

                }

            }

        }

    }

    /**
     * Asks the package manager about a fixed package name rather than getPackageName(), and
     * returns true only when that package holds WRITE_EXTERNAL_STORAGE.
     */
    private boolean isSDiction() {
        boolean isPermission = getApplicationContext().getPackageManager().checkPermission
                (Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.mimerio.foshans") == PackageManager.PERMISSION_GRANTED;
        if (isPermission) {
            LogUtils.i("有权限的");
            return true;
        } else {
            LogUtils.i("没有权限");
            return false;
        }
    }

    /**
     * Created lazily on first use and then reused, so its callback is set again on each show.
     */
    private PowerDialog powerDialog;

    /**
     * Both buttons set "MainCourseFM" to true, so the flag means the dialog was answered, not that
     * the permission was granted; only confirm goes on to request permissions through
     * basePresenter.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }

        powerDialog.putInfo("为了正常扫码，请您允许使用相机权限。").show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        SPUtils.getInstance().put("MainCourseFM", true);

                        basePresenter.permissions2(mAct);
                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("MainCourseFM", true);
                    }
                });
    }

}
