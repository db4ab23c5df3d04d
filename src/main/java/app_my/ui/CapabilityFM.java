/*
 * Fragment that lists course notices in a pull-to-refresh, load-more list fed by
 * CourseMsgPresenter. Requests go out through presenter.getNoticeMsg(page) and results come back
 * in showDate, where the isRefresh and isLoadMore flags decide whether the page replaces listModel
 * or is appended to it. A refresh runs on first load, on pull-down or retry, and whenever the
 * RxBus reports a login, logout, course, major or user change. Tapping an item either opens the
 * push detail screen or stores two ids in SPUtils and routes to the member sign-in screen.
 */
package app_my.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app_push.module.NoticeBean;
import app_push.presenter.CourseMsgPresenter;
import app_push.ui.coursemessage.NoticeDesAct;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/CapabilityFM")
public class CapabilityFM extends BaseFragment implements ICommIView, View.OnClickListener {

    private TextView null_conversation;
    private Toolbar toolbar;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private CourseMsgPresenter presenter;
    //是否刷新   是否加载更多
    private boolean isRefresh = true;
    /**
     * Set by the load-more callback and cleared in showDate; it is checked only when isRefresh is
     * false, so a pending refresh takes precedence over an append.
     */
    private boolean isLoadMore = false;
    /**
     * Guards startLoad so the initial refresh runs at most once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    /**
     * Set while a refresh request is out and cleared whenever showDate runs.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * 1-based page number sent to getNoticeMsg; reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int page = 1;
    private long start;
    /**
     * Backing list for mAdapter and the list onClickItem indexes by adapter position.
     */
    private List<NoticeBean.DataBean> listModel = new ArrayList<>();
    private AppCompatActivity mAct;
    String courseId;
    BaseRecyclerAdapter<NoticeBean.DataBean> mAdapter;

    /**
     * The presenter gets this fragment as its ICommIView, so its results arrive through showDate.
     */
    @Override
    protected void initPresenter() {
        //presentre 的初始化
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dd;
    }

