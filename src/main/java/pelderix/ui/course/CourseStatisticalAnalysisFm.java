/*
 * Shows a course's per-category score weights, the learner's per-category scores with a capped
 * overall progress ring, and a progress breakdown list used by a dialog. initView reads the course
 * extras from the host activity's intent, binds the views, and then onRefresh asks
 * MainCoursePresenter for three results. Each result comes back through showDate, which picks the
 * update by the tag string in type[0]. The static mAct, set from the host activity during
 * initView, is the context for the dialog and for the navigation calls. listData is filled by one
 * response and read by the progress dialog, so the dialog opens only after that response has
 * delivered at least one row.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app_login.ui.CommAct;

import pelderix.module.course.CourseResData;
import pelderix.module.course.LearningData;
import pelderix.module.course.LearningPrsData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.PercentLemonScore;
import pelderix.weigst.dialog.LearningPrssDialog;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程-学习统计分析
 */
public class CourseStatisticalAnalysisFm extends BaseFragment implements ICommIView {
    /**
     * Static, so it outlives a single fragment instance; initBar sets it, and onDestroy clears it
     * only when it still points at this fragment's activity.
     */
    public static AppCompatActivity mAct;
    private CourseResData courseResData;
    private LearningData learningData;
    private LearningPrsData learningPrsData;

    private Button statiscial_button_progress;
    private Button statiscial_button_count;
    private Button statiscial_button_select;

    private TextView statiscial_analysis_sucai_bfb;
    private TextView statiscial_analysis_sucai_count;
    private TextView statiscial_analysis_ceyan_bfb;
    private TextView statiscial_analysis_ceyan_count;
    private TextView statiscial_analysis_renwu_bfb;
    private TextView statiscial_analysis_renwu_count;
    private TextView statiscial_analysis_kaoshi_bfb;
    private TextView statiscial_analysis_kaoshi_count;
    private TextView statiscial_analysis_luntan_bfb;
    private TextView statiscial_analysis_luntan_count;
    private TextView statiscial_analysis_fangwen_bfb;
    private TextView statiscial_analysis_fangwen_count;
    private TextView statiscial_analysis_qita_bfb;
    private TextView statiscial_analysis_qita_count;
    private TextView statiscial_analysis_qiandao_bfb;
    private TextView statiscial_analysis_qiandao_count;

    private String courseName;
    private String courseId;
    private String couresImage;
    private String course_froum;
    private String bcourse_id;

    private MainCoursePresenter presenter;

    SmartRefreshLayout smartRefreshLayout;

    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private String type = "";
    private String all = "0";
    PercentLemonScore lemonLeft;
    private LearningPrssDialog learningPrssDialog;
    /**
     * Each map has a "title" key and a "count" key taken from one LearningPrsData row; the list
     * object is never reassigned, only cleared and refilled in showDate, and it is the same list
     * object handed to the dialog.
     */
    private List<Map<String,Object>> listData = new ArrayList<>();//存放活动的数据
    String status = "activityStatus.ongoing";


