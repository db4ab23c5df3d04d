/*
 * Drives a registration screen reached by scanning a code: the scanned text arrives as an intent
 * extra, and its second comma-separated part is decrypted into school, department, major and class
 * ids. The user then enters phone, SMS code, username, password, name and student number. The
 * activity validates these and hands them to LoginPresenter, which reports back through showDate.
 * A countdown timer on the code button blocks repeat SMS requests, and an RxBus event can cancel
 * it early. The static mAct is assigned in initBar and used by almost every later step, so initBar
 * must run first.
 */
package app_login.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.base.BaseUtils;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.foshans.R;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app_login/ScanRegisterAct")
public class ScanRegisterAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Form inputs. getTexts copies each one into the matching string field below on every click,
     * so validation reads the current input.
     */
    private EditText scan_reginster_phone;
    private EditText scan_reginster_sm_code;
    private EditText scan_reginster_passwrod;
    private EditText scan_register_username;
    private EditText scan_register_student_id;
    private EditText scan_register_name;
    /**
     * Ids filled by String2Json from the scanned payload and passed unchanged to ScanRegister.
     * They stay null when the extra is empty or its JSON cannot be parsed.
     */
    String school_id;
    String department_id;
    String major_id;
    String class_id;

    private Button scan_register_get_coed_button;
    private Button btn_register;
    private TextView scan_register_school;
    private TextView scan_register_department;
    private TextView scan_register_major;
    private TextView scan_register_coure;
    private TextView scan_register_class;
    private TextView scan_register_button;
    private LinearLayout coures_sacn_layout;

    private String phone;
    private String phone_code;
    private String passwrod;
    private String name;
    private String studnet_id;
    /**
     * Set from the presenter's SMS reply in showDate; the register request sends the typed
     * phone_code instead.
     */
    private String verify_code = "";
    private String join;
    private String username;
    private ToggleButton togglePwd;
    AppCompatCheckBox etTel;
    /**
     * Static reference to the running activity, assigned in initBar; dialogs, keyboard hiding and
     * intent reads all go through it.
     */
    public static AppCompatActivity mAct;
    /**
     * Holds the running 60-second countdown so the RxBus listener can cancel it.
     */
    CountDownTimer mTimer;
    Toolbar toolbar;
    private String scanMsg;
    CommDialog dialog;
    LoginPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_zxing_register_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new LoginPresenter(this, this);
        presenter.init();
    }

    /**
     * Needs presenter to be non-null, since it registers the status view with it; presenterInit
     * therefore has to run before initView.
     */
    @SuppressLint("WrongViewCast")
    private void findView() {
        coures_sacn_layout = findViewById(R.id.coures_sacn_layout);
        scan_register_school = findViewById(R.id.scan_register_school);
        scan_register_department = findViewById(R.id.scan_register_department);
        scan_register_major = findViewById(R.id.scan_register_major);
        scan_register_coure = findViewById(R.id.scan_register_coure);
        scan_reginster_phone = findViewById(R.id.scan_reginster_phone);
        scan_reginster_sm_code = findViewById(R.id.scan_reginster_sm_code);
        scan_reginster_passwrod = findViewById(R.id.scan_reginster_passwrod);
        scan_register_username = findViewById(R.id.scan_register_username);
        scan_register_name = findViewById(R.id.scan_register_name);
        scan_register_student_id = findViewById(R.id.scan_register_student_id);
        multipleStatusView = findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        scan_register_get_coed_button = findViewById(R.id.scan_register_get_coed_button);
        scan_register_get_coed_button.setOnClickListener(this);
        scan_register_button = findViewById(R.id.scan_register_button);
        scan_register_button.setOnClickListener(this);
    }

    @Override
    public void initView() {

        // initBar assigns mAct, so it must come before the getIntent calls below.
        initBar();
        findView();
        scanMsg = mAct.getIntent().getStringExtra(Constants.bundle0);
        join = mAct.getIntent().getStringExtra("join");
        // Parses the scanned message now so the four ids are set before any register click.
        String2Json(scanMsg);
        LogUtils.i("传过来的数据:" + scanMsg);
        togglePwd = findViewById(R.id.togglePwd);
        etTel = findViewById(android.support.design.R.id.checkbox);
        String str = mAct.getString(R.string.agreement);
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00d2ff"));
        // Colours characters 3 to 16 of the agreement string; the span end of 17 is exclusive.
        spannableString.setSpan(colorSpan, 3, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        etTel.setText(spannableString);
        etTel.setChecked(true);

        // When the presenter posts Register_Repeat, the code button is relabelled so the user can
        // ask again, and any running countdown is stopped.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    scan_register_get_coed_button.setText("重新获取");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        // Checked shows the password as plain text; unchecked masks it again.
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    scan_reginster_passwrod.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    scan_reginster_passwrod.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void getTexts() {
        phone = scan_reginster_phone.getText().toString();
        phone_code = scan_reginster_sm_code.getText().toString();
        username = scan_register_username.getText().toString();
        passwrod = scan_reginster_passwrod.getText().toString();
        name = scan_register_name.getText().toString();
        studnet_id = scan_register_student_id.getText().toString();
        // Hides the keyboard here as well as in onClick, so any caller of getTexts gets it hidden.
        KeyboardUtils.hideSoftInput(mAct);

    }

    private void initBar() {
        mAct = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.scan_login_register));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * type[0] selects the case. "404" shows the message in a dialog, and LoginPresenter.back1
     * takes element 0 of the returned list as the verification code. The register button is made
     * clickable again on every reply, undoing the lock set before ScanRegister.
     */
    @Override
    public void showDate(Object object, String... type) {
        LogUtils.i("register showListView   type[0] =" + type[0]);
        scan_register_button.setClickable(true);
        if ("404".equals(type[0])) {
            ShowDialog(object.toString(), 0);
        } else if (type[0].equals(LoginPresenter.back1 + "")) {
            verify_code = ((List) object).get(0).toString();
            LogUtils.i("register showListView   verify_code1 received");
            LogUtils.i("register showListView   verify_code2 received");
        }

    }

    private void ShowDialog(String msg, int flag) {
        dialog = null;
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
            }
        });
    }

    private boolean isDeviceJurisDiction() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads every field before branching, so both buttons validate the latest input.
        getTexts();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.scan_register_get_coed_button) {
            String temp = scan_register_get_coed_button.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong("手机号不能为空");
            } else if (11 == phone.toString().trim().length() && phone.toString().startsWith("1")) {
                if (!NetworkUtils.isNetworkConnected(mAct)) {
                    ToastUtils.showLong("没有网络连接,请检查网络设置！");
                } else if (!TextUtils.isEmpty(temp) && !temp.contains("倒计时")) {
                    // only request a new code when the countdown is not running
                    mTimer = new MyCountDownTimer(60000, 1000, scan_register_get_coed_button);
                    mTimer.start();
                    presenter.getSMS(phone, LoginPresenter.GETSMSBY_REGISTER);
                }

            } else {
                ToastUtils.showLong("请填写正确的手机号码!");
            }

        } else if (id == R.id.scan_register_button) {
            // A true result drops this click before any validation runs.
            if (onMoreClick(scan_register_button)) {
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong("请输入手机号");
            } else if (11 == phone.toString().trim().length() && phone.toString().startsWith("1")) {
                if (TextUtils.isEmpty(phone_code)) {
                    ToastUtils.showLong("请填写验证码!");
                } else if (TextUtils.isEmpty(username)) {
                    ToastUtils.showLong("请填用户名");
                } else if (username.length() < 7) {
                    ToastUtils.showLong("请输入正确格式的用户名!");
                } else if (!StringUtils.isLetterDigit(username)) {
                    ToastUtils.showLong("请输入正确格式的用户名!");
                } else if (passwrod.length() < 8 || passwrod.length() > 20) {
                    ToastUtils.showLong("请填写8-20位密码!");
                } else if (!StringUtils.isSLetterDigit(passwrod)) {
                    ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");

                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.showLong("请填姓名!");
                } else if (TextUtils.isEmpty(studnet_id)) {
                    ToastUtils.showLong("请输入学号!");
                } else if (!etTel.isChecked()) {
                    ToastUtils.showLong("同意服务协议才可注册!");
                } else {
                    if (multipleStatusView != null) multipleStatusView.showLoading();
                    // Blocks a second submit until showDate re-enables the button.
                    scan_register_button.setClickable(false);
                    presenter.ScanRegister(school_id, department_id, major_id, class_id, phone,
                            username, passwrod, name, studnet_id, phone_code);
                }

            } else {
                ToastUtils.showLong("请填写正确的手机号码!");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited fields marking when the screen became visible and
        // when it stopped.
        startTime = System.currentTimeMillis();
    }


    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void MonitoringLog() {
        String my_project_id = SPUtils.getInstance().getString(Constants_User.my_project_id);
    }


    private void OpenDevice() {


    }

    /**
     * Takes the part after the first comma, decrypts it with BaseUtils.setDecrypt, and reads the
     * ids from its "data" object. Parse errors are caught and only printed, leaving the ids as
     * they were.
     */
    private void String2Json(String str) {
        if (!TextUtils.isEmpty(str)) {
            String decryptString = null;
            String str1[] = str.split(",");
            decryptString = BaseUtils.setDecrypt(str1[1]);
            try {
                JSONObject jsonObject = new JSONObject(decryptString);
                JSONObject data = jsonObject.getJSONObject("data");
                this.school_id = data.getString("school_id");
                this.department_id = data.getString("department_id");
                this.major_id = data.getString("major_id");
                this.class_id = data.getString("class_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
