/*
 * Lets an already identified user add a username to the account. The hosting activity supplies the
 * user id and password as intent extras, and the phone number comes from SPUtils. The entered name
 * is checked locally before LoginPresenter.resetUsername is called with all three values. showDate
 * is empty, so this fragment does not handle the outcome of that request. The toolbar's back arrow
 * and the skip menu item both finish the hosting activity.
 */
package app_login.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;

@Route(path = "/app_login/AddUserNameFM")
public class AddUserNameFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    LoginPresenter presenter;
    EditText et_add_username;
    String tel;
    /**
     * Static and assigned in initBar, so initView must call initBar before reading the intent
     * extras through it.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;
    private String pass;
    private String userId;
    private TextView add_username_tv;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_addusername;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();
        userId = mAct.getIntent().getStringExtra(Constants.key2);
        tel = SPUtils.getInstance().getString(Constants_User.user);
       pass =mAct.getIntent().getStringExtra(Constants.key3);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);
        et_add_username = (EditText) view.findViewById(R.id.et_add_username);
        add_username_tv= (TextView)view.findViewById(R.id.add_username_tv);

        // The text before the opening parenthesis is 16 characters long, so the span from 16 to 27
        // (end exclusive) colours exactly 11 characters. An 11-digit number is fully highlighted,
        // while a shorter or missing value shifts the colour onto the text that follows.
        String content="您仍可以使用该账号的绑定手机号("+tel+")登录或使用新设置的用户名作为账号登录" ;
        SpannableString sp=new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00d2ff")), 16, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
         add_username_tv.setText(sp);

        view.findViewById(R.id.btn_add_username).setOnClickListener(this);

    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("设置用户名");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.login_byname, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Skipping leaves without setting a username, and no request is made.
        if (item.getItemId() == R.id.menu_byname_skip) {
            mAct.finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    //按钮监听
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden and the name is read on every click, but only btn_add_username is
        // acted on.
        KeyboardUtils.hideSoftInput(mAct);
        String byname = et_add_username.getText().toString();
        if (id == R.id.btn_add_username) {//设置用户名
            if (TextUtils.isEmpty(byname)) {
                ToastUtils.showLong("用户名不可为空!");
                return;
            }
            // Only the minimum of the 7-20 length in the message is checked here; the
            // letters-or-digits rule is left to StringUtils.isLetterDigit. A 7-character name such
            // as abc1234 passes this length check.
            if (byname.length() < 7) {
                ToastUtils.showLong("用户名以字母开头，7-20位字母或数字");
                return;

            }
            if (StringUtils.isLetterDigit(byname) == false) {
                ToastUtils.showLong("用户名以字母开头，7-20位字母或数字");
                return;
            }
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            // userId and pass are the intent extras read in initView, not values entered on this
            // screen.
            presenter.resetUsername(byname, userId,pass);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited fields that together bracket the time between resume
        // and stop.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }
}
