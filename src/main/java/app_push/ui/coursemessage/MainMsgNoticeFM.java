/*
 * Shows a paged list of notices under a toolbar whose back arrow finishes the host activity, fed
 * by a CourseMsgPresenter that calls back into showDate. initView wires the views, the adapter and
 * an event-bus listener. startLoad, pull-to-refresh, load-more and bus events all lead to
 * onRefresh or a page request. The flags isRefresh and isLoadMore, set before each request, tell
 * showDate whether to replace the list or append to it, and page holds the last page requested.
 * Tapping a row opens either a notice detail screen or a sign-in screen, depending on the row's
 * type.
 */
package app_push.ui.coursemessage;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app_push.module.NoticeBean;
import app_push.presenter.CourseMsgPresenter;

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
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面  看一下有没有通知
 */
@Route(path = "/app_push/MainMsgNoticeFM")
public class MainMsgNoticeFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Set before a page-1 request and cleared once showDate has replaced the list. It starts true,
     * so the first response fills the list.
     */
    private boolean isRefresh = true;
    /**
     * Set by the load-more callback; showDate appends only while this is true, then clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Guards startLoad so the initial load happens once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private Toolbar toolbar;
    private CourseMsgPresenter presenter;
    private AppCompatActivity mAct;
    private long start;
    /**
     * Last page requested. onRefresh resets it to 1 and each load-more adds one, e.g. two
     * load-more pulls after a refresh request page 3.
     */
    private int page = 1;
    /**
     * Backing list of the adapter, also read by onClickItem, so an adapter position indexes
     * directly into it.
     */
    private List<NoticeBean.DataBean> listModel = new ArrayList<>();
    BaseRecyclerAdapter<NoticeBean.DataBean> mAdapter;
    String courseId;
    private TextView null_conversation;

    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_push_msg_notice;
    }

    @Override
    protected void startLoad() {
        // Only the first call triggers a load; later calls do nothing.
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * Uses mAct for setSupportActionBar and the back handler, so mAct must be assigned first, as
     * initView does.
     */
    private void initBar() {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("通知");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        initBar();
        // Course id from the host activity's intent extra under Constants.bundle1; null if the
        // extra is absent.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        null_conversation =  view.findViewById(R.id.null_conversation);
        multipleStatusView = view.findViewById(R.id.multipleStatusView_notice);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The presenter drives the loading, empty and content states through this view, so it is
        // handed over before any request.
        presenter.setMultipleStatusView(multipleStatusView);
        // Needs recyclerView and mAct, so it runs after both are assigned.
        callRecyclerView();

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent integer) {
                // Any of these six event names reloads page 1 behind the loading view; all other
                // events are ignored.
                if (TextUtils.equals(integer.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(integer.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(integer.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(integer.getName(), Constants_Rxbus.join_course)
                        || TextUtils.equals(integer.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(integer.getName(), Constants_Rxbus.edit_user)) {
                    initRefresh();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Log.e("wzk","testOnclickAspect  ");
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

        mAdapter = new BaseRecyclerAdapter<NoticeBean.DataBean>(listModel, R.layout.course_item_new_msg) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, NoticeBean.DataBean model, int position) {
                String type = model.getType();
                TextView tv_coursemsg_title = holder.getView(R.id.tv_coursemsg_title);
                ImageView pub_image = holder.getView(R.id.pub_image);
                // Only type "pushType.push" shows the notice's own title and icon. Every other
                // type, including null, gets the fixed sign-in label and icon.
                if ("pushType.push".equals(type)) {
                    tv_coursemsg_title.setText(model.getTitle());
                    pub_image.setImageDrawable(getResources().getDrawable(R.mipmap.tz_icon));
                } else {
                    tv_coursemsg_title.setText("签到");
                    pub_image.setImageDrawable(getResources().getDrawable(R.mipmap.qd_icon));
                }
                holder.text(R.id.tv_coursemsg_time, model.getCreate_time());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                onClickItem(position);
            }
        });

        recyclerView.setAdapter(mAdapter);

        // Registers the refresh, load-more and show-loading callbacks, passing listModel's current
        // size, which is zero on first setup.
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // Advances page before requesting, so page always names the batch in flight;
                // isLoadMore tells showDate to append.
                page++;
                isLoadMore = true;
                presenter.getNoticeMsg(page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    /**
     * 消息界面点击不同的item 处理不同的页面
     *
     * @param position
     */
    private void onClickItem(int position) {
        // Indexes listModel directly with the adapter position; a position beyond its size throws.
        NoticeBean.DataBean model = listModel.get(position);
        LogUtils.i(">>:课程名称:" + model.getTitle());
        String type = model.getType();
        if ("pushType.push".equals(type)) {
            // Notice rows open NoticeDesAct with the title, time and body as string extras under
            // push_title, push_time and push_content.
            Intent i = new Intent(mAct, NoticeDesAct.class);
            i.putExtra("push_title", model.getTitle());
            i.putExtra("push_time", model.getCreate_time());
            i.putExtra("push_content", model.getPush_content());
            mAct.startActivity(i);
        } else {
            // Other rows save t_old_id and b_old_id in SPUtils' default preferences, then route to
            // StudentSigninFM inside LeaguerManager with the course id, an empty string and
            // "noPush".
            SPUtils.getInstance().put(Constants_Course.t_old_id, model.getT_old_id());
            SPUtils.getInstance().put(Constants_Course.b_old_id, model.getB_old_id());
            MyARouter.callUI("/app_member/LeaguerManager",
                    "/app_member/StudentSigninFM",
                    mAct,
                    new String[]{model.getCourse_id(), "", "noPush"});
        }
    }


    @Override
    public void showDate(Object object, String... type) {
        // type[0] selects the label. "900" shows a login prompt and skips the list update
        // entirely. "404" shows a no-data label but still merges object. "200" hides the label.
        // Any other code leaves the label as it was.
        if ("900".equals(type[0])) {
            null_conversation.setVisibility(View.VISIBLE);
            null_conversation.setText("请先登录账号");
        } else if ("404".equals(type[0])) {
            null_conversation.setVisibility(View.VISIBLE);
            null_conversation.setText("暂无数据");
        } else if ("200".equals(type[0])) {
            null_conversation.setVisibility(View.GONE);
        }
        if (!"900".equals(type[0])) {
            // A refresh replaces the whole list: a 10-row list followed by a 3-item page-1
            // response leaves 3 rows. It then resets the no-more-data state so load-more works
            // again.
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<NoticeBean.DataBean>) object);
                isRefresh = false;
                mAdapter.refresh(listModel);

                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else if (isLoadMore) {
                List<NoticeBean.DataBean> aa = (List<NoticeBean.DataBean>) object;
                LogUtils.i("上拉加载的第" + page);


                LogUtils.i("没有更多的数据" + aa.size());

                // An empty batch marks the end so the footer stops offering more; a non-empty one
                // just ends the loading footer.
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
        // Cleared after every response, including "900" ones.
        isCallRefresh = false;
    }

    /**
     * Shows the loading view, then refreshes; relies on multipleStatusView being assigned in
     * initView.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Restarts from page 1 and marks the next response as a refresh.
     */
    public void onRefresh() {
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
        // Records the resume time in epoch milliseconds.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

}
