/*
 * Runs one practice session over a course's question bank and shows each question as a page in a
 * ViewPager. Questions come from the local database in error mode (getData). Otherwise they come
 * from the presenter's request as an AllQuiData result, which showDate filters by the requested
 * type. Both paths fill the static model list and then call initFM, which builds one fragment per
 * question and keeps the bottom button, the answer card and the save logic in step with the page
 * changes. Each time a page is left, and in onPause, saveDB checks a multiple-choice answer and
 * writes it to the local database when it is judged wrong. Images picked from the gallery are
 * uploaded through the presenter for the question on screen.
 */
package jalderex.quizlibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalderex.adapter.QuizMainAdapter;
import jalderex.module.AllQuiData;
import jalderex.module.MediaData;
import jalderex.presenter.QuizPresenter;
import jalderex.weigst.TextWatcher.TakePhotoPopWin2;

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
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.mimerio.foshans.db.DBUtil;
import com.google.gson.Gson;
import com.google.gson.jpush.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.matiss.Matisse;

import wzk.db.QuizTab;

@Route(path = "/jalderex/QuiLibrayTestAct")
public class QuiLibrayTestAct extends QuizBaseActivity implements ICommIView, View.OnClickListener {
    MenuItem menuItem;
    String quizListId;
    /**
     * Static reference to this activity, set in initBar and used for the fragment manager and
     * keyboard calls; the pager below is static as well, so fragments and popups can reach them.
     */
    public static FragmentActivity mAct;
    public static ViewPager institutionViewPager;
    public int QuizMaincurrentItem;
    String quizType;
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";
    private QuizPresenter presenter;
    private Toolbar toolbar;
    private boolean isVisible = false;
    private boolean isNext = true;
    String courseId = "";
    String paperId;
    private String type = "";
    private String error = "";
    private String title = "";
    /**
     * The maps below are public so the page fragments can reach them; of these, only localDateMap
     * is read in this class.
     */
    public HashMap<String, String> quizInMap = new HashMap<>();
    public Map<String, String> moreMap = new HashMap<>();
    public Map<String, String> singleMap = new HashMap<>();
    public boolean isShowAnwser = false;
    String quizResultId;
    private TextView tv_title, next_tv;
    private ImageView back_iv;
    String fileId;
    private String startTime;
    int count;
    DBUtil dbUtil;
    private boolean isNextTvEnd = false;
    int prefix = 0;
    LinearLayout quiz_libary_answercard_layout;
    TextView tv_quizin_answercard;
    /**
     * Index of the page the user was on when a drag began, or the target page of a next-button
     * step; onPageScrolled compares it with the scroll position to spot a backward move.
     */
    private int mViewPagerIndex = 0;
    LinearLayout quiz_libary_answer_show_layout;
    TextView tv_quizin_answertime;
    /**
     * True while the page being scrolled from differs from mViewPagerIndex, meaning a move back to
     * an earlier page; onPageSelected uses it to decide which page to save.
     */
    private boolean isThepervi = false;
    /**
     * Question id to the chosen answer codes, comma-joined when several options are picked; saveDB
     * reads it to grade multiple-choice answers.
     */
    public HashMap<String, String> localDateMap = new HashMap<>();

    public HashMap<String, String> localfillInDateMap = new HashMap<>();
    public static Map<String, Object> map = new HashMap<>();

    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";
    private List<String> righteList = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();

