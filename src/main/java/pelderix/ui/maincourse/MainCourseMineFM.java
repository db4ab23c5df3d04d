/*
 * Shows the signed-in user's enrolled courses in a list with pull-to-refresh and paged loading.
 * The presenter fetches a page and calls back showDate, where the isRefresh and isLoadMore flags
 * decide whether the result replaces listModel or is appended to it. listModel also backs the
 * adapter. Login state gates every load: startLoad and the retry button fetch only when signed in,
 * and otherwise a login prompt is shown. RxBus events for login, joining or quitting a course and
 * a major change reload from page 1, and logout empties the list. Tapping a row saves its ids,
 * opens the course screen and records positionTemp, so a later EventBus quit_course event can
 * reload the list.
 */
package pelderix.ui.maincourse;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.statusbar.DropDownMenu;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * App主框架 - 课程 - 我学的课程
 */
@Route(path = "/pelderix/MainCourseMineFM")
public class MainCourseMineFM extends BaseFragment implements ICommIView {

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    /**
     * Activity this fragment is attached to, used for the action bar, image loading, routing and
     * finish(); initView assigns it before initBar runs.
     */
    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    private MainCoursePresenter presenter;

    private long start;
    /**
     * Starts true so the first result from the presenter replaces the list; onRefresh sets it
     * again and showDate clears it.
     */
    private boolean isRefresh = true;
    /**
     * Set by the load-more callback just before the request and cleared in showDate, so the
     * matching response is appended rather than replacing the list.
     */
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    private boolean isVisible= false;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter holds.
     */
    private List<CourseData.DataBean> listModel = new ArrayList<>();
    /**
     * Page numbers start at 1; onRefresh resets to 1 and each load-more adds one before
     * requesting.
     */
    private int page = 1;

    /**
     * Maps each dropdown header to its options; each header label is also the first option of its
     * own list.
     */
    Map<String, String[]> itemListData = new HashMap<>();
    private String[] headers = {"全部专业", "全部状态", "默认排序"};
    private String[] list1 = {"全部专业"};
    private String[] list2 = {"全部状态", "未开始", "进行中", "已结课"};
    private String[] list3 = {"默认排序", "课程名称", "报名人数"};

    private Toolbar toolbar;

