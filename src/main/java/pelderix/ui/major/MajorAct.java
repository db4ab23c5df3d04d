/*
 * Screen with entry buttons for the major section; it can also load a list of
 * MajorListData.InfoBean items through MajorPresenter. Each button click hands an ARouter path to
 * MyARouter, and the paths match the @Route values of MajorInfoAct, MajorAddAct and MajorListAct.
 * Two flags gate loading: onRefresh sends one presenter request at a time, and showDate copies the
 * delivered list into listModel and reopens the gate.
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

@Route(path = "/pelderix/MajorAct")
public class MajorAct extends BaseActivity implements ICommIView{

    /**
     * Static, so it holds whichever MajorAct instance last ran initBar; the toolbar's navigation
     * click finishes that instance.
     */
    public static AppCompatActivity mAct;

    private Toolbar toolbar;

    private List<MajorListData.InfoBean> listModel = new ArrayList<>();

    private BaseRecyclerAdapter<MajorListData.InfoBean> mAdapter;

    /**
     * True while a requested result is still to be copied in; showDate copies only when it is set,
     * then clears it.
     */
    private boolean isRefresh = true;

    /**
     * Guards against overlapping requests: set when getMajorList is sent, cleared in showDate or
     * by initRefresh.
     */
    private boolean isCallRefresh = false;

    private MajorPresenter presenter;

    private String key1 = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_major;
    }

    @Override
    protected void presenterInit() {
        presenter = new MajorPresenter(this,this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/MajorInfoAct");
            }
        });
        findViewById(R.id.onClickButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/MajorAddAct");
            }
        });
        findViewById(R.id.onClickButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons 3, 4 and 5 all pass the same MajorListAct path.
                MyARouter.StartARouter("/pelderix/MajorListAct");
            }
        });
        findViewById(R.id.onClickButton4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/MajorListAct");
            }
        });
        findViewById(R.id.onClickButton5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/MajorListAct");
            }
        });
    }

    private void initBar(){
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.major));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    public void initRefresh() {
        // Clearing the guard first forces a new request even if an earlier one never reached
        // showDate.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Example: the first call finds isCallRefresh false, sets both flags and requests; a
        // second call before showDate finds it true and only logs, so one request stays
        // outstanding.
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
        // The cast throws ClassCastException if the presenter delivers anything other than a List;
        // the element type is not checked here.
        Log.i("dev","AppMajorAct showDate model.size = "+((List<MajorListData.InfoBean>)object).size());
        if(isRefresh){
            // Clear then addAll replaces the contents rather than appending; an empty result
            // leaves listModel empty.
            listModel.clear();
            listModel.addAll((List<MajorListData.InfoBean>)object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        }
        // Reset on every delivery, even when isRefresh was already false, so the next onRefresh
        // can send again.
        isCallRefresh = false;
    }

    private void postRxBus(){
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.major_changed));
    }

    private long start;

    @Override
    public void onResume() {
        super.onResume();
        // Records wall-clock milliseconds at each resume.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
