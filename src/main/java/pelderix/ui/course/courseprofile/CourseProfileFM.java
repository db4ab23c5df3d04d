/*
 * Shows a course detail screen: a toolbar, a banner carousel, two tabs (course description and
 * course outline) and buttons to collect, consult, share and join. Course fields come from the
 * host activity's intent. Banner URLs requested through CourseDesPresenter come back in showDate
 * tagged "9". A join request can start from three places: the join button (needs login and
 * complete profile), a scan flag stored in SPUtils under the course id, or an RxBus login-success
 * event that sets isLongRequse so the next onResume sends the join.
 */
package pelderix.ui.course.courseprofile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import pelderix.presenter.CourseDesPresenter;
import pelderix.util.dialog.GlideImageLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/CourseProfileFM")
public class CourseProfileFM extends BaseFragment implements ICommIView, View.OnClickListener {


    /**
     * Static, and assigned in initBar, so initView and onClick rely on initBar having run first.
     */
    public static AppCompatActivity mAct;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private Toolbar toolbar;
    private Banner banner;
    public List<String> images = new ArrayList<>();
    private CourseDesPresenter presenter;

    String courseName, courseId, bcourseId;
    private String course_img, course_froum;
    Button btn_joincourse;
    Bundle bundle;

    private String course_id;

    @Override
    protected void initPresenter() {
        presenter = new CourseDesPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_course_profile;
    }

