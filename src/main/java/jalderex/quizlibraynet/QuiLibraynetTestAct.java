/*
 * Shows a course's question bank as swipeable pages, one fragment per question, filtered by the
 * question type passed in the launching intent. Questions come either from a serialized intent
 * extra (getData) or from a presenter request whose reply arrives in showDate; both paths refill
 * the static model list and call initFM to rebuild the ViewPager adapter. Leaving a page, by
 * swiping or pausing, runs onClickOutQuiz, which sends the typed answer and uploaded image ids for
 * short-answer, discussion and calculation questions. Picked images go from onActivityResult to an
 * upload request, and the returned file id comes back through showDate and is stored in imageMap.
 * initView uses the presenter, so presenterInit must run first.
 */
package jalderex.quizlibraynet;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import jalderex.module.QuizImageData;
import jalderex.presenter.QuizPresenter;
import jalderex.weigst.TextWatcher.TakePhotoPopWin;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.matiss.Matisse;

@Route(path = "/jalderex/QuiLibraynetTestAct")
public class QuiLibraynetTestAct extends QuizBaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Set in initBar before getData runs; getData reads the intent through it and initFM uses its
     * fragment manager.
     */
    public static FragmentActivity mAct;

    private Toolbar toolbar;
    private ImageView back_iv;
    private TextView next_tv;
    MenuItem menuItem;
    MediaData myMediaData;
    /**
     * Queue of picked images whose upload replies have not arrived yet; showDate removes the head,
     * so replies are paired with images in the order the uploads were started.
     */
    private List<MediaData> pendingMediaList = new ArrayList<MediaData>();
    DBUtil dbUtil;
    private TextView tv_title;
    public static ViewPager institutionViewPager;//导航viewPage
    String quizType_task_summary = "quizType.task.summary";
    String quizListId, quizId;
    int count;
    private boolean isVisible = false;
    private boolean isNext = true;
    String courseId = "";
    private QuizPresenter presenter;
    QuitCourseDialog dialog;
    CountDownTimer mTimer;
    /**
     * Start page as text from extra "bundle5"; getData parses it into viewpageOndex. A non-numeric
     * value makes Integer.parseInt throw.
     */
    String position = "0";
    int viewpageOndex = 0;
    /**
     * Questions after type filtering. Its indices match pager pages and the index given to each
     * fragment. getData and showDate clear and refill it.
     */
    private static List<AllQuiData.DataBean> model = new ArrayList<>();
    AllQuiData modeldata;
    private String type = "";
    private String error = "";
    private String title = "";
    /**
     * REQUESTCODE, RESLULTCODE and intentdaata hold the latest image-pick result so showDate can
     * replay it to the fragments once the upload returns a file id.
     */
    private int REQUESTCODE;
    private int RESLULTCODE;

    private Intent intentdaata;
    TextView tv_quizin_answercard, tv_quizin_answertime;
    LinearLayout quiz_libary_answercard_layout, quiz_libary_answer_show_layout;
    OkClanDialog dialog1;
    public int QuizMaincurrentItem;
    public HashMap<String, String> quizInMap = new HashMap<>();

    public Map<String, String> moreMap = new HashMap<>();//多选题
    public Map<String, String> singleMap = new HashMap<>();
    private String infokeeping, startTime;
    public static Map<String, Object> map = new HashMap<>();
    public static String key = "localDate";
    public boolean isShowAnwser = false;
    private boolean isNextTvEnd = false;
    String paperId;
    String quizResultId;
    String fileId, saveqanswer, savescore, savequesId;
    int savecurrentItem, savecoun;
    int prefix = 0;
    /**
     * Page index at drag start or after a "next" tap; onPageScrolled compares against it to decide
     * which page onPageSelected saves.
     */
    private int mViewPagerIndex = 0;
    /**
     * True when the reported scroll position differs from mViewPagerIndex, meaning the user is
     * moving back toward a lower page.
     */
    private boolean isThepervi = false;
    /**
     * Read here by question id to get the typed answer, and by id plus "Multiple".
     */
    public HashMap<String, String> localDateMap = new HashMap<String, String>();//所有题目答案
    public HashMap<String, String> localfillInDateMap = new HashMap<String, String>();//填空题答案；
    String quizType;
    QuitCourseDialog towSaveAnswer;
    String quizType_quiz = "quizType.quiz";
    String quizType_task = "quizType.task";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";

    String questionType_singleChoice = "questionType.singleChoice";//单选题

    String questionType_yesOrNo = "questionType.yesOrNo";//判断题

    String questionType_moreChoice = "questionType.moreChoice";//多选题

    String questionType_shortAnswer = "questionType.shortAnswer";//简答题

    String questionType_discuss = "questionType.discuss";//论述题

    String questionType_fillIn = "questionType.fillIn";//填空题

    String questionType_calculation = "questionType.calculation";//计算

    private List<String> righteList = new ArrayList<>(), selectList = new ArrayList<>();

    public HashMap<String, List<MediaData>> ImgaeDateMap = new HashMap<String, List<MediaData>>();
    /**
     * Keys are the question id plus "1", "2" or "3", so each question holds at most three uploaded
     * images.
     */
    public HashMap<String, MediaData> imageMap = new HashMap<String, MediaData>();
    /**
     * The answer-card popup calls this with the chosen question index to jump the pager there.
     */
    private TakePhotoPopWin.onListener listener = new TakePhotoPopWin.onListener() {
        @Override
        public void OnListener(int pos) {
            institutionViewPager.setCurrentItem(pos);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_libary_test_act;
    }

    @Override
    protected void presenterInit() {
        // initView calls presenter.setMultipleStatusView and initBar may start a request, so the
        // presenter must exist before initView.
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    /**
     * Builds model from the serialized extra "bundle0" without a network call, filtered by the
     * type read from "bundle2" in initBar.
     */
    private void getData() {
        modeldata = (AllQuiData) mAct.getIntent().getSerializableExtra("bundle0");

        position = mAct.getIntent().getStringExtra("bundle5");
        if (modeldata != null) {
            if (!TextUtils.isEmpty(position)) {
                viewpageOndex = Integer.parseInt(position);
            }
            // model is static, so the old list is cleared first to avoid mixing in questions from
            // an earlier screen.
            model.clear();
            List<AllQuiData.DataBean> clearList = new ArrayList<>();
            List<AllQuiData.DataBean> list = modeldata.getData();
            if (list != null) {
                // Only "all" keeps every question on this path; a type matching none of the seven
                // question constants leaves model empty.
                if ("all".equals(type)) {
                    model.addAll(list);
                    LogUtils.i("model" + model.size());
                } else {
                    // Each branch keeps only beans of one type. With five questions of which two
                    // are single choice, model ends with size 2. A bean whose getType() is null
                    // throws here, because equals is called on it.
                    if (questionType_singleChoice.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_singleChoice)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_moreChoice.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_moreChoice)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_yesOrNo.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_yesOrNo)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_fillIn.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_fillIn)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_shortAnswer.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_shortAnswer)) {
                                model.add(list.get(i));
                            }
                        }

                    } else if (questionType_discuss.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_discuss)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_calculation.equals(type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_calculation)) {
                                model.add(list.get(i));
                            }
                        }
                    }
                }
                if (model.size() == 0) {
                    if (multipleStatusView != null) {
                        multipleStatusView.showError("暂无数据");
                    }
                }
                // With zero or one question there is no next page, so the next button is hidden.
                if (model.size() == 0 || model.size() == 1) {
                    next_tv.setVisibility(View.INVISIBLE);
                } else {
                    next_tv.setVisibility(View.VISIBLE);
                }
                // initFM resets the pager to page 0, so the jump to the requested start page must
                // come after it.
                initFM();
                institutionViewPager.setCurrentItem(viewpageOndex);
                LogUtils.i("QuizMainAct next 无任务输入" + model.size());
            }
        }
    }


    private void initBar() {
        // mAct must be assigned before getData, which reads the intent through it.
        mAct = this;
        courseId = mAct.getIntent().getStringExtra("bundle1");
        type = mAct.getIntent().getStringExtra("bundle2");
        error = mAct.getIntent().getStringExtra("bundle3");
        title = mAct.getIntent().getStringExtra("bundle4");
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        next_tv = (TextView) findViewById(R.id.res_branch_text);
        tv_title.setText(title);
        // "error" means the questions were passed in the intent; otherwise a loading view is shown
        // and the list is fetched, arriving later in showDate.
        if ("error".equals(error)) {
            getData();
        } else {
            multipleStatusView.showLoading();
            presenter.getQuizLibraynet(courseId, "");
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
                // The handler sets "完成" when the last page is selected, so tapping then closes the
                // screen instead of advancing.
                if (next_tv.getText().equals("完成")) {
                    finish();
                } else {
                    nextTV();
                }
            }
        });


    }

    private void nextTV() {
        int currentItem = institutionViewPager.getCurrentItem();
        // ViewPager clamps an index past the last page, so a tap on the last page does not move.
        // The target index is kept in mViewPagerIndex for onPageScrolled to compare against.
        institutionViewPager.setCurrentItem(currentItem + 1);
        mViewPagerIndex = currentItem + 1;
    }

    @Override
    public void initView() {
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_user_login_multipleStatusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        tv_quizin_answercard = (TextView) findViewById(R.id.tv_quizin_answercard);
        quiz_libary_answercard_layout = (LinearLayout) findViewById(R.id.quiz_libary_answercard_layout);
        quiz_libary_answercard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer-card popup opens only when onMoreClick returns false for the tapped
                // view.
                if (!onMoreClick(tv_quizin_answercard)) {
                    showPopFormBottom(v);
                } else {
                    return;
                }
            }
        });
        quiz_libary_answer_show_layout = (LinearLayout) findViewById(R.id.quiz_libary_answer_show_layout);
        tv_quizin_answertime = (TextView) findViewById(R.id.tv_quizin_answertime);
        tv_quizin_answertime.setText("显示答案");
        quiz_libary_answer_show_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles answer display and its label, then posts "isShowAnwer" on the bus so
                // pages listening for it can redraw.
                if (isShowAnwser) {
                    isShowAnwser = false;
                    tv_quizin_answertime.setText("显示答案");
                } else {
                    tv_quizin_answertime.setText("隐藏答案");
                    isShowAnwser = true;
                }
                RxBus.getIntanceBus().post(new RxEvent("isShowAnwer"));
                QuizInLibraynetTestFM.newInstance().notifyData();
            }
        });
        // initBar uses multipleStatusView and the views found above, so it must run after them.
        initBar();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // A quiz_checked event carries a page index to jump to. The check allows index ==
                // model.size(); ViewPager clamps it to the last page.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_checked)) {
                    int postion = (int) event.getValue();
                    isNextTvEnd = false;
                    if (postion <= model.size()) {
                        institutionViewPager.setCurrentItem(postion);
                    }
                }
            }
        });


    }

    /**
     * Creates one fragment per question with its index and courseId, stores the count under
     * "quiz_count" in SPUtils and installs a fresh adapter.
     */
    private void initFM() {
        ArrayList<Fragment> list = new ArrayList<>();
        count = model.size();
        LogUtils.i("QuizMainAct next 无任务输入" + count);
        for (int i = 0; i < count; i++) {
            list.add(QuizInLibraynetTestFM.newInstance(i, model.get(i), courseId));
        }
        SPUtils.getInstance().put("quiz_count", count);
        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        institutionViewPager.setAdapter(adapter);
        institutionViewPager.setCurrentItem(0);
        // ViewPager raises limits below 1 to 1, so neighbours of the current page are still built.
        institutionViewPager.setOffscreenPageLimit(0);//预加载item

        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position here is the leftmost page on screen during a scroll. Dragging forward
                // from page 2 reports 2, which equals mViewPagerIndex; dragging back from 3
                // reports 2, which does not.
                if (mViewPagerIndex == position) {
                    isThepervi = false;
                } else {
                    isThepervi = true;
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 always shows "下一题" and saves the page recorded in mViewPagerIndex, as
                // there is no page before it.
                if (position == 0) {
                    next_tv.setText("下一题");
                    onClickOutQuiz(mViewPagerIndex);
                } else {
                    // With count 5, selecting position 4 sends message 0 so the button reads "完成";
                    // positions 1 to 3 send message 1.
                    if ((count - 1) == position) {
                        LogUtils.i("QuizMainAct next " + "111111" + position);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                        LogUtils.i("QuizMainAct next " + "22222" + position);
                    }
                    LogUtils.i("QuizMainAct next position" + position);
                    LogUtils.i("QuizMainAct next count" + count);
                    LogUtils.i("QuizMainAct next tytt" + (((count - 1) == position) ? true : false));
                    KeyboardUtils.hideSoftInput(mAct);
                    // Picks the page just left: forward from 2 to 3 saves position - 1 = 2; back
                    // from 3 to 2 sets isThepervi, so mViewPagerIndex 3 is saved.
                    if (isThepervi) {
                        onClickOutQuiz(mViewPagerIndex);
                    } else {
                        onClickOutQuiz(position - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is dragging, 2 settling and 0 idle. The index at drag start is recorded
                // so onPageScrolled can tell direction.
                if (state == 1) {//开始拖动
                    mViewPagerIndex = institutionViewPager.getCurrentItem();
                }

                // Posts quiz_result_next while a page is settling, or when scrolling stops on the
                // last page.
                if (state == 2 || (institutionViewPager.getCurrentItem() == count - 1) && (state == 0)) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        // Keeps the first menu item; tapping menu_quiz_next is consumed and does nothing else.
        menuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_quiz_next) {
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
        // "2021" marks an upload reply carrying a file id; any other tag is treated as the
        // question list. An empty type array throws here.
        if ("2021".equals(type[0])) {
            int currentItem = institutionViewPager.getCurrentItem();
            AllQuiData.DataBean bean = model.get(currentItem);
            QuizImageData quizImageData = (QuizImageData) object;
            // myMediaData is the oldest item from onActivityResult still waiting for its upload
            // result; the returned fid is attached to that object before it is stored.
            if (!pendingMediaList.isEmpty()) myMediaData = pendingMediaList.remove(0);
            myMediaData.fid = quizImageData.getData().getFid();

            // The image goes into the first free slot: with slots 1 and 2 used it lands in 3. With
            // all three used the reply is not stored.
            if (imageMap.get(bean.getId() + "1") == null) {
                imageMap.put(bean.getId() + "1", myMediaData);
            } else if (imageMap.get(bean.getId() + "1") != null && imageMap.get(bean.getId() + "2") == null) {
                imageMap.put(bean.getId() + "2", myMediaData);
            } else if (imageMap.get(bean.getId() + "1") != null && imageMap.get(bean.getId() + "2") != null && imageMap.get(bean.getId() + "3") == null) {
                imageMap.put(bean.getId() + "3", myMediaData);
            }

            // Replays the saved pick result to every fragment and its child fragments, so the
            // current page can show the image now that its fid is set.
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getFragments().size(); i++) {
                Fragment fragment = manager.getFragments().get(i);
                if (fragment != null) {
                    // 注意此处区别：调用fragment中的activityResult
                    callActivityResult(fragment, REQUESTCODE, RESLULTCODE,
                            intentdaata);
                }
            }
        } else {
            // List reply from the presenter. Unlike getData, "order" also keeps every question.
            // getData() must not return null, since its size is logged before any check.
            modeldata = (AllQuiData) object;
            if (modeldata != null) {
                model.clear();
                List<AllQuiData.DataBean> list = modeldata.getData();
                LogUtils.i("QuizMainAct next 无任务输入" + list.size());
                LogUtils.i("QuizMainAct next 无任务输入类型" + this.type);
                LogUtils.i("QuizMainAct next 无任务输入类型" + ("order".equals(type) || "all".equals(type)));
                if ("order".equals(this.type) || "all".equals(this.type)) {
                    model.addAll(list);
                    LogUtils.i("model" + model.size());
                } else {
                    if (questionType_singleChoice.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_singleChoice)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_moreChoice.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_moreChoice)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_yesOrNo.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_yesOrNo)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_fillIn.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_fillIn)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_shortAnswer.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_shortAnswer)) {
                                model.add(list.get(i));
                            }
                        }

                    } else if (questionType_discuss.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_discuss)) {
                                model.add(list.get(i));
                            }
                        }
                    } else if (questionType_calculation.equals(this.type)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals(questionType_calculation)) {
                                model.add(list.get(i));
                            }
                        }
                    }
                }

            }
            if (multipleStatusView != null) {
                // Content is revealed after a 1000 ms delay, then replaced by the "暂无数据" error
                // view when no questions matched.
                multipleStatusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        multipleStatusView.showContent();
                        if (model.size() == 0) {
                            LogUtils.i("model2>>>>>>>>>>>" + model.size());
                            LogUtils.i("model2>>>>>>>>>>>" + multipleStatusView);
                            multipleStatusView.showError("暂无数据");
                        }
                    }
                }, 1000);
            }
            LogUtils.i("model2" + model.size());
            if (model.size() == 0 || model.size() == 1) {
                next_tv.setVisibility(View.INVISIBLE);
            } else {
                next_tv.setVisibility(View.VISIBLE);
            }
            // The pager is left on page 0 here; the start index from the intent is only applied on
            // the getData path.
            initFM();
        }

    }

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
        // The dialog is created once and reused; confirming hides the keyboard and closes the
        // activity.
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
        super.onPause();
        // Saves the answer of the page on screen whenever the activity pauses, so leaving without
        // swiping still submits it.
        if (institutionViewPager != null) {
            int currentItem = institutionViewPager.getCurrentItem();
            LogUtils.i("是第几个" + currentItem);
            QuizMaincurrentItem = currentItem;
            onClickOutQuiz(currentItem);
        }

    }

    /**
     * p must be a valid model index, since model.get throws otherwise. The page-change event is
     * posted for every question type.
     */
    private void onClickOutQuiz(int p) {
        KeyboardUtils.hideSoftInput(mAct);
        int currentItem = p;
        if (model.size() != 0) {
            AllQuiData.DataBean bean = model.get(currentItem);
            String file_id = "";
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            // Joins the fids of slots 1 to 3 with commas: slots 1 and 3 give "a,c", while only
            // slot 2 gives ",b" because the string starts empty.
            if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
                if (imageMap.get(bean.getId() + "1") != null) {
                    file_id = imageMap.get(bean.getId() + "1").fid;
                }
                if (imageMap.get(bean.getId() + "2") != null) {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                }
                if (imageMap.get(bean.getId() + "3") != null) {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                }
                LogUtils.i("》：：：：：：：：简答题;论述题" + file_id);
            }

            String answers = localDateMap.get(bean.getId());
            String s = localDateMap.get(bean.getId() + "Multiple");

            // Only these three question types are sent to the server. The last submission is kept
            // in the save fields, and the question needs at least one answer entry for get(0).
            if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                presenter.saveAnswerOne(courseId, quizId, bean.getAnswers().get(0).getId()
                        , answers, file_id);
            }
        }
    }


    /**
     * Records a wrongly answered multiple-choice question in the local database; -1 means the
     * current page. It returns early with no questions, on the intent-data path or without a
     * pager.
     */
    private void saveDB(int position) {
        if (model == null || model.size() == 0 || "error".equals(error) || institutionViewPager == null) {
            return;
        }
        int currentItem;
        if (position == -1) {
            currentItem = institutionViewPager.getCurrentItem();
        } else {
            currentItem = position;
        }
        AllQuiData.DataBean modelData = model.get(currentItem);
        List<AllQuiData.DataBean.AnswersBean> listanswers = modelData.getAnswers();
        if (questionType_moreChoice.equals(modelData.getType())) {
            String answers = localDateMap.get(modelData.getId());
            if (!TextUtils.isEmpty(answers)) {
                selectList.clear();
                righteList.clear();
                if (dbUtil == null) {
                    dbUtil = new DBUtil();
                }
                // Right answers are collected by answer code and the selection is split on commas
                // and sorted. Two-way containsAll ignores order and duplicates, so "C,A" against
                // right codes A and C matches and nothing is stored.
                if (answers.contains(",")) {
                    for (int i = 0; i < listanswers.size(); i++) {
                        if (listanswers.get(i).getIs_right().equals("yesOrNo.yes")) {
                            righteList.add(listanswers.get(i).getAnsw_code());
                        }
                    }
                    String[] array = answers.split(",");
                    for (int j = 0; j < array.length; j++) {
                        selectList.add(array[j]);
                    }
                    Collections.sort(selectList);
                    LogUtils.i("selectList = " + selectList.toString());
                    LogUtils.i("selectList = " + righteList.toString());
                    if (selectList != null && righteList != null) {
                        if (selectList.containsAll(righteList) && righteList.containsAll(selectList)) {

                        } else {
                            // File list and answers are serialized to JSON with Gson to fit the
                            // text columns of the quiz table.
                            Gson g = new Gson();
                            String flile = g.toJson(modelData.getFile()).toString();
                            String answer = g.toJson(modelData.getAnswers()).toString();
                            dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore(), answers, flile, answer, modelData.getAnsw_note());
                        }

                    } else {
                        Gson g = new Gson();
                        String flile = g.toJson(modelData.getFile()).toString();
                        String answer = g.toJson(modelData.getAnswers()).toString();
                        dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore(), answers, flile, answer, modelData.getAnsw_note());
                    }

                } else {
                    Gson g = new Gson();
                    String flile = g.toJson(modelData.getFile()).toString();
                    String answer = g.toJson(modelData.getAnswers()).toString();
                    dbUtil.initQuizTab().insertQuizTab(modelData.getId(), courseId, modelData.getContent(), modelData.getType(), "false", modelData.getScore(), answers, flile, answer, modelData.getAnsw_note());
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Handles image picks with request code 100. Each picked image is queued and uploaded
            // separately against the current question; its reply arrives in showDate.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                if (mSelected != null) {
                    ArrayList<MediaData> ImgaetempList = new ArrayList<MediaData>();
                    for (int i = 0; i < mSelected.size(); i++) {
                        myMediaData = new MediaData();
                        LogUtils.i("这个是Uri:" + mSelected.get(i).toString());


                        // URIs from the app's own provider authority are camera shots; their path
                        // is used with the "/mq_external_cache" segment removed. Others are
                        // resolved to a file path by ImagePicker.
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
                        pendingMediaList.add(myMediaData);
                        int currentItem = institutionViewPager.getCurrentItem();
                        AllQuiData.DataBean bean = model.get(currentItem);
                        presenter.LibraypostFile(myMediaData.path, bean.getId(), bean.getExerciseId());
                        REQUESTCODE = requestCode;
                        RESLULTCODE = resultCode;
                        intentdaata = data;
                    }

                }
            }
        }


    }


    //解决fragment嵌套fragment使用onActivityResult
    private void callActivityResult(Fragment fragment, int requestCode,
                                    int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data); // 这句话会触发fragment的onActivityResult
        // Recurses depth-first into child fragments so pages nested inside fragments receive the
        // same result.
        List<Fragment> childFragment = fragment.getChildFragmentManager()
                .getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    callActivityResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    public void showPopFormBottom(View view) {
        // Defaults to page 0 when the pager is missing; the popup gets the question list and the
        // listener to move the pager.
        int currentItem = 0;
        if (institutionViewPager != null) {
            currentItem = institutionViewPager.getCurrentItem();
        }
        TakePhotoPopWin takePhotoPopWin = new TakePhotoPopWin(this, model, listener, currentItem);
        //设置Pop的位置
        takePhotoPopWin.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Created on the activity's thread, so onPageSelected only posts a code and the label changes
     * here: 0 shows "完成", 1 shows "下一题", other codes are ignored.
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


}
