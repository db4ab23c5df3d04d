/*
 * Binds a new phone number to the account after two checks: a picture code drawn on the device by
 * GraphValidateCode and an SMS code sent by the server. Tapping btn_getsms checks the phone format
 * and picture code, starts a 60-second countdown on the button and asks LoginPresenter for an SMS.
 * Tapping btn_next repeats those checks, requires the SMS code and calls presenter.buidPhon.
 * Results return through showDate, and RxBus events either close the activity or reset the SMS
 * button. mAct is static and set in initBar, which initView calls first.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.foshans.R;

@Route(path = "/app_login/BindPhonForgetFM")
public class BindPhonForgetFM extends BaseFragment implements ICommIView, View.OnClickListener {

    public static AppCompatActivity mAct;
    private Button btn_next;
    private EditText et_forget1_username, et_forget1_code;
    Button btn_getsms;
    private String tel;
    private Toolbar toolbar;
    private ImageView graphVaildateImg;
    private EditText et_graph_vaildate_code;
    Bitmap bitmap;
    private GraphValidateCode codeUtils;
    private String codeStr;
    private LoginPresenter presenter;
    CountDownTimer mTimer;
    private String code;
    private String user_id;

    /**
     * Arguments are an empty Bundle; CommAct creates the fragment this way without passing any
     * parameters.
     */
    public static BindPhonForgetFM newInstance() {

        Bundle args = new Bundle();
        BindPhonForgetFM fragment = new BindPhonForgetFM();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget1;
    }

    @Override
    protected void startLoad() {
    }


    @Override
    public void initView() {

        initBar();

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);

        presenter.setMultipleStatusView(multipleStatusView);
        //手机号输入框
        et_forget1_username = (EditText) view.findViewById(R.id.et_forget1_username);
        et_forget1_code = (EditText) view.findViewById(R.id.et_forget1_code);
        //获取验证码按钮
        btn_getsms = (Button) view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);


        //下一步按钮
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setText("确定");
        // A forget event finishes the hosting activity. A Register_Repeat event cancels the
        // running countdown and restores the button label, which reopens the SMS path guarded by
        // the label check in onClick.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget)) {
                    mAct.finish();
                } else if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        graphVaildateImageInit();
    }

    /**
     * 初始化AppBar
     */
    private void initBar() {

        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("绑定手机号");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });


    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // The picture code is generated on the device. Tapping the image redraws it, and onClick
        // compares the input with codeUtils.getCode() at click time.
        bitmap = codeUtils.createBitmap(Color.GRAY);
        graphVaildateImg.setImageBitmap(bitmap);
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = codeUtils.createBitmap(Color.GRAY);
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // btn_next is made clickable again on every result. The status arrives as a string in
        // type[0]: 404 carries a message in object, and 200 means success.
        btn_next.setClickable(true);
        if ("404".equals(type[0])) {
            ToastUtils.showShort("" + object.toString());
        }
        if ("200".equals(type[0])) {
            mAct.finish();
        }
    }






    @Override
    public void onClick(View v) {
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.btn_getsms) {
            if (onMoreClick(btn_getsms)) {
                return;
            }

            // The button's label doubles as its state: while the label is empty or contains 倒计时,
            // no new SMS is requested.
            String temp = btn_getsms.getText().toString();
            if (TextUtils.isEmpty(temp) || temp.contains("倒计时")) {
                return;
            }
            // A valid phone is 11 characters after trimming and starts with 1 before trimming. An
            // 11-digit string beginning with 1 passes, while the same string with a leading space
            // fails startsWith even though its trimmed length is 11.
            if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    // This local code holds the expected picture code and shadows the field code,
                    // which holds the SMS code.
                    String code = codeUtils.getCode();
                    if (!codeStr.equalsIgnoreCase(code)) {
                        ToastUtils.showShort("请输入图形验证码");
                    } else {
                        if (!NetworkUtils.isNetworkConnected(mAct)) {
                            ToastUtils.showLong("没有网络连接,请检查网络设置！");
                        } else {
                            // The countdown runs for 60000 ms in 1000 ms ticks and starts before
                            // the request. Whatever the request's outcome, the label guard blocks
                            // repeat taps until the countdown ends or Register_Repeat cancels it.
                            mTimer = new MyCountDownTimer(60 * 1000, 1 * 1000, btn_getsms);
                            mTimer.start();
                            presenter.getSMS(tel,LoginPresenter.GETSMSBY_CHANGEPHONENUMBER);
                        }
                    }
                }
            } else {
                ToastUtils.showLong("请填写正确手机号");
            }
        } else {
            if (id == R.id.btn_next) {
                String graphVaildatecode = codeUtils.getCode();
                // The same phone rule as in the SMS branch applies, checked against the value read
                // at this click, not the number the SMS was sent to.
                if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {
                    if (TextUtils.isEmpty(codeStr)) {
                        ToastUtils.showShort("请输入图形验证码");
                    } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                        ToastUtils.showShort("请输入正确的图形验证码");
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtils.showLong("请填写验证码!");
                    } else {
                        // The repeat-click check comes after validation, so error toasts are shown
                        // on every tap.
                        if (onMoreClick(btn_next)) return;
                        if (multipleStatusView != null) {
                            multipleStatusView.showLoading();
                        }
                        // Only the phone number and SMS code are sent; the picture code is checked
                        // only on the device.
                        presenter.buidPhon(tel, code);
                    }
                } else {
                    ToastUtils.showLong("请填写正确手机号");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited fields that bracket the time from resume to stop.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }
}
