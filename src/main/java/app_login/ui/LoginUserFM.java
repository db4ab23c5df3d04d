/*
 * Runs a username-and-password login screen inside a routed fragment, handing the actual login to
 * LoginPresenter and letting the presenter drive the shared MultipleStatusView for loading and
 * retry states. The base class is expected to call initPresenter before initView, because initView
 * immediately passes the status view to the presenter and registers an RxBus callback on it.
 * initView wires every control, prefills the saved username and publishes the host activity
 * through the static mAct field that the later handlers and dialogs use. Taps are dispatched in
 * onClick, either to callLogin or to other login fragments through MyARouter.
 */
package app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.foshans.R;

@Route(path = "/app_login/LoginUserFM")
public class LoginUserFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static and assigned in initBar, so it points at the activity of the most recently
     * initialised instance and is null until initView has run.
     */
    public static AppCompatActivity mAct;
    private TextView tv_title;
    private ImageView back_iv;
    private Toolbar toolbar;
    private EditText et_login_username;
    private EditText et_login_password;
    private Button cpbtn_login;
    private TextView tv_register;
    private TextView tv_forget_password;
    /**
     * Created in initPresenter; initView dereferences it at once, so it must be non-null before
     * the view is set up.
     */
    private LoginPresenter presenter;
    private ToggleButton togglePwd1;
    private TextView regist_xy_tv;
    /**
     * Found through the support design library's checkbox id rather than an app id, and forced
     * unchecked each time the view is built.
     */
    AppCompatCheckBox etTel;
    private LinearLayout login_brack;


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
        // Runs as a side effect of supplying the layout: from API 21 on, the status bar becomes
        // transparent and content is laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.main_userlogin;
    }

    /**
     * Treats a device as a tablet if the configuration reports a large or larger screen layout, or
     * if the physical diagonal is at least 7 inches. Example: 1200 px at 200 xdpi is 6 in wide and
     * 1920 px at 240 ydpi is 8 in tall, so sqrt(36 + 64) = 10 in, which counts as a tablet.
     */
    public static boolean isPad(Context context) {

        //如果是平板，这里返回true，手机返回false
        boolean isPad = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The int pixel count is divided by the float dpi, so this is float division in inches,
        // not integer division.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        //获取屏幕对角线的长度，单位:英寸
        double screenInches = Math.sqrt(x + y);
        //屏幕对角线不小于7寸的设备也定义为平板
        isPad = isPad || screenInches >= 7.0;

        return isPad;
    }

    @Override
    public void initView() {
        // Must come first because it sets mAct, which SpanAgressUtls and isPad use further down.
        initBar();
        //短信登录
        view.findViewById(R.id.tv_smslogin).setOnClickListener(this);
        //注册按钮
        tv_register = (TextView) view.findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        //忘记密码
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        //登录按钮
        cpbtn_login = (Button) view.findViewById(R.id.btn_login);
        cpbtn_login.setOnClickListener(this);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        // The presenter needs this reference to show loading and result states after userlogin.
        presenter.setMultipleStatusView(multipleStatusView);

        regist_xy_tv = (TextView) view.findViewById(R.id.regist_xy_tv);

        etTel = (AppCompatCheckBox) view.findViewById(android.support.design.R.id.checkbox);

        etTel.setChecked(false);

        SpanAgressUtls.getInstance().SpanText(regist_xy_tv, mAct);

        et_login_username = (EditText) view.findViewById(R.id.et_login_username);
        et_login_password = (EditText) view.findViewById(R.id.et_login_password);

        // Has to run after multipleStatusView is assigned above; otherwise its null check skips
        // registering the retry listener.
        setSbu();

        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Whenever the password field gains focus its content is wiped, so the user always
                // retypes the whole password.
                if (b) {
                    et_login_password.setText("");
                }
            }
        });


        // Prefills the last username stored in SharedPreferences under Constants_User.user; an
        // unset key leaves the field empty.
        String name = SPUtils.getInstance().getString(Constants_User.user);
        LogUtils.i(">>>>>>>>>>>>>>:" + "用户名:" + name);

        et_login_username.setText(name);


        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent mRxBusEvent) {
                // Reacts only to the forget event and reloads the username from preferences, so
                // whatever the reset flow stored there appears here.
                if (TextUtils.equals(mRxBusEvent.getName(), Constants_Rxbus.forget)) {
                    LogUtils.i("LoginAct rxBusListener,,,,1 ="+mRxBusEvent.getName());
                    String name = SPUtils.getInstance().getString(Constants_User.user);
                    LogUtils.i("namenamenamenamenamenamenamename"+name);
                    et_login_username.setText(name);
                    // Only the password's MD5 is kept, so the field is left for the new password.
                    et_login_password.setText("");
                }

            }
        });

        //显示/隐藏密码切换按钮
        togglePwd1 = (ToggleButton) view.findViewById(R.id.togglePwd1);
        //添加选中状态监听
        togglePwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //显示密码
                    et_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation method changes, the cursor is moved to the end of
                    // the text so typing continues after the existing characters; both branches do
                    // the same.
                    CharSequence text = et_login_password.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    //禁止显示密码
                    et_login_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    CharSequence text = et_login_password.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });

        // Only logs the tablet check; it does not change the layout.
        if (isPad(mAct)) {
            LogUtils.i("LoginUserFMLoginUserFM  " + "是平板");

        }else{
            LogUtils.i("LoginUserFMLoginUserFM  " + "不是平板");
        }
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        login_brack = (LinearLayout) view.findViewById(R.id.login_brack);
        tv_title.setText(getString(R.string.s_login));

        // Returns result code 2018 with the activity's own intent and finishes it. If the
        // isOutAppLoging preference is set, it is cleared first and then every activity is
        // finished through AppManager.
        login_brack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = mAct.getIntent();
                mAct.setResult(2018, intent);
                mAct.finish();

                if(SPUtils.getInstance().getBoolean("isOutAppLoging")){
                    SPUtils.getInstance().put("isOutAppLoging",false);
                    AppManager.getAppManager().finshAllActivity();
                }


            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showDate(Object data, String... flag) {
        // Any data the presenter delivers makes the login button clickable again.
        cpbtn_login.setClickable(true);
    }


    CommDialog dialog;

    /**
     * Creates one CommDialog on first use and reuses it afterwards; the confirm callback does
     * nothing.
     */
    private void ShowDialog(String msg, int type) {
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }

        dialog.putInfo(msg).show()
                .callBack(new CommDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                    }
                });


    }


    @Override
    public void onClick(View v) {

        // Each action runs only when onMoreClick(null) returns false. The routes pass the
        // LoginManager container path together with the target fragment's path.
        int id = v.getId();
        if (id == R.id.btn_login) {
            if (!onMoreClick(null)) {
                //登录
                callLogin();
            }
        } else if (id == R.id.tv_smslogin) {
            if (!onMoreClick(null)) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginSMSFM");
            }
        } else if (id == R.id.tv_register) {
            if (!onMoreClick(null)) {
                //注册
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterFM");
            }
        } else if (id == R.id.tv_forget) {
            if (!onMoreClick(null)) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/Forget1FM");
            }
        }
    }

    private void callLogin() {


        // Hides the keyboard before validating so the toast and loading view are not covered.
        KeyboardUtils.hideSoftInput(mAct);

        String name = et_login_username.getText().toString();
        String pass = et_login_password.getText().toString();

        // An empty username or an empty password shows the same message, and in that case the
        // presenter is never called.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入用户名或密码");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.showShort("请输入用户名或密码");
        } else {
            if (multipleStatusView != null) {
                // Loading is shown before the request goes out, and showDate or the presenter is
                // left to replace it.
                multipleStatusView.showLoading();
            }
            presenter.userlogin(name, pass);

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adds FLAG_ALT_FOCUSABLE_IM to the host window and then forces the soft keyboard for the
        // username field. If initView never ran, it only logs.
        mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (et_login_username != null) {
            InputMethodManager imm = (InputMethodManager) mAct.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_login_username, InputMethodManager.SHOW_FORCED);
        } else {
            LogUtils.i("onDestroy null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        KeyboardUtils.hideSoftInput(mAct);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records timestamps in the inherited startTime and endTime fields when the fragment
        // becomes visible and when it stops.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }


    private void setSbu() {

        try {
            if (multipleStatusView != null) {
                // The retry button shows loading again and re-runs callLogin after 200 ms, reading
                // whatever the fields contain at that moment.
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multipleStatusView.showLoading();
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callLogin();
                            }
                        }, 200);

                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
