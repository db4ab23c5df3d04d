/*
 * Fragment reached through the router path on its class that lists course items in a refreshable
 * RecyclerView. initPresenter creates a MainuiPresenter, and initView, which calls it, binds the
 * inherited status, refresh and list views, subscribes to bus events and builds the adapter.
 * Login, logout, course join or quit and major change events reset paging through initRefresh.
 * showDate is empty and no method here adds to listModel, so the list keeps whatever it held when
 * the adapter was built.
 */
package pelderix.ui.mainconversation;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.module.course.CourseData;
import pelderix.presenter.MainuiPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/MineConversationNoticeFm")
public class MineConversationNoticeFm extends BaseFragment implements ICommIView {

    private MainuiPresenter presenter;
    /**
     * Static, so one activity reference is shared by every instance; set in initBar and read by
     * the cover image loader each time a row binds.
     */
    public static AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    /**
     * Paging flags: isRefresh marks the next result as a replacement, and isLoadMore blocks a
     * second load-more while one is pending.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * One-based page number; onRefresh resets it to 1 and each accepted load-more adds 1, so two
     * load-mores after a refresh give 3.
     */
    private int page = 1;
    private List<CourseData.DataBean> listModel = new ArrayList<>();
    private long start;

    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_conversatiion_notice_layout;
    }

    TextView about_app_version;
    TextView about_app_des;

    @Override
    public void initView() {
        // Runs first because the row binder passes mAct to the image loader.
        initBar();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The presenter is given the same status view that initRefresh later switches into its
        // loading state.
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Any of these five event names triggers a reload; every other event is ignored.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.join_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName() );
                    initRefresh();
                }
            }
        });
        callRecyclerView();
    }

    private void callRecyclerView() {
        // Each row shows title, school, teacher, major and student count; the empty-string prefix
        // turns the numeric count into text.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course2) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CourseData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                holder.text(R.id.tv_item_course_number, "" + item.getStudent_num());
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, item.getImage_url());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    listModel.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableAutoLoadMore(true);
        // With this off, load-more fires only once the rows fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // The size passed is read now, at setup time, not when later pages arrive.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // Returns early while a load-more is flagged, so a repeated trigger does not
                // advance page twice.
                if (isLoadMore) {
                    return;
                }
                page++;
                // Clears any earlier no-more-data state so the footer can fire again.
                refreshLayout.setNoMoreData(false);
                isLoadMore = true;
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
    }

    public void initRefresh() {
        // Shows the loading state before resetting paging through onRefresh.
        multipleStatusView.showLoading();
        onRefresh();
    }

    @Override
    public void showDate(Object object, String... type) {
    }


    public void onRefresh() {

        // Each call restarts at page 1 and sets isRefresh and isCallRefresh to true; nothing is
        // requested from the presenter here.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;

        } else {
            Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }


    @Override
    public void onStop() {
        super.onStop();
    }


}
