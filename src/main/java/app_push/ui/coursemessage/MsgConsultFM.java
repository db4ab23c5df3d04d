/*
 * Hosts a screen whose main action is a button that routes to MsgConsultAnswerFM inside the
 * MessageManager host. It carries along the course id this screen's activity was started with.
 * initView reads that id, finds the status, refresh and list views and gives the status view to
 * the presenter. showDate and onRefresh have empty bodies, so no list data is loaded here.
 */
package app_push.ui.coursemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

@Route(path = "/app_push/MsgConsultFM")
public class MsgConsultFM extends BaseFragment implements ICommIView {
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private CourseMsgPresenter presenter;
    private AppCompatActivity mAct;
    private long start;
    private int page = 1;
    String courseId;

    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.push_msg_consult;
    }

    @Override
    protected void startLoad() {
        // Logs the inherited isLoad flag, then sets isStartLoad on the first call only; no request
        // is issued.
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        // mAct is assigned here because this screen has no initBar to do it.
        mAct = (AppCompatActivity) getActivity();
        // Read once from the Constants.bundle1 extra and used later by the button listener at
        // click time; an absent extra gives null.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The presenter drives the loading, empty and content states through this view.
        presenter.setMultipleStatusView(multipleStatusView);

        view.findViewById(R.id.temp_button01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes courseId, read from the host's intent, as the only argument.
                MyARouter.ARouterCallFM(mAct, "/app_push/MessageManager",
                        "/app_push/MsgConsultAnswerFM", new String[] {courseId});

            }
        });
    }

    private void callRecyclerView() {
    }

    private void onClickItem(int position) {
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * Shows loading, then delegates to onRefresh; needs multipleStatusView from initView.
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
