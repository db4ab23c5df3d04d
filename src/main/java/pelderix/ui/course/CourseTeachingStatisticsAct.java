/*
 * Hosts two course statistics pages in a ViewPager with a fixed TabLayout, under a title bar whose
 * back icon finishes the activity. initView reads the course extras and writes the course ids to
 * SharedPreferences. It then calls initBar, which sets the static mAct, before findView builds the
 * pager from mAct's fragment manager. The second page, CourseStatisticalAnalysisFm, reads the same
 * intent extras from this activity and loads its own data. This activity's refresh methods are
 * empty, and its showDate only logs the tag.
 */
package pelderix.ui.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程统计分析
 */
@Route(path = "/pelderix/CourseTeachingStatisticsAct")
public class CourseTeachingStatisticsAct extends BaseActivity implements ICommIView, View.OnClickListener {
    FrameLayout flayout_course_bottommenu;
    LinearLayout lllayout_course_topmenu;
    private MainCoursePresenter presenter;

    /**
     * Static reference assigned in initBar. initPager reads it, so it must be set first, and
     * onDestroy clears it only if it still refers to this instance.
     */
    public static AppCompatActivity mAct;
    private ImageView res_branch_image;
    private ImageView back_iv;

    private String courseName;
    private String courseId;
    private String couresImage;
    private String course_froum;
    private String course_status;
    private String bcourse_id;

    private String type = "";
    private String name = "";

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    private TextView tv_title;

    Map<String,String[]> itemListData = new HashMap<>();

    String activityType_task = "activityType.task";                //活动 任务  type
    String activityType_quiz = "quizType.quiz";                //活动 测验  type
    String activityType_exam = "quizType.exam";                //活动 考试  type
    String activityType_class = "quizType.class";              //活动 课堂  type
    String activityType_schedule = "schedulez";                         //日程前缀


    private String bbsStatus = "2";
    /**
     * Wall-clock milliseconds of the most recent onResume.
     */
    long start;
    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course_teaching_statistics;
    }

    @Override
    protected void presenterInit() {
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // If the activity was started without extras, getExtras() returns null and the next line
        // throws.
        Bundle bundle=getIntent().getExtras();
        courseName=bundle.getString("course_name");
        courseId =bundle.getString("course_id");
        couresImage=bundle.getString("course_image");
        course_froum=bundle.getString("course_froum");
        course_status=bundle.getString("course_status");
        bcourse_id=bundle.getString("bcourse_id");
        type = bundle.getString("type");
        name = bundle.getString("name");
        // The fragment on the second page writes the same two keys again from this activity's
        // intent, so both writes store the same values.
        SPUtils.getInstance().put(Constants.course_id,this.courseId);
        SPUtils.getInstance().put(Constants.bcourse_id,bcourse_id);
        LogUtils.i("图片地址:::::::::>>>"+couresImage);

        // Order matters: findView reaches initPager, which dereferences mAct, and initBar assigns
        // mAct.
        initBar();
        findView();
        initRefresh();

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
    private void findView() {

        institutionTablayout=findViewById(R.id.mainui_tabl_coures_tecahing_statistics);
        institutionViewPager=findViewById(R.id.mainui_vp_main_tecahing_statistics);
        initFM();

        multipleStatusView=findViewById(R.id.multipleStatusView);
        refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recyclerView);

        presenter.setMultipleStatusView(multipleStatusView);

    }
    private void initFM() {
        // List order is page order: index 0 pairs with titles[0] and index 1 with titles[1] in
        // initPager.
        List<Fragment> fragments=new ArrayList<>();
        //统计分析
        fragments.add(new CourseLearingRecordFm());
        //学习备案
        fragments.add(new CourseStatisticalAnalysisFm());
        initPager(fragments);
    }
    private void initPager(List<Fragment> fragments) {
        String[] titles=new String[]{"统计分析","学习备案"};
        // Uses mAct's fragment manager, which at this point is this activity, so both pages are
        // owned by the activity.
        CommViewPagerAp commViewPagerAp=new CommViewPagerAp(mAct.getSupportFragmentManager(),fragments,titles);
        institutionViewPager.setAdapter(commViewPagerAp);
        // MODE_FIXED shows both tabs at once, without scrolling.
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        //设置tablayout 关联viewpapge
        institutionTablayout.setupWithViewPager(institutionViewPager);

        //viewpage 选中状态监听
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Both the page listener and the tab listener only log positions and states; switching
            // pages triggers no reload.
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

        //tablayout 选中状态监听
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
    private void initBar() {

                mAct = this;
                tv_title = findViewById(R.id.tv_title);
                back_iv = findViewById(R.id.back_iv);
                res_branch_image = findViewById(R.id.coures_main_more);
                // The title is fixed text, independent of the course name passed in the extras.
                tv_title.setText("统计分析");

                back_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this activity instance.
                        CourseTeachingStatisticsAct.this.finish();
                    }
                });

            }
    /**
     * 数据接收
     */
    @Override
    public void showDate(Object o, String... type) {
            // Only logs the tag; type[0] must exist, or this throws
            // ArrayIndexOutOfBoundsException.
            LogUtils.i("传过来的值是多"+type[0]);

    }
    /**
     * Calling this has no effect; the second page's data is loaded by CourseStatisticalAnalysisFm
     * itself.
     */
    public void initRefresh() {



    }

    public void onRefresh() {



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_course menu visible.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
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
        if (courseId != null) {
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id but branches on nothing, so a click routed here changes no
        // state.
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, leaving intact a
        // reference set by a newer instance.
        if (mAct == this) {
            mAct = null;
        }
    }
}
