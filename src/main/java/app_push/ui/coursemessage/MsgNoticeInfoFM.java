/*
 * Shows one announcement's details from the values the list screen put into the host activity's
 * intent, then sends a monitoring log entry for the view. initView first runs initBar, which sets
 * mAct, then reads the extras, fills the title and time, and makes the body scroll. The file row
 * is shown only when a file name is present. MsgNoticeInfoFMLogInfo then collects ids from shared
 * preferences, the user singleton and the announcement's old_id and hands them to the presenter.
 * Paging, item clicks and showDate have empty bodies here, because there is nothing to fetch.
 */
package app_push.ui.coursemessage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;

/**
 * 公告详情页面
 */
@Route(path = "/app_push/MsgNoticeInfoFM")
public class MsgNoticeInfoFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private CourseMsgPresenter presenter;
    private Toolbar toolbar;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private AppCompatActivity mAct;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private long start;
    private boolean isVisible = false;
    private int page = 1;

    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_notice_info;
    }

    /**
     * 加载数据
     */
    @Override
    protected void startLoad() {
        // No request is made here; the flag only records that startLoad has been called.
        if (!isStartLoad) {
            isStartLoad = true;
        } else {
            Log.i("wzk", "MsgNoticeFM isStartLoad else --> " + isLoad);
        }
    }

    TextView tv_coursemsginfo_content, tv_coursemsginfo_file;
    private TextView tv_coursemsginfo_time;
    private TextView tv_coursemsginfo_title;
    private TextView tv_contnet_time;
    private TextView tv_pc_dow;
    private LinearLayout tv_file_layout;
    private String filename, time, content, title, old_id;

    @Override
    public void initView() {
        // initBar must run first because it assigns mAct, which the next line uses.
        initBar();
        // The keys follow the order of the array sent by the list screen; bundle3, the course id,
        // is not read here.
        Bundle bundle = mAct.getIntent().getExtras();
        content = bundle.getString("bundle0");
        filename = bundle.getString("bundle1");
        time = bundle.getString("bundle2");
        old_id = bundle.getString("bundle4");
        title = bundle.getString("bundle5");
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);
        tv_file_layout = (LinearLayout) view.findViewById(R.id.tv_file_layout);
        tv_coursemsginfo_content = (TextView) view.findViewById(R.id.tv_coursemsginfo_content);
        tv_coursemsginfo_file = (TextView) view.findViewById(R.id.tv_coursemsginfo_file);
        tv_coursemsginfo_time = (TextView) view.findViewById(R.id.tv_coursemsginfo_time);
        tv_coursemsginfo_title = (TextView) view.findViewById(R.id.tv_coursemsginfo_title);
        tv_contnet_time = (TextView) view.findViewById(R.id.tv_contnet_time);
        // The time always appears in the content header; it appears again in the file row only
        // when there is an attachment.
        tv_contnet_time.setText(time);
        tv_coursemsginfo_title.setText(title);
        // Tapping the file name calls onClick, which only writes a log line.
        tv_coursemsginfo_file.setOnClickListener(this);
        tv_pc_dow = (TextView) view.findViewById(R.id.tv_pc_dow);

        // Lets a long body scroll inside its TextView instead of being cut off.
        tv_coursemsginfo_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // When content is null, nothing is filled and the file row keeps its layout visibility.
        // Otherwise a filename of "" hides the file row and the tv_pc_dow view, while "a.pdf"
        // shows the name with the time.
        if (content != null) {
            tv_coursemsginfo_content.setText(content);
            if (!TextUtils.isEmpty(filename)) {
                tv_coursemsginfo_file.setText(filename);
                tv_coursemsginfo_time.setText(time);
            } else {
                tv_file_layout.setVisibility(View.GONE);
                tv_pc_dow.setVisibility(View.GONE);
            }
        }
        // Runs after the views are filled, once per initView call.
        MsgNoticeInfoFMLogInfo();
    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title comes from a string resource, whereas the list screen sets a literal.
        toolbar.setTitle(getString(R.string.public_msg_notice_info));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void testSarfAspect() {
        String s = null;
        s.length();
    }

    private void testAsyncAspect() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void callRecyclerView() {
    }

    private void onClickItem(int position) {

    }

    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * 初始化刷新：显示加载中并调用onRefresh()
     */
    public void initRefresh() {
        isCallRefresh = false;
        // multipleStatusView is assigned in initView, so this needs initView to have run.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();// 开始时间
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    /**
     * Builds one log entry. The two course ids and the project id come from SPUtils, the user id
     * from User, and the object id is the announcement old_id passed in by the list screen.
     * operation_name and time2 are sent as empty strings.
     */
    public void  MsgNoticeInfoFMLogInfo(){
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);// 大课程id
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);// 小课程的id
        String objectid = old_id;// 对象id,这个页面是由公告列表过来的,需要在传参时传过来的是公告的id,这个是必须的
        String operation_code = "19020007";  // 点击消息栏中公告-对应的code,这个是固定值
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);// 项目id
        String time2 = "";
        String userId = User.getInstance().getOld_id();// 用户id
        // The arguments are positional, so their order must match the presenter's MonitoringLog
        // signature.
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time2, userId);
    }


}