    @Override
    public void initView() {
        // Must come before the intent reads below, because it assigns mAct.
        initBar();
        courseName = mAct.getIntent().getStringExtra(Constants.bundle0);
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        bcourseId = mAct.getIntent().getStringExtra(Constants.bundle2);
        course_img = mAct.getIntent().getStringExtra(Constants.bundle3);
        course_froum = mAct.getIntent().getStringExtra(Constants.bundle4);

        banner1();
        LogUtils.i("CourseProfileFM courseId = " + courseId);
        LogUtils.i("CourseProfileFM bcourseId = " + bcourseId);
        institutionTablayout = (TabLayout) view.findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) view.findViewById(R.id.mainui_vp_main);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);
        /*-----------------咨询 收藏ToolsBar-----------------*/
        view.findViewById(R.id.tv_profile_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_profile_consult).setOnClickListener(this);
        view.findViewById(R.id.tv_profile_share).setOnClickListener(this);
        /*-----------------申请入学-----------------*/
        btn_joincourse = (Button) view.findViewById(R.id.btn_joincourse);
        btn_joincourse.setOnClickListener(this);
        initFM();
        // When a login-success event for this screen arrives, the join is deferred by raising
        // isLongRequse. onResume then consumes the flag once the user is logged in.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("CourseProfileFM initRxBus = onResume1111111111111111111111111111111111111");
                if (TextUtils.equals(event.getName(), Constants_Rxbus.coures_courseprofile_login_success)) {
                    isLongRequse = true;
                    if (!onNoeS()) {
                    }

                }
            }

        });
        //----------------- 获取课程列表轮播图-----------------
        presenter.getBanner();
        LogUtils.i(":>>>>>>>>>>>>>>>>>>>>>扫码进来了啊" +
                SPUtils.getInstance().getString(courseId));
        LogUtils.i(":>>>>>>>>>>>>>>>>>>>>>扫码进来了啊" + SPUtils.getInstance().getString(courseId).equals("isSweep"));
        // A scan entry leaves the value "isSweep" under the course id key. If the user is already
        // logged in, the join is sent at once. The key is then overwritten with an empty string,
        // so one scan triggers this path at most once.
        if (SPUtils.getInstance().getString(courseId).equals("isSweep") && User.getInstance().isLogin()) {
            LogUtils.i("我是扫码加入课程");
            presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum);
        }
        //清除
        SPUtils.getInstance().put(courseId, "");

    }

    /*------------------轮播------------------*/
    private void banner1() {
        images.clear();
        this.banner = (Banner) view.findViewById(R.id.banner);
        this.banner.setIndicatorGravity(0);
    }

    /**
     * Set by the login-success event and cleared on every onResume, so it can cause at most one
     * join call.
     */
    private boolean isLongRequse = false;
    private long lastTime;
    /**
     * Window in milliseconds used by onNoeS.
     */
    private long delay = 1000;

    /**
     * Returns true when fewer than delay ms have passed since the previous call, and always stamps
     * the current time. Example: calls at 5000 and 5600 ms give a gap of 600, which is less than
     * 1000, so the result is true. The first call measures against lastTime 0 and returns false.
     */
    public boolean onNoeS() {
        boolean flag = false;
        long time = System.currentTimeMillis() - lastTime;
        if (time < delay) {
            flag = true;
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }

    private void initFM() {
        // The page order must match the tab titles in initPager: description first, outline
        // second.
        List<Fragment> pages = new ArrayList<Fragment>();
        //课程简介
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseDesFM").navigation());
        //课程大纲
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseDirectoryFM").navigation());
        initPager(pages);
    }

    private void initPager(List<Fragment> pages) {
        // Titles are matched to pages by index; setupWithViewPager then builds the tabs from the
        // adapter.
        String[] tabs = new String[]{getString(R.string.s_course_des), getString(R.string.course_res)};
        institutionViewPager.setAdapter(new CommViewPagerAp(
                mAct.getSupportFragmentManager(), pages, tabs)
        );

        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);

        institutionTablayout.setupWithViewPager(institutionViewPager);

        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //-----------------申请加入课程-----------------
        if (User.getInstance().isLogin()) {
            LogUtils.i("CourseProfileFM initRxBus = onResume");
            if (isLongRequse) {
                presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum);
            }
        }
        // Cleared whether or not a join was sent, so a login event affects only the next resume.
        isLongRequse = false;
    }

    /*----------------Toolbar-----------------*/
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_info2));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        //------------------轮播图------------------
        if (type[0].equals("9")) {
            List<String> temp1 = (List<String>) object;
            List<String> listBanner = new ArrayList<>();
            listBanner.clear();
            for (int i = 0; i < temp1.size(); i++) {
                LogUtils.i("转换前 = " + temp1.get(i));
                String url = temp1.get(i);
                // Backslash path separators become forward slashes, e.g. img\a.jpg becomes
                // img/a.jpg.
                url = url.replace("\\", "/");
                LogUtils.i("转换后 = " + url);
                listBanner.add(url);
            }
            // Loads the converted URLs with GlideImageLoader and starts the carousel.
            banner.setImages(listBanner).setImageLoader(new GlideImageLoader()).start();

        }
    }
    /*---------------------收藏 咨询 分享---------------------*/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.i("CourseProfileFM User.getInstance().isLogin() = " + User.getInstance().isLogin());
        if (id == R.id.btn_joincourse) {
            // A click counts only when onMoreClick returns false. Joining then needs login and a
            // complete profile; otherwise the user gets a toast, and logged-out users are also
            // sent to the login screen.
            if (!onMoreClick(btn_joincourse)) {
                if (User.getInstance().isLogin()) {
                    if (User.getInstance().isInFoPerfect()) {
                        if (multipleStatusView != null) {
                            // The status view is checked for null before showing loading, because
                            // the join request is sent either way.
                            multipleStatusView.showLoading();
                        }
                        presenter.joinCourse(courseId, courseName, bcourseId, course_img, course_froum);
                    } else {
                        ToastUtils.showLong("请先完善信息后再申请加入该课程!");
                    }
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    ToastUtils.showLong("请登录后再申请加入该课程!");
                }
            }

        } else if (id == R.id.tv_profile_collect) {
            if (User.getInstance().isLogin()) {

            } else {
                // Logged-out users are sent to the login flow. A logged-in click does nothing
                // here.
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                ToastUtils.showLong("请登录后再进行收藏!");
            }
        } else if (id == R.id.tv_profile_consult) {
            if (User.getInstance().isLogin()) {
                // Opens the consult screen inside the course manager and passes the course id as
                // its only argument.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseConsultFM", new String[]{courseId});
            } else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                ToastUtils.showLong("请登录后再进行咨询!");
            }
        }
    }


}
