/*
 * Shows a course's description: title, major, four text sections, enrolment count, study cycle and
 * a horizontal row of teacher avatars. initView reads the course name, id and cycle from intent
 * extras, binds the text views and sends a visit log. The first startLoad runs initRefresh, then
 * onRefresh, which asks the presenter for the course profile. The presenter answers through
 * showDate, which fills the page from the first profile entry and builds the teacher list from it.
 * isCallRefresh stops duplicate profile requests while one is pending.
 */
package pelderix.ui.course.courseprofile;

import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelderix.module.courseprofile.CourseProfileData;
import pelderix.module.temp.CourseData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.TextViewUtil;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程描述页
 */
@Route(path = "/pelderix/CourseDesFM")
public class CourseDesFM extends BaseFragment implements ICommIView {

    private boolean isRefresh = true;              //是否是刷新
    private boolean isLoadMore = false;              //是否是加载更多
    private boolean isStartLoad = false;
    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseProfileData.DataBean.TeacherBean> mAdapter;
    private CourseInfoPresenter presenter;

    /**
     * onRefresh sets this to true, and in this class only initRefresh sets it back to false;
     * showDate leaves it untouched. So after the first request, later onRefresh calls are only
     * logged.
     */
    private boolean isCallRefresh = false;                      //是否正在加载刷新
    private long start;

    private boolean isVisible = false;

    /**
     * These point to the views of whichever teacher item was bound last; each bind overwrites
     * them.
     */
    ImageView iv_cover;
    FrameLayout fl_layout_cover;

    TextView tv_coursedes_major;
    TextView tv_coursedes_number;
    TextView tv_coursedes_title;
    TextView tv_coursedes_content1;
    TextView tv_coursedes_content2;
    TextView tv_coursedes_content3;
    TextView tv_coursedes_content4;
    private TextView tv_coursedes_cycle;
    String courseName;
    String courseId;

    private List<CourseData> listModel = new ArrayList<>();
    private int page = 1;
    private String course_cycle = "";

    /**
     * Holds the latest presenter result, of which only element 0 is shown.
     */
    List<CourseProfileData.DataBean> profileModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so the profile result comes back through
        // showDate.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_des;
    }

    @Override
    protected void startLoad() {
        Log.i("mainui", "CourseListFM initView startLoad = " + isLoad);
        // isStartLoad makes only the first startLoad call load; later calls do nothing.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        // bundle0 is the course name, and bundle1 the id used for both the profile request and
        // team navigation. bundle5 is the cycle text, shown as given.
        mAct = (AppCompatActivity) getActivity();
        courseName = mAct.getIntent().getStringExtra(Constants.bundle0);
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        course_cycle = mAct.getIntent().getStringExtra(Constants.bundle5);
        LogUtils.i("CourseDesFM courseId = " + courseId);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The status view is handed to the presenter; the fragment itself only ever calls
        // showLoading on it.
        presenter.setMultipleStatusView(multipleStatusView);

        tv_coursedes_title = view.findViewById(R.id.tv_coursedes_title);
        tv_coursedes_major = view.findViewById(R.id.tv_coursedes_major);
        tv_coursedes_number = view.findViewById(R.id.tv_coursedes_number);
        tv_coursedes_content1 = view.findViewById(R.id.tv_coursedes_content1);
        tv_coursedes_content2 = view.findViewById(R.id.tv_coursedes_content2);
        tv_coursedes_content3 = view.findViewById(R.id.tv_coursedes_content3);
        tv_coursedes_content4 = view.findViewById(R.id.tv_coursedes_content4);
        tv_coursedes_cycle = view.findViewById(R.id.tv_coursedes_cycle);
        tv_coursedes_cycle.setText(course_cycle);
        // The visit log is sent each time initView runs, before any profile data arrives.
        CourseDesFMLogInfo();
    }

    /**
     * 初始化加载
     */
    public void initRefresh() {
        // The guard is reset before showing loading, so a forced reload always reaches the
        // presenter.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // page is reset but never sent; getCourseProfile takes only the course id.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseProfile(courseId);
        } else {
            Log.i("mainui", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void showDate(Object object, String... type) {
        // This is an unchecked cast of the presenter result. Only the first entry is displayed, so
        // an empty result makes get(0) throw IndexOutOfBoundsException.
        profileModel.clear();
        profileModel.addAll((List<CourseProfileData.DataBean>) object);
        initDatas(profileModel.get(0));

    }

    private void initDatas(CourseProfileData.DataBean tempModel) {
        tv_coursedes_title.setText(tempModel.getName());
        tv_coursedes_major.setText(tempModel.getMajor_name());
        tv_coursedes_content1.setText(tempModel.getContent());
        tv_coursedes_content2.setText(tempModel.getStudy_plan());
        tv_coursedes_content3.setText(tempModel.getStudy_require());
        tv_coursedes_content4.setText(tempModel.getExam_plan());

        // A null or empty count shows "0人报名" with its first character coloured #ff632a. Otherwise
        // the digits are coloured: for "25" the text is "25人报名", coloured from 0 to 2, the length
        // of "25".
        String mumber = tempModel.getStudent_num();
        TextViewUtil.getInstance().colorText(tv_coursedes_number, "#ff632a", TextUtils.isEmpty(mumber) ? "0人报名" : mumber + "人报名", 0, TextUtils.isEmpty(mumber) ? 1 : mumber.length());


        List<CourseProfileData.DataBean.TeacherBean> tempTeacher = tempModel.getTeacher();


        // Every showDate call leads here, so a new teacher adapter is built for each result.
        initTeam(tempTeacher);

    }

    private void initTeam(List<CourseProfileData.DataBean.TeacherBean> tempTeacher) {
        mAdapter = new BaseRecyclerAdapter<CourseProfileData.DataBean.TeacherBean>(tempTeacher, R.layout.mainui_item_course_team1) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseProfileData.DataBean.TeacherBean item, int position) {
                holder.text(R.id.iv_team_name, item.getPet_name());
                iv_cover = (ImageView) holder.image(R.id.iv_team_cover);
                fl_layout_cover = (FrameLayout) holder.getView(R.id.fl_layout_cover);
                ImagePicker.getInstance().setCircularUserdef(mAct, iv_cover, item.getUrl_image());
                // With more than one teacher, each avatar frame gets a -16 left margin so the
                // avatars overlap. With a single teacher, the layout params are left as inflated.
                if (tempTeacher.size() > 1) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(-16, 0, 0, 0);
                    fl_layout_cover.setLayoutParams(lp);
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入课程团队页
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseTeamFM", new String[]{courseId});

            }
        });
        recyclerView.setAdapter(mAdapter);

        initHorizontalRecyclerView(mAct);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This horizontal, non-reversed WrapContentLinearLayoutManager is the one the list
        // actually uses.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10-pixel gap (raw pixels, not dp) before each avatar.
                outRect.left = 10;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("aop", "-----> CourseDesFM life onResume   ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("aop", "-----> CourseDesFM life onStop   ");
    }


    //课程描述页访问日志
    private void CourseDesFMLogInfo() {
        // The log takes its ids from SPUtils. courseid and objectid both come from the t_old_id
        // key. The operation code is the fixed string 14100009, and the name and time are sent
        // empty.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String operation_code = "14100009";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();


        presenter.MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);

    }

}
