/*
 * Sets up a screen with a toolbar titled from msg_notice_add, whose back arrow finishes the host
 * activity, and finds its status, refresh and list views. The presenter gets this fragment as its
 * callback target and the status view for its display states. startLoad sets a one-time flag and
 * logs on repeat calls; showDate and onRefresh have empty bodies. Two private helpers and onClick
 * only log, throw or sleep.
 */
package app_push.ui.coursemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

@Route(path = "/app_push/MsgNoticeAddFM")
public class MsgNoticeAddFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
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
    private int page = 1;

    @Override
    protected void initPresenter() {
        // Passes this fragment as the view, so the presenter calls showDate back on it.
        presenter = new CourseMsgPresenter(getActivity(), this);//委托者
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_notice_add;
    }

    @Override
    protected void startLoad() {
        // The first call only sets the flag; every later call logs the inherited isLoad value
        // instead.
        if (!isStartLoad) {
            isStartLoad = true;
        } else {
            Log.i("wzk", "MsgNoticeFM isStartLoad else --> " + isLoad);
        }
    }


    @Override
    public void initView() {

        // initBar assigns mAct as well as the toolbar, so it runs before anything using the
        // activity.
        initBar();

        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Lets the presenter switch the loading, empty and content states on this view.
        presenter.setMultipleStatusView(multipleStatusView);

    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.msg_notice_add));

        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the whole host activity rather than just this fragment.
                mAct.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only writes an error-level log entry; the clicked view is ignored.
        Log.e("wzk","testOnclickAspect  ");
    }

    private void testSarfAspect() {
        String s = null;
        s.length();
    }

    private void testAsyncAspect() {
        // Blocks the calling thread for five seconds; an interrupt ends the wait early and its
        // stack trace is printed.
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
     * Shows the loading state, then calls onRefresh; multipleStatusView must already be assigned
     * by initView.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {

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
