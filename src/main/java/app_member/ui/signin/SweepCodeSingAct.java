/*
 * Confirms a sign-in after a teacher's code is scanned. initView reads the intent extras into
 * fields once, and extra turns any missing key into an empty string. The button then passes those
 * fields to StudentSigninPresenter.SweepSignin, and the presenter answers through showDate with
 * the status code as the first string argument. On "200" the returned ids are saved to SPUtils and
 * isSigned flips, so the same button then only closes the screen. Any other status shows the
 * server message and leaves the button able to submit again.
 */
package app_member.ui.signin;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app_member.module.SweepModule;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;

/**
 * 确认扫码签到:扫到老师的签到二维码后打开,显示课程名,点确认后提交签到。
 * key1 签到id,key2 课程id,key3 签到类型,key4 课程名,key6 发起签到的老师id;
 * 平台二维码的第二步(ZxingSecondResultAct)只带 key1,其余按空值提交,由服务端按签到id找到课程。
 * 签到成功时把返回的课程、场次、项目id存起来(随后的签到日志用这些id),按钮变成"完成"。
 */
@Route(path = "/app_member/SweepCodeSingAct")
public class SweepCodeSingAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private StudentSigninPresenter presenter;
    private Toolbar toolbar;
    private TextView tv_sweep_course_name, tv_sweep_result, btn_sweep_sign;

    /**
     * These hold empty strings rather than null when a key is absent, so the presenter always gets
     * four non-null values, even for the platform QR flow that carries only key1.
     */
    private String signId, courseId, type, uid;
    /**
     * This becomes true only after a "200" reply; from then on the sign button closes the screen
     * and no second request can be sent.
     */
    private boolean isSigned = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_sweep_sign;
    }

    @Override
    protected void presenterInit() {
        presenter = new StudentSigninPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        signId = extra(Constants.key1);
        courseId = extra(Constants.key2);
        type = extra(Constants.key3);
        uid = extra(Constants.key6);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);
        tv_sweep_course_name = (TextView) findViewById(R.id.tv_sweep_course_name);
        tv_sweep_result = (TextView) findViewById(R.id.tv_sweep_result);
        btn_sweep_sign = (TextView) findViewById(R.id.btn_sweep_sign);
        btn_sweep_sign.setOnClickListener(this);
        // The course name is read directly rather than through extra, so an absent course name
        // reaches setText as null.
        tv_sweep_course_name.setText(getIntent().getStringExtra(Constants.key4));
    }

    /**
     * Returns the string extra for key, or "" when it is absent.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sweep_sign) {
            if (isSigned) {
                finish();
            } else if (!onMoreClick(btn_sweep_sign)) {
                multipleStatusView.showLoading();
                presenter.SweepSignin(signId, courseId, type, uid);
            }
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        SweepModule model = (SweepModule) object;
        // Success depends only on type[0] being "200". The object is cast before that check, so
        // every reply passed here must be a SweepModule.
        if ("200".equals(type[0])) {
            isSigned = true;
            SweepModule.DataBean data = model.getData();
            // When the reply has no data the sign-in still counts as done, but the stored course,
            // session and project ids keep their earlier values.
            if (data != null) {
                SPUtils.getInstance().put(Constants_Course.t_old_id, data.getT_old_id());
                SPUtils.getInstance().put(Constants_Course.b_old_id, data.getB_old_id());
                SPUtils.getInstance().put(Constants_Course.project_id, data.getProject_id());
                tv_sweep_result.setText("签到成功 " + data.getSign_time());
            } else {
                tv_sweep_result.setText("签到成功");
            }
            btn_sweep_sign.setText("完成");
        } else {
            tv_sweep_result.setText(model.getMsg());
        }
    }
}