    @Override
    protected int getLayoutResId() {
        return R.layout.tab_coures_statistcical_analysis_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The extras come from the host activity's intent, not from fragment arguments, so the
        // host must be started with these keys; if it carries no extras, getExtras() returns null
        // and the next line throws.
        Bundle bundle=getActivity().getIntent().getExtras();
        courseName=bundle.getString("course_name");
        courseId =bundle.getString("course_id");
        couresImage=bundle.getString("course_image");
        course_froum=bundle.getString("course_froum");
        bcourse_id=bundle.getString("bcourse_id");
        type = bundle.getString("type");
        // Both ids are written to SharedPreferences through SPUtils under the Constants keys, and
        // a null id is passed through unchanged.
        SPUtils.getInstance().put(Constants.course_id,this.courseId);
        SPUtils.getInstance().put(Constants.bcourse_id,bcourse_id);
        LogUtils.i("图片地址:::::::::>>>"+couresImage);


        // initBar must run before findView: it assigns mAct, which the dialog and navigation click
        // handlers built in findView rely on.
        initBar();
        findView();

        // The first load skips the loading overlay; only pull-to-refresh goes through initRefresh,
        // which shows it.
        onRefresh();

        // The callback only logs, and a quit_course event is matched but triggers no further
        // action here.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + event.getName());

                }
            }
        });



    }
    private void findView() {
        statiscial_analysis_sucai_bfb=view.findViewById(R.id.statiscial_analysis_sucai_bfb);
        statiscial_analysis_sucai_count=view.findViewById(R.id.statiscial_analysis_sucai_count);
        statiscial_analysis_ceyan_bfb=view.findViewById(R.id.statiscial_analysis_ceyan_bfb);
        statiscial_analysis_ceyan_count=view.findViewById(R.id.statiscial_analysis_ceyan_count);
        statiscial_analysis_renwu_bfb=view.findViewById(R.id.statiscial_analysis_renwu_bfb);
        statiscial_analysis_renwu_count=view.findViewById(R.id.statiscial_analysis_renwu_count);
        statiscial_analysis_kaoshi_bfb=view.findViewById(R.id.statiscial_analysis_kaoshi_bfb);
        statiscial_analysis_kaoshi_count=view.findViewById(R.id.statiscial_analysis_kaoshi_count);
        statiscial_analysis_luntan_bfb=view.findViewById(R.id.statiscial_analysis_luntan_bfb);
        statiscial_analysis_luntan_count=view.findViewById(R.id.statiscial_analysis_luntan_count);
        statiscial_analysis_fangwen_bfb=view.findViewById(R.id.statiscial_analysis_fangwen_bfb);
        statiscial_analysis_fangwen_count=view.findViewById(R.id.statiscial_analysis_fangwen_count);
        statiscial_analysis_qita_bfb=view.findViewById(R.id.statiscial_analysis_qita_bfb);
        statiscial_analysis_qita_count=view.findViewById(R.id.statiscial_analysis_qita_count);
        statiscial_analysis_qiandao_bfb=view.findViewById(R.id.statiscial_analysis_qiandao_bfb);
        statiscial_analysis_qiandao_count=view.findViewById(R.id.statiscial_analysis_qiandao_count);

        statiscial_button_progress=view.findViewById(R.id.statiscial_button_progress);
        statiscial_button_count=view.findViewById(R.id.statiscial_button_count);
        statiscial_button_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built lazily on the first click with mAct and the shared listData,
                // then reused on later clicks.
                if (learningPrssDialog == null) {
                    learningPrssDialog = new LearningPrssDialog(mAct, listData);

                }
                if (listData.size()>0) {
                    //listData里面没有数据，弹窗不显示
                    learningPrssDialog.putInfo("").show();
                }
            }
        });
        statiscial_button_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到证书界面
                // courseId is passed as the only element of the argument array, and a null id is
                // passed unchanged.
                MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", mAct,new String[]{courseId});
            }
        });
        statiscial_button_select=view.findViewById(R.id.statiscial_button_select);
        statiscial_button_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Concatenating with "" turns a null value into the text "null", so the target
                // always receives a non-null string.
                bundle.putString("course_name",""+courseName);
                bundle.putString("course_id",""+courseId);
                Intent intent=new Intent(mAct, CommAct.class);
                intent.putExtras(bundle);
                // The route string travels as a separate extra under Constants.key1, alongside the
                // bundle.
                intent.putExtra(Constants.key1, "/pelderix/StatisticeWeightFm");
                startActivity(intent);
            }
        });

        multipleStatusView=view.findViewById(R.id.multipleStatusView);
        // The same status view is handed to the presenter here and used directly by initRefresh to
        // show the loading state.
        presenter.setMultipleStatusView(multipleStatusView);
        lemonLeft = view.findViewById(R.id.lemonRight);


        smartRefreshLayout=view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the pull indicator after a fixed 2000 ms delay,
                // regardless of when the three responses arrive.
                smartRefreshLayout.finishRefresh(2000);

                // Logged-out users get no reload; the else branch only logs.
                if (User.getInstance().isLogin()){
                    initRefresh();
                }else{
                    Log.i("wzk","MainMineFM onRefresh isCallRefresh = "+isCallRefresh);
                }
            }
        });
    }
    private void initBar() {

        mAct=(AppCompatActivity) getActivity();

    }

    /**
     * 数据接收
     */
    @Override
    public void showDate(Object o, String... type) {
        LogUtils.i("getCourseAResWeight"+" getCode "+type[0]);
        // type[0] must be present, or this throws ArrayIndexOutOfBoundsException. Tags are
        // compared as exact strings, and any other tag is ignored.
        if (type[0].equals("200")) {
            //课程统计权重的返回结果
            courseResData = (CourseResData) o;
            // Each weight is placed inside the parentheses before the % sign; for example, a
            // weight of 30 shows 素材(30)%. getData() is dereferenced without a null check.
            statiscial_analysis_sucai_bfb.setText("素材("+courseResData.getData().getLearning_progress_weight()+")%");
            statiscial_analysis_ceyan_bfb.setText("测验("+courseResData.getData().getTest_weight()+")%");
            statiscial_analysis_renwu_bfb.setText("任务("+courseResData.getData().getTask_weight()+")%");
            statiscial_analysis_kaoshi_bfb.setText("考试("+courseResData.getData().getExam_weight()+")%");
            statiscial_analysis_luntan_bfb.setText("论坛("+courseResData.getData().getForum_weight()+")%");
            statiscial_analysis_fangwen_bfb.setText("访问("+courseResData.getData().getVisited_weight()+")%");
            statiscial_analysis_qiandao_bfb.setText("签到("+courseResData.getData().getSign_weight()+")%");
            statiscial_analysis_qita_bfb.setText("其它("+courseResData.getData().getOther_weight()+")%");

        } else if (type[0].equals("20210305")) {
            //学习记录的返回结果
            learningData = (LearningData) o;
            // Only the first record is shown; with an empty list, every score label and the
            // progress ring keep their previous content.
            if (learningData.getData().size()>0){
                statiscial_analysis_sucai_count.setText(learningData.getData().get(0).getResource()+"分");
                statiscial_analysis_ceyan_count.setText(learningData.getData().get(0).getTest()+"分");
                statiscial_analysis_renwu_count.setText(learningData.getData().get(0).getTask()+"分");
                statiscial_analysis_kaoshi_count.setText(learningData.getData().get(0).getExam()+"分");
                statiscial_analysis_luntan_count.setText(learningData.getData().get(0).getForum()+"分");
                statiscial_analysis_fangwen_count.setText(learningData.getData().get(0).getVisit()+"分");
                statiscial_analysis_qiandao_count.setText(learningData.getData().get(0).getSignin()+"分");
                statiscial_analysis_qita_count.setText(learningData.getData().get(0).getOther()+"分");

                // getAll() returns a string; null or empty becomes "0" before parsing, and text
                // that is not a number makes Float.parseFloat throw NumberFormatException.
                all = learningData.getData().get(0).getAll();
                if (TextUtils.isEmpty(all)){
                    all = "0";
                }
                float progress = Float.parseFloat(all);
                // Only the ring's fill is capped: for all = "130", progress becomes 100 while the
                // unclamped "130" is still passed as the label text. Negative values are not
                // clamped.
                if (progress > 100){
                    progress = 100f;
                }
                lemonLeft.setPercent(progress,all);

            }
        } else if (type[0].equals("20210306")) {
            //学习进度详情的返回结果
            learningPrsData = (LearningPrsData) o;
            // A null or empty list leaves listData untouched, so the dialog keeps the last
            // non-empty breakdown.
            if (learningPrsData.getData() != null && learningPrsData.getData().size() > 0){
                listData.clear();
                for (int i = 0; i < learningPrsData.getData().size(); i++) {
                    Map<String,Object> map=new HashMap<String,Object>();
                    map.put("title",learningPrsData.getData().get(i).getType());
                    map.put("count",learningPrsData.getData().get(i).getNum());
                    listData.add(map);
                }
            }

        }
    }

    /**
     * Pull-to-refresh path: shows the loading state, if the status view is bound, before
     * requesting again.
     */
    public void initRefresh() {
        if (multipleStatusView!=null){
            multipleStatusView.showLoading();
        }
        onRefresh();
    }


    /**
     * 获取数据
     */
    public void onRefresh() {

        // isCallRefresh is reset right before the check, so the first branch runs on every call
        // and all three requests are sent each time.
        isCallRefresh = false;

        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Each result is matched by its tag in showDate and updates its own views, so the
            // three requests do not depend on one another.
            presenter.getCourseAResWeight(courseId);
            presenter.getLearningRecord(courseId);
            presenter.getLearningProgress(courseId);

        } else {

            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared with getActivity(), so destroying this fragment leaves mAct alone when another
        // instance has set it to a different activity.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
