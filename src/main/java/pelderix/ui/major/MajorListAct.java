/*
 * List screen for majors, titled from R.string.major_list, with no buttons beyond the toolbar's
 * navigation. A refresh asks MajorPresenter for the major list. showDate receives the result and,
 * when a refresh is pending, replaces listModel with it and passes it to mAdapter when one is set.
 */
package pelderix.ui.major;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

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

@Route(path = "/pelderix/MajorListAct")
public class MajorListAct extends BaseActivity implements ICommIView{

    /**
     * Holds the most recent MajorListAct to run initBar; it is static, so all instances share it.
     */
    public static AppCompatActivity mAct;

    private Toolbar toolbar;

    private List<MajorListData.InfoBean> listModel = new ArrayList<>();

    private BaseRecyclerAdapter<MajorListData.InfoBean> mAdapter;

    private boolean isRefresh = true;

    private boolean isCallRefresh = false;

    private MajorPresenter presenter;

    private String key1 = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_majorlist;
    }

    @Override
    protected void presenterInit() {
        presenter = new MajorPresenter(this,this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Only the toolbar is set up here; loading is started by initRefresh or onRefresh.
        initBar();
    }

    private void initBar(){
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.major_list));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    public void initRefresh() {
        isCallRefresh = false;
        // Showing the loading view before onRefresh keeps it visible while the request is out;
        // with isCallRefresh cleared just above, onRefresh always takes its request branch here.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMajorList();
        } else {
            Log.i("dev","CourseListFM onRefresh isCallRefresh = "+isCallRefresh);
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        // The size is read through an unchecked cast; a null object throws NullPointerException
        // here before any flag is touched, leaving isCallRefresh set.
        Log.i("dev","AppMajorAct showDate model.size = "+((List<MajorListData.InfoBean>)object).size());
        if(isRefresh){
            listModel.clear();
            listModel.addAll((List<MajorListData.InfoBean>)object);
            isRefresh = false;
            // mAdapter is refreshed only when it is non-null; listModel is updated either way.
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        }
        isCallRefresh = false;
    }

    private void postRxBus(){
        // Sends a major_changed RxEvent through the bus singleton returned by getIntanceBus.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.major_changed));
    }

    private long start;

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
