/*
 * Shows one course's details (title, school, major, teacher, invitation code, plans, cover and QR
 * image) and links to its classes, team and evaluation screens. The course id comes from the host
 * intent in initView. onRefresh sends getCourseInfo, and showDate receives a single DataBean that
 * initDatas writes into the views. The request is repeated on every resume and whenever the RxBus
 * carries a Course_evaluate_reply event. initDatas keeps the course name and evaluation status so
 * that onClick can choose the evaluation route. Confirming the quit dialog asks the presenter to
 * quit the course.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

@Route(path = "/pelderix/CourseInfoFM")
public class CourseInfoFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Being static, this one reference is shared by every instance and holds the activity from the
     * latest initBar call.
     */
    public static AppCompatActivity mAct;

    @Override
    protected void initPresenter() {
        // The presenter reports back through showDate on this fragment.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    private boolean isRefresh = true;       //是否刷新
    private boolean isStartLoad = false;
    private CourseInfoPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo2;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // Only the first startLoad shows the loading view and fetches; onResume fetches
        // separately.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }

    private Toolbar toolbar;
    private ImageView iv_courseinfo_cover, iv_courseinfo_qr;
    /**
     * Filled by initDatas from each course-info result.
     */
    private TextView tv_courseinfo_title, tv_courseinfo_school, tv_courseinfo_major, tv_courseinfo_teacher, tv_courseinfo_code, tv_courseinfo_info, tv_courseinfo_info2, tv_courseinfo_info3, tv_courseinfo_info4, tv_courseinfo_cycle;

    /**
     * Read once in initView and reused for every request and route; it is null if the extra is
     * missing.
     */
    private String courseId;
    private boolean isCallRefresh = false;
    String courseName;
    /**
     * Saved from the latest result; onClick compares it with "yesOrNo.yes" to pick the evaluation
     * screen.
     */
    String evaluation_status;

    @Override
    public void initView() {
        initBar();
        // This must follow initBar, which assigns mAct; before that, mAct may be null or point to
        // an earlier activity.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);    //获取bundle课程Id
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        presenter.setMultipleStatusView(multipleStatusView);
        iv_courseinfo_cover = view.findViewById(R.id.iv_courseinfo_cover);
        tv_courseinfo_title = view.findViewById(R.id.tv_courseinfo_title);
        tv_courseinfo_school = view.findViewById(R.id.tv_courseinfo_school);
        tv_courseinfo_major = view.findViewById(R.id.tv_courseinfo_major);
        tv_courseinfo_teacher = view.findViewById(R.id.tv_courseinfo_teacher);
        tv_courseinfo_code = view.findViewById(R.id.tv_courseinfo_code);
        tv_courseinfo_info = view.findViewById(R.id.tv_courseinfo_info);
        tv_courseinfo_info2 = view.findViewById(R.id.tv_courseinfo_info2);
        tv_courseinfo_info3 = view.findViewById(R.id.tv_courseinfo_info3);
        tv_courseinfo_info4 = view.findViewById(R.id.tv_courseinfo_info4);
        iv_courseinfo_qr = view.findViewById(R.id.iv_courseinfo_qr);
        tv_courseinfo_cycle = view.findViewById(R.id.tv_courseinfo_cycle);

        // All five tappable views share this fragment's onClick, which branches on the view id.
        view.findViewById(R.id.flayout_courseinfo_class).setOnClickListener(this);
        view.findViewById(R.id.flayout_courseinfo_team).setOnClickListener(this);
        view.findViewById(R.id.flayout_courseinfo_evaluate).setOnClickListener(this);
        view.findViewById(R.id.tv_courseinfo_out_tv).setOnClickListener(this);
        view.findViewById(R.id.iv_courseinfo_qr).setOnClickListener(this);

        //观察者，是否接受到课程评论主题，评论成功后需要刷新
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                if (TextUtils.equals(rxEvent.getName(),  Constants_Rxbus.Course_evaluate_reply)) {
                    //如果是评论回复成功的观察者刷新数据
                    LogUtils.i("CourseInfoFM rxbus  " + rxEvent.getName());
                    isCallRefresh = false;
                    initRefresh();
                }
            }
        });
    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();

        toolbar = view.findViewById(R.id.toolbar);
        //设置toolbar名字
        toolbar.setTitle(getString(R.string.course_info2));

        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    //刷新
    public void initRefresh() {
        // Cleared so the reload is sent even when a request may still be pending.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    //刷新网络
    public void onRefresh() {
        // Clearing the flag here means each call sends a course-info request, including the one
        // made on every onResume.
        isCallRefresh = false;

        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;

            presenter.getCourseInfo(courseId);


        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    //显示数据
    CourseInfoData.DataBean infoModel;

    @Override
    public void showDate(Object object, String... type) {
        // Unlike the list screens, the result is cast to one DataBean; any other type throws
        // ClassCastException.
        infoModel = (CourseInfoData.DataBean) object;
        initDatas(infoModel);
    }

    //重设数据
    String pathQR;

    /**
     * Text fields are set before the images, so if image loading throws, the text stays filled and
     * only the images are skipped.
     */
    private void initDatas(CourseInfoData.DataBean model) {
        LogUtils.i(":获取详情的状态:" + model.getEvaluation_status());
        courseName = model.getName();
        // Stored for onClick, which reads it when the evaluate entry is tapped.
        evaluation_status = model.getEvaluation_status();
        tv_courseinfo_title.setText(courseName);
        tv_courseinfo_school.setText(model.getSchool_name());
        tv_courseinfo_major.setText(model.getMajor_name());
        tv_courseinfo_teacher.setText(model.getPet_name());
        tv_courseinfo_code.setText(model.getCourse_invitation());
        tv_courseinfo_info.setText(model.getContent());
        tv_courseinfo_info2.setText(model.getStudy_plan());
        tv_courseinfo_info3.setText(model.getStudy_require());
        tv_courseinfo_info4.setText(model.getExam_plan());
        pathQR = model.getQRcode();
        try {
            ImagePicker.getInstance().setImager(mAct, iv_courseinfo_qr, model.getQRcode());
            ImagePicker.getInstance().setImager(mAct, iv_courseinfo_cover, model.getImage_url());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    CommDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the details current after returning from the class,
        // team or evaluation screens.
        onRefresh();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private long start;


    //点击事件
    @SingleClick
    @Safe
    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // Each navigation goes out only when onMoreClick returns false; courseId travels as the
        // route argument.
        if (itemId == R.id.flayout_courseinfo_class) {
            if (!onMoreClick(iv_courseinfo_qr))
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseClassFM", courseId);
        } else if (itemId == R.id.flayout_courseinfo_team) {
            if (!onMoreClick(iv_courseinfo_qr))
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseTeamFM", courseId);
        } else if (itemId == R.id.flayout_courseinfo_evaluate) {
            if (!onMoreClick(iv_courseinfo_qr)) {
                LogUtils.i("callRecyclerView   evaluation_status = " + evaluation_status);
                //进入到课程评价界面的课程必须是已经评论过的，不能评论过的进入课程评论的课程
                if ("yesOrNo.yes".equals(evaluation_status)) {
                    MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseEvaluateFM", courseName, courseId, "from_course_info");
                } else {
                    MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseToEvaluateFM", courseId);
                }
            }
        } else if (itemId == R.id.tv_courseinfo_out_tv) {
            // 退出课程
            ShowDialog("确定退出课程吗？", 0);
        } else if (itemId == R.id.iv_courseinfo_qr) {
            if (!onMoreClick(iv_courseinfo_qr)) {
            }
        }


    }

    private void ShowDialog(String msg, int flag) {
        // The dialog is created on first use and reused after that.
        if (dialog == null)
            dialog = new CommDialog(mAct);
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
                // Confirming sends the quit request for the course id read in initView.
                presenter.quitCourse(courseId);
            }
        });
    }


}
