/*
 * Shows a course's question bank. It reads the course id and name from the launching intent, asks
 * QuizPresenter for the course's questions, and when the presenter hands the data back through
 * showDate it counts the questions per type and fills the count views. Each practice or
 * wrong-answer button routes to the same test screen with the course id, a type key, a source flag
 * and a title. A confirm dialog guards deleting the course's stored wrong answers, and a privacy
 * dialog opens after each load and closes the screen if declined. presenterInit must run before
 * initBar, which uses the presenter.
 */
package jalderex.quizlibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalderex.module.AllQuiData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.PrivacyProtocolDialogTow;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;
import com.mimerio.foshans.db.DBUtil;

import java.util.List;

@Route(path = "/jalderex/QuizLibrayAct")
public class QuizLibrayAct extends BaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Static reference set in initBar to the current instance. It is the context for back
     * navigation, routing and keyboard hiding, so with several instances it points to the most
     * recently created one.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView test_ts;
    private LinearLayout ture_quiz_layout;
    private ImageView imageView;
    private TextView quiz_libary_trueorfalse_type;
    private TextView quiz_libary_mutilp_type;
    private TextView quiz_libary_single_type;
    private TextView quiz_libray_count;
    private TextView quiz_libary_multiple_count;
    private TextView quiz_libary_trueoffalse_count;
    private TextView quiz_libary_single_count;
    private TextView quiz_libary_trueorfalse_all;
    private QuizPresenter presenter;
    /**
     * Read from the "bundle1" extra and passed to the presenter load, to every route and to the
     * delete call; it is null if the extra is absent.
     */
    private String courseId;
    private String couresImage;
    private String courseName;
    private TextView error_yesOrNo_quiz;
    private TextView error_moreChoice_quiz;
    private TextView error_singleChoice_quiz;
    private TextView error_all_quiz;
    private TextView quiz_libary_rand;
    private TextView quiz_libary_order;
    private TextView clean_error_quiz;
    /**
     * Created lazily in ShowPrivacyDialog2 and reused on later loads.
     */
    PrivacyProtocolDialogTow privacyProtocolDialog2;

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_libray_act;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed twice, once as context and once as the view that receives results
        // in showDate.
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBar, because initBar looks up every view by id and
        // findViewById returns null until a content view exists.
        setContentView(getLayoutResId());
        initBar();

    }

    private void initBar() {
        mAct = this;
        // A missing extra gives null here; a null or empty course name falls back to an empty
        // toolbar title.
        courseId = mAct.getIntent().getStringExtra("bundle1");
        courseName = mAct.getIntent().getStringExtra("bundle2");
        couresImage = mAct.getIntent().getStringExtra("bundle3");
        LogUtils.i("fl_course_quiz题库courseId？？" + courseId);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TextUtils.isEmpty(courseName) ? "" : courseName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
        // multipleStatusView is inherited from BaseActivity and handed to the presenter so it can
        // switch the loading, content and error states.
        multipleStatusView = findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);

        quiz_libray_count = findViewById(R.id.quiz_libray_count);
        quiz_libary_multiple_count = findViewById(R.id.quiz_libary_multiple_count);
        quiz_libary_trueoffalse_count = findViewById(R.id.quiz_libary_trueoffalse_count);
        quiz_libary_single_count = findViewById(R.id.quiz_libary_single_count);
        quiz_libary_trueorfalse_type = findViewById(R.id.quiz_libary_trueorfalse_type);
        quiz_libary_mutilp_type = findViewById(R.id.quiz_libary_mutilp_type);
        quiz_libary_single_type = findViewById(R.id.quiz_libary_single_type);
        quiz_libary_trueorfalse_all = findViewById(R.id.quiz_libary_trueorfalse_all);

        quiz_libary_trueorfalse_type.setOnClickListener(this);
        quiz_libary_mutilp_type.setOnClickListener(this);
        quiz_libary_single_type.setOnClickListener(this);
        quiz_libary_trueorfalse_all.setOnClickListener(this);

        error_yesOrNo_quiz = findViewById(R.id.error_yesOrNo_quiz);
        error_moreChoice_quiz = findViewById(R.id.error_moreChoice_quiz);
        error_singleChoice_quiz = findViewById(R.id.error_singleChoice_quiz);
        error_all_quiz = findViewById(R.id.error_all_quiz);

        error_yesOrNo_quiz.setOnClickListener(this);
        error_moreChoice_quiz.setOnClickListener(this);
        error_singleChoice_quiz.setOnClickListener(this);
        error_all_quiz.setOnClickListener(this);

        quiz_libary_rand = findViewById(R.id.quiz_libary_rand);
        quiz_libary_order = findViewById(R.id.quiz_libary_order);
        quiz_libary_rand.setOnClickListener(this);
        quiz_libary_order.setOnClickListener(this);

        clean_error_quiz = findViewById(R.id.clean_error_quiz);
        clean_error_quiz.setOnClickListener(this);
        // This listener replaces the one set on the line above, so a tap opens the confirm dialog,
        // and onClick has no branch for this id.
        clean_error_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        // Loading is shown before the request below, so the screen shows progress until the
        // presenter calls back.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        presenter.getQuizLibray(courseId);

        test_ts = findViewById(R.id.test_ts);
        // Show the test marker only when the configured domain is the test server
        try {
            // Any exception here, such as a missing stored value, is caught and leaves test_ts
            // with the visibility the layout gives it.
            if (SPUtils.getInstance()
                    .getString("seachhome_domain_name")
                    .contains("http://interface.test4.example")) {
                test_ts.setVisibility(View.VISIBLE);
            } else {
                test_ts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

    }

    AllQuiData model;
    /**
     * These keys are compared with each question's getType and also sent as the route type, so the
     * test screen gets the same categories that were counted.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";

    /**
     * The counters are fields, and showDate adds to them on each call.
     */
    int singleCount = 0;
    int multipleCount = 0;
    int trueOfFalseCount = 0;

    @Override
    public void showDate(Object object, String... type) {
        // The cast assumes the presenter delivers AllQuiData; the type varargs are not used.
        model = (AllQuiData) object;
        if (model != null) {
            List<AllQuiData.DataBean> quizTabs = model.getData();
            // Each question is checked against all three keys, so it adds to at most one counter.
            for (int i = 0; i < quizTabs.size(); i++) {
                if (quizTabs.get(i).getType().equals(questionType_singleChoice)) {
                    singleCount = singleCount + 1;
                }
                if (quizTabs.get(i).getType().equals(questionType_moreChoice)) {
                    multipleCount = multipleCount + 1;
                }
                if (quizTabs.get(i).getType().equals(questionType_yesOrNo)) {
                    trueOfFalseCount = trueOfFalseCount + 1;
                }
            }
        }
        // Only the three known types are summed. For example, seven questions with 3
        // single-choice, 2 multiple-choice, 1 yes/no and 1 of another type show a total of 6.
        int total = singleCount + multipleCount + trueOfFalseCount;
        quiz_libray_count.setText(total + "");
        quiz_libary_multiple_count.setText(multipleCount + "");
        quiz_libary_trueoffalse_count.setText(trueOfFalseCount + "");
        quiz_libary_single_count.setText(singleCount + "");
        // The privacy dialog follows every delivery of data, even when model was null.
        ShowPrivacyDialog2();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * These lifecycle overrides only delegate to the superclass.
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

    QuitCourseDialog dialog;

    /**
     * One dialog is created and reused. Confirming hides the soft keyboard before the stored wrong
     * answers for this course are deleted.
     */
    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("确定全部删除历史错题吗？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                delectEorreQuiz();

            }
        });
    }

    DBUtil dbUtil;

    /**
     * DBUtil is created on first use; initQuizTab is called before delectQuiz receives the current
     * courseId.
     */
    private void delectEorreQuiz() {
        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        dbUtil.initQuizTab().delectQuiz(courseId);
    }

    /**
     * 隐私协议提示弹窗
     */
    private void ShowPrivacyDialog2() {
        if (privacyProtocolDialog2 == null) {
            privacyProtocolDialog2 = new PrivacyProtocolDialogTow(this);
        }
        // Confirming only dismisses the dialog and leaves the user on this screen, while
        // cancelling finishes the activity.
        privacyProtocolDialog2
                .putInfo("")
                .show()
                .callBack(new PrivacyProtocolDialogTow.CallBack() {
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

        // Every branch routes to the same path with a four-element array of course id, type key,
        // source flag and title; only the last three differ between buttons.
        int id = v.getId();
        if (id == R.id.quiz_libary_trueorfalse_all) {
            String type = "all";
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",  //空""=题库，error=错题库
                            "全部类型"
                    });
        } else if (id == R.id.quiz_libary_single_type) {
            String type = questionType_singleChoice;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",
                            "单选题"
                    });
        } else if (id == R.id.quiz_libary_mutilp_type) {
            String type = questionType_moreChoice;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",
                            "多选题"
                    });
        } else if (id == R.id.quiz_libary_trueorfalse_type) {
            String type = questionType_yesOrNo;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",
                            "真假题"
                    });
        } else if (id == R.id.quiz_libary_rand) {
            // The random and ordered practice buttons send these strings in the type slot in place
            // of a question-type key.
            String type = "rean";
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",
                            "随机练习"
                    });
        } else if (id == R.id.quiz_libary_order) {
            String type = "order";
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "",
                            "顺序练习"
                    });
        } else if (id == R.id.error_singleChoice_quiz) {
            // The wrong-answer branches mirror the library branches, using the same type keys but
            // "error" as the source flag.
            String type = questionType_singleChoice;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "error",
                            "单选题(错题库)"
                    });
        } else if (id == R.id.error_moreChoice_quiz) {
            String type = questionType_moreChoice;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "error",
                            "多选题(错题库)"
                    });
        } else if (id == R.id.error_yesOrNo_quiz) {
            String type = questionType_yesOrNo;
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "error",
                            "真假题(错题库)"
                    });
        } else if (id == R.id.error_all_quiz) {
            String type = "all";
            MyARouter.callUI("/jalderex/QuiLibrayTestAct", mAct,
                    new String[]{
                            courseId,
                            type,
                            "error",
                            "全部(错题库)"
                    });
        }

    }
}
