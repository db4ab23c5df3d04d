/*
 * Hosts two course tabs in a ViewPager. initView finds the TabLayout and pager, then initFM builds
 * the list and mine fragments through router paths, and initPager wires them to fixed-mode tabs.
 * It also implements the view interface with the same refresh and load-more flags as the mine
 * page, where showDate replaces or appends listModel according to isRefresh and isLoadMore.
 */
package pelderix.ui.maincourse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import pelderix.module.temp.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App主框架 - 课程
 */
@Route(path = "/pelderix/MainCourseTemplateFM")
public class MainCourseTemplateFM extends BaseFragment implements ICommIView {

    /**
     * Both views are found in initView and must exist before initFM, because initPager uses them.
     */
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseData> mAdapter;
    private MainCoursePresenter presenter;

    private long start;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible= false;

    private List<CourseData> listModel = new ArrayList<>();
    private int page = 1;


    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincoursetemplate;
    }

    @Override
    protected void startLoad() {
        Log.i("xqm", "CourseListFM initView startLoad = " + isLoad);
        // The first call sets the flag; later calls leave it true.
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();

        institutionTablayout = (TabLayout) view.findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) view.findViewById(R.id.mainui_vp_main);

        initFM();
    }

    private void initFM() {
        List<android.support.v4.app.Fragment> pages = new ArrayList<>();
        // The ViewPager holds the list and mine pages.
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseListFM").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseMineFM").navigation());

        initPager(pages);
    }

    private void initPager(List<android.support.v4.app.Fragment> pages
    ) {
        // One title is given for each of the two pages.
        String[] tabs = {getString(R.string.s_courselist), getString(R.string.s_coursemy)};

        // The child fragment manager is used because the pages are nested inside this fragment.
        institutionViewPager.
                setAdapter(new CommViewPagerAp(getChildFragmentManager(), pages, tabs));
        institutionTablayout.
                setTabMode(TabLayout.MODE_FIXED);  //MODE_FIXED：所有选项卡同时显示
        // The tab titles come from the adapter's titles, given in the same order as the pages.
        institutionTablayout.setupWithViewPager(institutionViewPager);
        //ViewPager添加页面改变监听
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //            页面滚动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //            选定一个新的页面时调用
            @Override
            public void onPageSelected(int position) {
            }

            //            页面滚动状态更改时调用
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // mAdapter is never assigned in this class, so the adapter calls are skipped while it is
        // null.
        if (isRefresh) {
            // A refresh replaces the contents of listModel with the new batch.
            listModel.clear();
            listModel.addAll((List) object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        } else if (isLoadMore) {
            // A load-more appends the batch to listModel.
            listModel.addAll((List) object);
            isLoadMore = false;
            if (mAdapter != null) {
                mAdapter.loadMore((List) object);
            }
        }
        // Clearing this flag lets the next onRefresh set the flags again.
        isCallRefresh = false;
    }

    public void initRefresh() {
        isCallRefresh = false;
        // multipleStatusView is an inherited field and must be set before this is called.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        page = 1;
        // While a refresh is pending, a second call only logs it. For example, two onRefresh calls
        // in a row set the flags once, and showDate must run before another refresh is accepted.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
        } else {
            Log.i("xqm", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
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
        if (isVisible) {

        }
    }
}