    /**
     * -1 means no row has been tapped; onClickItem sets it to the tapped index and onMessageEvent
     * reads it.
     */
    int positionTemp = -1;




    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincoursemine;
    }


    @Override
    protected void startLoad() {
        LogUtils.i("MainCourseMineFM initView startLoad = " + isLoad);

        // When signed out nothing is fetched here, because initView has already put up the login
        // prompt through unLogin.
        if (User.getInstance().isLogin()) {
            initRefresh();
        }
    }


    private void initBar() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        //设置Title的内容
        toolbar.setTitle("我学的课程");

        mAct.setSupportActionBar(toolbar);
        //点击返回键时关闭页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        start = System.currentTimeMillis();

        // The guard matters because onResume runs on every return to the fragment. Unregistering
        // only in onDestroy keeps events arriving while the fragment is paused or stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i("MainCourseMineFM  原生 EventBus = " + event.getKey());
        // Reloads only after a row was tapped and the index is still inside the list. For example,
        // positionTemp 3 with 5 courses passes, but if a reload shrinks the list to 2 the event is
        // only logged.
        if (positionTemp > -1 && positionTemp < listModel.size()) {
            if (Constants_Rxbus.quit_course.equals(event.getKey())) {
                //注销课程
                onRefresh();
            } else {
                LogUtils.i("MainCourseMineFM action else = ");

            }
        } else {
            LogUtils.i("MainCourseMineFM positionTemp else = " + positionTemp);

        }
    }


    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();

        initBar();

        // These are inherited fields and must be found before callRecyclerView and unLogin use
        // them. The presenter receives them so it can drive the loading, error and refresh states.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.my_course_multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);

        //  筛选条件
        DropDownMenu dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        itemListData.put(headers[0], list1);
        itemListData.put(headers[1], list2);
        itemListData.put(headers[2], list3);

        // The selection callback only logs the tag and flag, so choosing an option does not change
        // the list.
        dropDownMenu.setDropDownMenu(headers, itemListData, new DropDownMenu.CallBack() {
            @Override
            public void checked(Object tag, String flag) {
                LogUtils.i(" initView tag = " + tag + "  flag = " + flag);


            }
        });

        callRecyclerView();

        unLogin();

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {

                // Each of these four events reloads from page 1 and shows the loading view.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.quit_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.join_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)) {
                    LogUtils.i("MainCourseMineFM rxbus = " + event.getName());
                    initRefresh();
                } else if (TextUtils.equals(event.getName(), Constants_Rxbus.login_out)) {
                    // On logout the in-memory list is emptied and pushed to the adapter before the
                    // login prompt appears.
                    listModel.clear();
                    mAdapter.refresh(listModel);
                    unLogin();
                }
            }
        });

    }

    private void callRecyclerView() {
        // The adapter is built over listModel itself, not a copy.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course3) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean item, int position) {

                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());

                holder.text(R.id.tv_item_course_code, item.getCourse_cycle());
                holder.text(R.id.tv_item_course_number, item.getStudent_num() + "");

                ImageView iv_cover = holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, item.getImage_url());

                ProgressBar pb_main_download = holder.getView(R.id.bar2);
                TextView tv_main_desc = holder.getView(R.id.bar2_tv2);
                ImageView my_course_end = holder.getView(R.id.my_course_end);

                String course_status = item.getCourse_status();
                // The badge is hidden first because row views are reused; without this reset a
                // finished course's badge would reappear on other rows.
                my_course_end.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(course_status) && course_status.equals("courseCheckStatus.finish")) {
                    my_course_end.setVisibility(View.VISIBLE);
                }

                new Random().nextInt(100);
                // Progress arrives as text. "37.5" parses to 37.5, the bar gets 37 and the label
                // shows "37.5%". An empty value becomes "0" and "0%". Text that is not a number
                // makes parseDouble throw.
                String prr = item.getLearning_progress();
                String tempp;
                if (TextUtils.isEmpty(prr)) {
                    tempp = "0";
                } else {
                    tempp = prr;
                }
                double pr = Double.parseDouble(tempp);
                int num = new Double(pr).intValue();

                LogUtils.i("返回的是多少" + num);

                pb_main_download.setProgress(num);
                tv_main_desc.setText(tempp + "%");
            }
        }.setOnItemClickListener((parent, view, position, id) -> {
            try {

                // Taps are skipped while onMoreClick(recyclerView) returns true; any exception
                // from the lookup is caught and printed.
                if (position <= listModel.size() && !onMoreClick(recyclerView)) {
                    onClickItem(position);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        recyclerView.setAdapter(mAdapter);

        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-down reloads page 1. Pull-up increments page before the request, so after page 1
        // the next call asks for page 2.
        initRecyclerViewNoShowLoading(mAct, new BaseActivity.CallBackNoShowLoading() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                page++;
                isLoadMore = true;
                presenter.getMyCourseList(page);
            }
        });
        //点击Retry重新请求网络
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads when signed in; otherwise it routes to the login screen.
                if (User.getInstance().isLogin()) {
                    initRefresh();
                    LogUtils.i("MainCourseMineFM  getShowLoading 刷新  ");
                } else {
                    MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct);
                    LogUtils.i("MainCourseMineFM  getShowLoading 监听到未登录  ");
                }
            }
        });
    }


    @Safe
    @SingleClick
    private void onClickItem(int position) {

        positionTemp = -1;
        positionTemp = position;
        //获取课程信息
        CourseData.DataBean item = listModel.get(position);
        String course_status = item.getCourse_status();
        //存储当前课程的相关id
        SPUtils.getInstance().put(Constants_Course.project_id, item.getProject_id());
        SPUtils.getInstance().put(Constants_Course.t_old_id, item.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, item.getB_old_id());

        Bundle bundle = new Bundle();
        // Concatenating with "" turns numbers into text and a null value into the string "null";
        // course_status is passed unchanged and may be null.
        bundle.putString("course_name", "" + item.getName());
        bundle.putString("course_id", "" + item.getId());
        bundle.putString("course_image", "" + item.getImage_url());
        bundle.putString("course_froum", "" + item.getFroum_id());

        bundle.putString("course_status", course_status);

        bundle.putString("bcourse_id", "" + item.getBcourseId());

        MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
    }

    private void unLogin() {
        // Nothing happens when signed in. The null check covers calls made before
        // multipleStatusView has been found.
        if (!User.getInstance().isLogin()) {
            if (null != multipleStatusView) {
                //未登录状态
                multipleStatusView.showError("请先登录!");
                LogUtils.i("MainCourseMineFM else  initView 未登录状态  111111");
            } else {
                LogUtils.i("MainCourseMineFM = null 未登录状态  2222222222222");

            }
        }
    }


    @Safe
    @Override
    public void showDate(Object object, String... type) {
        // type[0] carries the response code. "900" clears the stored user and shows the login
        // prompt instead of touching the list.
        LogUtils.i(">>>>:我的课程" + type[0]);

        try {
            if (type[0].equals("900")) {
                User.getInstance().cleanInfo();
                unLogin();
            } else {
                // On a refresh the list is replaced and the no-more-data state is reset, so
                // load-more works again after an earlier last page.
                if (isRefresh) {
                    listModel.clear();
                    listModel.addAll((List) object);
                    isRefresh = false;
                    mAdapter.refresh(listModel);
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else if (isLoadMore) {
                    List dd = (List) object;
                    LogUtils.i("没有更多的数据" + dd.size());

                    // An empty page marks the end of data after a 200 ms delay; page stays at the
                    // incremented value.
                    if (dd.size() == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }, 200);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // The batch is added to listModel and the same batch is passed to
                    // adapter.loadMore.
                    listModel.addAll((List) object);
                    isLoadMore = false;
                    mAdapter.loadMore((List) object);
                }
                isCallRefresh = false;
            }
        } catch (Exception e) {
            LogUtils.i("showDate catch = " + e.toString());
        }
    }

    /**
     * Unlike onRefresh alone, which pull-to-refresh uses over the current content, this first
     * replaces the screen with the loading view.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        isCallRefresh = false;
        // page returns to 1, and isRefresh marks the next showDate as a replacement.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMyCourseList(page);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {

        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

}
