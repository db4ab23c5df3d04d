/*
 * Fragment that shows a tab strip linked to a ViewPager. At present there is one tab, the notice
 * page, whose fragment comes from the ARouter path for MsgNoticeFM. It creates and initialises a
 * CourseMsgPresenter but makes no request, and its showDate ignores what it receives. The page and
 * tab listeners only write to the log.
 */
package app_push.ui.coursemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_push/CourseMessageFM")
public class CourseMessageFM extends BaseFragment implements ICommIView {

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    boolean isCallLogin = false;
    private CourseMsgPresenter presenter;
    FrameLayout toolbar;


    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so any results would come to the empty
        // showDate.
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_mainmessage;
    }

    @Override
    protected void startLoad() {

    }

    private AppCompatActivity mAct;

    @Override
    public void initView() {

        mAct = (AppCompatActivity) getActivity();
        // Uses the inherited view field, so this needs the layout inflated first.
        institutionTablayout = view.findViewById(R.id.conversation_tabl_main);
        institutionViewPager = view.findViewById(R.id.conversation_vp_main);
        // Tapping the toolbar calls the inherited finish.
        view.findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initFM();
    }

    String[] tabs;

    /**
     * Builds the page list and the tab titles in the same order, one title for the one page, and
     * passes both to the adapter.
     */
    private void initFM() {


        List<Fragment> pages = new ArrayList<Fragment>();
        // 通知消息
        Fragment msgNoticeFM = (Fragment) ARouter.getInstance().build("/app_push/MsgNoticeFM").navigation();
        pages.add(msgNoticeFM);

        tabs = new String[]{getString(R.string.msg_notice)};
        initPager(tabs, pages);
    }

    private void initPager(String[] tabs, List<Fragment> pages) {
        CommViewPagerAp adapter = new CommViewPagerAp(getChildFragmentManager(), pages, tabs);
        institutionViewPager.setAdapter(adapter);
        // MODE_FIXED spreads the tabs evenly across the width instead of making them scroll.
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);//设置Tab的模式
        // setupWithViewPager makes the tabs from the adapter's titles and keeps tab selection and
        // page swipes in step.
        institutionTablayout.setupWithViewPager(institutionViewPager); // 页卡标题和ViewPage联动
        // 设置页卡滑动监听
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 持续相应
                Log.i("msgtab", "institutionViewPager onPageScrolled = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                // 滑动选中的标签
                Log.i("msgtab", "institutionViewPager onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("msgtab", "institutionViewPager onPageScrollStateChanged = " + state);
            }
        });
        // 设置页卡选中监听
        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中标签
                Log.i("msgtab", "institutionTablayout onTabSelected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中标签
                Log.i("msgtab", "institutionTablayout onTabUnselected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重复标签
                Log.i("msgtab", "institutionTablayout onTabReselected= " + tab.getPosition() + tab.getText());
            }
        });
    }


    /**
     * Results sent by the presenter are dropped here.
     */
    @Override
    public void showDate(Object object, String... type) {

    }


    public void initRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
