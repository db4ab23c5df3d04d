/*
 * Shows one quiz question as a page of a pager and lets the user answer it. initData reads the
 * question list from QuizInfoFM.map and the quiz ids from the host QuizMainAct's intent, then
 * builds CommData rows for QuizInMultiStyleAdapter: a head row, then answer rows that carry any
 * earlier selection. Adapter callbacks come back here to redraw on click, play or pause audio
 * through LHAudio, or start adding an image. Adding an image first checks camera and storage
 * permissions, then opens the Matisse picker; images are stored in the host's imageMap, keyed by
 * question id plus an index. initView uses the presenter, so initPresenter must run before it.
 */
package jalderex.ui.quiz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import jalderex.adapter.QuizInMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.QuizBaseFragment;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.audio.LHAudio;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.matiss.Matisse;

/**
 * describe:答题
 *
 */
@Route(path = "/jalderex/QuizInFM")
public class QuizInFM extends QuizBaseFragment implements ICommIView, onFragmentTriggerResult {

    /**
     * Type codes compared with each question's getType(); getTypeName turns them into display
     * names, and initData uses them to choose between setAnswers and setAnswers1.
     */
    String questionType_singleChoice = "questionType.singleChoice";//单选题
    String questionType_yesOrNo = "questionType.yesOrNo";//真假题
    String questionType_moreChoice = "questionType.moreChoice"; //多选题
    String questionType_shortAnswer = "questionType.shortAnswer";//简答题
    String questionType_discuss = "questionType.discuss";//论述题
    String questionType_calculation = "questionType.calculation";//计算题
    String questionType_fillIn = "questionType.fillIn";//填空题

    /**
     * Set in initView once the views are found; setUserVisibleHint checks it so that it doesn't
     * refresh a page whose adapter or views don't exist yet.
     */
    protected boolean isCreated = false;
    private boolean isStartLoad = false;
    /**
     * Follows getUserVisibleHint() after every visibility change.
     */
    public boolean isVisible;
    public QuizInMultiStyleAdapter gridAdapter;
    QuizPresenter presenter;
    LHAudio audioPlayer;
    /**
     * Static, so one flag is shared by every QuizInFM page; any item click sets it to true.
     */
    public static boolean isClick = false;
    public final static int REQUEST_CODE_SELECT = 100;//相册请求码
    public final static int REQUEST_CODE_PREVIEW = 101;//预览请求码
    /**
     * max and min are read once in initView and are only logged; min holds the current
     * music-stream volume, not a lower bound.
     */
    int max = 0;
    int min = 0;
    AudioManager mAudioManager;
    private QuizMainAct quizMainAct = null;


    /** describe: 数据 */
    private String quizId;
    private String quizResultId;
    private String quizListId;
    private String quizName;
    private String quesId;
    private String title;
    private String type;
    private String answer;
    private String score;
    /**
     * Replaced in initData by the list from QuizInfoFM.map; itemId indexes it to pick this page's
     * question.
     */
    private List<QuizsData.DataBean> model = new ArrayList<>();
    private QuizsData.DataBean item = null;
    private int itemId;
    private String selected;//简答的答案
    private String isRight = "yesOrNo.yes";// 真假题  选中那个
    private FragmentActivity mAct;
    /**
     * Separator between "code=value" pairs in a stored fill-in answer.
     */
    static final String delimiter = "&&";
    /**
     * Filled from the question's stored fill-in answer; the same string is parsed again for each
     * option, so the same keys are written again with the same values.
     */
    Map<String, String> mapFillIn = new HashMap();
    /** describe: 是否已提交答案*/
    boolean isPost = false;

    /**
     * Rows for the adapter: index 0 is the head row, followed by one row per answer option, or one
     * single row for open questions that have no options.
     */
    List<CommData> adapterModel = new ArrayList<>();
    private PowerDialog powerDialog;
    private int maxImgCount = 3;/** describe: 图片最大张数  */

    private String AddquesId = "";

