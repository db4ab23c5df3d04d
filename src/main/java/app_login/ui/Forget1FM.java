/*
 * First step of password recovery. The user enters a phone number, types the characters from a
 * generated captcha image and requests an SMS code, then submits that code for the presenter to
 * check. onClick reads all three inputs on every press, then runs the checks for whichever button
 * was pressed. A countdown timer drives the SMS button label after a request, and RxBus events
 * either close the screen or reset that button. Presenter results reach showDate, which re-enables
 * the next button and shows a toast for results of type "404".
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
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

@Route(path = "/app_login/Forget1FM")
public class Forget1FM extends BaseFragment implements ICommIView, View.OnClickListener {

    public static AppCompatActivity mAct;
    /**
     * Held so the RxBus handler can cancel the running countdown. It is null until the first SMS
     * request is sent, hence the null check there.
     */
    CountDownTimer mTimer;
    Button btn_getsms;
    private Button btn_next;
    private String tel;
    private String code, user_id;
    private EditText et_forget1_username, et_forget1_code;
    private LoginPresenter presenter;

    private GraphValidateCode codeUtils;
    Bitmap bitmap;
    private String codeStr;
    private ImageView graphVaildateImg;
    private EditText et_graph_vaildate_code;
    private Toolbar toolbar;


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
        et_forget1_username = (EditText) view.findViewById(R.id.et_forget1_username);
        et_forget1_code = (EditText) view.findViewById(R.id.et_forget1_code);
        btn_getsms = (Button) view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);

        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // A forget event closes the host activity. A Register_Repeat event puts the default label
        // back on the SMS button and stops the countdown so the user can ask again.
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


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.s_login_forget));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * 初始化图像控件
     */
    private void graphVaildateImageInit() {
        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        // 初始化验证码图形
        codeUtils = GraphValidateCode.getInstance();
        // 获取图形验证码
        bitmap = codeUtils.createBitmap(Color.GRAY);
        graphVaildateImg.setImageBitmap(bitmap);
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新图形验证码
                bitmap = codeUtils.createBitmap(Color.GRAY);
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Re-enabled on every result, whatever its type, so the next button can be pressed again
        // after any reply.
        btn_next.setClickable(true);
        // Only type "404" shows the returned object as a short toast.
        if ("404".equals(type[0])) {
            ToastUtils.showShort("" + object.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three inputs are read before branching, so either button sees the current values.
        // The captcha text is trimmed, but the phone number and SMS code are not.
        KeyboardUtils.hideSoftInput(mAct);
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();

        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.btn_getsms) {
            // onMoreClick is the inherited repeat-press guard; the request path runs only when it
            // returns false.
            if (!onMoreClick(this.btn_getsms)) {
                String temp = btn_getsms.getText().toString();
                // While the label is empty or contains the countdown text "倒计时", a press is
                // ignored, so no second SMS is requested mid-countdown.
                if (TextUtils.isEmpty(temp) || temp.contains("倒计时")) return;
                // The number must be 11 characters after trimming and start with "1". For example,
                // "13800000000" passes, while "1380000000" (10 digits) or "23800000000" is
                // rejected.
                if (11 != tel.toString().trim().length() || !tel.toString().startsWith("1")) {
                    ToastUtils.showLong("请填写正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    String code = codeUtils.getCode();
                    // Compared case-insensitively, so typing "ab3d" matches a captcha of "AB3D".
                    if (!codeStr.equalsIgnoreCase(code)) {
                        ToastUtils.showShort("请输入图形验证码");
                    } else {
                        if (!NetworkUtils.isNetworkConnected(mAct)) {
                            ToastUtils.showLong("没有网络连接,请检查网络设置！");
                        } else {
                            //获取验证码
                            mTimer = new MyCountDownTimer(60000, 1000, btn_getsms);
                            mTimer.start();
                            presenter.getSMS(tel, LoginPresenter.GETSMSBY_RECPRVERPASSWORD);
                        }
                    }
                }
            }
        } else if (id == R.id.btn_next) {
            // Checks run in order: phone format, captcha present, captcha match, SMS code present.
            // The repeat-press guard is consulted only after all of them pass.
            String graphVaildatecode = codeUtils.getCode();
            if (11 != tel.toString().trim().length() || !tel.toString().startsWith("1")) {
                ToastUtils.showLong("请填写正确手机号");
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.showShort("请输入图形验证码");
            } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                ToastUtils.showShort("请输入正确的图形验证码");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong("请填写验证码!");
            } else {
                if (!onMoreClick(this.btn_next)) {
                    if (multipleStatusView != null) {
                        multipleStatusView.showLoading();
                    }
                    // The loading state is shown first when the status view exists, then the phone
                    // and SMS code go to the presenter together.
                    presenter.inspectUser(tel, code);
                }

            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stamps the inherited startTime on resume; onStop sets endTime, bracketing the visible
        // period.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }
}
