/*
 * Shows a course's table of contents as an expandable tree. initView reads the course name and id
 * from intent extras, hands the status view to the presenter and sends a visit log. The first
 * startLoad runs initRefresh, then onRefresh, which asks the presenter for the directory. The
 * presenter answers through showDate, which turns the first result's data into tree items for a
 * TreeRecyclerAdapter. mAct is static, so every instance shares it.
 */
package pelderix.ui.course.courseprofile;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.presenter.CourseInfoPresenter;
import pelderix.weigst.treerecyclerview.adpater.TreeRecyclerAdapter;
import pelderix.weigst.treerecyclerview.adpater.TreeRecyclerType;
import pelderix.weigst.treerecyclerview.factory.ItemHelperFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录页
 */
@Route(path = "/pelderix/CourseDirectoryFM")
public class CourseDirectoryFM extends BaseFragment implements ICommIView {
    private CourseInfoPresenter presenter;
    /**
     * Static, so it is shared by every instance; each initView overwrites it with its own
     * activity.
     */
    public static AppCompatActivity mAct;

    private boolean isStartLoad = false;
    /**
     * onRefresh sets this to true, and only initRefresh clears it here, so later plain refreshes
     * are logged and skipped.
     */
    private boolean isCallRefresh = false;  //是否正在加载刷新
    private boolean isRefresh = false;      //是否是刷新

    String courseName;
    String courseId;

    /**
     * One adapter in SHOW_EXPAND mode lives as long as the fragment; each result replaces its
     * items rather than creating a new adapter.
     */
    TreeRecyclerAdapter treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
    private List<CourseDirectoryData> listModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_res;
    }

    @Override
    protected void startLoad() {
        Log.i("mainui", "CourseListFM initView startLoad = " + isLoad);
        // Only the first startLoad call triggers the load.
        if(!isStartLoad){
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity)getActivity();
        courseName = mAct.getIntent().getStringExtra(Constants.bundle0);
        // bundle1 supplies the course id sent with the directory request.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);

        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        CourseDirectoryFMLogInfo();
    }

    @Override
    public void showDate(Object object, String... type) {
        // This is an unchecked cast; only the first entry builds the tree, so an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        listModel.clear();
        listModel.addAll((List<CourseDirectoryData>) object);
        isRefresh = false;
        // The layout manager and a vertical divider are applied on every result, not once during
        // setup.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(mAct,DividerItemDecoration.VERTICAL));

        CourseDirectoryData tempModel = ((List<CourseDirectoryData>) object).get(0);
        // ItemHelperFactory turns the first entry's data into tree items, which replace everything
        // currently in the adapter.
        treeRecyclerAdapter.getItemManager().replaceAllItem(ItemHelperFactory.createItems(tempModel.getData(), null));
        recyclerView.setAdapter(treeRecyclerAdapter);
    }

    /**
     * 初始化加载
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // No paging is kept here; each request asks for the whole directory by course id.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseDirectory(courseId);
        }else{
            Log.i("mainui", "CourseDirectoryFM onRefresh isCallRefresh = " + isCallRefresh);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("aop", "-----> CourseDirectoryFM life onResume   ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("aop", "-----> CourseDirectoryFM life onStop   ");
    }


    //课程目录页访问日志
    private void CourseDirectoryFMLogInfo() {
        // These ids come from the Constants keys bcourse_id and course_id, while the description
        // page reads Constants_Course keys. objectid is empty, and the fixed code 14100010 is
        // passed as is.
        String bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);
        String courseid = SPUtils.getInstance().getString(Constants.course_id);
        String objectid = "";
        String operation_code = "14100010";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        presenter.MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
    }

}