    /**
     * Stores the page index under "itemId"; initView runs initData only when arguments exist, so
     * pages built without this factory stay empty.
     */
    public static QuizInFM newInstance(int itemId) {
        Bundle args = new Bundle();
        QuizInFM fragment = new QuizInFM();
        args.putInt("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // initView needs this presenter for the status view and the RxBus listeners, so it has to
        // be created first.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizin;
    }

    /**
     * Only logs the value of isStartLoad; the page content is built in initView instead.
     */
    @Override
    protected void startLoad() {
        // 初始加载
        if (isStartLoad) {
            isStartLoad = true;
            Log.i("wzk", "QuizInFM  if = " + isStartLoad);
        } else {
            Log.i("wzk", "QuizInFM  else = " + isStartLoad);
        }
    }


    /**
     * 是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isLoad comes from the base class; both flags must be set, so no refresh happens before
        // initView. For example, with 5 questions, page itemId 4 posts join_end when it becomes
        // visible.
        if (isVisibleToUser && isCreated && isLoad) {
            // ********************************************* 是否可见 ****************************************************
            if (gridAdapter != null) {
                //fragment可见 adapter刷新
                gridAdapter.notifyDataSetChanged();
            }
            if (model.size() > 0 && itemId == model.size() - 1) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.join_end));
            }
            // ********************************************* 是否可见 ****************************************************
        }

        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        // Written to shared preferences under "QuizInFM" on every call, whether the page was shown
        // or hidden.
        SPUtils.getInstance().put("QuizInFM", isVisible);
    }

    @Override
    public void initView() {
        mAct = getActivity();
        // 获取系统音频管理
        mAudioManager = (AudioManager) mAct.getSystemService(Context.AUDIO_SERVICE);
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        min = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
         // 列表
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        audioPlayer = (LHAudio) view.findViewById(R.id.audio_player);

        // The cast requires the host to be QuizMainAct; any other activity throws
        // ClassCastException here.
        quizMainAct = (QuizMainAct) mAct;
        isCreated = true;

        if (getArguments() != null) {

            initData();
        }
        // 初始化rxbus
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                // Only events named exactly "iamge" are handled; their value must be a MediaData,
                // or the cast throws.
                if (TextUtils.equals(rxEvent.getName(), "iamge")) {

                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>iamgeiamgeiamge");
                    reshImage((MediaData) rxEvent.getValue());

                }

            }
        });
    }


    /**
     * describe: 接收
     *
     * @param object
     */
    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * describe:初始化数据
     */
    private void initData() {
        //1. quiz_pager 跳转参数
        mAct.getIntent().getExtras();

        // QuizInfoFM.map is static and must be filled before this page builds; if it is null, no
        // rows, adapter or pager listener are created.
        HashMap<String, Object> map = (HashMap<String, Object>) QuizInfoFM.map;
        if (map != null) {
            // Each pass overwrites model, so model ends up holding the value of the last entry
            // visited; with a single entry, that is its list.
            for (Map.Entry<String, Object> entry : map.entrySet()) {//获取该map中的所有key
                model = (List<QuizsData.DataBean>) entry.getValue();
            }

            // Used only as the denominator in the title.
            int count = SPUtils.getInstance().getInt("quiz_count");
            itemId = getArguments().getInt("itemId");
            quizId = mAct.getIntent().getStringExtra("quizId");
            quizResultId = mAct.getIntent().getStringExtra("quizResultId");
            quizListId = mAct.getIntent().getStringExtra("quizListId");
            // 停止播放
            stopPlay();

            //2. 条目总数量
            if (itemId <= model.size() - 1) {
                // 当前项
                item = model.get(itemId);
                LogUtils.i("简答论述  item:" + item.getContent());

                quesId = item.getId();
                // Example: a score of 5 becomes the label "5分".
                score = item.getScore() + "分";//分数

                // 题目类型
                type = item.getType();
                Log.i("wzk", "QuizInFM position  rxbus itemId = " + itemId + ",type = " + type);

                // 类型名称
                title = getTypeName(type);
                // Example: itemId 2, count 10 and a single-choice type give "单选题(3/10)".
                title = title + "(" + (itemId + 1) + "/" + count + ")";

                adapterModel.clear();
                // 1、内容
                CommData commHead = new CommData();
                // value1 "head" tells the adapter this is the header row; value2 is the title,
                // value3 the content and value4 the score label.
                commHead.setValue1("head");
                commHead.setValue2(title);

                commHead.setValue3(item.getContent());
                commHead.setValue4(score);
                adapterModel.add(commHead);

                // 2、答案
                String selected = item.getSelected();
                List<QuizsData.DataBean.AnswersBean> answers = item.getAnswers();

                // 图片
                List<QuizsData.DataBean.ImageData> imageData = item.getFile();

                if (answers != null) {
                    LogUtils.i("简答论述     if (answers != null) { else   add commAnswer:" + item.getType());
                    LogUtils.i("简答论述     if (answers != null) { else   add commAnswer" + questionType_shortAnswer.equals(item.getType()));

                    LogUtils.i("简答论述  item:" + imageData.size());
                    LogUtils.i("answers  answers:" + answers.size());

                    // With no options, only short-answer, discuss and calculation questions get an
                    // answer row (with "" as the option); other types show only the head row.
                    if (answers.size() == 0) {
                        if (questionType_discuss.equals(item.getType()) || questionType_shortAnswer.equals(item.getType()) || questionType_calculation.equals(item.getType())) {
                            setAnswers1(selected, "", imageData);
                            LogUtils.i("简答论述     if (answers != null) { else   add commAnswer");
                        }
                    } else {

                        // One row per option; the type check is repeated inside the loop and
                        // routes each row to the builder for its type.
                        for (int i = 0; i < answers.size(); i++) {
                            if (questionType_fillIn.equals(item.getType())) {
                                if (TextUtils.isEmpty(selected)) {
                                    setAnswers("", answers.get(i));
                                } else {

                                    LogUtils.i("简答论述填空 selected = " + selected);
                                    // Fill-in answers are stored as "code=value" pairs joined by
                                    // "&&". For example, "A=x&&B=" yields A→x and B→"".
                                    // Each pair is split at its first "=" only, so "B=" becomes
                                    // ["B", ""] and a value may itself contain "=".
                                    String[] answer = selected.split(delimiter);
                                    for (int j = 0; j < answer.length; j++) {
                                        String[] temp = answer[j].split("=", 2);
                                        LogUtils.i("简答论述填空 temp = " + Arrays.toString(temp));

                                        if (temp.length == 2) {
                                            mapFillIn.put(temp[0], temp[1]);
                                        } else {
                                            mapFillIn.put(temp[0], "");
                                        }
                                    }

                                    // The option's answ_code selects its own value; a code missing
                                    // from the stored string yields null. For example, "A=x&&B="
                                    // with option "C" passes null.
                                    QuizsData.DataBean.AnswersBean answersBean = answers.get(i);
                                    String select = mapFillIn.get(answersBean.getAnsw_code());
                                    LogUtils.i("简答论述 mapFillIn select = " + select);
                                    setAnswers(select, answers.get(i));
                                }
                            } else {

                                // Open question types that do have options go through setAnswers1,
                                // which registers the question's images again for every option.
                                if (questionType_shortAnswer.equals(item.getType()) || questionType_discuss.equals(item.getType()) || questionType_calculation.equals(item.getType())) {
                                    setAnswers1(selected, answers.get(i), imageData);
                                } else {
                                    setAnswers(selected, answers.get(i));
                                }

                            }

                        }
                    }
                }

                // quizItemOnclick sets the shared static isClick and redraws; playAudio starts the
                // URL or pauses, depending on its flag.
                gridAdapter = new QuizInMultiStyleAdapter(recyclerView, mAct, adapterModel, new QuizInMultiStyleAdapter.CallBack() {
                    @Override
                    public void quizItemOnclick(int position) {
                        isClick = true;
                        gridAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void playAudio(String url, boolean isPaly) {
                        if (isPaly) {
                            LogUtils.i("请适当调整一下音量哦" + min);
                            LogUtils.i("请适当调整一下音量哦da" + max);

                            playVide(url);
                        } else {
                            stopPlay();
                        }

                    }
                });
                //设置布局管理器
                GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(gridAdapter);
                gridAdapter.setImagerAdd(new QuizInMultiStyleAdapter.ImgaeAdapter() {
                    @Override
                    public void addImage() {
                        // The adapter's add-image request goes to the permission check and picker.
                        isAddItme();
                    }
                });

            }

            // 初始化rxbus
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent rxEvent) {
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_pager_next)) {

                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");

                        gridAdapter.notifyDataSetChanged();

                        stopPlay();
                    }
                }
            });
        }

    }

    /**
     * value1 holds the question type, which the adapter uses to pick the row layout; value2 the
     * earlier selection; value3 the option bean, or "" when there are no options; value4 the
     * question id.
     */
    private void setAnswers(String selected, Object answersBean) {
        CommData commAnswer = new CommData();//Answers
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(answersBean);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Before adding the same kind of row as setAnswers, copies the question's server images into
     * the host's imageMap. For example, quesId "q7" with two files fills the keys "q71" and "q72".
     */
    private void setAnswers1(String selected, Object answersBean, List<QuizsData.DataBean.ImageData> imageData) {
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct？》》》》》》》》》》》》:" + imageData.size());
        if (item != null && imageData.size() > 0) {

            for (int i = 0; i < imageData.size(); i++) {
                MediaData myMediaData = new MediaData();
                myMediaData.path = imageData.get(i).getImage_uri();
                myMediaData.mimeType = "image";
                myMediaData.type = "ImageAlbum";
                myMediaData.fid = imageData.get(i).getId();
                LogUtils.i("put的是的的" + quesId + (i + 1));

                // Numeric suffixes are concatenated as text, so question "1" with index 11 gives
                // "111", the same key as question "11" with index 1.
                quizMainAct.imageMap.put(quesId + (i + 1), myMediaData);
            }

        }


        LogUtils.i("get的是的的" + quesId + (1));

        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct:" + quizMainAct.imageMap.get(quesId + (1)));


        CommData commAnswer = new CommData();//Answers
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(answersBean);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * describe * 上传
     *
     * @param itemId
     * @param answer
     */
    private void postAnswer(String itemId, String answer) {

        if (quizMainAct == null) {
            quizMainAct = (QuizMainAct) getActivity();
        }
        if (TextUtils.isEmpty(answer) || answer == null) {
            return;
        }
        quizMainAct.quizInMap.put(itemId, answer);

        Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",this quesId = " + quesId + ",itemId = " + itemId + ",answer = " + answer + ",score = " + score);

        isPost = true;
    }


    /**
     * If position is within the list, it first advances the host pager with next(), then records
     * the option's answ_code under the current question's id; otherwise it only logs.
     */
    private void postSingleChoice(int position, QuizsData.DataBean.AnswersBean answersBean) {

        if (quizMainAct == null) {
            quizMainAct = (QuizMainAct) getActivity();
        }
        //  单选题
        if (position < model.size()) {
            // 滑动
            quizMainAct.next();
            answer = answersBean.getAnsw_code();
            quizMainAct.quizInMap.put(item.getId(), answersBean.getAnsw_code());

            Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",quesId = " + quesId + ",answer = " + answer + ",score = " + score);
        } else {
            Log.i("wzk", "QuizInFM postSingleChoice itemId = " + itemId + ",,,model.size = " + model.size());
        }
    }

    /**
     * Checks each type in turn; an unknown or null type falls through to "其他", and because equals
     * is called on the constant, a null type doesn't throw.
     */
    private String getTypeName(String type) {
        return questionType_singleChoice.equals(type) ? "单选题" :
                questionType_moreChoice.equals(type) ? "多选题" :
                        questionType_shortAnswer.equals(type) ? "简答题" :
                                questionType_yesOrNo.equals(type) ? "真假题" :
                                        questionType_discuss.equals(type) ? "论述题" :
                                                questionType_fillIn.equals(type) ? "填空题" :
                                                        questionType_calculation.equals(type) ? "计算题" : "其他";
    }


    /**
     * The dialog is created once and reused. Both buttons set "QuizMainActQuizInFM", so later
     * attempts without permission show a toast instead; only confirm asks the presenter for the
     * permissions.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }

        powerDialog.putInfo("为了正常能上传图片，请您允许微知库学生端使用存储权限,相机权限。").show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        SPUtils.getInstance().put("QuizMainActQuizInFM", true);

                        presenter.permissions2((Activity) mAct);
                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("QuizMainActQuizInFM", true);
                    }
                });
    }

    /** describe:  跳相册*/
    private void isAddItme() {

        // Both camera and write-storage permission are needed; missing either one leads to the
        // permission path instead of the picker.
        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This flag is only set once the dialog has been answered, so the dialog appears at
            // most until the first answer.
            if (SPUtils.getInstance().getBoolean("QuizMainActQuizInFM")) {
                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();

            } else {

                setPowerDialog();
            }

        } else {

            LogUtils.i(" AddquesId=AddquesId AddquesId" + AddquesId);

            // Opens the picker for GIF, JPEG or PNG with camera capture, limited to one image, and
            // requests the result under REQUEST_CODE_SELECT.
            Matisse.from(mAct)
                    .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"))
                    .theme(R.style.Matisse_Dracula)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_SELECT);
        }
    }


    /**
     * Redraws only for request 100 with RESULT_OK and non-null data; the contents of the returned
     * intent are not read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = " + REQUEST_CODE_SELECT + ":resultCode:" + resultCode);

        if (gridAdapter.getQuizId() != null) {

            if (data == null) {
                return;
            }

            if (requestCode ==100 && resultCode == mAct.RESULT_OK) {
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }


    }


    /**
     * Only logs the request, the result and the path; no state changes.
     */
    @Override
    public void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path) {
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = "
                + REQUEST_CODE_SELECT + ":resultCode:" + resultCode);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = "
                + REQUEST_CODE_SELECT + ":path:" + path);

    }


    /**
     * Stores the picture under the adapter's quiz id plus "1", so a new image replaces slot 1: id
     * "q7" maps to "q71", the same key setAnswers1 uses for the first server image.
     */
    private void reshImage(MediaData path) {

        if (gridAdapter != null) {
            LogUtils.i(" requestCode=AddquesIdAddquesIdAddquesId" + gridAdapter.getQuizId() + (1));
        }

        quizMainAct.imageMap.put(gridAdapter.getQuizId() + (1), path);

        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }


    }


    // 播放音频
    private void playVide(String uri) {

        // A single entry with a fixed quality label; the player is given only the URL.
        String sbrate = "普通";
        String sburl = uri;

        SwitchVideoModel svm = new SwitchVideoModel(sbrate, sburl);

        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(svm);

        // 塞入音频路径
        audioPlayer.setUp(sburl, true, "");

        // 开启播放
        audioPlayer.startPlayLogic();
    }

    // 停止播放
    private void stopPlay() {
        // The player is found in initView; it is only paused, not released, so calling playVide
        // again reuses the same view.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

}
