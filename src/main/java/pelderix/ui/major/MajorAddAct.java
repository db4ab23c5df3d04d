/*
 * Screen titled with R.string.major_mine; its single button routes to MajorListAct by its ARouter
 * path. It carries the same loading as the other major screens: onRefresh asks MajorPresenter for
 * the major list, and showDate copies the result into listModel. The isRefresh and isCallRefresh
 * flags keep one request in flight and make each result replace the list rather than append to it.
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
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/MajorAddAct")
public class MajorAddAct extends BaseActivity implements ICommIView{

    /**
     * Reassigned in initBar, so a newer MajorAddAct replaces an older one here, and the back arrow
     * finishes the instance stored at that moment.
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
        return R.layout.mainui_majoradd;
    }

    @Override
    protected void presenterInit() {
        presenter = new MajorPresenter(this,this);
        // The presenter must exist before onRefresh, which calls getMajorList on it without a null
        // check.
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/MajorListAct");
            }
        });
    }

    private void initBar(){
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.major_mine));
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
        // multipleStatusView is not declared here but inherited; the loading state is shown before
        // the request goes out.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Both flags are set before the call, so a result delivered synchronously inside
            // getMajorList still finds isRefresh true and then clears isCallRefresh.
            presenter.getMajorList();
        } else {
            Log.i("dev","CourseListFM onRefresh isCallRefresh = "+isCallRefresh);
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        Log.i("dev","AppMajorAct showDate model.size = "+((List<MajorListData.InfoBean>)object).size());
        if(isRefresh){
            listModel.clear();
            // addAll copies the element references into this activity's own list, so
            // mAdapter.refresh receives listModel rather than the presenter's list object.
            listModel.addAll((List<MajorListData.InfoBean>)object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        }
        isCallRefresh = false;
    }

    private void postRxBus(){
        // Posts a major_changed event on the shared RxBus instance for any subscriber.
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
