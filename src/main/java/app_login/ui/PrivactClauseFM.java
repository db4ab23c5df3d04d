/*
 * Fragment that shows the privacy clause text in the shared agreement layout. Its toolbar finishes
 * the host activity, and a link row opens an in-app web page. A LoginPresenter is built only to
 * receive the status view and an empty bus callback, and onClick and showDate do nothing.
 */
package app_login.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

@Route(path = "/app_login/PrivactClauseFM")
public class PrivactClauseFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static host activity, set in initBar and used by the toolbar and link handlers.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView agreement_tv;
    private LoginPresenter presenter;
    private TextView jiguangt_xieyi;
    private LinearLayout jiguang_layout;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_agreement;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);

        presenter.setMultipleStatusView(multipleStatusView);

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent mRxBusEvent) {


            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.privacy_clause));
        agreement_tv = (TextView) view.findViewById(R.id.agreement_tv);

        // Installs the toolbar as the action bar, then has its navigation icon finish the
        // activity.
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();

            }
        });

        agreement_tv.setText(getString(R.string.privacyclause));


        jiguang_layout= (LinearLayout) view.findViewById(R.id.jiguang_layout);
        // The link row is always made visible on this screen.
        jiguang_layout.setVisibility(View.VISIBLE);

        jiguangt_xieyi = (TextView) view.findViewById(R.id.jiguangt_xieyi);
        jiguangt_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fills the bundle read by the web activity route. The page address goes under
                // key3, its label under key4, "Website" under key7 and "0" under key8, and the
                // other keys stay empty. The activity starts for a result with request code 1000,
                // which is delivered to mAct.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1, "");
                bundle.putString(Constants.key2, "");
                bundle.putString(Constants.key3, "https://www.jiguang.cn/license/privacy");

                bundle.putString(Constants.key4, "极光 SDK 隐私协议");
                bundle.putString(Constants.key5, "");
                bundle.putString(Constants.key6, "");
                bundle.putString(Constants.key7, "Website");
                bundle.putString(Constants.key8, "0");
                bundle.putString(Constants._member_old_id, "");

                MyARouter.StartForResultARouter("/app_res/ResWebkAct", bundle, mAct, 1000);
            }
        });
    }


    @Override
    public void showDate(Object data, String... flag) {
    }


    @Override
    public void onClick(View v) {


    }


    public static PrivactClauseFM newInstance() {
        Bundle args = new Bundle();
        PrivactClauseFM fragment = new PrivactClauseFM();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stamps the inherited startTime here and endTime in onStop.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }
}
