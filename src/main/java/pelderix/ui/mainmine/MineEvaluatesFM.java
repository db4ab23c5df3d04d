/*
 * Builds a two-tab screen under a toolbar titled from mine_evaluates. initView sets up the
 * toolbar, looks up the TabLayout and ViewPager, then initFM fetches two fragments by router path
 * and hands them to initPager. initPager attaches them to the pager with one title per page, links
 * the tabs to the pager, and adds listeners that only write log lines. The toolbar's navigation
 * click finishes the host activity.
 */
package pelderix.ui.mainmine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import pelderix.presenter.MainuiPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/MineEvaluatesFM")
public class MineEvaluatesFM extends BaseFragment implements ICommIView  {

    /**
     * Static, so it holds the last host activity across every instance; the back button uses it.
     */
    public static AppCompatActivity mAct;
    private MainuiPresenter presenter;
    private long start;
    private Toolbar toolbar;

    @Override
    protected void initPresenter() {
        // This fragment is passed as the presenter's ICommIView, and init is called immediately on
        // the new presenter.
        presenter = new MainuiPresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain the toolbar, mainui_tabl_main and mainui_vp_main views, because
        // initView and initBar use them without null checks.
        return R.layout.mainui_mine_evaluates;
    }

    @Override
    public void initView() {
        // The toolbar has to be set first, because initBar assigns mAct.
        initBar();
        // Both views must be assigned before initFM, since initPager uses them straight away.
        institutionTablayout = (TabLayout) view.findViewById(R.id.mainui_tabl_main);
        institutionViewPager = (ViewPager) view.findViewById(R.id.mainui_vp_main);
        initFM();
    }


    private void initBar() {
        // The cast throws ClassCastException unless the host is an AppCompatActivity, and view
        // must already hold the inflated layout.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.mine_evaluates));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static mAct at click time, not when the listener is created.
                mAct.finish();
            }
        });
    }

    private void initFM() {
        List<Fragment> institutionPages = new ArrayList<>();
        // navigation returns Object, so the cast to Fragment is needed. The order of the adds
        // fixes tab positions: page 0 is this first path and page 1 the second.
        Fragment fraTemp0 = (Fragment) ARouter.getInstance().build("/app_member/EvaluateMyFM").navigation();
        institutionPages.add(fraTemp0);
        Fragment fraTemp1 = (Fragment) ARouter.getInstance().build("/app_member/MyEvaluateFM").navigation();
        institutionPages.add(fraTemp1);
        initPager(institutionPages);
    }

    private void initPager(List<Fragment> pages) {
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles pair with pages by index, so there must be one per page: index 0 goes with the
        // first router fragment and index 1 with the second.
        String[] titles = {getString(R.string.evaluates_me_to),getString(R.string.evaluates_to_me)};
        // Uses the child fragment manager, so the pages are attached to this fragment.
        institutionViewPager.setAdapter(new CommViewPagerAp(getChildFragmentManager(), pages, titles));
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds the tabs from the pager's adapter and keeps tab selection and the current page in
        // step.
        institutionTablayout.setupWithViewPager(institutionViewPager);
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires many times during a single swipe, so a swipe writes a run of lines.
                Log.i("evaluates", "institutionViewPager onPageScrolled = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("evaluates", "institutionViewPager onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("evaluates", "institutionViewPager onPageScrollStateChanged = " + state);
            }
        });
        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position and title are joined with no separator; for example, tab 1 titled A
                // logs "institutionTablayout onTabSelected= 1A".
                Log.i("evaluates", "institutionTablayout onTabSelected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("evaluates", "institutionTablayout onTabUnselected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("evaluates", "institutionTablayout onTabReselected= " + tab.getPosition() + tab.getText());
            }

        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Wall-clock time in milliseconds, overwritten on each resume.
        start = System.currentTimeMillis();
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    TextView about_app_version;
    TextView about_app_des;

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

}
