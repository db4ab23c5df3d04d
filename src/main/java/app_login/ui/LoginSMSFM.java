/*
 * SMS-code login screen with an image captcha and an agreement checkbox. Requesting a code needs a
 * phone number, a typed captcha matching the current image (case-insensitive), a network
 * connection and no countdown already on the button; it then starts a 60-second timer and asks the
 * presenter to send the code. Login repeats the captcha check, also checks the checkbox, the phone
 * format and the SMS code, then passes phone, code and a cached device id to the presenter. A
 * Register_Repeat bus event restores the button text and cancels the timer. Errors tagged "404"
 * come back through showDate as toasts.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.foshans.R;

/**
 * Router path under which other screens open this fragment.
 */
@Route(path = "/app_login/LoginSMSFM")
public class LoginSMSFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Static, so the last created instance's activity is shared across instances; it is cleared
     * when the fragment that set it is destroyed.
     */
    public static AppCompatActivity mAct;
    private EditText et_sms_phone, et_sms_code, et_graph_vaildate_code;
    Button btn_getsms;

    private LoginPresenter presenter;
    CountDownTimer mTimer;
    private LinearLayout login_brack;
    private TextView tv_title, regist_xy_tv;
    private Toolbar toolbar;

    private ImageView back_iv, graphVaildateImg;
    Bitmap bitmap;
    private GraphValidateCode codeUtils;
    /**
     * Captcha text typed by the user, refreshed on every click so callLogin sees the value from
     * the same click.
     */
    private String codeStr;

    /**
     * Agreement checkbox; login is refused while it is unchecked.
     */
    AppCompatCheckBox etTel;

    @Override
    protected void initPresenter() {
        // Results and errors from this presenter come back through showDate.
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_smslogin;
    }

    @Override
    protected void startLoad() {
    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        view.findViewById(R.id.tv_userlogin).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        view.findViewById(R.id.btn_sms_login).setOnClickListener(this);
        btn_getsms = view.findViewById(R.id.btn_sms_getsms);
        btn_getsms.setOnClickListener(this);
        et_sms_phone = view.findViewById(R.id.et_sms_phone);
        et_sms_code = view.findViewById(R.id.et_sms_code);
        regist_xy_tv =view.findViewById(R.id.regist_xy_tv);
        // The checkbox is looked up by the support design library's checkbox id, so the layout
        // must use that id.
        etTel = (AppCompatCheckBox) view.findViewById(android.support.design.R.id.checkbox);
        // Starts unchecked on every view setup, so the user has to tick it before each login.
        etTel.setChecked(false);

        // Uses mAct, which initBar assigned just before; moving initBar later would pass null
        // here.
        SpanAgressUtls.getInstance().SpanText(regist_xy_tv,mAct);
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // On this event the button text goes back to its initial label and the countdown
                // stops, so a new code can be requested at once.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        graphVaildateImageInit();
        // A tracking record is sent each time the view is built.
        LoginSMSFMLogInfo();
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        tv_title =view.findViewById(R.id.tv_title);
        back_iv =view.findViewById(R.id.back_iv);
        tv_title.setText(getString(R.string.login_sms));
        login_brack=view.findViewById(R.id.login_brack);
        login_brack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // Each bitmap holds new captcha text that getCode later returns; tapping the image
        // replaces both, so a captcha typed for the old image then fails.
        bitmap = codeUtils.createBitmap();
        graphVaildateImg.setImageBitmap(bitmap);
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = codeUtils.createBitmap();
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Callers must pass at least one type string; only "404" results are shown, and other
        // calls are ignored.
        if ("404".equals(type[0])) {
            ToastUtils.showShort("" + object.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including navigation ones, so the keyboard always hides and the
        // phone and captcha fields are read before the switch.
        KeyboardUtils.hideSoftInput(mAct);
        String tel = et_sms_phone.getText().toString().trim();
        codeStr = et_graph_vaildate_code.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_sms_getsms:
                // Only emptiness is tested here; the phone format rule is applied in callLogin.
                if (TextUtils.isEmpty(tel))
                    ToastUtils.showShort("请输入正确的手机号");
                else if (TextUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("请输入图形验证码");
                } else {
                    String code = codeUtils.getCode();
                    if (!codeStr.equalsIgnoreCase(code)) {
                        ToastUtils.showShort("请输入正确的图形验证码");
                        return;
                    }
                    if (!NetworkUtils.isNetworkConnected(mAct)) {
                        ToastUtils.showLong("没有网络连接,请检查网络设置！");
                        return;
                    }

                    // A running countdown is recognised by its button text: an empty label or one
                    // containing the countdown word blocks a second request.
                    String temp = btn_getsms.getText().toString();
                    if (TextUtils.isEmpty(temp) || temp.contains("倒计时")) {
                        return;
                    }
                    // 60000 ms in 1000 ms steps gives 60 ticks before the button can be used
                    // again; the timer is kept so the bus event can cancel it.
                    mTimer = new MyCountDownTimer(60000, 1000, btn_getsms);
                    mTimer.start();
                    // GETSMSBY_SINGIN selects the sign-in variant of the SMS request.
                    presenter.getSMS(tel, LoginPresenter.GETSMSBY_SINGIN);
                }
                break;
            case R.id.btn_sms_login:
                // When the inherited onMoreClick check returns true, the click is dropped.
                if (onMoreClick(null)) return;
                callLogin(tel);
                break;
            case R.id.tv_userlogin:
                finish();
                break;
            case R.id.tv_register:
                if (onMoreClick(null)) return;
                // Both routes open through the same manager path with a different fragment path.
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/RegisterFM");
                break;
            case R.id.tv_forget:
                if (onMoreClick(null)) return;
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/Forget1FM");
                break;
        }
    }

    private void callUI(String activity) {
        ARouter.getInstance().build(activity).navigation();
    }

    private void callLogin(String tel) {
        // 此处判断是否同意隐私条款
        if(!etTel.isChecked() ){
            ToastUtils.showLong("请阅读并同意，用户协议和隐私条款！");
        }else {
            // The SMS code is read here and checked last, after the phone format and the captcha.
            String code = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                ToastUtils.showShort("请输入正确的手机号");
            } else if (!StringUtils.PhoneRule(tel)) {
                ToastUtils.showShort("请输入正确的手机号");
            } else if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.showShort("请输入图形验证码");
            } else {
                String graphVaildatecode = codeUtils.getCode();
                // The captcha is checked again because the image may have changed after the code
                // was requested.
                if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                    ToastUtils.showShort("请输入正确的验证码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码!");
                } else {
                    // The loading view is shown only when the status view was found in the layout.
                    if (multipleStatusView != null) {
                        multipleStatusView.showLoading();
                    }
                    // The device id is read from shared preferences first. If it is empty it is
                    // fetched from the push helper and saved, so later logins reuse the same value
                    // without fetching it again.
                    String machineId = SPUtils.getInstance().getString(Constants.device_id);
                    if (TextUtils.isEmpty(machineId)) {
                         machineId = JPushUtil.getDeviceId(mAct);
                        SPUtils.getInstance().put(Constants.device_id, machineId);
                    }
                    presenter.smslogin(tel, code, machineId);
                }
            }
        }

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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAct is static, so it is cleared only if it still points to this fragment's activity; a
        // newer instance that reassigned it keeps its own reference.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
    /**
     *短信登录埋点
     */
    private void LoginSMSFMLogInfo() {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "11000020";
        String operation_name = "";
        // Only the project id, the user's old id and the fixed operation code carry values; the
        // rest are sent empty.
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
