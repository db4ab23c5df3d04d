/*
 * Lets a signed-in user change their password. The fragment inflates a three-field form, binds its
 * widgets once in initView, and hands a validated request to LoginPresenter. Pressing the submit
 * view runs onClick, which calls getText to copy the three fields into member strings and check
 * them in a fixed order. Only when every check passes does it show the loading state and call
 * presenter.newPassword. Three toggle buttons each switch one field between masked and plain text,
 * and every field is wiped whenever it gains focus. The presenter reports back through showDate,
 * which here only logs the result.
 */
package app_login.ui;

import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.TextView;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;

import java.util.List;

/**
 * Registered with ARouter under this path so it can be opened by route. As an ICommIView it is the
 * view the presenter calls back, and as a click listener it handles the submit view itself.
 */
@Route(path = "/app_login/EditPasswordFM")
public class EditPasswordFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The three inputs. edit_pass_Original holds the current password, and the two new fields must
     * match each other before a request is sent.
     */
    private EditText edit_pass_new1, edit_pass_new2, edit_pass_Original;
    private Toolbar toolbar;
    /**
     * Static, so it is shared by every instance and replaced by whichever fragment last ran
     * initBar. getText and the toolbar back handler use it.
     */
    public static AppCompatActivity mAct;
    /**
     * Read from the User singleton once in findView, so it reflects the user signed in when the
     * view was built, not at submit time.
     */
    private String user_id;
    /**
     * Filled only by getText on each submit and passed unchanged to the presenter.
     */
    private String original_pass, new_pass1, new_pass2;
    /**
     * toggleButton (id togglePwd1) controls the current-password field, toggleButton1 the first
     * new field and toggleButton2 the confirmation field.
     */
    private ToggleButton toggleButton, toggleButton1, toggleButton2;
    private TextView SbuMedit_pass_button;
    /**
     * Created in initPresenter. findView and onClick dereference it, so initPresenter must run
     * before either or they throw.
     */
    LoginPresenter presenter = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_password_layout;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results come
        // back through showDate.
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        // initBar runs first so mAct is already set when the submit handler bound in findView
        // hides the keyboard with it.
        initBar();
        findView();
    }

    private void findView() {
        //顯示密碼
        toggleButton = (ToggleButton) view.findViewById(R.id.togglePwd1);
        toggleButton1 = (ToggleButton) view.findViewById(R.id.togglePwd2);
        toggleButton2 = (ToggleButton) view.findViewById(R.id.togglePwd3);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        // The status view is handed to the presenter as well as kept in the inherited field, so
        // both sides can switch it to the loading or result state.
        presenter.setMultipleStatusView(multipleStatusView);
        user_id = User.getInstance().getUid();
        edit_pass_new2 = (EditText) view.findViewById(R.id.edit_pass_new2);
        edit_pass_new1 = (EditText) view.findViewById(R.id.edit_pass_new1);
        // Each password field is cleared whenever it receives focus, so a partly typed value is
        // never kept. A user who returns to a field must type it again in full.
        edit_pass_new1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_new1.setText("");
                }
            }

        });
        edit_pass_new2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_new2.setText("");
                }
            }
        });
        edit_pass_Original = (EditText) view.findViewById(R.id.edit_pass_Original);
        edit_pass_Original.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_Original.setText("");
                }
            }
        });
        SbuMedit_pass_button = (TextView) view.findViewById(R.id.edit_pass_button);

        SbuMedit_pass_button.setOnClickListener(this);
        // Checked shows the characters via HideReturnsTransformationMethod, and unchecked masks
        // them via PasswordTransformationMethod. Both branches then put the cursor at the end of
        // the text so typing continues after the existing characters. The same pattern repeats for
        // the other two toggles.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        if (isChecked) {
                                                            //显示
                                                            edit_pass_Original.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                            //再次设置光标
                                                            CharSequence charSequence = edit_pass_Original.getText();
                                                            // A selection can only be set on a Spannable. An
                                                            // EditText's text normally is one; for any other
                                                            // CharSequence the cursor is left where it is.
                                                            if (charSequence instanceof Spannable) {
                                                                Spannable spanText = (Spannable) charSequence;
                                                                Selection.setSelection(spanText, charSequence.length());
                                                            }
                                                        } else {
                                                            //隐藏
                                                            edit_pass_Original.setTransformationMethod(PasswordTransformationMethod.getInstance());

                                                            //再次设置光标
                                                            CharSequence charSequence = edit_pass_Original.getText();
                                                            if (charSequence instanceof Spannable) {
                                                                Spannable spanText = (Spannable) charSequence;
                                                                Selection.setSelection(spanText, charSequence.length());
                                                            }
                                                        }
                                                    }
                                                }
        );
        // Same show/hide logic as above, applied to the first new-password field.
        toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         if (isChecked) {
                                                             //显示
                                                             edit_pass_new1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                             //再次设置光标
                                                             CharSequence charSequence = edit_pass_new1.getText();
                                                             if (charSequence instanceof Spannable) {
                                                                 Spannable spanText = (Spannable) charSequence;
                                                                 Selection.setSelection(spanText, charSequence.length());
                                                             }
                                                         } else {
                                                             //隐藏
                                                             edit_pass_new1.setTransformationMethod(PasswordTransformationMethod.getInstance());

                                                             //再次设置光标
                                                             CharSequence charSequence = edit_pass_new1.getText();
                                                             if (charSequence instanceof Spannable) {
                                                                 Spannable spanText = (Spannable) charSequence;
                                                                 Selection.setSelection(spanText, charSequence.length());
                                                             }
                                                         }
                                                     }
                                                 }
        );
        // Same show/hide logic, applied to the confirmation field.
        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         if (isChecked) {
                                                             //显示
                                                             edit_pass_new2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                             //再次设置光标
                                                             CharSequence charSequence = edit_pass_new2.getText();
                                                             if (charSequence instanceof Spannable) {
                                                                 Spannable spanText = (Spannable) charSequence;
                                                                 Selection.setSelection(spanText, charSequence.length());
                                                             }
                                                         } else {
                                                             //隐藏
                                                             edit_pass_new2.setTransformationMethod(PasswordTransformationMethod.getInstance());

                                                             //再次设置光标
                                                             CharSequence charSequence = edit_pass_new2.getText();
                                                             if (charSequence instanceof Spannable) {
                                                                 Spannable spanText = (Spannable) charSequence;
                                                                 Selection.setSelection(spanText, charSequence.length());
                                                             }
                                                         }
                                                     }
                                                 }
        );
    }

    /**
     * Only hides the soft keyboard; the field values are read by getText instead.
     */
    private void getTexts() {
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        // Casts the host to AppCompatActivity, so this fragment must live in one or the cast
        // throws.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login_editpass));
        // Makes the toolbar the activity's action bar. The navigation icon finishes the whole host
        // activity rather than removing just this fragment.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * Expects object to be a List<String> with at least one element and type to have at least one
     * entry; otherwise the cast or index access throws. The result is only logged, including in
     * the branch that compares type[0] with LoginPresenter.back1 turned into a string.
     */
    @Override
    public void showDate(Object object, String... type) {
        LogUtils.i("register showListView   type[0] =" + type[0]);
        LogUtils.i("register showListView   verify_code1 =" + ((List<String>) object).get(0));
        if (type[0].equals(LoginPresenter.back1 + "")) {
            LogUtils.i("register showListView   verify_code1 =" + ((List<String>) object).get(0));
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Only the submit view is registered with this listener, so any other id falls through
        // with no effect.
        if (v.getId() == R.id.edit_pass_button) {
            // getText both validates and stores the three strings that the next call sends, so it
            // has to run before presenter.newPassword.
            if (getText()) {
                // The loading state is shown only if the layout provided the status view.
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                // The username comes from SharedPreferences under Constants_User.username, not
                // from the User singleton used for user_id.
                String usernmae = SPUtils.getInstance().getString(Constants_User.username);
                // Argument order is new password, confirmation, user id, current password, a
                // caller tag naming this screen, then username.
                presenter.newPassword(new_pass1, new_pass2, user_id, original_pass, "EditPasswordFM", usernmae);
            }
        }
    }

    /**
     * Returns true only when all checks pass. Each failure shows exactly one long toast, chosen by
     * the first failing check in this order: empty current password, empty new password, format of
     * the first new password, format of the confirmation, mismatch.
     */
    private boolean getText() {
        boolean join = false;
        original_pass = edit_pass_Original.getText().toString();
        new_pass1 = edit_pass_new1.getText().toString();
        new_pass2 = edit_pass_new2.getText().toString();
        // The keyboard is hidden on every submit, whether or not validation then passes.
        KeyboardUtils.hideSoftInput(mAct);

        // The current password is tested untrimmed, so a single space passes here. The new
        // passwords are trimmed, so new values of "   " fail the next check with the
        // empty-password toast.
        if (TextUtils.isEmpty(original_pass)) {
            ToastUtils.showLong("原始密码不能为空!");
        } else if (TextUtils.isEmpty(new_pass1.trim()) || TextUtils.isEmpty(new_pass2.trim())) {
            ToastUtils.showLong("新密码不能为空!");
        } else if (!StringUtils.isSLetterDigit(new_pass1)) {
            // The toast describes 8 to 20 characters, starting with a letter and mixing upper
            // case, lower case and digits. The actual rule is whatever StringUtils.isSLetterDigit
            // accepts, and the same toast is used for both new fields.
            ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
        } else if (!StringUtils.isSLetterDigit(new_pass2)) {
            ToastUtils.showLong("请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!");
        } else if (!new_pass1.equals(new_pass2)) {
            // Compared untrimmed and case-sensitively, so "Abcdefg1" and "abcdefg1" are rejected
            // as different.
            ToastUtils.showLong("两次密码输入不一致!");
        } else {
            join = true;
        }
        return join;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records when the fragment became visible in the inherited startTime field. onStop sets
        // endTime, so the pair spans one visible period.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }
}
