/*
 * Shows one question of a library quiz as a single-column RecyclerView list and handles answer
 * recording, image picking and audio playback for it. When the view is built, initData turns the
 * question passed in the arguments into CommData rows: one head row, one row per answer and one
 * foot row, all handed to the multi-style adapter. Other parts of the app reach this fragment
 * through RxBus events, which refresh the list, stop audio or store a picked image. Answers and
 * images are written into maps owned by the hosting QuiLibrayTestAct, so the fragment must be
 * attached to that activity.
 */
package jalderex.quizlibrary;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import jalderex.quizlibrary.adapter.QuizInLibrayMultiStyleAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.matiss.Matisse;

@Route(path = "/jalderex/QuizInLibrayTestFM")
public class QuizInLibrayTestFM extends QuizBaseFragment implements ICommIView, onFragmentTriggerResult {
    /**
     * Request code passed to Matisse in isAddItme and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private FragmentActivity mAct;
    public boolean isVisible;
    public QuizInLibrayMultiStyleAdapter gridAdapter;
    static final String delimiter = "&&";
    /**
     * Static, so every instance of this fragment shares one flag; an adapter item click sets it to
     * true and nothing here clears it.
     */
    public static boolean isClick = false;
    /**
     * Type keys compared against item.getType() in getTypeName to choose the title label.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_calculation = "questionType.calculation";
    String questionType_fillIn = "questionType.fillIn";

    /**
     * Set only at the end of view setup in initView; setUserVisibleHint uses it so it does not
     * touch views before they exist.
     */
    protected boolean isCreated = false;
    private boolean isStartLoad = false;


    private QuiLibrayTestAct quizMainAct = null;
    /**
     * The whole question list taken from QuiLibrayTestAct.map; its size is used to spot the last
     * question and to bound postSingleChoice.
     */
    private List<AllQuiData.DataBean> model = new ArrayList<>();
    private AllQuiData.DataBean item = null;
    private String answer;

    private String type;
    private String quesId;
    private String selected;
    private String isRight = "yesOrNo.yes";
    private String score;
    private String title;
    private String couresId = "";
    Map<String, String> mapFillIn = new HashMap<>();
    boolean isPost=false;

    private String quizId;
    private String quizResultId;
    private String quizName;
    private String quizListId;

    List<CommData> adapterModel = new ArrayList<>();
    /**
     * Zero-based position of this question in the quiz, read from the arguments; shown one-based
     * in the title.
     */
    private int itemId;
    AllQuiData.DataBean moudleData;
    QuizPresenter presenter;
    private int maxImgCount = 3;
    private String AddquesId = "";

    /**
     * Needs all three arguments to build content: initView calls initData only when arguments are
     * present, so a fragment from the no-argument newInstance shows an empty list.
     */
    public static QuizInLibrayTestFM newInstance(int itemId, AllQuiData.DataBean modlue, String couresId) {
        Bundle args = new Bundle();
        QuizInLibrayTestFM fragment = new QuizInLibrayTestFM();
        args.putInt("itemId", itemId);
        args.putString("couresId", couresId);
        args.putSerializable("modlue", modlue);
        fragment.setArguments(args);
        return fragment;
    }



    public static QuizInLibrayTestFM newInstance() {
        QuizInLibrayTestFM fragment = new QuizInLibrayTestFM();
        return fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizin;
    }

