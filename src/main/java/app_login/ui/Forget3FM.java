/*
 * Final step of the password reset. There are three ways out: the complete button, the toolbar
 * navigation, and the back key routed through LoginManager. Each one posts a forget RxEvent and
 * finishes the host activity, and Forget2FM and ForgetDeleteFM close their own activities when
 * they receive that event. While attached to a LoginManager, the fragment registers itself as back
 * listener with interception on, and it undoes both on detach.
 */
package app_login.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;

/**
 * 描述:忘记密码第三张页面
 */
@Route(path = "/app_login/Forget3FM")
public class Forget3FM extends BaseFragment implements ICommIView, View.OnClickListener, LoginManager.FragmentBackListener {


    private Toolbar toolbar;
    /**
     * Static host activity, set in initBar and finished by each of the three exits.
     */
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;


    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget3;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {

        initBar();
        view.findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.set_new_pass));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finishing so the earlier reset screens close too.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_complete) {
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
            mAct.finish();
        }
    }

    /**
     * 注册返回键监听并开启拦截
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A back listener is registered only when the host is a LoginManager; any other host gets
        // nothing registered.
        if (activity instanceof LoginManager) {
            ((LoginManager) activity).setBackListener(this);
            ((LoginManager) activity).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listener and turns interception off so the host stops routing back presses
        // here once this fragment is gone.
        if (getActivity() instanceof LoginManager) {
            ((LoginManager) getActivity()).setBackListener(null);
            ((LoginManager) getActivity()).setInterception(false);
        }
    }

    @Override
    public void onbackForward() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
        mAct.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in the inherited startTime; onStop stores endTime.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        //获取结束时间
        endTime = System.currentTimeMillis();

    }



    private void MonitoringLog(){

        String uid =User.getInstance().getUid();
        String token = User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);

    }


}
