/*
 * Screen for changing the phone number, built on the registration layout. initView sets the
 * toolbar title, binds the phone, password, nickname, type and code views, and asks LoginPresenter
 * for permissions. Tapping the publish control copies the field texts into member strings and
 * hides the keyboard. Presenter results arrive in showDate, which keeps the first list element as
 * verify_code when the result type matches LoginPresenter.back1.
 */
package app_login.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.button.Publish;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.foshans.R;

import java.util.List;

@Route(path = "/app_login/EditPhoneFM")
public class EditPhoneFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    Toolbar toolbar;
    EditText etTel, etPass, etNickname, etCode;
    TextView etType;

    Button btn_code;

    String tel, pass, nickname, register_type;
    String verify_code;
    Publish tv_publish;
    String type, code;
    /**
     * Static and shared across instances. It is set in initBar and used for the permission request
     * and for hiding the keyboard.
     */
    public static AppCompatActivity mAct;
    BasePopWindow pwRole;

    LoginPresenter presenter = null;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_register;
    }

    @Override
    public void initView() {
        initBar();

        etTel = (EditText) view.findViewById(R.id.et_login2_username);
        etPass = (EditText) view.findViewById(R.id.et_login2_password);
        etNickname = (EditText) view.findViewById(R.id.et_login2_nickname);
        etType = (TextView) view.findViewById(R.id.et_register_type);
        etCode = (EditText) view.findViewById(R.id.et_login2_code);

        btn_code = (Button) view.findViewById(R.id.btn_code);
        tv_publish = (Publish) view.findViewById(R.id.tv_publish3);
        // Called after initBar so that mAct is already the host activity when it is passed in.
        presenter.permissions(mAct);

        btn_code.setOnClickListener(this);
        etType.setOnClickListener(this);
        // Publish takes its own callback interface instead of a plain click listener, so taps on
        // it are not routed through onClick.
        tv_publish.setOnClickListener2(new Publish.OnClickListener2() {

            @Override
            public void onClick() {

                getTexts();
            }
        });
    }

    /**
     * Reads the current text of each field on every publish tap, overwriting the values from the
     * previous tap.
     */
    private void getTexts() {
        tel = etTel.getText().toString();
        pass = etPass.getText().toString();
        nickname = etNickname.getText().toString();

        type = etType.getText().toString();
        code = etCode.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        // The host must be an AppCompatActivity or this cast throws.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login_editphone));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * The cast assumes a List<String> with at least one element and a non-empty type array.
     * verify_code is replaced only for the back1 result type; other types are only logged.
     */
    @Override
    public void showDate(Object object, String... type) {
        LogUtils.i("register showListView   type[0] =" + type[0]);
        LogUtils.i("register showListView   verify_code1 =" + ((List<String>) object).get(0));
        if (type[0].equals(LoginPresenter.back1 + "")) {
            verify_code = ((List<String>) object).get(0).toString();
            LogUtils.i("register showListView   verify_code1 =" + ((List<String>) object).get(0));
            LogUtils.i("register showListView   verify_code2 =" + verify_code);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Only btn_code and etType are registered with this listener.
        switch (v.getId()) {
            case R.id.btn_code: {
                if ("获取验证码".equals(btn_code.getText().toString())) {
                }
            }
            break;

        }

    }

    private boolean isDeviceJurisDiction() {
        return false;
    }

    private void OpenDevice() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited fields stamped on resume and stop, bracketing the
        // time the screen is visible.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    private void MonitoringLog() {
        String user_id = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    }
}
