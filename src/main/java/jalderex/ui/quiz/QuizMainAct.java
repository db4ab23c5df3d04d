/*
 * Runs the answering screen of a quiz or exam. A ViewPager shows one QuizInFM page for each
 * question in the list taken from QuizInfoFM.map. Leaving a page by the next button, the menu
 * item, a swipe, pausing or a timeout gathers that question's answer from shared maps and sends it
 * through QuizPresenter.postAnswer. Text answers sit in localDateMap keyed by question id, with a
 * multiple-choice entry under id + "Multiple"; fill-in blanks sit in localfillInDateMap keyed by
 * id + answer code, and uploaded pictures in imageMap keyed by id + "1" to "3". The presenter
 * reports back through showDate, RxBus events from other screens move the pager, close the screen
 * or show notices, and exams can run a countdown that submits the paper when it ends.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalderex.adapter.QuizMainAdapter;
import jalderex.aop.annotation.Safe;
import jalderex.aop.annotation.SingleClick;
import jalderex.module.MediaData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.QuizBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer2;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.matiss.Matisse;

/**
 * 描述：做题答题界面
 */
@Route(path = "/jalderex/QuizMainAct")
public class QuizMainAct extends QuizBaseActivity implements ICommIView, View.OnClickListener {


    /**
     * Static handle to the running screen. initBar sets it, and initView, the dialogs and the
     * listeners read intent extras and call finish through it.
     */
    public static FragmentActivity mAct;
    private QuizPresenter presenter;
    /**
     * False only while nextTV or the menu item is moving the pager. onPageSelected saves only when
     * this is true, so a page change that has already posted its answer does not post it a second
     * time.
     */
    private boolean isNext = true; //未点击下一题
    /**
     * Set true once the next button has passed the last question and opened the answer card, so
     * that the onPause that follows skips its own save. The next button and the quiz_checked event
     * reset it to false.
     */
    private boolean isNextTvEnd = false; //点击下一题
    /**
     * Static so that the static getCurrentType can read the page on screen.
     */
    public static ViewPager institutionViewPager;
    /**
     * Toolbar
     */
    private Toolbar toolbar;
    /**
     * Questions in page order: index i of this list is pager page i, because initFM builds one
     * page per entry in the same order. initView replaces it with the list found in
     * QuizInfoFM.map.
     */
    private static List<QuizsData.DataBean> model = new ArrayList<>();
    /**
     * Maps page index to question type. initView fills it from model.
     */
    public static Map<Integer, String> eventMap = new HashMap<>();
    /**
     * Page index captured when a drag starts. onPageScrolled compares against it to tell a
     * backward swipe from a forward one.
     */
    private int mViewPagerIndex;
    /**
     * Index of the page on screen when the screen last paused, or of the last question when a save
     * or the next button reached it.
     */
    public int QuizMaincurrentItem;

    private ImageView back_iv;
    private TextView next_tv, tv_title;
    MenuItem menuItem;
    /**
     * Number of pages, set by initFM. next() will not step past count - 1.
     */
    int count;
    /**
     * Request code, result code and intent of the latest image pick. They are kept so that
     * showDate can pass the same result to every fragment once an upload returns its fid.
     */
    private int REQUESTCODE;
    private int RESLULTCODE;
    private Intent intentdaata;

    /**
     * Quiz type codes compared with the quizType extra. In initView only the exam and quiz codes
     * get a time limit; the two task codes fall to the branch that blanks the time label.
     */
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";

    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";

    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";


    //保存之后的状态
    private String result_status = "";

    public HashMap<String, String> quizInMap = new HashMap<>();
    public Map<String, String> moreMap = new HashMap<>();
    public Map<String, String> singleMap = new HashMap<>();
    public static Map<Integer, Object> eventMap2 = new HashMap<>();

    /**
     * Page index that next() advances on its own, separate from the pager's current item.
     */
    int prefix = 0;

    TextView tv_quizin_answercard;
    TextView tv_quizin_answertime;


    String quizId;
    String quizResultId;

    String paperId;
    String quizListId;
    int timekeeping;

    String quizType;
    private String infokeeping;

