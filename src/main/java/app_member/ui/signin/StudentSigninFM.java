/*
 * Shows a course's current sign-in session and sends the code the student types. initView reads
 * the course id, the sign id and the push flag from the host activity's intent. getSigninInfo asks
 * StudentSigninPresenter for the session, and showDate fills the screen and enables input only
 * when the student has not signed in. The submit button sends signId with the trimmed code.
 * Loading, content and error states all go through multipleStatusView.
 */
package app_member.ui.signin;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app_member.module.SignInfoData;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

/**
 * 学生签到:显示课程当前的签到,输入老师给出的签到码后提交。
 * 宿主 LeaguerManager 的 bundle1 为课程id,bundle2 为签到id(为空时取当前签到的id),
 * bundle3 为 "isPush"(从推送进入,请求使用推送里的项目id)或 "noPush"。
 * 签到成功后由 StudentSigninPresenter 关闭 mAct。
 */
@Route(path = "/app_member/StudentSigninFM")
public class StudentSigninFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Static and set in initBar, so it points at the latest host activity. The toolbar and the
     * presenter use it to close the screen.
     */
    public static AppCompatActivity mAct;

    private StudentSigninPresenter presenter;
    private Toolbar toolbar;
    private TextView tv_signin_title, tv_signin_time, tv_signin_status, btn_signin_submit;
    private EditText et_signin_code;

    private String courseId;
    private String signId;
    /**
     * Makes startLoad fetch the session only once per fragment instance; later reloads go through
     * the retry listener.
     */
    private boolean isStartLoad = false;

    @Override
    protected void initPresenter() {
        presenter = new StudentSigninPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        if (!isStartLoad) {
            isStartLoad = true;
            getSigninInfo();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_student_signin;
    }

    @Override
    public void initView() {
        // initBar must run first because it sets mAct, and the intent reads below depend on it.
        initBar();
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        signId = mAct.getIntent().getStringExtra(Constants.bundle2);
        // 从推送进入时,签到请求使用推送里保存的项目id
        SPUtils.getInstance().put(Constants.testPush, "isPush".equals(mAct.getIntent().getStringExtra(Constants.bundle3)));

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        tv_signin_title = (TextView) view.findViewById(R.id.tv_signin_title);
        tv_signin_time = (TextView) view.findViewById(R.id.tv_signin_time);
        tv_signin_status = (TextView) view.findViewById(R.id.tv_signin_status);
        et_signin_code = (EditText) view.findViewById(R.id.et_signin_code);
        btn_signin_submit = (TextView) view.findViewById(R.id.btn_signin_submit);
        btn_signin_submit.setOnClickListener(this);
        presenter.setMultipleStatusView(multipleStatusView);
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSigninInfo();
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private void getSigninInfo() {
        multipleStatusView.showLoading();
        // A missing sign id is sent as an empty string, which per the class note asks for the
        // current session.
        presenter.getSigninInfo(courseId, signId == null ? "" : signId);
    }

    @Override
    public void showDate(Object object, String... type) {
        SignInfoData.DataBean bean = (SignInfoData.DataBean) object;
        // type[0] carries the reply code. Any code other than "200", or a null bean, is shown as
        // no running session.
        if (!"200".equals(type[0]) || bean == null) {
            multipleStatusView.showError("暂无进行中的签到");
            return;
        }
        multipleStatusView.showContent();
        // signId takes the reply's id when it has one, so a later submit uses the session actually
        // shown. An empty id keeps the earlier value.
        if (!TextUtils.isEmpty(bean.getId())) {
            signId = bean.getId();
        }
        tv_signin_title.setText(bean.getTitle());
        tv_signin_time.setText(bean.getStart_time() + " - " + bean.getEnd_time());
        // Only the exact value signinStatus.sign locks the code field and the button; any other
        // status, or null, leaves them enabled.
        if ("signinStatus.sign".equals(bean.getStudent_status())) {
            tv_signin_status.setText("已签到");
            et_signin_code.setEnabled(false);
            btn_signin_submit.setEnabled(false);
        } else {
            tv_signin_status.setText("未签到");
            et_signin_code.setEnabled(true);
            btn_signin_submit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_signin_submit) {
            // When onMoreClick returns true, the click is ignored.
            if (onMoreClick(btn_signin_submit)) {
                return;
            }
            String code = et_signin_code.getText().toString().trim();
            // The code is trimmed first, so input made only of spaces counts as empty and is not
            // sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入签到码");
            } else {
                multipleStatusView.showLoading();
                presenter.StudentSignin(signId, code);
            }
        }
    }
}