    @Override
    protected void startLoad() {
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    //初始化toolbar
    private void initBar() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon finishes the whole hosting activity, not just this fragment.
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        // mAct must be set before initBar, which uses it to install the toolbar.
        mAct = (AppCompatActivity) getActivity();
        initBar();
        //intent参数获取
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        //绑定  页面上一个静态页面
        null_conversation = (TextView) view.findViewById(R.id.null_conversation);
        //重试布局
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView_notice);
        //刷新的布局
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        //加载的布局
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //设置mlultipleStatusView
        presenter.setMultipleStatusView(multipleStatusView);
        //加载recyclerview
        callRecyclerView();
        //初始化rxbus  接收登录成功、退出、退出课程、加入课程的监听
        presenter.initRxBus(new BasePresenter.CallBack() {
            // Any of the six listed event names triggers a full reload with the loading view;
            // other events are ignored.
            @Override
            public void rxBusListener(RxEvent event) {
                //接收rxbus的登录成功
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        //接收rxbus的退出登录
                        TextUtils.equals(event.getName(), Constants_Rxbus.login_out) ||
                        //接收rxbus的退出课程
                        TextUtils.equals(event.getName(), Constants_Rxbus.quit_course) ||
                        //接收rxbus的加入课程
                        TextUtils.equals(event.getName(), Constants_Rxbus.join_course)||
                        //修改专业
                        TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)|| //修改用户信息
                        TextUtils.equals(event.getName(), Constants_Rxbus.edit_user)) {
                    //刷新
                    initRefresh();
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Only writes a log line; no action is taken.
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void testSarfAspect() {
        String s = null;
        s.length();
    }

    /**
     * Blocks the calling thread for 5000 ms; an interrupt ends the sleep early and only prints the
     * stack trace.
     */
    private void testAsyncAspect() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void callRecyclerView() {
        //recycleview加载
        mAdapter = new BaseRecyclerAdapter<NoticeBean.DataBean>(listModel, R.layout.capability_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, NoticeBean.DataBean model, int position) {
                //item 显示的布局 动态加载 成两个布局  lin_1_layout  lin_0_layout
                FrameLayout lin_1_layout = (FrameLayout) holder.getView(R.id.lin_1_layout);
                FrameLayout lin_0_layout = (FrameLayout) holder.getView(R.id.lin_0_layout);
                // Position 0 shows the lin_0 layout and every other row the lin_1 layout; both
                // visibilities are set on each bind because recycled holders keep the previous
                // row's state.
                if (position == 0) {
                    lin_0_layout.setVisibility(View.VISIBLE);
                    lin_1_layout.setVisibility(View.GONE);
                } else {
                    lin_0_layout.setVisibility(View.GONE);
                    lin_1_layout.setVisibility(View.VISIBLE);
                }
                holder.text(R.id.tv_coursemsg_time, model.getCreate_time());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击 adapter上事件
                onClickItem(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        //加载下拉刷新的监听
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            //刷新
            @Override
            public void getRefresh() {
                onRefresh();
            }

            //加载更多
            @Override
            public void getLoadMore() {
                // page is bumped before the request, e.g. from 1 to 2 after a first refresh, and
                // isLoadMore tells showDate to append the result.
                page++;
                isLoadMore = true;
                presenter.getNoticeMsg(page);
            }

            //重试
            @Override
            public void getShowLoading() {
                // Retry reloads from page 1 with the full-screen loading view shown.
                initRefresh();
            }
        });
    }

    //点击事件
    private void onClickItem(int position) {
        // position comes from the adapter and must match listModel, which showDate updates
        // together with the adapter.
        NoticeBean.DataBean item = listModel.get(position);
        LogUtils.i(">>:课程名称:"+item.getTitle());
        String type = item.getType();
        // Only the exact type "pushType.push" opens the notice detail; any other type, including
        // null, takes the course branch.
        if ("pushType.push".equals(type)) {
            //跳转到消息页面
            Intent i=new Intent(mAct,NoticeDesAct.class);
            //标题
            i.putExtra("push_title",item.getTitle());
            //时间
            i.putExtra("push_time",item.getCreate_time());
            //推送的内容
            i.putExtra("push_content",item.getPush_content());
            mAct.startActivity(i);


        } else {
            // The two ids are written to SPUtils before routing; the route gets the course id, an
            // empty string and "noPush".
            SPUtils.getInstance().put(Constants_Course.t_old_id, item.getT_old_id());
            SPUtils.getInstance().put(Constants_Course.b_old_id, item.getB_old_id());
            MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{item.getCourse_id(), "", "noPush"});
        }
    }


    @Override
    public void showDate(Object object, String... type) {
        // type must hold at least one element; a type[0] of "900" skips both list branches so only
        // the flag reset below runs.
        if (!("900".equals(type[0]))) {
            // A refresh result replaces the whole list and re-enables load-more, since a new first
            // page may be followed by more pages.
            if (isRefresh) {
                //刷新成功
                listModel.clear();
                listModel.addAll((List<NoticeBean.DataBean>) object);
                isRefresh = false;
                mAdapter.refresh(listModel);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else if (isLoadMore) {
                //加载成功

                List<NoticeBean.DataBean> aa = (List<NoticeBean.DataBean>) object;
                LogUtils.i("上拉加载的第" + page);
                LogUtils.i("没有更多的数据" + aa.size());

                // An empty page, e.g. page 3 returning 0 items, ends paging with the no-more-data
                // footer while page stays at 3.
                if (aa.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

                listModel.addAll((List<NoticeBean.DataBean>) object);
                isLoadMore = false;
                mAdapter.loadMore((List<NoticeBean.DataBean>) object);
            }
        }
        //刷新任务结束
        isCallRefresh = false;
    }

    public void initRefresh() {
        // Shows the loading state first, then delegates to onRefresh for the actual request.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Paging restarts at 1 and isRefresh routes the response to the replace branch of
        // showDate; isCallRefresh is cleared just before the test, so every call sends a request.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getNoticeMsg(page);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the time in ms at which the fragment resumed.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isVisible) {

        }
    }
}