    /**
     * Set in onPageScrolled: true when the page at the left edge during a scroll is not the page
     * the drag started on, meaning the user is moving back.
     */
    private boolean isThepervi = false;
    private String startTime;
    /**
     * Shared answer key that next() reads from localDateMap instead of a question id.
     */
    public static String key = "localDate";
    /**
     * Answer string per question id, plus id + "Multiple" entries for multiple choice. The save
     * paths also write the joined fill-in answer here before reading it back.
     */
    public HashMap<String, String> localDateMap = new HashMap<>();
    /**
     * Text of each fill-in blank, keyed by question id followed by the blank's answer code.
     */
    public HashMap<String, String> localfillInDateMap = new HashMap<>();
    /**
     * Question type codes compared with each bean's type. Short answer, discuss and calculation
     * questions can carry up to three uploaded pictures.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";

    public HashMap<String, List<MediaData>> ImgaeDateMap = new HashMap<>();
    /**
     * Uploaded picture per question slot, keyed by question id + "1", "2" or "3". Each value's fid
     * is joined into the file id list that goes with the answer.
     */
    public HashMap<String, MediaData> imageMap = new HashMap<>();
    /**
     * Arguments of the most recent postAnswer call, kept so that ShowSaveAnsw can resend the same
     * request after the presenter reports a failed save.
     */
    String saveqanswer;
    String savescore;
    int savecurrentItem;
    int savecoun;
    String fileId;
    String savequesId;

