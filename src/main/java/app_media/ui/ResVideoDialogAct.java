/*
 * Full-screen quiz dialog launched with a serialized question (extra "quizdata") and a course id.
 * initAdatper turns the question into rows for ResQuizInMultiStyleAdapter, one head row and then
 * one row per answer, and routes that adapter's audio requests to the LHAudio player. Chosen
 * answers are kept in localDateMap as one comma-separated code string per element id. The close
 * button compares that string with the codes of the answers flagged correct, and only an exact
 * match sends the answer to the server and closes the screen. The back key is swallowed, so the
 * close button or a long press on it closes the screen.
 */
package app_media.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_media.api.ApiService;
import app_media.module.ResVideoContentData;
import app_media.presenter.ResMediaPresenter;

import jalderex.adapter.ResQuizInMultiStyleAdapter;
import jalderex.module.CommData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.audio.LHAudio;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.foshans.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ResVideoDialogAct extends Activity {

    private Context context;
    private RecyclerView recyclerView;
    private TextView quiz_test_tv_type;
    private String quizId;
    private String type;
    private String title;

    /**
     * Question read from the intent. It must be present, because onCreate reads its answers before
     * any null check.
     */
    ResVideoContentData.DataBean dataBean;
    private BaseRecyclerAdapter<ResVideoContentData.DataBean.Answer> mAdapter;
    private List<ResVideoContentData.DataBean.Answer> modelList = new ArrayList<>();

    /**
     * Type codes compared with dataBean.getType() to choose between single and multiple selection,
     * and to pick the label in getTypeName.
     */
    String questionType_singleChoice = "questionType.singleChoice";//单选
    String questionType_yesOrNo = "questionType.yesOrNo";// 判断
    String questionType_moreChoice = "questionType.moreChoice";//多选

    private String courseId = "";

    LHAudio audioPlayer;

    int color_0000000 = -1;
    int color_666666 = -1;
    int blue = -16758883;
    int white = -1;

    private ResMediaPresenter presenter;
    private ImageView coleceimg;
    private Button button_close;

    /**
     * Static, so it is shared by every instance and outlives this activity; the grid adapter
     * callback sets it to true on an item click.
     */
    public static boolean isClick = false;
    private String isRight = "yesOrNo.yes";
    public HashMap<String, String> quizInMap = new HashMap<>();
    /**
     * Maps a question's element id to the chosen answer codes, joined by commas in list order, for
     * example "A,C"; the close button reads it by the same id.
     */
    public HashMap<String, String> localDateMap = new HashMap<>();
    public ResQuizInMultiStyleAdapter gridAdapter;
    public Map<String, String> moreMap = new HashMap<>();// 多选的Map集合
    public Map<String, String> singleMap = new HashMap<>();//单选的Map集合
    List<CommData> adapterModel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.res_video_dialog);

        context = this;

        // The extra must hold a ResVideoContentData.DataBean; the cast fails on any other
        // serialized type.
        dataBean = (ResVideoContentData.DataBean) getIntent().getSerializableExtra("quizdata");
        courseId = getIntent().getStringExtra("courseId");
        modelList = dataBean.getAnswer();

        initAdatper();

        coleceimg = (ImageView) findViewById(R.id.coleceimg);
        button_close = (Button) findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no question text or no answers there is nothing to check, so the button
                // only closes.
                if (TextUtils.isEmpty(dataBean.getContent()) || modelList == null || modelList.size() == 0) {
                    finish();
                } else {
                    //答题类型

                    String se = localDateMap.get(dataBean.getElement_id());

                    String select = "";
                    // Builds the correct-answer string in the same way onClickItem builds the
                    // choice: the codes of answers whose is_right is "yesOrNo.yes", in list order,
                    // each followed by a comma. For answers A, B and C with A and C right this
                    // gives "A,C,", and the trim below makes it "A,C".
                    for (int i = 0; i < modelList.size(); i++) {
                        if (modelList.get(i).getIs_right().equals("yesOrNo.yes")) {
                            select += modelList.get(i).getAnsw_code() + ",";
                        }
                    }
                    // select starts as "" and never becomes null, so this only skips the trim when
                    // no answer is flagged right.
                    if (!(select == null || select.isEmpty())) {
                        select = select.substring(0, select.length() - 1);
                    }

                    LogUtils.i("ResVideoDialogAct 正确答案:" + select);
                    LogUtils.i("ResVideoDialogAct 我选的答案:" + se);

                    String se1 = localDateMap.get(dataBean.getElement_id());

                    // Null or empty means nothing has been chosen yet for this element id.
                    if (TextUtils.isEmpty(se1)) {
                        ToastUtils.showShort("请先选择答案哦");
                    } else {
                        // Exact string comparison, so the set and the order must match. With "A,C"
                        // correct, choosing only A stores "A" and is rejected.
                        if (se1.equals(select)) {
                            //答案正确
                            saveResAwers(se1);//保存随堂考答案
                            // The save request runs asynchronously; finish does not wait for its
                            // result.
                            finish();
                        } else {
                            ToastUtils.showShort("请选择正确的答案!");
                        }
                    }

                }
            }
        });

        // A long press closes the screen without checking or saving the answer.
        button_close.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finish();
                return false;
            }
        });
    }


    /**
     * Builds a one-column list adapter over modelList that shows the question stem in the first
     * row and passes clicks to onClickItem.
     */
    private void callRecyclerView() {

        mAdapter = new BaseRecyclerAdapter<ResVideoContentData.DataBean.Answer>(modelList, R.layout.res_video_itme_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResVideoContentData.DataBean.Answer item, int position) {

                LinearLayout linearLayout = holder.getView(R.id.title_layout);
                // Only the first row shows the question stem, and its header layout is made
                // visible here.
                if (position == 0) {
                    TextView quiz_test_tv_stem = holder.getView(R.id.quiz_test_tv_stem);

                    quiz_test_tv_stem.setText(Html.fromHtml(getHtmlString(dataBean.getContent().toString()), new MImageGetter(quiz_test_tv_stem, context), null));
                    linearLayout.setVisibility(View.VISIBLE);
                }

                TextView codetv = holder.getView(R.id.tv_quiz_test_code);
                TextView tv_quiz_test_content = holder.getView(R.id.tv_quiz_test_content);

                // Each row is first reset to the unselected look and then restyled if it is
                // selected, because recycled views keep the styling of their last item.
                codetv.setTextColor(color_666666);
                codetv.setTextColor(blue);
                codetv.setBackgroundResource(R.drawable.quiz_bg_white);

                tv_quiz_test_content.setTextColor(color_0000000);

                if (item.isSelect()) {
                    codetv.setTextColor(color_0000000);
                    codetv.setTextColor(white);
                    codetv.setBackgroundResource(R.drawable.quiz_bg_bule);
                    tv_quiz_test_content.setTextColor(blue);
                }

                codetv.setText(item.getAnsw_code());
                tv_quiz_test_content.setText(Html.fromHtml(getHtmlString(item.getAnsw_content().toString()), new MImageGetter(tv_quiz_test_content, context), null));
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position > modelList.size())
                    return;
                onClickItem(position);
            }
        });

        mAdapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ResVideoDialogAct.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setFocusableInTouchMode(false);
        // With no item animator, refreshItem redraws the row without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Updates selection flags and records the choice. For questionType.moreChoice the tapped
     * answer toggles on or off; for any other type it becomes the only selected answer.
     */
    private void onClickItem(int position) {

        String type = dataBean.getType();
        LogUtils.i(">>>>>>>>>随堂考类型" + type);
        if (type.equals(questionType_moreChoice)) {
            if (modelList.get(position).isSelect()) {
                modelList.get(position).setSelect(false);
            } else {
                modelList.get(position).setSelect(true);
            }
        } else {
            for (int i = 0; i < modelList.size(); i++) {
                if (position == i) {
                    modelList.get(i).setSelect(true);
                } else {
                    modelList.get(i).setSelect(false);
                }
            }
        }
        //记录所选答案: 选中项的编码按列表顺序用逗号连接, 同正确答案的拼法
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).isSelect()) {
                chosen.append(chosen.length() > 0 ? "," : "").append(modelList.get(i).getAnsw_code());
            }
        }
        // Replaces any earlier entry for this element id. Clearing every selection stores "",
        // which the close button treats as no choice.
        localDateMap.put(dataBean.getElement_id(), chosen.toString());
        mAdapter.refreshItem(modelList, position);
    }

    /**
     * Maps a type code to its display label. The constant is on the left of equals, so a null type
     * also falls through to "其他".
     */
    private String getTypeName(String type) {
        if (questionType_singleChoice.equals(type)) {
            return "单选题";
        } else if (questionType_moreChoice.equals(type)) {
            return "多选题";
        } else if (questionType_yesOrNo.equals(type)) {
            return "真假题";
        } else {
            return "其他";
        }
    }

    /**
     * Builds adapterModel for ResQuizInMultiStyleAdapter. First comes a head row holding "head",
     * the type label, the question content and the element id. Then each answer adds a row with
     * the type, an empty selection string, the answer object and the same element id. Three
     * answers therefore give four rows; with no dataBean the list stays empty.
     */
    private void initAdatper() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        audioPlayer = (LHAudio) findViewById(R.id.audio_player);


        if (dataBean != null) {
            quizId = dataBean.getElement_id();
            type = dataBean.getType();
            title = getTypeName(type);
            // Cleared first so that a repeated call does not duplicate rows.
            adapterModel.clear();

            CommData commHead = new CommData();
            commHead.setValue1("head");
            commHead.setValue2(title);
            commHead.setValue3(dataBean.getContent());
            commHead.setValue4(quizId);
            adapterModel.add(commHead);

            String selected = "";
            List<ResVideoContentData.DataBean.Answer> answers = dataBean.getAnswer();

            LogUtils.i("answers  answers:" + (answers != null ? answers.size() : 0));

            if (answers != null) {
                for (int i = 0; i < answers.size(); i++) {
                    setAnswers(selected, answers.get(i));
                }
            }
        }


        gridAdapter = new ResQuizInMultiStyleAdapter(recyclerView, this, adapterModel, new ResQuizInMultiStyleAdapter.CallBack() {
            @Override
            public void quizItemOnclick(int position) {
                // Sets the shared static flag, then redraws every row so the adapter can restyle
                // them.
                isClick = true;
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void playAudio(String path, boolean isPaly) {
                // The adapter either asks to play a path or asks to pause the current playback.
                if (isPaly) {
                    playVide(path);
                } else {
                    stopPlay();
                }
            }
        });
        // A GridLayoutManager with a span count of 1 lays the rows out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);
    }

    private void setAnswers(String selected, Object obj) {
        CommData commAnswer = new CommData();

        commAnswer.setValue1(dataBean.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(obj);
        commAnswer.setValue4(quizId);
        adapterModel.add(commAnswer);
    }

    /**
     * Escapes every '<' and then restores the listed tag prefixes, so only those tags stay markup.
     * For example, "a<b <p>x</p>" becomes "a&lt;b <p>x</p>". Any tag starting with "i" or "h" is
     * also restored, for example "<input" or "<hr".
     */
    private String getHtmlString(String rightCode) {
        // Null or empty text returns "", so Html.fromHtml always receives a non-null string.
        if (TextUtils.isEmpty(rightCode)) {
            return "";
        }
        String res = rightCode;

        if (!TextUtils.isEmpty(res)) {
            // The escape has to come first. The restores below only match the escaped form, so any
            // other "<", as in "a<b", stays escaped.
            res = res.replaceAll("<", "&lt;");
            res = res.replaceAll("&lt;p", "<p");
            res = res.replaceAll("&lt;/", "</");
            res = res.replaceAll("&lt;span", "<span");
            res = res.replaceAll("&lt;div", "<div");
            res = res.replaceAll("&lt;i", "<i");
            res = res.replaceAll("&lt;img", "<img");
            res = res.replaceAll("&lt;bady", "<bady");
            res = res.replaceAll("&lt;audio", "<audio");
            res = res.replaceAll("&lt;video", "<video");
            res = res.replaceAll("&lt;h1", "<h1");
            res = res.replaceAll("&lt;h", "<h");
            res = res.replaceAll("&lt;h2", "<h2");
            res = res.replaceAll("&lt;h3", "<h3");
            res = res.replaceAll("&lt;br", "<br");
        }
        return res;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so the dialog cannot be dismissed that way;
        // other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void playVide(String path) {

        String name = "普通";
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(name, path);

        List<SwitchVideoModel> list = new ArrayList<SwitchVideoModel>();
        list.add(switchVideoModel);

        // Starts the given path at once on the same player that earlier requests used.
        audioPlayer.setUp(path, true, "");
        audioPlayer.startPlayLogic();
    }

    private void stopPlay() {
        // The null check covers a call made before the view lookup has run.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

    /**
     * Posts the chosen answer string as a form with the token, element id, course id and user id.
     * Without a login only a toast is shown and nothing is sent.
     */
    public void saveResAwers(String answer) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        LogUtils.i("getVideoContent courseId " + courseId);

        LogUtils.i("getVideoContent elementId " + dataBean.getElement_id());
        LogUtils.i("getVideoContent userId " + userId);
        LogUtils.i("getVideoContent answer " + answer);

        if (!User.getInstance().isLogin()) {
            Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("elementId", dataBean.getElement_id())
                    .add("courseId", courseId)
                    .add("userId", userId + "")
                    .add("answer", answer + "")
                    .build();

            // The request runs on the io scheduler and its result comes back on the main thread.
            // Success and error are only logged, so a failed save is never shown to the user.
            Retrofit0.getRetrofit().create(ApiService.class)
                    .saveResAwers(
                            boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object model) {
                            LogUtils.i("updatePushToken accept = " + model.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("updatePushToken error = " + throwable.toString());
                        }
                    });
        }
    }
}
