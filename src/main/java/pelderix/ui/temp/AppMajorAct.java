/*
 * Shows a list screen for major entries. The presenter fetches the list and hands it back through
 * showDate, which copies it into listModel. Two flags coordinate the fetch: isCallRefresh blocks a
 * second request while one is in flight, and isRefresh marks that the next result should replace
 * the current list. initRefresh shows the loading state and starts a fetch; showDate clears
 * isCallRefresh so the next refresh can run.
 */
package pelderix.ui.temp;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.temp.MajorListData;
import pelderix.presenter.MajorPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/AppMajorAct")
public class AppMajorAct extends BaseActivity implements ICommIView {

    /**
     * Static so the toolbar's navigation listener can reach the activity; each call to initBar
     * overwrites it with the instance being initialised.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private MajorPresenter presenter;
    private List<MajorListData.InfoBean> listModel = new ArrayList<>();
    private boolean isRefresh = true;
    private boolean isCallRefresh = false;
    private String key1 = "";
    private long start;
    private BaseRecyclerAdapter<MajorListData.InfoBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_major;
    }

    @Override
    protected void presenterInit() {
        // onRefresh dereferences presenter, so this must run before any refresh is requested.
        presenter = new MajorPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        //初始化title
        initBar();
    }


    @Safe
    @SingleClick
    private void onClickItem(int pos) {
    }

    private void initBar() {
        mAct = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.s_check_major));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    public void initRefresh() {
        // Clearing the guard first forces a new request even if an earlier one never reported back
        // through showDate.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // While a request is outstanding, further calls only log, so repeated refreshes cannot
        // start overlapping fetches.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMajorList();
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void showDate(Object object, String... type) {
        Log.i("wzk", "AppMajorAct showDate model.size = " + ((List) object).size());
        // Only a result that follows a refresh replaces the list. The flag is cleared so a later
        // delivery without a new refresh leaves listModel untouched.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<MajorListData.InfoBean>) object);
            isRefresh = false;
            // mAdapter is never assigned here, so the list is only pushed once an adapter exists.
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        }
        // Runs whether or not the data was used, reopening onRefresh for the next request.
        isCallRefresh = false;
    }


    /**
     * 发送通知
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.major_changed));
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
