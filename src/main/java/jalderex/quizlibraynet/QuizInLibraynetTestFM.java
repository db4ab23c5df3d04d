/*
 * Shows one quiz question as a page inside a QuiLibraynetTestAct host. initView finds the views
 * and the presenter and calls initData when arguments exist. initData turns the question bean from
 * the arguments into a list of CommData rows: a head row, answer rows chosen by question type, and
 * a foot row. QuizInLibraynetMultiStyleAdapter draws these rows in a one-column RecyclerView.
 * State shared with the host goes through the host's static map and its imageMap and quizInMap.
 * RxBus events and adapter callbacks refresh the rows, store picked images, open the image picker
 * and start or stop audio.
 */
package jalderex.quizlibraynet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import jalderex.module.AllQuiData;
import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.presenter.QuizPresenter;
import jalderex.quizlibraynet.adapter.QuizInLibraynetMultiStyleAdapter;
import jalderex.ui.quiz.onFragmentTriggerResult;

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
 * 答题
 * <p>
 */
@Route(path = "/jalderex/QuizInLibraynetTestFM")
public class QuizInLibraynetTestFM extends QuizBaseFragment implements ICommIView, onFragmentTriggerResult {
    /**
     * initView calls methods on presenter, so the presenter must be created and initialised here
     * before initView runs.
     */
    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    QuizPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizin;
    }

    /**
     * Only logs the flag and loads nothing, because the question rows are built in initView
     * through initData.
     */
    @Override
    protected void startLoad() {
        if (isStartLoad) {
            isStartLoad = true;
            Log.i("wzk", "QuizInFM  if = " + isStartLoad);
        } else {
            Log.i("wzk", "QuizInFM  else = " + isStartLoad);
        }
    }

    /**
     * Use this factory for a working page. The keys "itemId", "couresId" and "modlue" must match
     * the ones initData reads. itemId is the zero-based position of the question, shown to the
     * user as itemId + 1.
     */
    public static QuizInLibraynetTestFM newInstance(int itemId, AllQuiData.DataBean moudleDataBean, String cousersId) {

        Bundle args = new Bundle();
        QuizInLibraynetTestFM fragment = new QuizInLibraynetTestFM();
        args.putInt("itemId", itemId);
        args.putString("couresId", cousersId);
        args.putSerializable("modlue", moudleDataBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This instance has no arguments, so initView skips initData and the page gets no rows or
     * adapter.
     */
    public static QuizInLibraynetTestFM newInstance() {
        QuizInLibraynetTestFM fragment = new QuizInLibraynetTestFM();
        return fragment;
    }

    /**
     * Refreshes only after initView (isCreated) and the base load flag are both set, so views that
     * do not exist yet are never touched. The visibility result is saved in SPUtils under
     * "QuizInFM" for other code to read.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated && isLoad) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            // Fires join_end when the last question becomes visible. For example, with 10
            // questions this happens when itemId is 9.
            if (model.size() > 0 && itemId == model.size() - 1) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.join_end));
            }
        }
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        SPUtils.getInstance().put("QuizInFM", isVisible);
    }

    public boolean isVisible;

    /**
     * These must equal the exact type strings in the question data. Every type check and every
     * title label is found by equals against them.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_calculation = "questionType.calculation";
    String questionType_fillIn = "questionType.fillIn";

    /**
     * Set at the end of view setup. It gates the visibility refresh in setUserVisibleHint.
     */
    protected boolean isCreated = false;
    private boolean isStartLoad = false;
    private FragmentActivity mAct;


    /**
     * The host activity is cast to QuiLibraynetTestAct, so this page can only be hosted by that
     * activity. Any other host throws ClassCastException here.
     */
    @Override
    public void initView() {
        mAct = getActivity();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        quizMainAct = (QuiLibraynetTestAct) mAct;
        audioPlayer = (LHAudio) view.findViewById(R.id.audio_player);
        isCreated = true;
        // With no arguments there is no question to render, so the adapter stays null. Every later
        // use of gridAdapter checks for null because of this.
        if (getArguments() != null) {
            initData();
        }
        // Handles "iamge" events whose value is a MediaData. reshImage stores that image for the
        // question the adapter is currently showing.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                if (TextUtils.equals(rxEvent.getName(), "iamge")) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>iamgeiamgeiamge");
                    reshImage((MediaData) rxEvent.getValue());
                }
            }
        });
    }

    @Override
    public void showDate(Object date, String... key) {

    }

    private QuiLibraynetTestAct quizMainAct = null;


    /**
     * The full question list from the host. It is used only for the last-question check and for
     * the bounds check in postSingleChoice. The question that gets rendered comes from the
     * arguments instead.
     */
    private List<AllQuiData.DataBean> model = new ArrayList<>();

    private AllQuiData.DataBean item = null;

    private String isRight = "yesOrNo.yes";

    private String couresId = "";

    public QuizInLibraynetMultiStyleAdapter gridAdapter;

    /**
     * Maps an answer code to the text the user entered, parsed from the stored fill-in selection.
     */
    Map<String, String> mapFillIn = new HashMap<String, String>();

    /**
     * The row order is important, because the adapter receives adapterModel in exactly this order:
     * head first, then answer rows, then foot.
     */
    private void initData() {
        Bundle savedInstanceState = mAct.getIntent().getExtras();
        Map<String, Object> quiz = QuiLibraynetTestAct.map;
        if (quiz != null) {
            // Each pass overwrites model, so if the map holds several entries, the last one in
            // iteration order wins.
            for (Map.Entry<String, Object> entry : quiz.entrySet()) {
                model = (List<AllQuiData.DataBean>) entry.getValue();
            }
            int sixe = SPUtils.getInstance().getInt("quiz_count");
            itemId = this.getArguments().getInt("itemId");
            couresId = this.getArguments().getString("couresId");
            moudleData = (AllQuiData.DataBean) this.getArguments().getSerializable("modlue");
            quizId = this.mAct.getIntent().getStringExtra("quizId");
            quizResultId = mAct.getIntent().getStringExtra("quizResultId");
            quizListId = this.mAct.getIntent().getStringExtra("quizListId");
            // The rendered question is the bean passed in the arguments, not model.get(itemId).
            item = moudleData;
            LogUtils.i("简答论述  item:" + item.getContent());
            this.quesId = item.getId();       //  题目id
            score = item.getScore() + "分";          //题目分数
            type = item.getType();                  //题目类型
            Log.i("wzk", "QuizInFM position  rxbus itemId = " + itemId + ",type = " + type);
            title = getTypeName(type);
            // For example, a single-choice question with itemId 2 and a stored quiz_count of 10
            // gets the single-choice label followed by "(3/10)".
            title = title + "(" + (itemId + 1) + "/" + sixe + ")";

            // Cleared first so that running initData again does not add the rows a second time.
            adapterModel.clear();
            // value1 "head" marks the row kind for the adapter. The other values carry the title,
            // the question text and the score text such as "5分".
            CommData commAdapterHead = new CommData();
            commAdapterHead.setValue1("head");
            commAdapterHead.setValue2(title);
            commAdapterHead.setValue3(item.getContent());
            commAdapterHead.setValue4(score);
            adapterModel.add(commAdapterHead);

            String selected;
            // A null selection becomes "" so that the later isEmpty and split calls get a real
            // string.
            if (item.getSelected() == null) {
                selected = "";
            } else {
                selected = item.getSelected();
            }
            List<AllQuiData.DataBean.AnswersBean> answers = item.getAnswers();    //题目答案
            List<AllQuiData.DataBean.ImageData> imageData = item.getFile();             //题目图片
            item.getUserIds();

            LogUtils.i("简答论述     if (answers != null) { else   add commAnswer:" + item.getType());
            LogUtils.i("answers  answers:" + (answers != null ? answers.size() : 0));
            // When answers is null, no answer rows are added, and the page has only the head and
            // foot rows.
            if (answers != null) {
                // A question with no options gets an input row only for discuss, shortAnswer and
                // calculation types, with "" as its answer. Any other type shows only the head and
                // foot rows.
                if (answers.size() == 0) {
                    //type	单选题：singleChoice、填空题：fillIn、计算题：calculation、简答题：shortAnswer、多选题：moreChoice、论述题：discuss、判断题：yesOrNo
                    if (questionType_discuss.equals(item.getType()) ||
                            questionType_shortAnswer.equals(item.getType()) ||
                            questionType_calculation.equals(item.getType())) {
                        setAnswers1(selected, "", imageData);
                        LogUtils.i("简答论述     if (answers != null) { else   add commAnswer");
                    }
                } else {
                    // Adds one row per option. Fill-in gets the text for its own blank, free-text
                    // types get an image-aware row, and choice and yes/no types get the whole
                    // selection for the adapter to mark.
                    for (int i = 0; i < answers.size(); i++) {
                        if (questionType_fillIn.equals(item.getType())) {
                            if (TextUtils.isEmpty(selected)) {
                                setAnswers("", answers.get(i), answers, item);
                            } else {
                                LogUtils.i("简答论述填空 selected = " + selected);
                                // The stored fill-in selection has the form
                                // "code=text&&code=text". For example, "A=3&&B=" maps A to "3" and
                                // B to "".
                                String[] answer = selected.split(delimiter);

                                for (int j = 0; j < answer.length; j++) {
                                    // The limit of 2 keeps any "=" inside the user's text as part
                                    // of the value. An entry with no "=" is stored with an empty
                                    // value.
                                    String[] temp = answer[j].split("=", 2);
                                    LogUtils.i("简答论述填空 temp = " + Arrays.toString(temp));
                                    if (temp.length == 2) {
                                        mapFillIn.put(temp[0], temp[1]);
                                    } else {
                                        mapFillIn.put(temp[0], "");
                                    }
                                }

                                AllQuiData.DataBean.AnswersBean answersBean = answers.get(i);
                                // Looks up this blank by its answer code. The result is null when
                                // the saved selection has no entry for the code.
                                String select = mapFillIn.get(answersBean.getAnsw_code());
                                LogUtils.i("简答论述 mapFillIn select = " + select);
                                setAnswers(select, answers.get(i), answers, item);
                            }
                        } else if (questionType_shortAnswer.equals(item.getType()) ||
                                questionType_discuss.equals(item.getType()) ||
                                questionType_calculation.equals(item.getType())) {
                            setAnswers1(selected, answers.get(i), imageData);
                        } else {
                            setAnswers(selected, answers.get(i), answers, item);
                        }
                    }
                }
            }
            // The foot row receives the question content, the full option list and the answer
            // note.
            setFoot(item.getContent(), answers, item.getAnsw_note());

            // The adapter owns its row clicks and the audio buttons. A click sets the static
            // isClick, which every instance of this fragment shares, and then redraws the rows.
            gridAdapter = new QuizInLibraynetMultiStyleAdapter(recyclerView, mAct, adapterModel, presenter, new QuizInLibraynetMultiStyleAdapter.CallBack() {

                @Override
                public void quizItemOnclick(int position) {
                    isClick = true;
                    gridAdapter.notifyDataSetChanged();
                }

                @Override
                public void playAudio(String path, boolean ispaly) {
                    if (ispaly) {
                        playVide(path);
                    } else {
                        stopPlay();
                    }
                }
            });
            // A grid with one span, so the rows form a single vertical column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
            // The adapter's add-image button starts the permission check and the picker in
            // isAddItme.
            gridAdapter.setImagerAdd(new QuizInLibraynetMultiStyleAdapter.ImgaeAdapter() {
                @Override
                public void addImage() {
                    isAddItme();
                }
            });
            // "isShowAnwer" only redraws the rows. quiz_result_next redraws and also pauses audio,
            // so playback does not carry over to the next question.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent rxEvent) {
                    if (TextUtils.equals(rxEvent.getName(), "isShowAnwer")) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>isShowAnwer");
                        notifyData();
                    }
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_result_next)) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");
                        gridAdapter.notifyDataSetChanged();
                        stopPlay();
                    }
                }
            });
        }
    }

    /**
     * Separates the "code=text" entries in a saved fill-in selection.
     */
    static final String delimiter = "&&";
    private String score;

    private String quizName;
    private int itemId;
    AllQuiData.DataBean moudleData;
    private String quizId;
    private String quizResultId;
    private String selected;
    private String quizListId;
    private String quesId;
    private String title;
    private String type;
    /**
     * Static, so one click anywhere is seen by every page of this fragment until something resets
     * it.
     */
    public static boolean isClick = false;

    /**
     * Builds an answer row. value1 uses the field this.item, while value6 stores the parameter
     * item. In initData the two are the same bean. value5 holds the full option list, so the
     * adapter can work with all the options of the question.
     */
    private void setAnswers(String selected, Object answer, Object answers, Object item) {
        CommData commAnswer = new CommData();

        commAnswer.setValue1(this.item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(answer);
        commAnswer.setValue4(quesId);
        commAnswer.setValue5(answers);
        commAnswer.setValue6(item);
        commAnswer.setValue7(couresId);
        adapterModel.add(commAnswer);
    }

    /**
     * The parameter named selected receives the question content from initData, and value5 is left
     * unset.
     */
    private void setFoot(String selected, Object answer, String answ_note) {
        CommData commFoot = new CommData();
        commFoot.setValue1("foot");
        commFoot.setValue2(selected);
        commFoot.setValue3(answer);
        commFoot.setValue4(score);
        commFoot.setValue6(answ_note);
        adapterModel.add(commFoot);
    }

    /**
     * Copies the question's saved images into the host's imageMap under quesId followed by a
     * 1-based index. For example, question "q7" with two images uses the keys "q71" and "q72".
     * imageData must not be null, because its size is read before any check.
     */
    private void setAnswers1(String selected, Object answer, List<AllQuiData.DataBean.ImageData> imageData) {
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct？》》》》》》》》》》》:" + imageData.size());
        if ((item != null) && imageData.size() > 0) {
            for (int i = 0; i < imageData.size(); i++) {
                MediaData myMediaData = new MediaData();
                myMediaData.path = imageData.get(i).getImgurl();
                myMediaData.mimeType = "image";
                myMediaData.type = "ImageAlbum";
                myMediaData.fid = imageData.get(i).getId();
                LogUtils.i("put的是的的" + quesId + (i + 1));
                quizMainAct.imageMap.put(quesId + (i + 1), myMediaData);
            }
        }
        LogUtils.i("get的是的的" + quesId + "1");
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct:" + quizMainAct.imageMap.get(quesId + "1"));
        // Same row layout as setAnswers, but without the option list (value5) or the bean
        // (value6).
        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(answer);
        commAnswer.setValue4(quesId);
        commAnswer.setValue7(couresId);
        adapterModel.add(commAnswer);
    }

    private String answer;

    /**
     * Stores only a non-empty answer. It goes into the host's quizInMap under the given id and
     * sets isPost.
     */
    private void postAnswer(String itemId, String answers) {
        if (quizMainAct == null) {
            quizMainAct = (QuiLibraynetTestAct) getActivity();
        }
        if (!TextUtils.isEmpty(answers) && answers != null) {
            quizMainAct.quizInMap.put(itemId, answers);
            Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",this quesId = " + quesId +
                    ",itemId = " + itemId + ",answer = " + answers + ",score = " + score);
            isPost = true;
        }
    }

    boolean isPost = false;
    List<CommData> adapterModel = new ArrayList<>();

    /**
     * Works only when position is inside the question list. It moves the host to the next question
     * first, then records the chosen option's code under this question's id.
     */
    private void postSingleChoice(int position, AllQuiData.DataBean.AnswersBean model1) {
        if (quizMainAct == null) {
            quizMainAct = (QuiLibraynetTestAct) getActivity();
        }
        if (position < model.size()) {
            quizMainAct.next();
            answer = model1.getAnsw_code();
            quizMainAct.quizInMap.put(item.getId(), model1.getAnsw_code());
            Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",quesId = " + quesId +
                    ",answer = " + answer + ",score = " + score);
        } else {
            Log.i("wzk", "QuizInFM postSingleChoice itemId = " + itemId + ",,,model.size = " + model.size());

        }
    }

    /**
     * Maps the type constant to its display label, with a fallback label for any unknown type.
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
     * Only REQUEST_CODE_SELECT is passed to the picker and checked in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private int maxImgCount = 3;


    private String AddquesId = "";

    /**
     * Opens the picker only if camera and external-storage write permissions are both granted.
     * Otherwise a toast asks the user to enable them. The picker allows GIF, JPEG and PNG, lets
     * the user take a photo through a FileProvider authority, and allows one selection. It is
     * started from the activity, so the result goes to the activity first.
     */
    private void isAddItme() {
        verifyCAMEARPermissions(mAct);
        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i(" AddquesId=AddquesId AddquesId" + AddquesId);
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
        } else {
            Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only redraws, and only when all the guards pass. The picked file is not read here: images
     * reach imageMap through the "iamge" RxBus event handled by reshImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "resultCode:" + resultCode);
        if ((gridAdapter != null) && (gridAdapter.getQuizId() != null) && (data != null) && (requestCode == REQUEST_CODE_SELECT) && (resultCode == mAct.RESULT_OK)) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Only logs the request, the result and the path.
     */
    @Override
    public void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path) {
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "resultCode:" + resultCode);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "path:" + path);
    }

    /**
     * Always writes under the adapter's current question id plus "1", so it replaces the first
     * image slot in imageMap. This follows the same key scheme as setAnswers1: question "q7" gives
     * "q71".
     */
    private void reshImage(MediaData imagelist) {
        if (gridAdapter != null) {
            LogUtils.i(" requestCode=AddquesIdAddquesIdAddquesId" + gridAdapter.getQuizId() + "1");
        }
        if (gridAdapter != null) {
            quizMainAct.imageMap.put(gridAdapter.getQuizId() + "1", imagelist);
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void notifyData() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /******
     * 播放
     *****/
    LHAudio audioPlayer;

    /**
     * Hands the URL to the LHAudio player from the layout and starts it. The SwitchVideoModel list
     * is built locally only.
     */
    private void playVide(String audioUrl) {
        String name = "普通";
        SwitchVideoModel model = new SwitchVideoModel(name, audioUrl);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(model);
        audioPlayer.setUp(audioUrl, true, "");
        audioPlayer.startPlayLogic();
    }

    /**
     * Null-checked because audioPlayer is set only in initView.
     */
    private void stopPlay() {
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

    /**
     * Pauses audio before the view is torn down, so sound does not keep playing after the page's
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        stopPlay();
        super.onDestroyView();
    }

}