    @Override
    protected void startLoad() {
        if (isStartLoad) {
            isStartLoad = true;
            Log.i("wzk", "QuizInFM  if = " + isStartLoad);
        } else {
            Log.i("wzk", "QuizInFM  else = " + isStartLoad);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 界面可见时做的操作
        if (isVisibleToUser && isCreated && isLoad) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            if (model.size() > 0&&itemId==model.size()-1) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.join_end));
            }
        }
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        // Saves the visibility under the key "QuizInFM" in shared preferences, so the last page to
        // report wins.
        SPUtils.getInstance().put("QuizInFM", isVisible);
    }

    @Override
    public void initView() {
        mAct = getActivity();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        // Throws ClassCastException if the host is not a QuiLibrayTestAct; later steps depend on
        // this cast for next(), quizInMap and imageMap.
        quizMainAct = (QuiLibrayTestAct) mAct;
        audioPlayer = (LHAudio) view.findViewById(R.id.audio_player);
        isCreated = true;
        if (getArguments() != null) {
            initData();
        }
        // Listens for "iamge" events, whose value must be a MediaData, and hands it to reshImage.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), "iamge")) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>iamgeiamgeiamge");
                    MediaData data = (MediaData) event.getValue();
                    reshImage(data);
                }
            }
        });
    }

    @Override
    public void showDate(Object obj, String... strs) {
    }


    private void initData() {
        Bundle bundle = mAct.getIntent().getExtras();
        // With no map, nothing below runs: no rows are built and gridAdapter stays null, which the
        // null checks elsewhere allow for.
        HashMap<String, Object> map = (HashMap<String, Object>) QuiLibrayTestAct.map;
        if (map != null) {
            // Each pass overwrites model, so only the entry visited last is kept; with more than
            // one entry, HashMap iteration order decides which one that is.
            for (Map.Entry<String, Object> entry : map.entrySet()) {

                model = (List<AllQuiData.DataBean>) entry.getValue();
            }
            int count = SPUtils.getInstance().getInt("quiz_count");
            itemId = getArguments().getInt("itemId");
            couresId = getArguments().getString("couresId");
            moudleData = (AllQuiData.DataBean) getArguments().getSerializable("modlue");
            quizId = mAct.getIntent().getStringExtra("quizId");
            quizResultId = mAct.getIntent().getStringExtra("quizResultId");
            quizListId = mAct.getIntent().getStringExtra("quizListId");

                item = moudleData;
                LogUtils.i("简答论述  item:" + item.getContent());
                quesId = item.getId();
                score = item.getScore() + "分";
                type = item.getType();
                Log.i("wzk", "QuizInFM position  rxbus itemId = " + itemId + ",type = " + type);
                title = getTypeName(type);
                // The title adds position and total, e.g. itemId 2 with quiz_count 10 gives the
                // label plus "(3/10)".
                title = title + "(" + (itemId+1) + "/" + count + ")";
                adapterModel.clear();
                CommData commHead = new CommData();
                commHead.setValue1("head");
                commHead.setValue2(title);
                commHead.setValue3(item.getContent());
                commHead.setValue4(score);
                adapterModel.add(commHead);
                String selected = "";
                // A null selection becomes an empty string, so answer rows always carry a non-null
                // value2.
                if (item.getSelected() == null) {
                    selected = "";
                } else {
                    selected = item.getSelected();
                }

                List<AllQuiData.DataBean.AnswersBean> answers = item.getAnswers();
                List<AllQuiData.DataBean.ImageData> images = item.getFile();
                List<String> userIdsTemp = item.getUserIds();

                LogUtils.i("简答论述     if (answers != null) { else   add commAnswer:" + item.getType());
                LogUtils.i("answers  answers:" + (answers == null ? null : answers.size()));
                // Questions without answers (null or empty list) get no answer rows, so the list
                // has just the head and the foot.
                if (answers != null && answers.size() != 0) {
                    for (int i = 0; i < answers.size(); i++) {
                        setAnswers(selected,answers.get(i),answers,item);
                    }
                }
                // The foot row gets the question content, the full answer list and the note from
                // getAnsw_note.
                setFoot(item.getContent() , answers ,item.getAnsw_note());



            // Built only after adapterModel is filled. The adapter holds that list, so later
            // changes to it appear after a notifyDataSetChanged.
            gridAdapter = new QuizInLibrayMultiStyleAdapter(recyclerView,mAct, adapterModel, new QuizInLibrayMultiStyleAdapter.CallBack() {
                @Override
                public void quizItemOnclick(int position) {
                    // Sets the static flag so every page's adapter can tell that an answer was
                    // tapped; the refresh redraws this page at once.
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
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
            // The add-image tap from the adapter goes through the permission check and picker in
            // isAddItme.
            gridAdapter.setImagerAdd(new QuizInLibrayMultiStyleAdapter.ImgaeAdapter() {
                @Override
                public void addImage() {
                    isAddItme();
                }
            });
            // A second bus listener, added only once data is loaded: "isShowAnwer" redraws the
            // rows, and quiz_result_next redraws and also stops any audio that is still playing.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent event) {
                    if (TextUtils.equals(event.getName(), "isShowAnwer")) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>isShowAnwer");
                        notifyData();
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_result_next)) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");
                        gridAdapter.notifyDataSetChanged();
                        stopPlay();
                    }
                }
            });


        }
    }

    /**
     * Builds one answer row. value1 holds the question type, which the adapter uses to pick a
     * layout. Every row also carries the full answer list, the whole question and the course id,
     * so a row can show the answer in context.
     */
    private void setAnswers(String selected, Object o, Object answers, Object moudleData) {
        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(o);
        commAnswer.setValue4(quesId);

        commAnswer.setValue5(answers);
        commAnswer.setValue6(moudleData);
        commAnswer.setValue7(couresId);

        adapterModel.add(commAnswer);
    }

    /**
     * Builds the closing row. value5 is never set here, and value6 holds the answer note.
     */
    private void setFoot(String selected, Object o,String Notes) {
        CommData commfoot = new CommData();
        commfoot.setValue1("foot");
        commfoot.setValue2(selected);
        commfoot.setValue3(o);
        commfoot.setValue4(score);
        commfoot.setValue6(Notes);
        adapterModel.add(commfoot);
    }

    /**
     * Puts each attached image in the activity's imageMap under the question id followed by a
     * 1-based index, e.g. question "q7" with two images gives keys "q71" and "q72", then adds an
     * answer row without the extra fields setAnswers fills.
     */
    private void setAnswers1(String selected, Object o,  List<AllQuiData.DataBean.ImageData> imageDatas) {


        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct？》》》》》》》》》》》"+imageDatas.size());

        if (item != null&&imageDatas.size() > 0) {
            for (int i = 0; i < imageDatas.size(); i++) {
                MediaData myMediaData = new MediaData();
                myMediaData.path = imageDatas.get(i).getImage_uri();
                myMediaData.mimeType = "image";
                myMediaData.type = "ImageAlbum";
                myMediaData.fid = imageDatas.get(i).getId();
                LogUtils.i("put的是的的" + quesId + (i + 1));
                quizMainAct.imageMap.put(quesId + (i + 1), myMediaData);
            }
        }
          LogUtils.i("get的是的的" + quesId + (1));
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct:"+quizMainAct.imageMap.get(quesId + 1)+"");

        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(o);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Records a typed answer in the activity's quizInMap under the given key and sets isPost; an
     * empty answer is skipped and leaves the map and isPost as they were.
     */
    private void postAnswer(String itemId, String answer) {

            if (quizMainAct == null) {
                quizMainAct = (QuiLibrayTestAct) getActivity();
            }
            if (!TextUtils.isEmpty(answer) && answer != null) {
                quizMainAct.quizInMap.put(itemId, answer);
                Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",this quesId = " + quesId + ",itemId = " + itemId + ",answer = " + answer + ",score = " + score);
                isPost = true;
            }

    }

    /**
     * Only acts when position is within the question list. It moves the activity to the next page
     * first and then stores the chosen answer code under this question's id.
     */
    private void postSingleChoice(int position, AllQuiData.DataBean.AnswersBean answersBean) {
        if (quizMainAct == null) {
            quizMainAct = (QuiLibrayTestAct) getActivity();
        }
        if (position < model.size()) {
            quizMainAct.next();
            answer = answersBean.getAnsw_code();
            quizMainAct.quizInMap.put(item.getId(), answersBean.getAnsw_code());
            Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",quesId = " + quesId + ",answer = " + answer + ",score = " + score);
        } else {
            Log.i("wzk", "QuizInFM postSingleChoice itemId = " + itemId + ",,,model.size = " + model.size());
        }
    }

    private String getTypeName(String type) {
        // Chained ternaries map each known type key to its display label; any other value, null
        // included, gives the fallback label.
        return questionType_singleChoice.equals(type) ? "单选题" :
                questionType_moreChoice.equals(type) ? "多选题" :
                        questionType_shortAnswer.equals(type) ? "简答题" :
                                questionType_yesOrNo.equals(type) ? "真假题" :
                                        questionType_discuss.equals(type) ? "论述题" :
                                                questionType_fillIn.equals(type) ? "填空题" :
                                                        questionType_calculation.equals(type) ? "计算题" :
                                                                "其他";
    }

    LHAudio audioPlayer;
    private void isAddItme() {
        // Asks for the permissions, then checks both camera and write-storage at once (0 means
        // granted). The picker opens only if both are already granted at this point; otherwise a
        // toast asks the user to turn them on in settings.
        verifyCAMEARPermissions(mAct);
        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == 0 && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            LogUtils.i(" AddquesId=AddquesId AddquesId" + AddquesId);
            // Opens Matisse limited to one GIF, JPEG or PNG, with a camera option that saves
            // through the app's FileProvider authority; the result comes back under
            // REQUEST_CODE_SELECT.
            Matisse.from(mAct)
                    .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))//图片类型
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"))//存储到哪里
                    .theme(R.style.Matisse_Dracula)
                    .maxSelectable(1)// 图片选择的最多数量
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_SELECT);
        } else {
            Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:resultCode:" + resultCode);
        // Only redraws. It needs an adapter with a quiz id, non-null data, the select request code
        // and RESULT_OK; the picked image is stored by reshImage when the "iamge" event arrives,
        // not here.
        if (gridAdapter != null && gridAdapter.getQuizId() != null) {
            if (data != null) {
                if (requestCode == REQUEST_CODE_SELECT) {
                    if (resultCode == mAct.RESULT_OK) {
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path) {
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:resultCode:" + resultCode);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:path:" + path);
    }

    private void reshImage(MediaData data) {
        if (gridAdapter != null) {
            LogUtils.i(" requestCode=AddquesIdAddquesIdAddquesId" + gridAdapter.getQuizId() + "1");
        }
        if (gridAdapter != null) {
            // Writes under the adapter's quiz id plus "1", the same key setAnswers1 uses for a
            // question's first image, so a new pick replaces that entry.
            quizMainAct.imageMap.put(gridAdapter.getQuizId() + "1", data);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }

    }

    public void notifyData(){
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The SwitchVideoModel list is built but not passed on; playback comes only from setUp with
     * the path and startPlayLogic.
     */
    private void playVide(String path) {
        String name = "普通";
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(name, path);
        List<SwitchVideoModel> list1 = new ArrayList<>();
        list1.add(switchVideoModel);
        audioPlayer.setUp(path, true, "");
        audioPlayer.startPlayLogic();

    }

    private void stopPlay() {
        // The null check lets this run from bus events or onDestroyView even when the player view
        // was never found.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the view is torn down, so audio does not keep playing after this
        // page's views are gone.
        stopPlay();
        super.onDestroyView();
    }

}
