/*
 * Account cancellation screen. It shows the logged-in user's phone, a locally drawn graphic code,
 * an SMS code field and a confirm button. Requesting an SMS needs the right graphic code and a
 * network connection; it starts a 60 second countdown on the button and calls presenter.getSMS.
 * Confirming checks the phone, the graphic code and the SMS code, then asks in a QuitCourseDialog,
 * whose callback calls presenter.DeleteUser. RxBus events either finish the host activity or reset
 * the SMS button and its timer.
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
import android.widget.TextView;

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
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.foshans.R;

/**
 * 描述：注销页面
 *
 */
@Route(path= "/app_login/ForgetDeleteFM")
public class ForgetDeleteFM extends BaseFragment implements ICommIView, View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Static host activity, set in initBar. It is used to finish the screen, hide the keyboard and
     * create the dialog.
     */
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;
    private EditText et_forget1_code;
    private Button btn_next;
    /**
     * code and tel are overwritten on every click, and the dialog callback reads them when the
     * user confirms.
     */
    private String code;
    Button btn_getsms;
    TextView et_forget1_username;
    private String tel;
    private String user_id;


    private GraphValidateCode codeUtils;
    Bitmap bitmap;
    private EditText et_graph_vaildate_code;
    private ImageView graphVaildateImg;
    private  String codeStr;//验证码信息
    /**
     * Holds the running countdown so a Register_Repeat event can cancel it.
     */
    CountDownTimer mTimer;
    /**
     * Created on the first ShowDialog call and reused after that.
     */
    QuitCourseDialog dialog;//删除账户dialog

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_deletc_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {

        initBar();
        // multipleStatusView is an inherited field. The presenter receives it, and the dialog
        // callback switches it to loading.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        et_forget1_username = (TextView) view.findViewById(R.id.et_forget1_username);
        et_forget1_code = (EditText) view.findViewById(R.id.et_forget1_code);
        btn_getsms = (Button) view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        // The phone number comes from User rather than from typing, and it is shown in a TextView.
        String phon = User.getInstance().getPhon();
        et_forget1_username.setText(phon);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setText("确定");

        // 监听关闭页面及验证码重置事件
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget)) {
                    mAct.finish();
                }else if(TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)){
                    LogUtils.i("RegisterFM rxbus  "+event.getName());
                    btn_getsms.setText("获取验证码");

                    if(mTimer !=null){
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
        toolbar.setTitle("账号注销");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * 图形验证码初始化
     */
    private void graphVaildateImageInit(){

        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);

        // Each tap on the image draws a new bitmap. onClick compares the input against
        // codeUtils.getCode() as it stands at click time.
        codeUtils = GraphValidateCode.getInstance();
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
        // Called with presenter results. It re-enables btn_next and expects at least one type
        // string, because type[0] is read. For "404", object's text is shown as a toast.
        btn_next.setClickable(true);
        if ("404".equals(type[0])) {
            ToastUtils.showShort("" + object.toString());
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // All inputs are read before branching, so the dialog callback later uses the values from
        // the most recent click.
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();//验证码输入信息
        KeyboardUtils.hideSoftInput(mAct);

        // 获取验证码
        if (id == R.id.btn_getsms) {
            if(  onMoreClick(btn_getsms)) {
                return;
            }
            String temp = btn_getsms.getText().toString();
            // Requests are ignored while the button label is empty or contains 倒计时.
            if (TextUtils.isEmpty(temp) || temp.contains("倒计时")){
                return;
            }

            // The phone must be exactly 11 characters long and start with 1.
            if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {


                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // This local code shadows the field, so the field keeps the SMS code. The
                // comparison ignores case, so aB3x matches AB3X.
                String code = codeUtils.getCode();//验证
                if (!codeStr.equalsIgnoreCase(code)) {
                    ToastUtils.showShort("请输入图形验证码");
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(mAct)) {
                    ToastUtils.showLong("没有网络连接,请检查网络设置！");
                    return;
                }

                // 开始倒计时
                mTimer = new  MyCountDownTimer(60000L, 1000L, btn_getsms);
                mTimer.start();
                presenter.getSMS(tel, LoginPresenter.GETSMSBY_CHANGEPHONENDELETE);

            } else {
                ToastUtils.showLong("手机号码错误！");
            }


        } else if (id == R.id.btn_next) {

            // Repeats the phone and graphic code checks; the SMS code is only checked for being
            // non-empty.
            String graphVaildatecode = codeUtils.getCode();
            if (11 == tel.toString().trim().length() && tel.toString().trim().startsWith("1")) {


                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("请输入图形验证码");
                    return;
                }

                if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                    ToastUtils.showShort("请输入正确的图形验证码");
                    return;
                }


                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong("请填写验证码!");
                    return;
                }

                // Checked after validation. When onMoreClick returns true, no dialog appears.
                if (onMoreClick(btn_next)) {
                    return;
                }


               ShowDialog("您确认注销账号吗？", 0);
                return;


            } else {
                ToastUtils.showLong("请填写正确手机号");
            }


        }
    }

    private void ShowDialog(String msg, final int position) {

        // One dialog is reused, and putInfo sets the message on each call. Deletion happens only
        // in callOnclick, which shows loading and then sends the tel and code held at that moment.
        if (dialog == null){
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                presenter.DeleteUser(tel, code);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in the inherited startTime; onStop stores endTime.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();

    }


}
