/*
 * Runs a registration screen that collects a phone number, a password, an SMS code and a picture
 * code. It checks the input locally and passes requests to a LoginPresenter, whose replies come
 * back through showDate. initView must run after initPresenter, because it registers the status
 * view and two bus listeners on the presenter. The chosen alliance is read from shared preferences
 * both in onResume and on an alliance-changed bus event, after initView has cleared those keys.
 * The student type comes from a bottom pop-up window, and a 60-second timer on the SMS button
 * holds back repeat sends.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.button.Publish;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.foshans.R;

import java.util.List;

/**
 * 类描述：注册
 */

@Route(path = "/app_login/RegisterFM")
public class RegisterFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Static, so every instance shares the activity captured in initBar; keyboard hiding, toasts,
     * dialogs, the pop-up and routing all go through it.
     */
    public static AppCompatActivity mAct;
    /**
     * Stays null until the first accepted SMS request; each accepted request replaces it with a
     * new timer.
     */
    CountDownTimer mTimer;
    Toolbar toolbar;

    EditText et_rigister_username, et_rigister_password, et_rigister_sms;
    private EditText et_graph_vaildate_code;
    private String codeStr;
    private ImageView graphVaildateImg;
    Button btn_getsms, btn_code;
    Publish tv_publish;
    private ToggleButton togglePwd;
    LoginPresenter presenter;
    /**
     * tel, pass and code are re-read from the fields on every click; verify_code is filled only by
     * showDate.
     */
    String tel, pass, code, verify_code;
    /**
     * Both start empty, so registration is refused until an alliance and a student type have been
     * chosen.
     */
    private String union_id = "", studentType = "";
    private TextView regist_xy_tv;
    private Button btn_register;
    AppCompatCheckBox etTel;
    CommDialog dialog;
    private TextView tv_union, tv_student_type;
    private BasePopWindow pwStudentType;
    private String union_name;
    private GraphValidateCode codeUtils;
    Bitmap bitmap;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_register;
    }

    @Override
    protected void initPresenter() {
        // The fragment passes itself as the view, so presenter results arrive in showDate.
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();
        // Blanks the stored alliance, so a choice left from an earlier visit is not adopted by
        // onResume or the bus listener.
        SPUtils.getInstance().put(Constants_Setting.union_id, "");
        SPUtils.getInstance().put(Constants_Setting.union_name, "");
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        togglePwd = view.findViewById(R.id.togglePwd);
        etTel = (AppCompatCheckBox) view.findViewById(android.support.design.R.id.checkbox);
        regist_xy_tv = view.findViewById(R.id.regist_xy_tv);
        tv_union = view.findViewById(R.id.tv_union);
        tv_union.setOnClickListener(this);
        tv_student_type = view.findViewById(R.id.tv_student_type);
        tv_student_type.setOnClickListener(this);
        SpanAgressUtls.getInstance().SpanText(regist_xy_tv, mAct);
        etTel.setChecked(false);

        btn_getsms = view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        btn_register = view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        et_rigister_username = (EditText) view.findViewById(R.id.et_rigister_username);
        et_rigister_password = (EditText) view.findViewById(R.id.et_rigister_password);
        // Gaining focus wipes the password, so the user always retypes the whole value.
        et_rigister_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_rigister_password.setText("");
                }
            }
        });

        et_rigister_sms = (EditText) view.findViewById(R.id.et_rigister_sms);
        // On a Register_Repeat event the button gets a retry label and the countdown stops, so the
        // user can ask for a new SMS at once.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("重新获取");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping the transformation method moves the cursor, so both branches put the
                // selection back at the end of the text.
                if (isChecked) {
                    et_rigister_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 设置光标 cursor
                    CharSequence text = et_rigister_password.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    et_rigister_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // 设置光标 cursor
                    CharSequence text = et_rigister_password.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
        EvenBus();
        graphVaildateImageInit();
    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // Each createBitmap call makes a new code, and tapping the image makes another one, so
        // typed input must match the image shown last.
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

    /**
     * Takes the same three snapshots as the start of onClick and hides the keyboard.
     */
    private void getTexts() {
        tel = et_rigister_username.getText().toString();
        pass = et_rigister_password.getText().toString();
        code = et_rigister_sms.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
    }

    /**
     * 类描述：设置Bar
     */
    private void initBar() {
        // Assigned before anything else in initView, since later steps such as the agreement text
        // styling use mAct.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.s_login_register));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow finishes the whole host activity.
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // Expects at least one type tag, because type[0] is read without a length check.
        LogUtils.i("register showListView   type[0] =" + type[0]);
        // Any reply makes the register button clickable again, whatever its tag.
        btn_register.setClickable(true);
        // A "404" tag is ignored; only the LoginPresenter.back1 tag, compared as a string, stores
        // the first list element as verify_code.
        if (!"404".equals(type[0])) {
            if (type[0].equals(LoginPresenter.back1 + "")) {
                verify_code = ((List) object).get(0).toString();
                LogUtils.i("register showListView   verify_code1 received");
                LogUtils.i("register showListView   verify_code2 received");
            }
        }
    }


    private void ShowDialog(String msg, int flag) {
        dialog = null;
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }
        dialog.putInfo(msg).
                show().
                callBack(new CommDialog.CallBack() {
                    @Override
                    public void callOnclick() {

                    }
                });
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // All fields are read and the keyboard hidden on every click, including clicks on the
        // selectors.
        int id = v.getId();
        tel = et_rigister_username.getText().toString();
        pass = et_rigister_password.getText().toString();
        code = et_rigister_sms.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);

        if (id == R.id.btn_getsms) {
            String temp = btn_getsms.getText().toString();
            // The trimmed text must have 11 characters and the raw text must start with "1". For
            // example, "13800000000" passes, but " 13800000000" fails because of the leading
            // space.
            if (11 != tel.toString().trim().length() || !(tel.toString().startsWith("1"))) {
                ToastUtils.showLong("请填写正确的手机号码!");
                return;
            }
            // An SMS is only requested when the password already meets the
            // StringUtils.isSLetterDigit rule.
            if (!StringUtils.isSLetterDigit(pass)) {
                ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.showShort("请输入图形验证码");
                return;
            }
            String code = codeUtils.getCode();
            // The comparison ignores case, so typing "ab3k" matches a code of "AB3K".
            if (!codeStr.equalsIgnoreCase(code)) {
                ToastUtils.showShort("请输入正确的图形验证码");
                return;
            }
            if (!NetworkUtils.isNetworkConnected(mAct)) {
                ToastUtils.showLong("没有网络连接,请检查网络设置！");
                return;
            }
            // A send happens only when the label is non-empty and lacks the countdown word. The
            // timer runs 60000 ms in 1000 ms ticks and starts before the request goes out.
            if (!TextUtils.isEmpty(temp) && !temp.contains("倒计时")) {
                mTimer = new MyCountDownTimer(60000, 1000, btn_getsms);
                mTimer.start();

                presenter.getSMS(tel, LoginPresenter.GETSMSBY_REGISTER);

            }
        } else if (id == R.id.btn_register) {// 注册
            // When onMoreClick returns true, the click is dropped before any check runs.
            if (onMoreClick(btn_register)) {

                return;
            }
            String graphVaildatecode = codeUtils.getCode();
            if (!etTel.isChecked()) {
                ToastUtils.showLong("请阅读并同意，用户协议和隐私条款！");
                return;
            }
            if (11 != tel.toString().trim().length() || !(tel.toString().startsWith("1"))) {
                ToastUtils.showLong("请填写正确的手机号码!");
                return;
            }
            // Registration checks only that the trimmed length is 8 to 20, a looser rule than the
            // SMS step. For example, 7 characters fail, 20 pass and 21 fail.
            if (pass.trim().length() < 8 || pass.trim().length() > 20 || TextUtils.isEmpty(pass.trim())) {
                ToastUtils.showLong("请填写8-20非空位密码!");
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtils.showShort("请输入图形验证码");
                return;
            }
            // The picture code is checked again against the current image, so a refreshed image
            // means the code must be retyped.
            if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                ToastUtils.showShort("请输入正确的验证码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong("请输入短信验证码");
                return;
            }

            // union_id is filled only by onResume or the union_changed listener, both of which
            // read preferences.
            if (TextUtils.isEmpty(union_id)) {
                ToastUtils.showLong("请选择联盟");
                return;
            }
            if (TextUtils.isEmpty(studentType)) {
                ToastUtils.showLong("请选择学生类型");
                return;
            }
            if (!etTel.isChecked()) {
                ToastUtils.showLong("请勾选服务协议");
                return;
            }
            // The loading view is shown before the request, and showDate re-enables the register
            // button when the reply comes.
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            presenter.register(tel, pass, code, union_id, studentType);
        } else if (id == R.id.et_register_type) {
        } else if (id == R.id.tv_union) {
            // Opens the alliance picker through a route. Its choice comes back through
            // preferences, read in onResume or on union_changed.
            MyARouter.callUI("/pelderix/MineManager", "/app_my/UnionFM", mAct);
        } else if (id == R.id.tv_student_type) {
            if (onMoreClick(tv_student_type)) {

                return;
            }
            KeyboardUtils.hideSoftInput(mAct);
            // The pop-up is built once and reused, but its callback is set again each time it
            // opens.
            if (pwStudentType == null) {
                pwStudentType = new BasePopWindow(mAct, "应届普通高中毕业生", "应届中职毕业生", "退役军人", "下岗职工", "农民工", "新型职业农民", "其他");
            }
            pwStudentType.callBack(new BasePopWindow.CallBack() {
                @Override
                public void onPopClick(String flag) {
                    tv_student_type.setText(flag);
                    // The view shows the tapped label, while studentType keeps the value that
                    // Constants.studetType maps from it.
                    studentType = Constants.studetType(flag);
                    LogUtils.i("学生类型:" + studentType);
                }
            }).showWindowWithBottom(mAct);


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
        // startTime and endTime, both inherited, mark when the screen became visible and when it
        // stopped.
        startTime = System.currentTimeMillis();
        String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
        String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);
        // The stored id is adopted only when a stored name exists; an id saved without a name is
        // ignored.
        if (!TextUtils.isEmpty(value_union_name)) {
            union_id = value_union_id;
            union_name = value_union_name;
            tv_union.setText(union_name);
            LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id + "," + union_name);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    private void EvenBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Does the same preference read as onResume, so a choice appears even if the
                // screen is not resumed; the log line runs even when nothing was adopted.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.union_changed)) {
                    String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
                    String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);
                    if (!TextUtils.isEmpty(value_union_name)) {
                        union_id = value_union_id;
                        union_name = value_union_name;
                        tv_union.setText(union_name);
                    }
                    LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id + "," + union_name);
                }
            }
        });

    }
}
