/*
 * Detail screen for a major, titled from R.string.major_info; its two buttons route to the
 * CourseAct and CourseInfoAct paths. Like the other major screens, it owns a MajorPresenter and
 * its own copy of the major list. initRefresh shows the loading view and forces a request,
 * onRefresh sends getMajorList at most once until a result comes back, and showDate swaps the
 * delivered list into listModel.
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

@Route(path = "/pelderix/MajorInfoAct")
public class MajorInfoAct extends BaseActivity implements ICommIView{

    /**
     * Static and set on each initBar, so it refers to the latest instance; the navigation listener
     * finishes whatever it refers to when clicked.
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
        // Layout inflated for this screen; initView looks up the toolbar and two buttons in it,
        // and findViewById returns null for an absent id, which would fail at setOnClickListener.
        return R.layout.mainui_majorinfo;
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
                MyARouter.StartARouter("/pelderix/CourseAct");
            }
        });
        findViewById(R.id.onClickButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.StartARouter("/pelderix/CourseInfoAct");
            }
        });
    }

    private void initBar(){
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.major_info));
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
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Trace: the first call with isCallRefresh false sets isRefresh and isCallRefresh to true
        // and requests; a repeat before showDate takes the else branch and logs instead.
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
        Log.i("dev","AppMajorAct showDate model.size = "+((List<MajorListData.InfoBean>)object).size());
        // Only a result that follows onRefresh replaces the list; a second delivery for the same
        // request finds isRefresh false and is dropped.
        if(isRefresh){
            listModel.clear();
            listModel.addAll((List<MajorListData.InfoBean>)object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        }
        // Cleared outside the if, so an ignored delivery still lets the next refresh go out.
        isCallRefresh = false;
    }

    private void postRxBus(){
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.major_changed));
    }

    private long start;

    @Override
    public void onResume() {
        super.onResume();
        // Saved in milliseconds since the epoch each time the screen returns to the foreground.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
