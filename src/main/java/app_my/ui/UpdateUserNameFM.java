/*
 * Screen for choosing a new user name, sent together with a password. initView sets up the toolbar
 * and finds the two input fields and the button. A button click runs getText, which reads both
 * fields and checks them in order; the first rule that fails shows a toast. Only when every check
 * passes does the confirm dialog open, and its confirm callback hands the stored username and
 * password to the presenter. The static mAct is set in initBar, so initView must run before any
 * click or dialog.
 */
package app_my.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.foshans.R;

/**
 * 功能 ： 重置用户名页面
 */

@Route(path = "/app_my/UpdateUserNameFM")
public class UpdateUserNameFM extends BaseFragment implements
        ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LeaguerPresenter presenter;
    /**
     * Static, so it is shared by every instance; it is assigned in initBar and used for hiding the
     * keyboard, building the dialog and finishing the screen.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private EditText
            my_settimg_update_name,
            my_settimg_update_phone;
    private TextView
            update_usern_button;
    /**
     * Filled by getText and read later by the dialog callback, so it holds the values from the
     * most recent validation.
     */
    private String username;
    private String password;
    /**
     * Created on the first confirm and reused for later ones.
     */
    CommDialog dialog;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.my_setting_update_name_layout;
    }

    @Override
    protected void initPresenter() {
        // The presenter reports back through this fragment as the ICommIView.
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        // initBar runs first because it assigns mAct, which later clicks rely on.
        initBar();
        findView();
    }

    private void findView(){
        my_settimg_update_name = (EditText) view.findViewById(R.id.my_settimg_update_name);
        my_settimg_update_phone = (EditText) view.findViewById(R.id.my_settimg_update_phone);
        update_usern_button = (TextView) view.findViewById(R.id.update_usern_button);
        update_usern_button.setOnClickListener(this);
    }

    private void getTexts(){
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar(){

        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("重置用户名");
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the whole hosting activity, not only this fragment.
                mAct.finish();
            }
        });

    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_usern_button:
                // The dialog opens only when getText returns true; any failed check stops at its
                // toast.
                if (getText()){
                    ShowDialog("用户名只能重置一次，确定重置用户名？",0);
                }
                break;
        }
    }

    /**
     * Returns true only if all four checks pass. For example, a 6-character name that passes
     * isLetterDigit still stops at the length check with a toast.
     */
    private boolean getText(){
        boolean f = false;
        username = my_settimg_update_name.getText().toString();
        // The second field's text is used as the password.
        password = my_settimg_update_phone.getText().toString();
        // The keyboard is hidden before any toast, whatever the outcome.
        KeyboardUtils.hideSoftInput(mAct);
        if (TextUtils.isEmpty(username)){
            ToastUtils.showLong("用户名不能为空!");
        }else if(!StringUtils.isLetterDigit(username)){
            ToastUtils.showLong("请填写7-20位字母和数字组合，并以字母开头的用户名");
        }else if (username.length() < 7){
            ToastUtils.showLong("请填写7-20位字母和数字组合，并以字母开头的用户名");
        }else if (TextUtils.isEmpty(password)){
            ToastUtils.showLong("密码不能为空!");
        }else{
            f = true;
        }
         return f;
    }
    private void ShowDialog(String msg, final int flag){

        if (dialog == null){
            dialog = new CommDialog(mAct);
        }
        // The callback reads the username and password fields when confirm is tapped, not when the
        // dialog is built.
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                presenter.setUpdateUserName(username,password);
            }
        });

    }
}
