/*
 * Fragment that shows the user agreement text from resources, in the same layout as the privacy
 * clause. The toolbar carries the title, and its navigation finishes the host activity. A
 * LoginPresenter is built and given the status view and an empty bus callback, while clicks and
 * presenter data are ignored.
 */
package app_login.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.foshans.R;

@Route(path = "/app_login/RegisterAgreementFM")
public class RegisterAgreementFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static host activity, assigned in initBar and cleared again in onDestroyView.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView agreement_tv;
    private LoginPresenter presenter;
    private String title;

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
        toolbar.setTitle(getString(R.string.user_agreement));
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

        agreement_tv.setText(getString(R.string.agreement_doc));
    }


    @Override
    public void showDate(Object data, String... flag) {
    }


    @Override
    public void onClick(View v) {


    }


    public static RegisterAgreementFM newInstance() {
        Bundle args = new Bundle();
        RegisterAgreementFM fragment = new RegisterAgreementFM();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only while it still points to this fragment's activity. A
        // newer instance that has already stored a different activity therefore keeps it.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
