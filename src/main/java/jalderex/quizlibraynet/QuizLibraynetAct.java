/*
 * Shows a course's question bank: it reads the course id, name and image from the launching
 * intent, asks the presenter to load that course's quiz data, and writes counts into three text
 * views. Results arrive in showDate, whose first tag decides whether the object is a summary bean
 * with three values or a full question list tallied by type. Either branch then shows the privacy
 * dialog, and cancelling it closes the screen. Each question-type view, in both the practice group
 * and the wrong-answer group, passes the course id, a type key, a mode flag and a label to
 * MyARouter.callUI. The presenter must exist before initBar and the load request run, since both
 * use it.
 */
package jalderex.quizlibraynet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.PrivacyProtocolDialogTow;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;
import com.mimerio.foshans.db.DBUtil;

import java.util.List;

@Route(path = "/jalderex/QuizLibraynetAct")
public class QuizLibraynetAct extends BaseActivity implements ICommIView, View.OnClickListener {
    private Toolbar toolbar;
    private TextView test_ts;
    /**
     * Static and set to this in initBar, so it holds the most recently created instance. The
     * toolbar back button, keyboard hiding and every route call in onClick act through it rather
     * than through this.
     */
    public static AppCompatActivity mAct;
    /**
     * Read from the extra "bundle1". It is null when that extra is absent, and it is passed
     * unchanged to the load request, the delete call and every route argument array.
     */
    private String courseId;
    private String courseName;
    private ImageView imageView;
    private QuizPresenter presenter;

    /**
     * Practice-by-type entries. Each is registered in initBar with this activity as its click
     * listener and mapped to a type key in onClick.
     */
    private TextView quiz_libary_all_type;//全部
    private TextView quiz_libary_fill_type;//填空
    private TextView quiz_libary_calculation_type;//计算
    private TextView quiz_libary_discussion_type;//论述
    private TextView quiz_libary_short_type;  //简答题
    private TextView quiz_libary_single_type;  //单选题
    private TextView quiz_libary_trueorfalse_type; //真假题
    private TextView quiz_libary_mutilp_type; //多选题

    /**
     * Filled only by the summary branch of showDate: quiz_libray_count gets getWeizuo,
     * quiz_libary_single_count gets getErrorNum and quiz_libray_count1 gets getAllCount.
     */
    private TextView quiz_libray_count;
    private TextView quiz_libray_count1;
    private TextView quiz_libary_single_count;

    /**
     * Wrong-answer entries, routed in onClick with the mode flag "error".
     */
    private TextView quiz_libary_net_error_all;   //全部
    private TextView quiz_libary_error_mutilp_type;//多选
    private TextView quiz_libary_error_fill_type; //填空
    private TextView quiz_libary_error_calculation_type; //计算
    private TextView quiz_libary_error_discussion_type;  //论述
    private TextView quiz_libary_error_short_type;   //简答题
    private TextView quiz_libary_error_single_type;  //单选题
    private TextView quiz_libary_error_trueorfalse_type;  //真假题

    /**
     * Created lazily in delectEorreQuiz on first use, then reused.
     */
    DBUtil dbUtil;
    AllQuiData model;
    private String couresImage;
    QuitCourseDialog dialog;
    private LinearLayout ture_quiz_layout;

