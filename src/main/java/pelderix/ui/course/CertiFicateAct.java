/*
 * Shows a single course certificate inside a fragment. initView stores the host activity in mAct,
 * builds the toolbar and reads course_id from the host intent. It then binds four text views and
 * shows the loading state before onRefresh asks the presenter for certificate data. The presenter
 * answers through showDate, which fills course name, content, date and teacher from a
 * CertiFicaBean.DataBean. Order matters: mAct must be set before initBar and before course_id is
 * read.
 */
package pelderix.ui.course;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelderix.module.course.CertiFicaBean;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

/**
 * 我的证书界面
 */
@Route(path = "/pelderix/CertiFicateAct")
public class CertiFicateAct extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    public CertiFicaBean.DataBean dataBean;
    private MainCoursePresenter presenter;
    private Toolbar toolbar;
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    TextView certificate_date;
    TextView textView3;
    TextView textView2;
    TextView textView;

    /**
     * Static host activity, set in initView and used by initBar for the action bar and by the
     * toolbar's back click.
     */
    public  static AppCompatActivity  mAct;
    public String course_id;

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.certificate_layout;
    }

    @Override
    public void initView() {
        // Must run first: initBar and the course_id lookup both dereference mAct.
        mAct  = (AppCompatActivity) getActivity();
        initBar();
        // Taken from the host activity's intent under Constants.bundle1 and passed unchanged to
        // the presenter; it is null if the extra is absent.
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        textView = (TextView) view.findViewById(R.id.textView);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        certificate_date = (TextView) view.findViewById(R.id.certificate_date);
        textView3 = (TextView) view.findViewById(R.id.textView3);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_user_login);
        // The status view reaches the presenter before the first request, so the presenter can
        // switch it away from the loading state shown next.
        presenter.setMultipleStatusView(multipleStatusView);
        if (null != multipleStatusView)
            multipleStatusView.showLoading();
        onRefresh();
    }

    //初始化标题栏
    private void initBar()
    {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("我的证书");

        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // The cast assumes the presenter sends a DataBean; a null result leaves all four views as
        // they were.
        dataBean = (CertiFicaBean.DataBean) object;
        if (dataBean != null) {
            textView.setText(dataBean.getCourse_name());
            // The leading spaces indent the first line of the certificate text.
            textView2.setText("        "+dataBean.getContent());
            certificate_date.setText(dataBean.getDate());
            textView3.setText(dataBean.getTeacher_name());
        }
    }

    @Override
    public void onRefresh() {
        presenter.getCertiFicateActivity(course_id);
    }
}
