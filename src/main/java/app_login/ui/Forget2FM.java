/*
 * Second step of a password reset. It reads a user id and an account name from the host activity's
 * intent and lets the user type a new password twice, with a show/hide toggle on each field. It
 * checks both entries and passes the first to LoginPresenter.newPassword. The host activity is
 * held in the static mAct: initBar sets it, onDestroy clears it, and the RxBus callback uses it to
 * finish the activity when a forget event arrives. The presenter must exist before initView runs,
 * because the RxBus setup and the log call in initBar both use it.
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;

/**
 * 描述:忘记密码第二张页面
 */
@Route(path = "/app_login/Forget2FM")
public class Forget2FM extends BaseFragment implements ICommIView, View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Static, so every instance of this fragment shares it. initBar overwrites it, and onDestroy
     * clears it only when it still points at this fragment's activity.
     */
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;
    private EditText et_forget2_pass1;
    private EditText et_forget2_pass2;
    /**
     * user_id and userName come from the intent extras key2 and key3 and are passed to newPassword
     * unchanged.
     */
    private String user_id; // 用户Id
    private String userName; // 用户账号
    private ToggleButton togglePwd,togglePwd1;//密码显示切换
    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget2;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {

        // initBar must run first because it assigns mAct, which the intent reads below need.
        initBar();

        // Intent.getStringExtra returns null for a missing extra, so either field can be null when
        // it reaches newPassword.
        user_id = mAct.getIntent().getStringExtra(Constants.key2);
        userName = mAct.getIntent().getStringExtra(Constants.key3);
        view.findViewById(R.id.btn_forget2_next).setOnClickListener(this);
        et_forget2_pass1 = (EditText) view.findViewById(R.id.et_forget2_pass1);
        et_forget2_pass2 = (EditText) view.findViewById(R.id.et_forget2_pass2);



        // Gaining focus wipes the field, so coming back to a half-typed password starts it over.
        // Switching the visibility toggle does not clear it.
        et_forget2_pass1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    et_forget2_pass1.setText("");
                }
            }
        });
        et_forget2_pass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    et_forget2_pass2.setText("");
                }
            }
        });


        // Forget3FM posts the forget event when the flow ends, and this screen then closes its own
        // activity. The null check covers the case where onDestroy has already cleared mAct.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget) && mAct != null) {
                    mAct.finish();
                }
            }
        });



        togglePwd = (ToggleButton) view.findViewById(R.id.togglePwd);
        togglePwd1 = (ToggleButton) view.findViewById(R.id.togglePwd1);

        // Checked shows plain text and unchecked masks it. Changing the transformation method can
        // move the cursor, so the selection is put back at the end of the text; after typing
        // Abc12345 it sits at index 8.
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // 显示为普通文本
                    et_forget2_pass1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 获取EditText的文字
                    CharSequence text = et_forget2_pass1.getText();
                    if (text instanceof Spannable)
                    {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                else
                {
                    // 显示为密码文本
                    et_forget2_pass1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // 获取EditText的文字
                    CharSequence text = et_forget2_pass1.getText();
                    if (text instanceof Spannable)
                    {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
        // Same behaviour as togglePwd, applied to the confirmation field.
        togglePwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // 显示为普通文本
                    et_forget2_pass2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 获取EditText的文字
                    CharSequence text = et_forget2_pass2.getText();
                    if (text instanceof Spannable)
                    {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                else
                {
                    // 显示为密码文本
                    et_forget2_pass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // 获取EditText的文字
                    CharSequence text = et_forget2_pass2.getText();
                    if (text instanceof Spannable)
                    {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.set_new_pass));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before calling the inherited finish(), so the keyboard
                // is not left open over the next screen.
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
        // Sends one monitoring record each time the view is set up.
        Forget2FMLogInfo();
    }

    /**
     * Does nothing; this screen ignores presenter results.
     */
    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden and both fields are read on every click, before the id is
        // checked.
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        String pass1 = et_forget2_pass1.getText().toString();
        String pass2 = et_forget2_pass2.getText().toString();

        if (id == R.id.btn_forget2_next) {

            LogUtils.i("触发下一步了");

            // Only pass1 is checked for emptiness here. An empty pass2 is caught by the next
            // check, since its length of 0 is below 8.
            if (TextUtils.isEmpty(pass1.trim()) ) {
                ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
                return;
            }
            // Lengths are measured after trimming. For example, " Abc1234 " trims to 7 characters
            // and is rejected.
            if ( pass1.trim().length() < 8  || pass2.trim().length() < 8  ) {
                ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
                return;
            }

            // Both entries are trimmed before comparing, so "Abc12345 " equals "Abc12345". The
            // untrimmed pass1 is what goes on to isSLetterDigit and newPassword.
            if (pass1.trim().equals(pass2.trim())) {

                // The rule about starting with a letter and mixing case and digits is left to
                // StringUtils.isSLetterDigit.
                if (!(StringUtils.isSLetterDigit(pass1))) {
                    ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
                    return;
                } else {

                    // Runs only after every validation has passed. When onMoreClick returns true,
                    // no request is sent.
                    if (onMoreClick((View) null)) {
                        return;
                    }

                    // pass1 fills both password arguments, followed by the id and account name
                    // from the intent.
                    presenter.newPassword(pass1, pass1, user_id, userName);
                }
            } else {
                ToastUtils.showLong("两次输入的密码不一致，请重新输入");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in the inherited startTime. onStop writes endTime the same way.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        //获取结束时间
        endTime = System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check means that if a newer instance has reassigned the shared field, it
        // keeps its reference.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }



    // 日志操作
    private void Forget2FMLogInfo(){

        // Every field is sent as an empty string except the operation code, the project id and the
        // user id.
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "17010025";
        String operation_name = "";
        // The project id is read from SharedPreferences through SPUtils, and the user id from
        // User's old id.
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        presenter.MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);

    }


}