    OkClanDialog dialog1;
    QuitCourseDialog dialog;
    private Intent intentdaata;
    private int RESLULTCODE;
    private int REQUESTCODE;
    CountDownTimer mTimer;
    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_libary_test_act;
    }

    @Override
    protected void presenterInit() {
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    public HashMap<String, List<MediaData>> ImgaeDateMap = new HashMap<>();
    public HashMap<String, MediaData> imageMap = new HashMap<>();
    AllQuiData modeldata;
    MediaData myMediaData;
    /**
     * Static, so the question list is shared by every instance of this activity; each load clears
     * it before refilling, and all page indexes in this class point into it.
     */
    private static List<AllQuiData.DataBean> model = new ArrayList<>();
    int savecurrentItem;
    String savequesId;
    String saveqanswer;
    String savescore;
    int savecoun;
    QuitCourseDialog towSaveAnswer;
    public static String key = "localDate";
    /**
     * Builds the question list from the local database instead of the network; initBar calls it
     * only in error mode. The row query depends on error and type, and each row is copied into a
     * DataBean before the pages are built.
     */
    private void getData() {

        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        model.clear();
        List<QuizTab> quizTabs = new ArrayList<>();
        // Error mode reads the stored rows for this course and type; "order" and "all" load every
        // row of the course, "rean" uses the random loader, and any other type is passed to the
        // loader as a filter.
        if ("error".equals(error)) {
            quizTabs = dbUtil.initQuizTab().selectErrorfoType(courseId, type);
        } else {
            if ("order".equals(type) || "all".equals(type)) {
                quizTabs = dbUtil.initQuizTab().loadQuizTabfoCouresId(courseId, "all");
            } else {
                if ("rean".equals(type)) {
                    quizTabs = dbUtil.initQuizTab().loadQuizTabfoRandomCouresId(courseId);
                } else {
                    quizTabs = dbUtil.initQuizTab().loadQuizTabfoCouresId(courseId, type);
                }


            }
        }
        LogUtils.i("QuizMainAct next quizTabs" + quizTabs.size());
        // The file and answers columns hold JSON arrays, so Gson turns them back into typed lists
        // through the two TypeToken types.
        if (quizTabs != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<AllQuiData.DataBean.ImageData>>() {
            }.getType();
            Type listType2 = new TypeToken<List<AllQuiData.DataBean.AnswersBean>>() {
            }.getType();
            List<AllQuiData.DataBean.ImageData> imageData;

            List<AllQuiData.DataBean.AnswersBean> answersArray;
            for (int i = 0; i < quizTabs.size(); i++) {
                AllQuiData.DataBean mode = new AllQuiData.DataBean();
                mode.setId(quizTabs.get(i).getId());
                mode.setContent(quizTabs.get(i).getContent());
                mode.setDifficulty(quizTabs.get(i).getDifficulty());
                mode.setScore(quizTabs.get(i).getScore());
                mode.setSelected(quizTabs.get(i).getSelected());
                mode.setType(quizTabs.get(i).getType());
                mode.setAnsw_note(quizTabs.get(i).getAnsw_note());
                mode.setUserIds(quizTabs.get(i).getUserIds());
                String filejson = quizTabs.get(i).getFile();
                imageData = gson.fromJson(filejson, listType);
                String answersBean = quizTabs.get(i).getAnswers();
                answersArray = gson.fromJson(answersBean, listType2);

                mode.setFile(imageData);
                mode.setAnswers(answersArray);
                LogUtils.i("QuizMainAct next 无任务输入>>>>>" + quizTabs.get(i).getSelected());
                model.add(mode);
            }

            // With no rows the status view shows its error text, but initFM still runs and
            // installs an empty adapter.
            if (model.size() == 0) {
                if (multipleStatusView != null)
                    multipleStatusView.showError("暂无数据");
            }
            // The next button is hidden when there is nothing to step to, that is, with zero or
            // one question.
            if (model.size() == 0 || model.size() == 1) {
                next_tv.setVisibility(View.INVISIBLE);
            } else {
                next_tv.setVisibility(View.VISIBLE);
            }
            initFM();
            LogUtils.i("QuizMainAct next 无任务输入" + model.size());
        }
    }

    /**
     * Reads the four intent extras (bundle1 course id, bundle2 type, bundle3 error marker, bundle4
     * title) and then starts loading. Error mode builds the pages at once; other modes show the
     * loading state and request the question bank through the presenter, and showDate later builds
     * the pages from that result.
     */
    private void initBar() {
        mAct = this;

        courseId = mAct.getIntent().getStringExtra("bundle1");
        type = mAct.getIntent().getStringExtra("bundle2");
        error = mAct.getIntent().getStringExtra("bundle3");
        title = mAct.getIntent().getStringExtra("bundle4");

        // Replaces the status view that initView assigned, so loading and error states appear in
        // this layout's view.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_user_login_multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);

        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        next_tv = (TextView) findViewById(R.id.res_branch_text);
        tv_title.setText(title);
        if ("error".equals(error)) {
            getData();
        } else {
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            presenter.getQuizLibray(courseId);//请求数据
        }

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared with the text the handler sets on the last page, so on the
                // last question the button closes the activity instead of paging.
                if (next_tv.getText().equals("完成")) {
                    finish();
                } else {
                    nextTV();
                }
            }
        });
    }

    /**
     * Steps one page forward and records the target index, so onPageScrolled sees the move as
     * forward.
     */
    private void nextTV() {
        int currentItem = institutionViewPager.getCurrentItem();
        institutionViewPager.setCurrentItem(currentItem + 1);
        mViewPagerIndex = currentItem + 1;
    }

    @Override
    public void initView() {

        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        tv_quizin_answercard = (TextView) findViewById(R.id.tv_quizin_answercard);
        quiz_libary_answercard_layout = (LinearLayout) findViewById(R.id.quiz_libary_answercard_layout);
        quiz_libary_answercard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup opens only when onMoreClick returns false for this click.
                if (!onMoreClick(tv_quizin_answercard)) {
                    showPopFormBottom(v);
                }
            }
        });
        quiz_libary_answer_show_layout = (LinearLayout) findViewById(R.id.quiz_libary_answer_show_layout);
        tv_quizin_answertime = (TextView) findViewById(R.id.tv_quizin_answertime);
        tv_quizin_answertime.setText("显示答案");

        quiz_libary_answer_show_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag before posting the bus event and calling notifyData, so
                // whatever reacts to them reads the new value.
                if (isShowAnwser) {
                    isShowAnwser = false;
                    tv_quizin_answertime.setText("显示答案");
                } else {
                    tv_quizin_answertime.setText("隐藏答案");
                    isShowAnwser = true;
                }
                RxBus.getIntanceBus().post(new RxEvent("isShowAnwer"));
                QuizInLibrayTestFM.newInstance().notifyData();
            }
        });

        initBar();


        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // A quiz_checked event carries a page index as its value; the pager jumps there if
                // the index is at most model.size().
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_checked)) {
                    int postion = (int) event.getValue();
                    // Clears the last-page flag whenever a jump arrives.
                    isNextTvEnd = false;

                    if (postion <= model.size()) {
                        institutionViewPager.setCurrentItem(postion);
                    }


                }

            }
        });
    }

    /**
     * Builds one QuizInLibrayTestFM per question, passing its index, bean and course id, and
     * installs them in the pager starting at page 0. The question count is also stored in SPUtils
     * as "quiz_count". The support ViewPager raises an offscreen limit below 1 to 1.
     */
    private void initFM() {
        ArrayList<Fragment> list = new ArrayList<>();
        count = model.size();
        LogUtils.i("QuizMainAct next 无任务输入" + count);

        for (int i = 0; i < count; i++) {
            list.add(QuizInLibrayTestFM.newInstance(i, model.get(i), courseId));
        }
        SPUtils.getInstance().put("quiz_count", count);
        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        institutionViewPager.setAdapter(adapter);
        institutionViewPager.setCurrentItem(0);
        institutionViewPager.setOffscreenPageLimit(0);

        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a backward drag the scroll position is the earlier page, so it differs
                // from the index saved at drag start. Example: dragging from 3 to 2 gives position
                // 2 against mViewPagerIndex 3, so the flag is true; dragging from 2 to 3 gives
                // position 2 against 2, so it is false.
                if (mViewPagerIndex == position) {
                    isThepervi = false;
                } else {
                    isThepervi = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 has no earlier page, so it saves only the page left when arriving there
                // by a backward step.
                if (position == 0) {
                    next_tv.setText("下一题");
                    if (isThepervi) {
                        saveDB(mViewPagerIndex);
                    }
                } else {
                    // Label changes go through the handler: message 0 on the last page, message 1
                    // on all others.
                    if (count - 1 == position) {
                        LogUtils.i("QuizMainAct next 111111" + position);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                        LogUtils.i("QuizMainAct next 22222" + position);
                    }
                    LogUtils.i("QuizMainAct next position" + position);
                    LogUtils.i("QuizMainAct next count" + count);
                    LogUtils.i("QuizMainAct next tytt" + ((count - 1) == position));
                    KeyboardUtils.hideSoftInput(mAct);
                    // Always saves the page just left: on a backward move it is mViewPagerIndex (3
                    // when going from 3 to 2), on a forward move it is position - 1 (2 when going
                    // from 2 to 3).
                    if (isThepervi) {
                        saveDB(mViewPagerIndex);
                    } else {
                        saveDB(position - 1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //state的状态有三个arg0 == 1的时候表示正在滑动，arg0==2的时候表示滑动完毕了，arg0==0的时候表示什么都没做，就是停在那
                if (state == 1) {
                    mViewPagerIndex = institutionViewPager.getCurrentItem();
                }
                // Posts quiz_result_next when a scroll is settling, or when the pager goes idle on
                // the last page, so the last page also gets the event after a tap that causes no
                // scroll.
                if (state == 2 || institutionViewPager.getCurrentItem() == count - 1 && state == 0) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
                }

            }
        });
    }

    /**
     * Updates the bottom button label on the main thread; 0 sets the label that makes the button
     * close the activity, and 1 restores the next-question label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    next_tv.setText("完成");

                    break;
                case 1:
                    next_tv.setText("下一题");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        menuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Consumes the menu_quiz_next item with no further action, so it does not reach the base
        // class.
        if (item.getItemId() == R.id.menu_quiz_next) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void next() {
        next(null);
    }

    private void next(MenuItem item) {
    }

    @Override
    public void showDate(Object object, String... type) {
        modeldata = (AllQuiData) object;
        if (modeldata != null) {
            model.clear();
            List<AllQuiData.DataBean> quizTabs = modeldata.getData();
            LogUtils.i("QuizMainAct next 无任务输入" + quizTabs.size());
            LogUtils.i("QuizMainAct next 无任务输入类型" + this.type);
            LogUtils.i("QuizMainAct next 无任务输入类型" + ("order".equals(type) || "all".equals(type)));

            // "order" and "all" keep every question, and the three question types keep only
            // questions of that type. "rean" keeps all of them in shuffled order. Any other type
            // leaves model empty. Example: with type questionType.moreChoice and 10 questions of
            // which 3 are multiple choice, three pages are built.
            if ("order".equals(this.type) || "all".equals(this.type)) {
                model.addAll(quizTabs);
                LogUtils.i("model" + model.size());
            } else if (questionType_singleChoice.equals(this.type)) {
                for (int i = 0; i < quizTabs.size(); i++) {
                    if (quizTabs.get(i).getType().equals(questionType_singleChoice)) {
                        model.add(quizTabs.get(i));
                    }
                }
            } else if (questionType_moreChoice.equals(this.type)) {
                for (int i = 0; i < quizTabs.size(); i++) {
                    if (quizTabs.get(i).getType().equals(questionType_moreChoice)) {
                        model.add(quizTabs.get(i));
                    }
                }
            } else if (questionType_yesOrNo.equals(this.type)) {

                for (int i = 0; i < quizTabs.size(); i++) {
                    if (quizTabs.get(i).getType().equals(questionType_yesOrNo)) {
                        model.add(quizTabs.get(i));
                    }
                }
            } else if ("rean".equals(this.type)) {
                model.addAll(quizTabs);
                Collections.shuffle(model);
            }

        }
        LogUtils.i("model2" + model.size());

        if (model.size() == 0) {
            if (multipleStatusView != null)
                multipleStatusView.showError("暂无数据");
        }

        if (model.size() == 0 || model.size() == 1) {
            next_tv.setVisibility(View.INVISIBLE);
        } else {
            next_tv.setVisibility(View.VISIBLE);
        }
        initFM();

    }

    /**
     * The lifecycle overrides below add nothing except onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("是否退出？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saves the question on screen when the activity goes to the background; -1 tells saveDB
        // to use the pager's current item.
        super.onPause();
        saveDB(-1);
    }

    String quizId;
    /**
     * Grades the multiple-choice answer at position, or at the current page when position is -1,
     * and stores it when wrong. It returns early when there are no questions, in error mode, or
     * before the pager exists, and it does nothing for other question types or when no answer is
     * recorded in localDateMap.
     */
    private void saveDB(int position) {
        if (model == null || model.size() == 0)
            return;
        if ("error".equals(error)) {
            return;
        }
        if (institutionViewPager == null)
            return;
        int currentItem;
        if (position == -1) {
            currentItem = institutionViewPager.getCurrentItem();
        } else {
            currentItem = position;
        }

        AllQuiData.DataBean modelData = model.get(currentItem);

        //答案
        List<AllQuiData.DataBean.AnswersBean> listanswers = modelData.getAnswers();

        if (questionType_moreChoice.equals(modelData.getType())) {
            String answers = localDateMap.get(modelData.getId());
            if (!TextUtils.isEmpty(answers)) {


                selectList.clear();
                righteList.clear();
                if (dbUtil == null) {
                    dbUtil = new DBUtil();
                }

                // With several selected codes, the correct codes are those whose is_right is
                // "yesOrNo.yes", and both lists are compared in both directions, so order and
                // duplicates do not matter. Example: correct A and C against selection "C,A"
                // matches and nothing is written; selection "A,B" differs and the question is
                // stored.
                if (answers.contains(",")) {
                    for (int i = 0; i < listanswers.size(); i++) {
                        if (listanswers.get(i).getIs_right().equals("yesOrNo.yes")) {
                            righteList.add(listanswers.get(i).getAnsw_code());
                        }
                    }
                    String[] array = answers.split(",");
                    for (int i = 0; i < array.length; i++) {
                        selectList.add(array[i]);
                    }
                    Collections.sort(selectList);
                    LogUtils.i("selectList = " + selectList.toString());
                    LogUtils.i("selectList = " + righteList.toString());
                    if (selectList != null && righteList != null) {
                        if (!selectList.containsAll(righteList) || !righteList.containsAll(selectList)) {
                            // A wrong answer is written with a "false" flag, the selected answer
                            // string, and the file and answer lists serialized back to JSON with
                            // Gson.
                            Gson g = new Gson();
                            String flile = g.toJson(modelData.getFile()).toString();
                            String answer = g.toJson(modelData.getAnswers()).toString();
                            dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore()
                                    , answers, flile, answer, modelData.getAnsw_note());
                        }
                    } else {
                        Gson g = new Gson();
                        String flile = g.toJson(modelData.getFile()).toString();
                        String answer = g.toJson(modelData.getAnswers()).toString();
                        dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore()
                                , answers, flile, answer, modelData.getAnsw_note());
                    }
                } else {
                    // A selection without a comma is written with the "false" flag without being
                    // compared with the correct codes.
                    Gson g = new Gson();
                    String flile = g.toJson(modelData.getFile()).toString();
                    String answer = g.toJson(modelData.getAnswers()).toString();
                    dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore()
                            , answers, flile, answer, modelData.getAnsw_note());
                }
            }
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (data != null) {
            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    List<Uri> mSelected = Matisse.obtainResult(data);

                    if (mSelected != null) {

                        ArrayList<MediaData> ImgaetempList = new ArrayList<>();
                        for (int i = 0; i < mSelected.size(); i++) {
                            myMediaData = new MediaData();
                            LogUtils.i("这个是Uri:" + mSelected.get(i).toString());
                            // URIs from the app's own provider are read through their path with
                            // the "/mq_external_cache" segment removed; other URIs are resolved to
                            // a file path by ImagePicker.
                            if (mSelected.get(i).toString().contains("com.mimerio.foshans.provider")) {
                                String uriPath = mSelected.get(i).getPath();
                                myMediaData.path = uriPath.replace("/mq_external_cache", "");
                                LogUtils.i("这个是照相:" + uriPath);
                            } else {
                                myMediaData.path = ImagePicker.getInstance().getRealFilePath(mAct, mSelected.get(i));
                            }
                            myMediaData.mimeType = "image";
                            myMediaData.type = "ImageAlbum";
                            ImgaetempList.add(myMediaData);
                            int currentItem = institutionViewPager.getCurrentItem();
                            AllQuiData.DataBean bean = model.get(currentItem);
                            presenter.postFile(myMediaData.path, bean.getId(), quizResultId);
                            // Keeps the last request code, result code and intent in fields.
                            REQUESTCODE = requestCode;
                            RESLULTCODE = resultCode;
                            intentdaata = data;
                        }
                    }
                }
            }


        }
    }


    /**
     * Passes an activity result depth-first to a fragment and then to each non-null child
     * fragment, recursing through nested child managers.
     */
    private void callActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null)
            for (Fragment f : childFragment) {
                if (f != null) {
                    callActivityResult(f, requestCode, resultCode, data);
                }
            }
    }


    /**
     * Opens the answer-card popup over the given view with the question list and the current page,
     * which is 0 when no pager exists yet; with no questions it only shows a toast.
     */
    public void showPopFormBottom(View view) {
        int currentItem = 0;
        if (institutionViewPager != null)
            currentItem = institutionViewPager.getCurrentItem();
        if (model.size() == 0) {
            ToastUtils.showShort("暂无试题");
        } else {
            TakePhotoPopWin2 quizbofton = new TakePhotoPopWin2(this, model, listener, currentItem);
            quizbofton.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Page picked in the answer-card popup; the pager jumps straight to it.
     */
    private TakePhotoPopWin2.onListener listener = new TakePhotoPopWin2.onListener() {
        @Override
        public void OnListener(int pos) {
            institutionViewPager.setCurrentItem(pos);
        }
    };

    /**
     * Runs the same database queries as getData but fills and returns a new local list, leaving
     * the shared model and the UI untouched. Here "rand" selects the random loader, and userIds is
     * not copied into the beans.
     */
    private List<AllQuiData.DataBean> getData2() {

        List<AllQuiData.DataBean> model = new ArrayList<>();

        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        List<QuizTab> quizTabs = new ArrayList<>();
        if ("error".equals(error)) {
            quizTabs = dbUtil.initQuizTab().selectErrorfoType(courseId, type);
        } else {
            if ("order".equals(type) || "all".equals(type)) {
                quizTabs = dbUtil.initQuizTab().loadQuizTabfoCouresId(courseId, "all");
            } else {
                if ("rand".equals(type)) {
                    quizTabs = dbUtil.initQuizTab().loadQuizTabfoRandomCouresId(courseId);
                } else {
                    quizTabs = dbUtil.initQuizTab().loadQuizTabfoCouresId(courseId, type);
                }

            }
        }
        LogUtils.i("QuizMainAct next quizTabs" + quizTabs.size());
        if (quizTabs != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<AllQuiData.DataBean.ImageData>>() {
            }.getType();
            Type listType2 = new TypeToken<List<AllQuiData.DataBean.AnswersBean>>() {
            }.getType();
            List<AllQuiData.DataBean.ImageData> imageData;

            List<AllQuiData.DataBean.AnswersBean> answersArray;
            for (int i = 0; i < quizTabs.size(); i++) {
                AllQuiData.DataBean mode = new AllQuiData.DataBean();
                mode.setId(quizTabs.get(i).getId());
                mode.setContent(quizTabs.get(i).getContent());
                mode.setDifficulty(quizTabs.get(i).getDifficulty());
                mode.setScore(quizTabs.get(i).getScore());
                mode.setSelected(quizTabs.get(i).getSelected());
                mode.setType(quizTabs.get(i).getType());
                mode.setAnsw_note(quizTabs.get(i).getAnsw_note());
                String filejson = quizTabs.get(i).getFile();
                imageData = gson.fromJson(filejson, listType);
                String answersBean = quizTabs.get(i).getAnswers();
                answersArray = gson.fromJson(answersBean, listType2);

                mode.setFile(imageData);
                mode.setAnswers(answersArray);
                model.add(mode);
            }
        }

        return model;
    }

}
