/*
 * Hosts a task-info screen: it creates a NotEditePresenter with the host activity and itself as
 * the view, then sets a toolbar title and a back button that finishes the host activity. The host
 * must be an AppCompatActivity. onResume stores the current time in start, and startLoad flips
 * isStartLoad at most once.
 */
package app_note.ui.task;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import app_note.presenter.NotEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

@Route(path = "/app_note/TaskInfoFM")
public class TaskInfoFM extends BaseFragment implements ICommIView {
    Toolbar toolbar;
    private AppCompatActivity mAct;
    private NotEditePresenter presenter;
    private boolean isRefresh = true, isLoadMore = false, isStartLoad = false, isDoubleItem = false, isCallRefresh = false, isVisible = false;
    private int page = 1;
    private long start;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;


    @Override
    protected void initPresenter() {
        presenter = new NotEditePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.note_task_info;
    }

    @Override
    protected void startLoad() {
        // isLoad is inherited from BaseFragment. The log text names another screen, so the tag
        // alone does not identify this fragment.
        Log.i("tracelog", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        initBar();
    }

    private void callRecyclerView() {

    }

    /**
     * Relies on the inherited view field already holding the inflated layout; if it were null,
     * findViewById would throw.
     */
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_task_info));
        // Registering the toolbar as the support action bar has to happen before the listener is
        // attached below, or the action bar setup may replace it.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });


    }

    @Override
    public void showDate(Object object, String... type) {


    }


    public void initRefresh() {
        isCallRefresh = false;
        // multipleStatusView comes from BaseFragment and must be non-null when this runs.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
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
