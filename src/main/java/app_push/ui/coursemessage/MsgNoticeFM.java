/*
 * Shows a paged list of course announcements and opens a detail screen when a row is tapped.
 * initView reads the course id from the host activity's intent and wires the toolbar, status view
 * and list, and startLoad triggers the first load only once. Both the first load and
 * pull-to-refresh go through onRefresh, which resets page to 1 and sets isRefresh, while load-more
 * increments page and sets isLoadMore. The presenter answers through showDate, which uses these
 * flags to either replace or extend listModel and then clears them.
 */
package app_push.ui.coursemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app_push.module.CommentBean;
import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_push/MsgNoticeFM")
public class MsgNoticeFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private CourseMsgPresenter presenter;
    private Toolbar toolbar;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    BaseRecyclerAdapter<CommentBean.DataBean> mAdapter;
    private AppCompatActivity mAct;
    /**
     * isRefresh and isLoadMore tell showDate how to merge the next response; isRefresh is checked
     * first, so at most one branch runs per response.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private long start;
    private boolean isVisible = false;

    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_notice;
    }

    /**
     * 加载数据
     */
    @Override
    protected void startLoad() {
        // Later calls are ignored, so the list is not reloaded and the loading view is not shown
        // again each time the base fragment calls startLoad.
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * Set in initView from the intent extra Constants.bundle1; it is sent with every list request
     * and passed on to the detail screen.
     */
    String courseId;
    private void initBar() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("公告");
        // The navigation button finishes the whole host activity, not only this fragment.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        mAct = (AppCompatActivity) getActivity();
        initBar();
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Needs presenter to exist already, so initPresenter must have run before initView.
        presenter.setMultipleStatusView(multipleStatusView);
        callRecyclerView();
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

    /**
     * 设置公告列表的适配器与刷新监听
     */
    private void callRecyclerView() {
        // The adapter is built on listModel, the same list that showDate updates and onClickItem
        // reads, and binds each row's title and creation time.
        mAdapter = new BaseRecyclerAdapter<CommentBean.DataBean>(listModel, R.layout.course_item_msg) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommentBean.DataBean model, int position) {
                holder.text(R.id.tv_coursemsg_title, model.getTitle());
                holder.text(R.id.tv_coursemsg_time, model.getCreate_time());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap opens the detail only when onMoreClick returns false.
                if (!onMoreClick(recyclerView)) {
                    onClickItem(position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        /**
         * 需要传入RefreshLayout并且，代替ViewPager来给RefreshLayout添加刷新监听
         * 这就是它里面的使用的局限：Fragment的数据只能通过这样加载了
         * 切记：需要设置监听
         */
        initRecyclerView((AppCompatActivity) getActivity(), listModel.size(),
                new BaseActivity.CallBack() {
                    @Override
                    public void getRefresh() {
                        onRefresh();
                    }

                    @Override
                    public void getLoadMore() {
                        // page is raised before the request, so after the first load (page 1) the
                        // first pull-up asks for page 2 and the next one for page 3.
                        page++;
                        isLoadMore = true;
                        presenter.getCourseMsg(page,courseId);
                    }

                    @Override
                    public void getShowLoading() {
                        // Shows the loading view again and reloads from page 1.
                        initRefresh();
                    }
                });
    }

    private void onClickItem(int position) {
        // position indexes listModel, which stays in step with the adapter because showDate
        // changes both together.
        CommentBean.DataBean dataBean = listModel.get(position);
        // The array is positional: MsgNoticeInfoFM reads bundle0 to bundle5 in this order
        // (content, file name, time, course id, old id, title), and it does not read the course id
        // at index 3.
        MyARouter.ARouterCallFM(mAct, "/app_push/MessageManager",
                "/app_push/MsgNoticeInfoFM",
                new String[]{
                        dataBean.getContent(),
                        dataBean.getFile_name(),
                        dataBean.getCreate_time(),
                        courseId,
                        dataBean.getOld_id(),
                        dataBean.getTitle()

        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Refresh replaces the whole list, stops the refresh animation and re-enables pull-up,
        // which an earlier empty page may have switched off.
        if (isRefresh) {
            listModel.clear();
            // The cast is unchecked, so the presenter must pass a List of CommentBean.DataBean.
            listModel.addAll((List<CommentBean.DataBean>) object);
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false); // 恢复上拉状态
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            List<CommentBean.DataBean> loaded = (List<CommentBean.DataBean>) object;
            // An empty page ends paging. For example, if page 3 returns 0 items, load-more stays
            // disabled until a refresh calls setNoMoreData(false).
            if (loaded.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();// 将不会再次触发加载更多事件
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List<CommentBean.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List) object);
        }
        // Cleared after every response, whichever branch ran.
        isCallRefresh = false;
    }

    /**
     * 初始化刷新：显示加载中并重新请求第一页
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * The list that backs the adapter and the click lookup; it is cleared on refresh and appended
     * to on load-more.
     */
    private List<CommentBean.DataBean> listModel = new ArrayList();
    private int page = 1;

    public void onRefresh() {
        // Each call resets to the first page and sends the request, marking the next showDate as a
        // replacement.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseMsg(page,courseId);
        }else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = "+isCallRefresh);
        }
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

}
