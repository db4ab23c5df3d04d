/*
 * Course-schedule screen with three tabs: before, during and after class. presenterInit creates
 * the presenter; initView then runs initBar, which sets the static mAct and the toolbar. findView
 * binds the tab strip and pager, builds the three page fragments through ARouter, and attaches
 * them with titles. It then sends one monitoring log read from SharedPreferences values. onResume
 * stamps the entry time into start.
 */
package pelderix.ui.course;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * activity-课程表
 * **/
@Route(path = "/pelderix/ClassRoomTeachingAct")
public class ClassRoomTeachingAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Set in initBar to this activity; initPager uses it for the fragment manager, so initBar must
     * run before findView.
     */
    public static AppCompatActivity mAct;
    private MainCoursePresenter presenter;

    /******************************************************************************************************/
    /**
     * 课程表
     */
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_classromm_teaching_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        findView();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
            }
        });
    }

    private void findView() {
        institutionTablayout = (TabLayout) findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        initFM();
        ClassRoomTeachingActLogInfo();
    }

    /**
     * Each page fragment is built from a route path. List order decides tab order and must match
     * titleLs in initPager.
     */
    private void initFM() {
        List<Fragment> fmLs = new ArrayList<>();
        Fragment navigation = (Fragment) ARouter.getInstance()
                .build("/pelderix/ClassRoomTeahBefore")
                .navigation();
        Fragment navigation2 = (Fragment) ARouter.getInstance()
                .build("/pelderix/ClassRoomTeahIn")
                .navigation();
        Fragment navigation3 = (Fragment) ARouter.getInstance()
                .build("/pelderix/ClassRoomTeahAfter")
                .navigation();
        fmLs.add(navigation);
        fmLs.add(navigation2);
        fmLs.add(navigation3);
        initPager(fmLs);

    }

    private void initPager(List<Fragment> fmLs) {
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles pair with fmLs by index: 0 is 课前 for ClassRoomTeahBefore, 1 is 课中 for
        // ClassRoomTeahIn, and 2 is 课后 for ClassRoomTeahAfter.
        String[] titleLs = {"课前", "课中", "课后"};
        // mAct is this activity here, so the adapter uses the activity's own support fragment
        // manager.
        institutionViewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), fmLs, titleLs));
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        // Links the tab strip to the pager, so choosing a tab turns the page and swiping a page
        // selects its tab.
        institutionTablayout.setupWithViewPager(institutionViewPager);

        // Page callbacks only log positions and scroll states under the tag "wzk".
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
        // Tab callbacks log the tab index followed directly by its title, for example "1课中".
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

    //初始化标题栏
    private void initBar() {
        // Assigned before any view work, because the toolbar click and initPager both read mAct.
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("课表");

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * 进入时获取时间
     * **/
    long start;


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上报打开课堂学习页面的监测日志
     * */
    public void ClassRoomTeachingActLogInfo() {

        // bcourseid comes from b_old_id; courseid and objectid are both read from the t_old_id key
        // and so always hold the same value.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        // A fixed code and label tag this event as opening the class-study page; time is sent as
        // an empty string.
        String operation_code = "14090002";
        String operation_name = "打开开始课堂学习页面";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        // Called from findView during initView, so a log goes out each time the activity is
        // created, not on every resume.
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

}
