/*
 * Shows a course's team members by pet name in a list, loaded through CourseInfoPresenter for the
 * course id found in the host activity's "bundle0" intent extra. initView sets up the toolbar,
 * finds the status, refresh and list views, and wires the adapter and refresh callbacks. A refresh
 * runs onRefresh, which marks a request as pending and asks the presenter for the team. The
 * presenter answers through showDate, which fills listModel, updates the adapter and clears the
 * pending flag. Tapping an item opens one of two routes depending on whether its position is even
 * or odd.
 */
package pelderix.ui.course.courseprofile;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import pelderix.module.courseinfo.CourseTeamData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论页
 */
@Route(path = "/pelderix/CourseConsultFM")
public class CourseConsultFM extends BaseFragment implements ICommIView {

    /**
     * Picks the branch showDate takes; it starts true so the first result replaces the list
     * instead of appending.
     */
    private boolean isRefresh = true;              //是否是刷新
    private boolean isLoadMore = false;              //是否是加载更多
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;

    private CourseInfoPresenter presenter;
    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseTeamData.DataBean> mAdapter;

    /**
     * True while a team request is pending; onRefresh skips new requests until showDate clears it
     * or initRefresh resets it.
     */
    private boolean isCallRefresh = false;                      //是否正在加载刷新
    private long start;

    Toolbar toolbar;
    private boolean isVisible = false;
    private List<CourseTeamData.DataBean> listModel = new ArrayList<>();
    private int page = 1;

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its ICommIView, so its results come back through
        // showDate.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseact_discuss;
    }

    @Override
    protected void startLoad() {
        Log.i("mainui", "CourseListFM initView startLoad = " + isLoad);
        // Only records that loading has started; no request is issued from here.
        if(!isStartLoad){
            isStartLoad = true;
        }

    }


    @Override
    public void initView() {
        // initBar must run first because it sets mAct, which callRecyclerView passes on to
        // initRecyclerView.
        initBar();
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        callRecyclerView();
    }


    /**
     * Builds the list adapter over listModel itself, so showDate must change listModel in place
     * rather than replace it; initView calls this after setting up the toolbar.
     */
    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<CourseTeamData.DataBean>(listModel, R.layout.mainui_item_course2) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseTeamData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getPet_name());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Even positions (0, 2, 4...) open CourseProfileFM inside CourseManager; odd ones
                // start CourseAct, so tapping position 3 opens CourseAct.
                if (position % 2 == 0) {
                    MyARouter.ARouterCallFM("/pelderix/CourseManager", "/pelderix/CourseProfileFM");
                }else {
                    MyARouter.StartARouter("/pelderix/CourseAct");
                }
                if(isDoubleItem){
                    Log.i("mainui", "CourseListFM initOnClick isDoubleItem = " +isDoubleItem);
                }


            }
        });
        recyclerView.setAdapter(mAdapter);
        // getRefresh maps to a plain onRefresh, while getShowLoading goes through initRefresh,
        // which shows the loading view and drops the pending guard first.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });




    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_consult));
        mAct.setSupportActionBar(toolbar);
        // Back navigation finishes the whole host activity, not only this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // The presenter result is cast unchecked to a list of DataBean. On refresh, the contents
        // are replaced in place so the adapter keeps the same list. On load more, the page is
        // appended to listModel and only that page goes to the adapter. If neither flag is set,
        // the data is dropped, but the pending flag is still cleared.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<CourseTeamData.DataBean>) object);
            isRefresh = false;
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            listModel.addAll((List<CourseTeamData.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<CourseTeamData.DataBean>) object);
        }
        isCallRefresh = false;
    }

    /**
     * 初始化加载
     */
    public void initRefresh() {
        // Clearing the guard first makes a forced reload always issue a request, even while an
        // earlier one is still marked pending.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // page goes back to 1 even when the request is skipped; getCourseTeam itself receives only
        // the course id.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // If the extra is absent, getStringExtra returns null, and that null is what reaches
            // the presenter.
            String courseId = getActivity().getIntent().getStringExtra("bundle0");
            presenter.getCourseTeam(courseId);
        } else {
            Log.i("mainui", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in milliseconds since the epoch.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isVisible) {
        }
    }


}