    /**
     * Type keys compared with each question's getType() in showDate and sent as the second route
     * argument in onClick. The match is exact and case-sensitive, via equals.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_calculation = "questionType.calculation";
    String questionType_fillIn = "questionType.fillIn";
    private LibayQuiData.DataBean libayData;

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_libraynet_act;
    }

    @Override
    protected void presenterInit() {
        // Must be assigned before onCreate reaches initBar, which calls
        // presenter.setMultipleStatusView, or that call throws a NullPointerException.
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    /**
     * Views are bound in initBar instead, which onCreate calls after setting the content view.
     */
    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBar, because every findViewById there looks in this
        // content view.
        setContentView(getLayoutResId());
        initBar();
        // Runs only after initBar, so courseId has already been read from the intent and the
        // status view handed to the presenter.
        presenter.getQuizLibraynetgetQuiz(courseId);
    }

    private void initBar() {
        mAct = this;
        // Extras are read through mAct, which was just set to this, so this is the current intent;
        // a missing extra leaves its field null.
        courseId = mAct.getIntent().getStringExtra("bundle1");
        courseName = mAct.getIntent().getStringExtra("bundle2");//课程名字
        couresImage = mAct.getIntent().getStringExtra("bundle3");//课程图片
        LogUtils.i("fl_course_quiz题库courseId？？" + courseId);
        toolbar = findViewById(R.id.toolbar);
        // A null or empty course name gives a blank title instead of passing null to setTitle.
        toolbar.setTitle(TextUtils.isEmpty(courseName) ? "" : courseName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
        // The presenter needs this view, so it is looked up and passed here before the load
        // request in onCreate.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);

        //初始化标题
        quiz_libary_all_type = findViewById(R.id.quiz_libary_all_type);   //全部
        quiz_libary_fill_type = findViewById(R.id.quiz_libary_fill_type);  //填空
        quiz_libary_calculation_type = findViewById(R.id.quiz_libary_calculation_type);  //计算
        quiz_libary_discussion_type = findViewById(R.id.quiz_libary_discussion_type);  //论述
        quiz_libary_short_type = findViewById(R.id.quiz_libary_short_type);   //简答题
        quiz_libary_single_type = findViewById(R.id.quiz_libary_single_type);  //单选
        quiz_libary_trueorfalse_type = findViewById(R.id.quiz_libary_trueorfalse_type);  //真假题
        quiz_libary_mutilp_type = findViewById(R.id.quiz_libary_mutilp_type);   //多选
        // All eight practice views share this activity as listener, and onClick tells them apart
        // by view id.
        quiz_libary_all_type.setOnClickListener(this);
        quiz_libary_fill_type.setOnClickListener(this);
        quiz_libary_calculation_type.setOnClickListener(this);
        quiz_libary_discussion_type.setOnClickListener(this);
        quiz_libary_short_type.setOnClickListener(this);
        quiz_libary_single_type.setOnClickListener(this);
        quiz_libary_trueorfalse_type.setOnClickListener(this);
        quiz_libary_mutilp_type.setOnClickListener(this);

        //初始化错题库
        quiz_libary_net_error_all = findViewById(R.id.quiz_libary_net_error_all); //全部
        quiz_libary_error_mutilp_type = findViewById(R.id.quiz_libary_error_mutilp_type);  //多选
        quiz_libary_error_fill_type = findViewById(R.id.quiz_libary_error_fill_type);  //填空
        quiz_libary_error_calculation_type = findViewById(R.id.quiz_libary_error_calculation_type); //计算
        quiz_libary_error_discussion_type = findViewById(R.id.quiz_libary_error_discussion_type);  //论述
        quiz_libary_error_short_type = findViewById(R.id.quiz_libary_error_short_type);  //简答题
        quiz_libary_error_single_type = findViewById(R.id.quiz_libary_error_single_type);  //单选
        quiz_libary_error_trueorfalse_type = findViewById(R.id.quiz_libary_error_trueorfalse_type);   //真假题
        // The eight wrong-answer views are registered the same way and are told apart in onClick.
        quiz_libary_net_error_all.setOnClickListener(this);
        quiz_libary_error_mutilp_type.setOnClickListener(this);
        quiz_libary_error_fill_type.setOnClickListener(this);
        quiz_libary_error_calculation_type.setOnClickListener(this);
        quiz_libary_error_discussion_type.setOnClickListener(this);
        quiz_libary_error_short_type.setOnClickListener(this);
        quiz_libary_error_single_type.setOnClickListener(this);
        quiz_libary_error_trueorfalse_type.setOnClickListener(this);

        //初始化数量
        quiz_libray_count = findViewById(R.id.quiz_libray_count);
        quiz_libary_single_count = findViewById(R.id.quiz_libary_single_count);
        quiz_libray_count1 = findViewById(R.id.quiz_libray_count1);
    }

    /**
     * Instance counters that are never reset, so each list response handled by showDate adds to
     * the totals from earlier responses.
     */
    int singleCount = 0;
    int multipleCount = 0;
    int trueOfFalseCount = 0;

    @Override
    public void showDate(Object object, String... type) {
        // The branch is picked by exact match with this literal. A call with no tags throws
        // ArrayIndexOutOfBoundsException at type[0], and any other tag is treated as a full list.
        if (type[0].equals("2021224")){
            // The object must be a LibayQuiData.DataBean, or the cast throws ClassCastException.
            libayData = (LibayQuiData.DataBean) object;
            quiz_libray_count.setText(libayData.getWeizuo());
            quiz_libary_single_count.setText(libayData.getErrorNum());
            quiz_libray_count1.setText(libayData.getAllCount());
        }else {
            // A null object skips the tally, but an object of another type fails the cast before
            // the null check.
            model = (AllQuiData) object;
            if (model != null) {
                List<AllQuiData.DataBean> quizTabs = model.getData();
                // Only three keys are counted. For types [singleChoice, singleChoice, yesOrNo,
                // fillIn] this adds 2 to singleCount, 0 to multipleCount and 1 to
                // trueOfFalseCount, and the fill-in question is skipped. A null type throws at
                // equals, and a null list from getData throws at size.
                for (int i = 0; i < quizTabs.size(); i++) {
                    if (quizTabs.get(i).getType().equals(questionType_singleChoice)) {
                        ++singleCount;
                    }
                    if (quizTabs.get(i).getType().equals(questionType_moreChoice)) {
                        ++multipleCount;
                    }
                    if (quizTabs.get(i).getType().equals(questionType_yesOrNo)) {
                        ++trueOfFalseCount;
                    }
                }
            }
            int total = singleCount + multipleCount + trueOfFalseCount;
        }
        // Runs after both branches, so every response reopens the privacy dialog.
        ShowPrivacyDialog2();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Back, resume, pause and stop only defer to the superclass. No state is saved here, so a
     * recreated instance reads the intent and reloads with fresh counters.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The prompt asks whether to delete all past wrong questions. The dialog is created once, and
     * its callback is set on each call, after show, to hide the keyboard and then run the delete.
     */
    private void ShowDialog(){
        if (dialog==null){
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("确定全部删除历史错题吗？")
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        KeyboardUtils.hideSoftInput(mAct);
                        delectEorreQuiz();

                    }
                });
    }

    /**
     * Calls initQuizTab before delectQuiz each time, and courseId is passed as read from the
     * intent, null included.
     */
    private void delectEorreQuiz() {
        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        dbUtil.initQuizTab().delectQuiz(courseId);
    }

   PrivacyProtocolDialogTow privacyProtocolDialog2;
    /**
     * The dialog object is reused, and its callback is set again on each call. Confirming only
     * dismisses it, while cancelling finishes this activity, so the screen stays open only after a
     * confirm.
     */
    private void ShowPrivacyDialog2() {
        if(privacyProtocolDialog2==null){
            privacyProtocolDialog2 = new PrivacyProtocolDialogTow(this);
        }
        privacyProtocolDialog2.putInfo("").show().callBack(new PrivacyProtocolDialogTow.CallBack() {
            @Override
            public void callOnclick() {
                if (privacyProtocolDialog2 != null) {
                    privacyProtocolDialog2.dismiss();
                }
            }

            @Override
            public void callOncancel() {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Starts as "all", the value the all-types entry keeps; each later branch overwrites it
        // with its own key before routing.
        String type = "all";
        if (i == R.id.quiz_libary_all_type) {
            // Practice routes take four strings: the course id, the type key, an empty third
            // value, and the label for the chosen type.
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "全部"});
        } else if (i == R.id.quiz_libary_mutilp_type) {
            type = questionType_moreChoice;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "多选题"});
        } else if (i == R.id.quiz_libary_trueorfalse_type) {
            type = questionType_yesOrNo;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "真假题"});
        } else if (i == R.id.quiz_libary_fill_type) {
            type = questionType_fillIn;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "填空题"});
        } else if (i == R.id.quiz_libary_short_type) {
            type = questionType_shortAnswer;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "简答题"});
        } else if (i == R.id.quiz_libary_discussion_type) {
            type = questionType_discuss;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "论述题"});
        } else if (i == R.id.quiz_libary_calculation_type) {
            type = questionType_calculation;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "计算题"});
        } else if (i == R.id.quiz_libary_single_type) {
            type = questionType_singleChoice;
            MyARouter.callUI("/jalderex/QuiLibraynetTestAct", mAct, new String[]{courseId, type, "", "单选题"});
        } else if (i == R.id.quiz_libary_error_single_type) {   //单选错题
            type = questionType_singleChoice;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "单选题(错题库)"});
        } else if (i == R.id.quiz_libary_error_mutilp_type) {   //多选题错题
            type = questionType_moreChoice;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "多选题(错题库)"});
        } else if (i == R.id.quiz_libary_error_trueorfalse_type) {   //真假题错题
            type = questionType_yesOrNo;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "真假题(错题库)"});
        } else if (i == R.id.quiz_libary_error_fill_type) {   //填空题错题
            type = questionType_fillIn;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "填空题(错题库)"});
        } else if (i == R.id.quiz_libary_error_short_type) {   //简答题错题
            type = questionType_shortAnswer;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "简答题(错题库)"});
        } else if (i == R.id.quiz_libary_error_discussion_type) {   //论述题错题
            type = questionType_discuss;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "论述题(错题库)"});
        } else if (i == R.id.quiz_libary_error_calculation_type) {   //计算题错题
            type = questionType_calculation;
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "计算题(错题库)"});
        } else if (i == R.id.quiz_libary_net_error_all) {   //全部错题
            type = "all";
            MyARouter.callUI("/app_member/LeaguerManager", "/jalderex/QuizLibrayErrorListFM", mAct, new String[]{courseId, type, "error", "全部(错题库)"});
        }
    }
}