    /**
     * Dialogs are created on first use and reused afterwards, so repeated calls update and reshow
     * one instance.
     */
    QuitCourseDialog towSaveAnswer;
    QuitCourseDialog dialog;
    OkClanDialog dialog1;
    OkClanDialog dialog2;
    CountDownTimer mTimer;


    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizmain;
    }

    /**
     * 初始化 代理
     */
    @Override
    protected void presenterInit() {
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    /**
     * 初始化MenuActionBar
     */
    private void initBar() {
        // Must come first: initView reads every launch extra through mAct right after calling
        // initBar.
        mAct = this;
        String quizName = mAct.getIntent().getStringExtra("quizName");
        tv_title = findViewById(R.id.tv_title);
        back_iv = findViewById(R.id.back_iv);
        next_tv = findViewById(R.id.res_branch_text);
        tv_title.setText(quizName);

        // The back arrow and the hardware back key both go through the same exit confirmation
        // instead of closing at once.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTV();
            }
        });
    }


    /**
     * Saves the answer of the page on screen, then moves one page forward. On the last question it
     * opens the answer card through the router instead.
     */
    private void nextTV() {

        // When onMoreClick returns true the tap is dropped, and neither saving nor navigation
        // happens.
        if (onMoreClick(tv_quizin_answercard)) {
            return;
        }
        isNextTvEnd = false; //点击下一题

        KeyboardUtils.hideSoftInput(mAct);
        isNext = false;
        int currentItem = institutionViewPager.getCurrentItem();
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";

        // Joins the fids of the picture slots in order with commas. For example, slots 1 and 2
        // holding fids a and b give "a,b".
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {
            if (imageMap.get(bean.getId() + "1") != null) {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        // Builds "code=text" pairs joined by "&&" in answer order, skipping empty blanks. For
        // example, blanks A, B and C with A = "3", B empty and C = "x" give "A=3&&C=x".
        if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
            String quesId = bean.getId();

            String srt = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
            if (srt == null || TextUtils.isEmpty(srt)) {

            } else {
                // After the loop every pair ends with "&&", so dropping the last two characters
                // leaves only the separators between pairs.
                if (srt.endsWith("&&")) {
                    //去掉最后的两个字符
                    srt = srt.substring(0, srt.length() - 2);
                }
            }
            // Stored under the question id so that the shared lookup below picks up the fill-in
            // answer like any other type.
            localDateMap.put(quesId, srt.trim());
        }

        String answers = localDateMap.get(bean.getId());
        // A non-empty multiple-choice entry lets the save go ahead even when the plain answer
        // under the id is empty.
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        // Picture-capable types are posted even when both the text and the file id list are empty.
        // Every other type is posted only when the answer or the multiple-choice entry has
        // content.
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            // The last two index arguments are this question's page index and the index of the
            // last question (model.size() - 1).
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }

        // At the last question, isNextTvEnd is set before routing so that the pause caused by
        // leaving does not post the same answer again. The route argument is the comma-joined ids
        // and start time, plus result_status.
        if (currentItem == model.size() - 1) {
            isNextTvEnd = true; //点击下一题
            QuizMaincurrentItem = currentItem;
            MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM"
                    , quizId + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime, result_status);
        } else {
            // ViewPager dispatches onPageSelected from inside setCurrentItem while isNext is still
            // false, so the listener does not save again. isNext is restored only after the call
            // returns.
            institutionViewPager.setCurrentItem(currentItem + 1);
            isNext = true;
        }

    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        institutionViewPager = findViewById(R.id.mainui_vp_main);
        tv_quizin_answercard = findViewById(R.id.tv_quizin_answercard);
        tv_quizin_answertime = findViewById(R.id.tv_quizin_answertime);
        tv_quizin_answercard.setOnClickListener(this);
        // Launch extras that identify the quiz, paper, result and list. All of them are forwarded
        // to the presenter and to the answer card route.
        quizId = mAct.getIntent().getStringExtra("quizId");
        quizResultId = mAct.getIntent().getStringExtra("quizResultId");
        paperId = mAct.getIntent().getStringExtra("paperId");
        quizListId = mAct.getIntent().getStringExtra("quizListId");
        // Time limit from the launch intent. 0 means no limit; any value up to 30 is treated as
        // already over and shows the time-over dialog.
        timekeeping = mAct.getIntent().getIntExtra("timekeeping", 0);
        quizType = mAct.getIntent().getStringExtra("quizType");
        infokeeping = mAct.getIntent().getStringExtra("infokeeping");
        startTime = mAct.getIntent().getStringExtra("quizStarttime");
        result_status = mAct.getIntent().getStringExtra("result_status");
        mAct.getIntent().getExtras();
        // Each value in this static map is a question list, and the loop keeps the value of the
        // last entry it visits. When the map is null, the RxBus listener, the timer and the pager
        // are all left unset.
        HashMap<String, Object> map = (HashMap<String, Object>) QuizInfoFM.map;
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                model = (List<QuizsData.DataBean>) entry.getValue();
            }
            for (int i = 0; i < model.size(); i++) {
                eventMap.put(i, model.get(i).getType());
            }

            // quiz_checked jumps the pager to the index the event carries. quiz_submit_finish
            // closes this screen. The submitted, ended, deleted and other events each show
            // ShowDialog2 with a message.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent event) {
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_checked)) {
                        int postion = (int) event.getValue();
                        isNextTvEnd = false; //点击下一题
                        // An index above model.size() is ignored, and the pager is not moved.
                        if (postion > model.size()) {

                        } else {
                            institutionViewPager.setCurrentItem(postion);
                        }
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.join_end)) {

                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {
                        mAct.finish();
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submitted_over)) {//提交完成考试结束
                        ShowDialog2("该测验或者考试已经结束!");

                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submitted)) {
                        ShowDialog2("该测验或者考试已经提交!");

                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)) {//单元测试删除
                        ShowDialog2("该测验或者考试已经删除!");

                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_other)) {//其他的提示信息
                        ShowDialog2((String) event.getValue());

                    }


                }
            });
            // A returned ("backed") result gets no time handling at all, but initFM below still
            // builds the pages.
            if (result_status.equals("quizResultStatus.backed")) {//退回
            } else {
                if (quizType != null && !TextUtils.isEmpty(quizType)) {
                    if (quizType.equals(quizType_exam) || quizType.equals(quizType_exam_final) || quizType.equals(quizType_exam_middle) || quizType.equals(quizType_quiz_unit)
                            || quizType.equals(quizType_quiz) || quizType.equals(quizType_quiz_class)
                    ) {  //考试
                        // With no limit, an infokeeping value of "0" shows an unlimited-time
                        // label. Any other value shows the time-over dialog, which closes the
                        // screen.
                        if (timekeeping == 0) {  //不限制时间
                            if (infokeeping.equals("0")) {
                                tv_quizin_answertime.setText("不限时间");
                            } else {
                                ShowDialog1();
                            }
                        } else {
                            if (timekeeping <= 30) {
                                ShowDialog1();
                            } else {
                                // The countdown label is driven by MyCountDownTimer2. When it runs
                                // out, callCommit saves the current answer and submits the paper.
                                mTimer = new MyCountDownTimer2(timekeeping, tv_quizin_answertime, new MyCountDownTimer2.CallBack() {
                                    @Override
                                    public void onOver() {
                                        callCommit();
                                    }

                                    @Override
                                    public void onTime(long on) {
                                        // The remaining time arrives in milliseconds, and integer
                                        // division floors it to whole seconds. For example, 30999
                                        // ms gives 30, which triggers the 30-second warning toast.
                                        int count = (int) (on / 1000);
                                        if (count == 30) {  //时间还剩30秒时提示
                                            ToastUtils.showLong("答题时间还剩30秒,请尽快作答!");
                                        }
                                    }
                                });

                                mTimer.start();
                            }


                        }
                    } else {
                        tv_quizin_answertime.setText("      ");
                    }
                }
            }
            // Pages are built only after the timer decision, so a time-over dialog can already be
            // on screen while the pager fills.
            initFM();
        }
    }


    /**
     * Time-over notice. Both buttons hide the keyboard, broadcast quiz_submit_finish (which this
     * screen's own listener also answers by finishing) and finish.
     */
    private void ShowDialog1() {
        if (dialog1 == null) {
            dialog1 = new OkClanDialog(this);
        }
        dialog1.putInfo("您的考试时间已经结束了。", "知道了", "", "亲爱的同学：").show()
                .callBack(new OkClanDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        KeyboardUtils.hideSoftInput(mAct);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));

                        mAct.finish();
                    }

                    @Override
                    public void callOnClan() {
                        KeyboardUtils.hideSoftInput(mAct);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                        mAct.finish();

                    }
                });
    }

    /**
     * Creates one QuizInFM per question, indexed by position. It stores the count in SPUtils under
     * "quiz_count" and attaches the adapter that shows the pages.
     */
    private void initFM() {
        ArrayList<Fragment> list = new ArrayList<>();
        count = model.size();
        for (int i = 0; i < count; i++) {
            list.add(QuizInFM.newInstance(i));
        }
        SPUtils.getInstance().put("quiz_count", count);

        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        institutionViewPager.setAdapter(adapter);

        institutionViewPager.setCurrentItem(0);
        // ViewPager raises any offscreen limit below 1 to 1, so the pages next to the current one
        // still stay created.
        institutionViewPager.setOffscreenPageLimit(0);


        // Decides, for swipes made by the user, which page's answer to save once a new page is
        // selected.
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // Example: a drag that starts on page 3 and moves forward keeps position at 3, so
                // isThepervi becomes false. A drag back from page 3 reports position 2, so
                // isThepervi becomes true.
                if (mViewPagerIndex == position) {
                    isThepervi = false;   //点击下一题
                } else {
                    isThepervi = true;  //点击上一题
                }

            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideSoftInput(mAct);
                // Selecting page 0 while moving forward saves nothing. Otherwise, with isNext
                // true, a backward move saves the page the drag started on, and a forward move
                // saves the page just before the new one. For example, swiping from 2 to 3 calls
                // nextQuiz(2), and swiping from 3 back to 2 calls ThePrevious(3).
                if (position == 0 && !isThepervi) {
                } else {
                    if (isNext) {
                        if (isThepervi) {
                            ThePrevious(mViewPagerIndex);
                        } else {
                            nextQuiz(position - 1);
                        }


                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Records the starting page at the moment dragging begins, before onPageScrolled
                // compares positions.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mViewPagerIndex = institutionViewPager.getCurrentItem();
                }
                // quiz_pager_next is broadcast whenever a scroll starts settling, and also when
                // the pager comes to rest on the last page.
                if (state == ViewPager.SCROLL_STATE_SETTLING || (institutionViewPager.getCurrentItem() == count - 1 && state == ViewPager.SCROLL_STATE_IDLE)) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                }

            }
        });

    }


    /**
     * Returns {id, type} of the question just before the page on screen, or of the first question
     * on page 0. For example, with page 3 showing it returns the id and type of model entry 2.
     * Without a pager it reads entry 0.
     */
    public static String[] getCurrentType() {
        int currentItem = 0;
        String type = "";
        String id = "";
        if (institutionViewPager != null) {
            currentItem = institutionViewPager.getCurrentItem();
        }
        if (eventMap != null) {
            if (currentItem == 0) {
                type = model.get(currentItem).getType();
                id = model.get(currentItem).getId();
            } else {
                type = model.get(currentItem - 1).getType();
                id = model.get(currentItem - 1).getId();
            }
        }
        return new String[]{id, type};

    }

    @Override
    public void onClick(View v) {
        // The answer card button broadcasts quiz_pager_next and opens the card. Unlike nextTV, it
        // does not post the current answer and passes no result_status.
        if (v.getId() == R.id.tv_quizin_answercard) {

            if (onMoreClick(tv_quizin_answercard)) {
                return;
            }
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM"
                    ,
                    quizId + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        // Kept so that onOptionsItemSelected acts only after the menu has been inflated.
        menuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same save-then-advance flow as nextTV, with three differences: it broadcasts
        // quiz_pager_next first, it posts any type only when the answer, the multiple-choice entry
        // or the file id list is non-empty, and it does not set isNextTvEnd.
        if (id == R.id.menu_quiz_next) {
            if (onMoreClick(tv_quizin_answercard)) {
                return true;
            }
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            KeyboardUtils.hideSoftInput(mAct);
            if (menuItem != null) {
                isNext = false;
                int currentItem = institutionViewPager.getCurrentItem();
                QuizsData.DataBean bean = model.get(currentItem);
                String file_id = "";

                if (questionType_shortAnswer.equals(bean.getType()) ||
                        questionType_discuss.equals(bean.getType()) ||
                        questionType_calculation.equals(bean.getType())
                ) {

                    if (imageMap.get(bean.getId() + "1") != null) {
                        file_id = imageMap.get(bean.getId() + "1").fid;
                    }
                    if (imageMap.get(bean.getId() + "2") != null) {
                        file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                    }
                    if (imageMap.get(bean.getId() + "3") != null) {
                        file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                    }
                    LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
                }
                if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
                    String quesId = bean.getId();
                    //答案填空题按照个数，找到对应的答案给后台。用=连起来。

                    String srt = "";
                    for (int i = 0; i < bean.getAnswers().size(); i++) {
                        String answCode = bean.getAnswers().get(i).getAnsw_code();
                        if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                            srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                        }
                    }
                    if (srt == null || TextUtils.isEmpty(srt)) {

                    } else {
                        if (srt.endsWith("&&")) {
                            //去掉最后的两个字符
                            srt = srt.substring(0, srt.length() - 2);
                        }
                    }
                    localDateMap.put(quesId, srt.trim());
                }
                String answers = localDateMap.get(bean.getId());
                String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
                if (!TextUtils.isEmpty(answers) || !TextUtils.isEmpty(moerOnClick) || !TextUtils.isEmpty(file_id)) {
                    savequesId = bean.getId();
                    saveqanswer = answers;
                    savescore = bean.getScore();
                    savecurrentItem = currentItem;
                    savecoun = model.size() - 1;
                    fileId = file_id;
                    presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, fileId);
                }
                if (currentItem == model.size() - 1) {
                    QuizMaincurrentItem = currentItem;
                    MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM"
                            , quizId + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
                } else {
                    institutionViewPager.setCurrentItem(currentItem + 1);
                    isNext = true;
                }

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Public entry point that advances the pager one page past prefix and saves the answer stored
     * under the shared "localDate" key.
     */
    public void next() {
        next(null);
    }

    private void next(MenuItem item) {
        // prefix stays below count - 1, so once it reaches the last page further calls do nothing.
        if (prefix < count - 1) {
            prefix++;
            institutionViewPager.setCurrentItem(prefix);
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            int currentItem = institutionViewPager.getCurrentItem();
            QuizsData.DataBean bean;
            // The question chosen is the one before the new page (entry 0 on page 0), matching how
            // onPageSelected picks the page that was just left.
            if (currentItem == 0) {
                bean = model.get(currentItem);
            } else {
                bean = model.get(currentItem - 1);
            }
            String answers = localDateMap.get(key);

            String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
            String file_id = "";

            if (questionType_shortAnswer.equals(bean.getType()) ||
                    questionType_discuss.equals(bean.getType()) ||
                    questionType_calculation.equals(bean.getType())
            ) {
                if (imageMap.get(bean.getId() + "1") != null) {
                    file_id = imageMap.get(bean.getId() + "1").fid;
                }
                if (imageMap.get(bean.getId() + "2") != null) {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                }
                if (imageMap.get(bean.getId() + "3") != null) {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                }
                LogUtils.i("》：：：：：：：简答题;论述题" + file_id);

            }
            // In this path only short-answer and discuss questions are posted unconditionally. A
            // calculation question is posted here only when it has an answer or a multiple-choice
            // entry.
            if (questionType_shortAnswer.equals(bean.getType()) ||
                    questionType_discuss.equals(bean.getType())
            ) {
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "",
                        currentItem, model.size() - 1, file_id);
            } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
                LogUtils.i("QuizMainAct next 无任务输入");
            } else {
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "",
                        currentItem, model.size() - 1, file_id);
            }
        }
    }


    private void postAnswer(String values) {
    }

    /**
     * type[0] tells the presenter's result apart: "2020" offers a retry of the last save, and
     * "2021" carries an uploaded picture's fid.
     */
    @Override
    public void showDate(Object object, String... type) {
        if ("2020".equals(type[0])) {
            ShowSaveAnsw();
        }
        if ("2021".equals(type[0])) {

            int currentItem = institutionViewPager.getCurrentItem();
            // The picture is filed under the question on screen when the upload result arrives.
            QuizsData.DataBean bean = model.get(currentItem);
            QuizImageData quizImageData = (QuizImageData) object;
            // Each upload result takes the oldest picked image that is still waiting for its fid.
            if (!pendingMedia.isEmpty()) {
                myMediaData = pendingMedia.remove(0);
            }
            // myMediaData is the queued item just taken, or the last one picked if the queue was
            // empty.
            myMediaData.fid = quizImageData.getData().getFid();
            // Fills the first empty slot of three. When all three are taken, the media item gets
            // its fid but is not stored in imageMap.
            if (imageMap.get(bean.getId() + "1") == null) {
                imageMap.put(bean.getId() + "1", myMediaData);
            } else if (imageMap.get(bean.getId() + "1") != null && imageMap.get(bean.getId() + "2") == null) {
                imageMap.put(bean.getId() + "2", myMediaData);
            } else if (imageMap.get(bean.getId() + "1") != null && imageMap.get(bean.getId() + "2") != null && imageMap.get(bean.getId() + "3") == null) {
                imageMap.put(bean.getId() + "3", myMediaData);
            }
            // Replays the stored pick result into every attached fragment and their children once
            // the fid is set. This uses the request data saved in onActivityResult, not anything
            // from the upload.
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getFragments().size(); i++) {
                Fragment fragment = manager.getFragments().get(i);
                if (fragment != null) {
                    callActivityResult(fragment, REQUESTCODE, RESLULTCODE, intentdaata);
                }
            }

        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private boolean isVisible = false;

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    /**
     * Retry dialog shown after a failed save. Confirming resends exactly the arguments kept in the
     * save* fields by the last postAnswer call.
     */
    private void ShowSaveAnsw() {
        if (towSaveAnswer == null) {
            towSaveAnswer = new QuitCourseDialog(this);
        }
        towSaveAnswer.putInfo("服务器异常是否重新保存答案?")
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        presenter.postAnswer(quizListId, savequesId, saveqanswer, savescore + "",
                                savecurrentItem, savecoun, fileId);
                    }
                });
    }

    /**
     * Exit confirmation. Confirming broadcasts quiz_pager_next, hides the keyboard and finishes.
     * The onPause that follows still saves the page on screen unless isNextTvEnd is set.
     */
    private void ShowDialog() {

        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("是否退出？")
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                        KeyboardUtils.hideSoftInput(mAct);
                        finish();
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key only opens the exit confirmation; finishing happens from the dialog's
            // confirm button.
            ShowDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Safe
    @SingleClick
    private void callCommit() {
        int currentItem = institutionViewPager.getCurrentItem();
        // The current answer is saved first; the submit request goes once that save has its
        // reply, so the paper is graded with it.
        TimeOutSave(currentItem, new Runnable() {
            @Override
            public void run() {
                // Paper type and question count are read from SPUtils, where other screens store
                // them, and passed to the submit call.
                String paperType = SPUtils.getInstance().getString("paperType");
                String quesNum = SPUtils.getInstance().getString("quesNum");
                presenter.submitAnswer(quizResultId, quizListId, quizId, quesNum, paperType, startTime, true, result_status);
            }
        });
        // The loading view appears as soon as the save is started, without waiting for its reply.
        multipleStatusView.showLoading();

        ToastUtils.showShort("达到测试时间，系统自动交卷");

    }


    /**
     * Saves the page on screen without navigating. It is called from onPause. The fill-in answer
     * is stored untrimmed here, and quiz_pager_next is broadcast before the answer is gathered.
     */
    private void onClickOutQuiz(int currentItem) {

        KeyboardUtils.hideSoftInput(mAct);
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {

            if (imageMap.get(bean.getId() + "1") != null) {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);

        }
        if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
            String quesId = bean.getId();
            //答案填空题按照个数，找到对应的答案给后台。用=连起来。

            String srt = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }

            if (srt.endsWith("&&")) {
                //去掉最后的两个字符
                srt = srt.substring(0, srt.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + srt);
            localDateMap.put(quesId, srt);
        }

        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }
    }


    /**
     * Saves the page the user swiped forward from; the pager has already moved, so nothing is
     * navigated. When that page is the last question, its index is also recorded in
     * QuizMaincurrentItem.
     */
    private void nextQuiz(int currentItem) {

        KeyboardUtils.hideSoftInput(mAct);
        QuizsData.DataBean bean = model.get(currentItem);

        String file_id = "";
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {

            if (imageMap.get(bean.getId() + "1") != null) {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);

        }
        if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
            String quesId = bean.getId();
            //答案填空题按照个数，找到对应的答案给后台。用=连起来。

            String srt = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }

            if (srt.endsWith("&&")) {
                //去掉最后的两个字符
                srt = srt.substring(0, srt.length() - 2);
            }
            localDateMap.put(quesId, srt);
        }

        String answers = localDateMap.get(bean.getId());

        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }


        if (currentItem == model.size() - 1) {
            QuizMaincurrentItem = currentItem;
        }

    }


    /**
     * Saves the page the user swiped back from. Its type is trimmed when deciding whether to
     * gather picture ids, but the type is compared untrimmed when choosing how to post.
     */
    private void ThePrevious(int currentItem) {

        KeyboardUtils.hideSoftInput(mAct);
        QuizsData.DataBean bean = model.get(currentItem);

        String file_id = "";
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量" + bean.getType() + "]");
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量：：：" + (questionType_shortAnswer.equals(bean.getType().trim())));
        if (questionType_shortAnswer.equals(bean.getType().trim()) ||
                questionType_discuss.equals(bean.getType().trim()) ||
                questionType_calculation.equals(bean.getType().trim())
        ) {

            if (imageMap.get(bean.getId() + "1") != null) {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
            String quesId = bean.getId();
            //答案填空题按照个数，找到对应的答案给后台。用=连起来。

            String srt = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }

            if (srt.endsWith("&&")) {
                //去掉最后的两个字符
                srt = srt.substring(0, srt.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + srt);
            localDateMap.put(quesId, srt);
        }

        String answers = localDateMap.get(bean.getId());

        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }


    }


    /**
     * Notice for a quiz whose state changed on the server side. Both buttons broadcast
     * quiz_submit_finish and close this screen. For the "deleted" message they also close
     * QuizInfoFM.mAct and broadcast quiz_delect again.
     */
    private void ShowDialog2(String str) {
        if (dialog2 == null) {
            dialog2 = new OkClanDialog(this);
        }
        dialog2.putInfo(str, "知道了", "", "亲爱的同学：").show()
                .callBack(new OkClanDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        KeyboardUtils.hideSoftInput(mAct);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                        finish();

                        if ("该测验或者考试已经删除!".equals(str)) {
                            if (mAct != null) {
                                mAct.finish();
                            }
                            if (QuizInfoFM.mAct != null) {
                                QuizInfoFM.mAct.finish();
                            }
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect));

                        }
                    }

                    @Override
                    public void callOnClan() {
                        KeyboardUtils.hideSoftInput(mAct);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));

                        mAct.finish();


                        if ("该测验或者考试已经删除!".equals(str)) {
                            if (mAct != null) {
                                mAct.finish();
                            }
                            if (QuizInfoFM.mAct != null) {
                                QuizInfoFM.mAct.finish();
                            }
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect));

                        }
                    }
                });
    }

    /**
     * Cancelling the countdown stops its callbacks, so onOver can no longer start callCommit once
     * the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    /**
     * Gathers and posts the current answer like the other save paths, then continues with then. If
     * the text, the multiple-choice entry and the file ids are all empty, then runs at once.
     * Otherwise it is handed to the presenter along with the save request.
     */
    private void TimeOutSave(int currentItem, Runnable then) {

        KeyboardUtils.hideSoftInput(mAct);
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";


        if (questionType_shortAnswer.equals(bean.getType()) ||
                questionType_discuss.equals(bean.getType()) ||
                questionType_calculation.equals(bean.getType())
        ) {

            if (imageMap.get(bean.getId() + "1") != null) {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") != null) {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);

        }
        if (questionType_fillIn.equals(bean.getType())) {//如果是填空题
            String quesId = bean.getId();
            //答案填空题按照个数，找到对应的答案给后台。用=连起来。

            String srt = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    srt = srt + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }

            if (srt.endsWith("&&")) {
                //去掉最后的两个字符
                srt = srt.substring(0, srt.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + srt);
            localDateMap.put(quesId, srt);
        }

        String answers = localDateMap.get(bean.getId());

        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");

        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick) && TextUtils.isEmpty(file_id)) {
            LogUtils.i("QuizMainAct next 无任务输入");
            then.run();
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, fileId, then);
        }


    }

    /**
     * Saves the page on screen every time the screen pauses, including when another activity such
     * as the image picker or the answer card opens. The save is skipped right after the next
     * button has already saved the last question.
     */
    @Override
    public void onPause() {
        LogUtils.i("zyceksym", "什么时候执行》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》");
        super.onPause();
        if (institutionViewPager != null) {
            int currentItem = institutionViewPager.getCurrentItem();
            LogUtils.i("是第几个" + currentItem);
            QuizMaincurrentItem = currentItem;
            if (!isNextTvEnd) {
                onClickOutQuiz(currentItem);

            }
        }

    }


    /**
     * Handles the image pick for request code 100. Each selected URI becomes a MediaData that is
     * queued in pendingMedia and uploaded. showDate later takes queued items in pick order as fids
     * come back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            if (mSelected != null) {
                ArrayList<MediaData> ImgaetempList = new ArrayList<>();
                for (int i = 0; i < mSelected.size(); i++) {

                    myMediaData = new MediaData();
                    LogUtils.i("这个是Uri:" + mSelected.get(i).toString());
                    // URIs from the app's own file provider come from the camera, and their path
                    // is used after removing the "/mq_external_cache" segment. Other URIs are
                    // resolved to a file path through ImagePicker.
                    if (mSelected.get(i).toString().contains("com.mimerio.foshans.provider")) {//通过拍照
                        String uriPath = mSelected.get(i).getPath();
                        myMediaData.path = uriPath.replace("/mq_external_cache", "");
                        LogUtils.i("这个是照相:" + uriPath);
                    } else {//相册
                        myMediaData.path = ImagePicker.getInstance().getRealFilePath(mAct, mSelected.get(i));
                    }

                    myMediaData.mimeType = "image";
                    myMediaData.type = "ImageAlbum";
                    ImgaetempList.add(myMediaData);
                    pendingMedia.add(myMediaData);
                    // Each picture is uploaded for the question on screen at pick time. The
                    // request code, result code and intent are overwritten with the same values on
                    // every iteration.
                    int currentItem = institutionViewPager.getCurrentItem();
                    QuizsData.DataBean bean = model.get(currentItem);
                    presenter.postFile(myMediaData.path, bean.getId(), quizResultId);
                    REQUESTCODE = requestCode;
                    RESLULTCODE = resultCode;
                    intentdaata = data;
                }
            }
        }
    }

    /**
     * Media item most recently created in onActivityResult or taken from the queue in showDate.
     */
    MediaData myMediaData;
    /**
     * Picked images waiting for their upload fid, oldest first. onActivityResult appends to it and
     * showDate removes from the front.
     */
    private List<MediaData> pendingMedia = new ArrayList<>();

    /**
     * Delivers a result to a fragment and then, recursively, to every non-null fragment in its
     * child fragment manager.
     */
    private void callActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {

        fragment.onActivityResult(requestCode, resultCode, data);

        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    callActivityResult(f, requestCode, resultCode, data);
                }
            }
        }
    }
}
