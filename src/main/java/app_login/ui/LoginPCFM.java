/*
 * Screen that confirms a login on another device using a token handed to it through the hosting
 * activity's intent. initView sets up the toolbar and status view, then reads the token. The
 * confirm button gets a listener only when a token is present, and tapping it sends the token
 * through the presenter. The presenter reports back through showDate: a "200" code shows a success
 * toast, sends a tracking record and closes the screen, and any other code shows the server's
 * message.
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Registers this fragment under a router path, so other screens open it by this string rather than
 * by class.
 */
@Route(path = "/app_login/LoginPCFM")
public class LoginPCFM extends BaseFragment implements ICommIView {
    private AppCompatActivity mAct;
    Toolbar toolbar;
    private LoginPresenter presenter;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Set once by the first startLoad call and never reset.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;


    /**
     * Token read from the activity intent extra keyed by Constants.bundle0; when it is null or
     * empty the confirm button is left without a click listener.
     */
    String tokenQR;

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so login results come back through
        // showDate.
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_topc;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // Only the first call changes state; later calls do nothing.
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        // initBar must run first because it assigns mAct, which the intent read below
        // dereferences.
        initBar();
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        tokenQR=mAct.getIntent().getStringExtra(Constants.bundle0);
        // With no token, tapping confirm does nothing, because no login request could be built.
        if (!TextUtils.isEmpty(tokenQR)) {
            view.findViewById(R.id.btn_loginqr_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loginPC(tokenQR);
                }
            });
        }
        // Cancel closes the screen without contacting the server.
        view.findViewById(R.id.btn_loginqr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.loginPC));
        mAct.setSupportActionBar(toolbar);
        // The toolbar's navigation icon finishes the hosting activity directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // The cast assumes the presenter always passes a CommModel2; a null result is ignored, and
        // the type arguments are not read.
        CommModel2 temp = (CommModel2) object;
        if (temp != null) {
            // The code is compared as a string. On success the tracking record is sent before
            // finish so the presenter call happens while the fragment is still active.
            if ("200".equals(temp.getCode())) {
                ToastUtils.showLong("登录成功!");
                SweepCodeSureSubmisstionLogInfo();
                finish();
            } else {
                ToastUtils.showLong(temp.getMsg());
            }

        }
    }

    private boolean isVisible = false;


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
        //开始时间
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束时间
        endTime = System.currentTimeMillis();
        if (isVisible) {
        }
    }
    /**
     *  扫码确认登录埋点
     */
    public void SweepCodeSureSubmisstionLogInfo() {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "11000022";
        String operation_name = "";
        // Only the project id from shared preferences, the user's old id and the fixed operation
        // code carry values; the other fields are sent as empty strings.
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(
                bcourseid,
                courseid,
                objectid,
                operation_code,
                operation_name,
                projectId,
                time,
                userId);
    }
}
