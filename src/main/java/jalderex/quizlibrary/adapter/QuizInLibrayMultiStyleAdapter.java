/*
 * Renders one quiz question as a RecyclerView list. Position 0 is a header holding the type label,
 * the score, the HTML stem and an optional strip of audio clips. The rows after it are answer
 * options or input fields, each picked by the type string in its CommData. A "foot" row can reveal
 * the correct codes and an analysis. Choices, typed text and picked images are written into maps
 * reached through the host activity (quizInMap, localDateMap, localfillInDateMap, imageMap), and
 * every bind reads those maps back, so a rebound row shows what the user already did. Wrong
 * single-choice and true/false picks are stored through DBUtil, and the host is told about taps
 * and audio playback through CallBack.
 */
package jalderex.quizlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalderex.adapter.AudioRecylerViewAdapter;
import jalderex.adapter.MyRecylerViewAdapter;
import jalderex.module.AllQuiData;
import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.PlayAudioData;
import jalderex.quizlibrary.QuiLibrayTestAct;
import jalderex.quizlibrary.QuizInLibrayTestFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.mimerio.foshans.db.DBUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuizInLibrayMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Question type strings that getItemViewType compares with each item's getValue1() to choose a
     * row layout.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo= "questionType.yesOrNo";
    String questionType_discuss= "questionType.discuss";
    String questionType_fillIn= "questionType.fillIn";
    String questionType_calculation= "questionType.calculation";

    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear after the
     * next notify call.
     */
    List<CommData> mDatas = new ArrayList<>();
    private final CallBack callBack;
    private LayoutInflater inflater;

    /**
     * ARGB colors for option rows. An unselected cover letter is blue on the white background; a
     * selected one is white on the blue background, with the description switched from grey to
     * black.
     */
    int blue = 0xFF00479D;
    int white = 0xFFffffff;
    int color_0000000 = 0xFF000000;
    int color_666666 = 0xFF666666;

    /**
     * Every bind of a single-choice row appends that row's question id, so repeated binds add
     * repeated entries.
     */
    List<String> tempList = new ArrayList<>();
    Map<String, String> tempMap = new HashMap<>();
    String tempValue = "";

    /**
     * Multi-choice toggle state, keyed by option code alone and shared by every multi-choice row.
     * A selected code maps to itself and a deselected code maps to "". The click handler reads
     * this entry to decide whether the tap selects or deselects.
     */
    private HashMap<String, String> tempMoreMaps = new HashMap<>();
    private HashMap<String, String> tempMoreMap = new HashMap<>();
    private List<Object> tempMoreList = new ArrayList<>();
    private List<String> righteList = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();
    /**
     * Raw set of the multi-choice codes currently selected. On each tap it is joined into the
     * comma list saved in localDateMap.
     */
    private Set setList = new HashSet();

    /**
     * Question id of the answer row bound most recently; getQuizId returns it.
     */
    private String quizId;
    ImgaeAdapter imgaeAdapter;
    // 答案项之间的分隔符
    static final String delimiter = "&&";
    EditText et = null;
    /**
     * mapFillIn is filled only by TextSwitcher. isAllEmp starts true and is only ever set to
     * false, by getStringWithFillInOrMore.
     */
    Map<String, String> mapFillIn = new HashMap<>();
    boolean isAllEmp = true;

    /**
     * Values of getIs_right() that mark an option as correct or not; only correct_yes is tested.
     */
    String correct_yes = "yesOrNo.yes";
    String correct_no = "yesOrNo.no";

    private AudioRecylerViewAdapter audiodapter;
    private MyRecylerViewAdapter voiceadapter;

    /**
     * Distinct codes returned by getItemViewType and turned back into holders by
     * onCreateViewHolder, where any code not listed falls through to the fill-in layout.
     */
    private int viewType_head = 2000;
    private int viewType_choice = 2001;
    private int viewType_answer = 2003;
    private int viewType_yesOrNo = 2004;
    private int viewType_more = 2005;
    private int viewType_fillIn = 2006;
    private int viewType_foot = 2007;
    /**
     * Host activity, used to reach the shared answer maps and the isShowAnwser flag. Only the
     * four-argument constructor assigns it.
     */
    QuiLibrayTestAct QuiLibrayTestAct;
    /**
     * Backing list for the image grid adapter. It starts with one placeholder item, followed by
     * the image found in imageMap.
     */
    private ArrayList<MediaData> ImgaetempList = new ArrayList<>();

    private RecyclerView recyclerView1;

    /**
     * Audio sources parsed from the header HTML. The audio strip adapter and its click handler
     * share this list, and the handler changes each item's play flag.
     */
    private List<PlayAudioData> audioList;

    /**
     * Created on first use inside the click handlers.
     */
    DBUtil dbUtil;

    /**
     * Host hooks. Option rows call quizItemOnclick only when a callback was given, and the audio
     * strip calls playAudio.
     */
    public interface CallBack {


        /**
         * Receives the clip path and whether that clip should now be playing (true) or stopped
         * (false).
         */
        void playAudio(String path, boolean b);

        /**
         * Receives the adapter position of the option row that was tapped.
         */
        void quizItemOnclick(int position);

    }

    /**
     * Builds the adapter without a callback or host activity. Option taps then skip the host
     * notification, the localDateMap update and the database save.
     */
    public QuizInLibrayMultiStyleAdapter(Context context, List<CommData> datas) {
        this.mContext = context;
        mDatas = datas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The context must be a QuiLibrayTestAct, because the cast below throws ClassCastException for
     * any other Context.
     */
    public QuizInLibrayMultiStyleAdapter(RecyclerView  recyclerView,Context context, List<CommData> datas, CallBack callBack) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = callBack;

        this.recyclerView1 = recyclerView;
        inflater = LayoutInflater.from(mContext);
        QuiLibrayTestAct = (QuiLibrayTestAct) mContext;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuizInLibrayMultiStyleAdapter.HeadViewHolder) {
            onBindViewHolderWithHead((QuizInLibrayMultiStyleAdapter.HeadViewHolder) holder, position);
        } else if (holder instanceof QuizInLibrayMultiStyleAdapter.ChoiceViewHolder) {
            onBindViewHolderWithChoice((QuizInLibrayMultiStyleAdapter.ChoiceViewHolder) holder, position);
        } else if (holder instanceof QuizInLibrayMultiStyleAdapter.AnswerViewHolder) {
            onBindViewHolderWithAnswer((QuizInLibrayMultiStyleAdapter.AnswerViewHolder) holder, position);
        } else if (holder instanceof QuizInLibrayMultiStyleAdapter.MoreViewHolder) {
            onBindViewHolderWithMore((QuizInLibrayMultiStyleAdapter.MoreViewHolder) holder, position);
        } else if (holder instanceof QuizInLibrayMultiStyleAdapter.YesOrNoViewHolder) {
            onBindViewHolderWithYesOrNo((QuizInLibrayMultiStyleAdapter.YesOrNoViewHolder) holder, position);
        }else if (holder instanceof QuizInLibrayMultiStyleAdapter.FillInViewHolder) {
            onBindViewHolderWithFillIn((QuizInLibrayMultiStyleAdapter.FillInViewHolder) holder, position);
        }else if (holder instanceof QuizInLibrayMultiStyleAdapter.TailViewHolder) {
            onBindViewHolderWithAnalysis((QuizInLibrayMultiStyleAdapter.TailViewHolder) holder, position);
        }
    }

    /**
     * Header binder. getValue2() is the type label, getValue4() the score and getValue3() the HTML
     * stem.
     */
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {

        final CommData item = mDatas.get(position);
        if (item != null) {
            holder.tv_analyze_type.setText((String) item.getValue2());
            // String concatenation turns a null score into the text "null" rather than throwing.
            holder.tv_analyze_score.setText("" + (String) item.getValue4());

            // getValue3() must be non-null here, because toString() is called on it.
            String content = item.getValue3().toString();
            if (!TextUtils.isEmpty(content)) {

                // The check is case-sensitive: only "audio" or "AUDIO" turns the strip on. With no
                // match the strip is hidden.
                if (content.contains("audio") || content.contains("AUDIO")) {
                    // While the fragment's isClick flag is set, this bind skips the strip rebuild
                    // once and clears the flag, so the next header bind rebuilds it. Without the
                    // flag, the sources are parsed again and a new strip adapter replaces the old
                    // one.
                    if(!QuizInLibrayTestFM.isClick ){
                        audioList = getSrc(content);

                        holder.audiorecyclerView.setVisibility(View.VISIBLE);
                        initAudioAdapte(holder.audiorecyclerView);
                }else {
                        QuizInLibrayTestFM.isClick =false;
                    }
                }else {
                    holder.audiorecyclerView.setVisibility(View.GONE);
                }
            }

            // The stem is rendered from HTML on every bind, even when empty. MImageGetter loads
            // inline images into this TextView.
            holder.tv_analyze_title.setText(Html.fromHtml(item.getValue3().toString(),
                    new MImageGetter(holder.tv_analyze_title,
                            mContext), null));
        }
    }



    /**
     * Collects one PlayAudioData per audio tag that has a quoted src attribute, each with an empty
     * name and play set to false. The tag pattern stops at the first '>', so <audio
     * src="a.mp3"></audio> gives group 2 = ' src="a.mp3"'. The second pattern then pulls out
     * a.mp3. The tag name must be lowercase, while the attribute may be src or SRC and quoted with
     * ' or ".
     */
    public List<PlayAudioData> getSrc(String content) {
        List<PlayAudioData> srcList = new ArrayList<PlayAudioData>();
        Pattern paImg = Pattern.compile("<(audio|audio)(.*?)(>|></audio>|/>)");
        Matcher maImg = paImg.matcher(content);
        boolean flagImg = maImg.find();
        // A tag without a src attribute is skipped and the scan moves on to the next tag.
        while (flagImg) {
            String img = maImg.group(2);
            Pattern paSrc = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
            Matcher maSrc = paSrc.matcher(img);
            if (maSrc.find()) {
                PlayAudioData playAudioData = new PlayAudioData();
                playAudioData.setName("");
                playAudioData.setPath(maSrc.group(3));
                playAudioData.setPlay(false);
                srcList.add(playAudioData);
            }
            flagImg = maImg.find();
        }
        return srcList;
    }

    /**
     * Single-choice option binder. getValue4() is the question id, getValue3() this option,
     * getValue5() all options of the question, getValue6() the full question model, getValue7()
     * the course id and getValue2() the code chosen earlier.
     */
    private void onBindViewHolderWithChoice(ChoiceViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);
        // option取值
        if (item != null) {
            final String quesId = (String) item.getValue4();
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            final List<AllQuiData.DataBean.AnswersBean> listanswers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            final AllQuiData.DataBean modelData = (AllQuiData.DataBean) item.getValue6();
            final String couresId = (String) item.getValue7();

            tempList.add(quesId);
            // An in-session choice in quizInMap takes precedence: when it is present, getValue2()
            // is ignored even if the two differ.
            String values = QuiLibrayTestAct.quizInMap.get(quesId);
            String selected = (String) item.getValue2();

            // The tick is shown only in answer-reveal mode, and only on options marked
            // correct_yes.
            if (QuiLibrayTestAct.isShowAnwser) {
                if (correct_yes.equals(answersBean.getIs_right())) {
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                } else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }

            holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content(),
                    new MImageGetter(holder.tv_quizin_itemchoice_desc,
                            mContext), null));


            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());

            // Holders are recycled, so the unselected style is applied first and then overwritten
            // when this option is the chosen one.
            setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);

            if (values != null) {
                if (values.equals(answersBean.getAnsw_code()) ) {

                    setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
            }else {
                // getValue2() must be non-null on this branch, because equals is called on it
                // before the empty check.
                if (selected.equals(answersBean.getAnsw_code())&& !TextUtils.isEmpty(selected)) {

                    setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
             }


            // A tap records this code as the question's choice, notifies the host, mirrors the
            // choice into localDateMap, finds the correct code and stores a wrong pick in the
            // database.
            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This write happens before the callback check, so it also takes effect for an
                    // adapter built without a callback.
                    QuiLibrayTestAct.quizInMap.put(quesId, answersBean.getAnsw_code());
                    if (QuizInLibrayMultiStyleAdapter.this.callBack != null) {

                        callBack.quizItemOnclick(position);

                        QuiLibrayTestAct.localDateMap.remove(quesId);
                        QuiLibrayTestAct.localDateMap.put(quesId, answersBean.getAnsw_code());

                        LogUtils.i("onBindViewHolderWithTail YesOrNo setOnClickListener = ");

                        LogUtils.i("getsingleChoiceValues 111  " + quesId + ",quesId = " + quesId);

                        String rightCode = "";
                        // The loop keeps the last option marked correct. If none is marked,
                        // rightCode stays "" and every pick counts as wrong. For example, with A
                        // (no) and B (yes), rightCode is "B" and tapping A inserts a row.
                        for (int i = 0; i < listanswers.size(); i++) {
                            // Each option's getIs_right() must be non-null, or this equals call
                            // throws.
                            if (listanswers.get(i).getIs_right().equals(correct_yes)) {
                                rightCode = listanswers.get(i).getAnsw_code();
                            }
                        }

                        //判断所选答案是否错误
                        if (!answersBean.getAnsw_code().equals(rightCode)) {
                           //保存到DB
                            if (dbUtil == null) {
                                dbUtil = new DBUtil();
                            }
                            // The attached files and the full option list are stored as JSON
                            // strings in the table.
                            Gson g = new Gson();
                            String flile = g.toJson(modelData.getFile()).toString();
                            String answer = g.toJson(modelData.getAnswers()).toString();

                            // The record carries "false" as its correctness flag plus the code
                            // picked. Each wrong tap calls insertQuizTab again.
                            dbUtil.initQuizTab().insertQuizTab(quesId, couresId, modelData.getContent(),
                                    modelData.getType(), "false", modelData.getScore()
                                    , answersBean.getAnsw_code(), flile,answer,
                                    modelData.getAnsw_note());

                        }
                    }
                }
            });

        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }


    }

    /**
     * True/false binder with the same value layout as the single-choice binder. Only the cover
     * letter's color and background change with selection.
     */
    private void onBindViewHolderWithYesOrNo(YesOrNoViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);

        if (item != null) {

            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            final String quesId = (String) item.getValue4();
            final List<AllQuiData.DataBean.AnswersBean> listanswers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            final AllQuiData.DataBean modelData = (AllQuiData.DataBean) item.getValue6();
            final String couresId = (String) item.getValue7();


            String values = QuiLibrayTestAct.quizInMap.get(quesId);
            String selected = (String) item.getValue2();

            if (QuiLibrayTestAct.isShowAnwser) {
                if (correct_yes.equals(answersBean.getIs_right())) {
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                } else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }


            // A missing code shows as an empty cover rather than the text "null".
            holder.tv_quizin_itemyesorno_cover.setText(answersBean.getAnsw_code() == null ? "" : answersBean.getAnsw_code());
            holder.tv_quizin_itemyesorno_content.setText(
                    Html.fromHtml(
                            answersBean.getAnsw_content().toString(),
                            new MImageGetter(holder.tv_quizin_itemyesorno_content,
                                    mContext), null));

            // Reset to unselected before highlighting, because the holder may still carry the
            // style of another row.
            setYesOrNoLayoutInfos(holder, blue, R.drawable.quiz_bg_white);


            if (values != null) {
                if (values.equals(answersBean.getAnsw_code())) {
                    setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
                }
            }else {
                // As with single choice, getValue2() must be non-null when quizInMap has no entry.
                if (selected.equals(answersBean.getAnsw_code())&& !TextUtils.isEmpty(selected)) {
                    setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
                }
            }

            holder.ll_quizin_itemyesorno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Recorded before the callback check, so the choice is kept even without a
                    // host.
                    QuiLibrayTestAct.quizInMap.put(quesId, answersBean.getAnsw_code());

                    if (QuizInLibrayMultiStyleAdapter.this.callBack != null) {
                        callBack.quizItemOnclick(position);

                        LogUtils.i("getsingleChoiceValues 222  " + quesId + ",quesId = " + quesId);

                        QuiLibrayTestAct.localDateMap.remove(quesId);
                        QuiLibrayTestAct.localDateMap.put(quesId, answersBean.getAnsw_code());

                        // The database helper is created before the correctness check, so it
                        // exists even after a right answer.
                        if (dbUtil == null) {
                            dbUtil = new DBUtil();
                        }

                        String rightCode = "";
                        for (int i = 0; i < listanswers.size(); i++) {
                            if (listanswers.get(i).getIs_right().equals(correct_yes)) {
                                rightCode = listanswers.get(i).getAnsw_code();

                            }
                        }

                        //判断所选答案是否错误
                        if (!answersBean.getAnsw_code().equals(rightCode)) {

                            //保存到DB
                            if (dbUtil == null) {
                                dbUtil = new DBUtil();
                            }
                            Gson g = new Gson();
                            String flile = g.toJson(modelData.getFile()).toString();
                            String answer = g.toJson(modelData.getAnswers()).toString();

                            dbUtil.initQuizTab().insertQuizTab(quesId, couresId, modelData.getContent(),
                                    modelData.getType(), "false", modelData.getScore()
                                    , answersBean.getAnsw_code(), flile,answer,
                                    modelData.getAnsw_note());
                        }
                    }
                }
            });

        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }


    }

    /**
     * Multi-choice option binder. It uses the same value slots as single choice, but selection is
     * kept as a comma-joined list of codes and toggled per tap.
     */
    private void onBindViewHolderWithMore(final QuizInLibrayMultiStyleAdapter.MoreViewHolder holder, final int position) {
        // option取值
        final CommData item = mDatas.get(position);

        if (item != null) {
            final String quesId = (String) item.getValue4();
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            final List<AllQuiData.DataBean.AnswersBean> listanswers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            final String answCode = answersBean.getAnsw_code();
            final AllQuiData.DataBean modelData = (AllQuiData.DataBean) item.getValue6();
            final String couresId = (String) item.getValue7();

            if (QuiLibrayTestAct.isShowAnwser) {
                if (correct_yes.equals(answersBean.getIs_right())) {
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                } else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }

            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());

            holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content(),
                    new MImageGetter(holder.tv_quizin_itemchoice_desc,
                            mContext), null));

            // The "?" value makes setMoreLayoutInfos only restyle, without writing tempMoreMap, so
            // resetting the look does not clear the toggle state.
            setMoreLayoutInfos(holder, answCode, "?", color_666666, blue, R.drawable.quiz_bg_white);
            final String selected = (String) item.getValue2();

            // answers2 is the comma list saved by taps; answers from moreMap is only logged.
            String answers2 = QuiLibrayTestAct.localDateMap.get(quesId);
            String answers = QuiLibrayTestAct.moreMap.get(quesId);

            LogUtils.i("onBindViewHolderWithMore answers = " + answers + ",,answers2 = " + answers2);

            // The quesId+"Multiple" marker is written on the first tap. Once it is present, the
            // saved list is used even when empty, so a question whose options were all deselected
            // stays blank instead of falling back to getValue2().
            String isClick = QuiLibrayTestAct.localDateMap.get(quesId + "Multiple");
            if (!TextUtils.isEmpty(isClick)) {
                setMoreLayoutWithSplit(holder, answCode, answers2);
            } else {
                // Before any tap, a non-empty saved list wins; otherwise the preselected
                // getValue2() list is used.
                if (!TextUtils.isEmpty(answers2)) {
                    setMoreLayoutWithSplit(holder, answCode, answers2);
                } else {
                    setMoreLayoutWithSplit(holder, answCode, selected);
                }
            }


            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This local tempValue hides the field of the same name. An empty or missing
                    // entry means the option is currently off. For example, the first tap on "B"
                    // finds no entry, selects it, stores B→B and adds B to setList; the next tap
                    // finds "B", deselects it, stores B→"" and removes it.
                    String tempValue = tempMoreMap.get(answCode);
                    LogUtils.i("数据" + tempValue);
                    LogUtils.i("数据" + tempValue);
                    if (TextUtils.isEmpty(tempValue)) {

                        setMoreLayoutInfos(holder, answCode, answCode, color_0000000, white, R.drawable.quiz_bg_bule);

                        setList.add(answCode);
                    } else {

                        setMoreLayoutInfos(holder, answCode, "",
                                color_666666, blue, R.drawable.quiz_bg_white);

                        setList.remove(answCode);
                    }
                    // setList is copied and joined with commas, and the trailing comma is then
                    // cut. For example, {A, C} becomes "A,C," and then "A,C". The order follows
                    // HashSet iteration, and an empty set leaves value as "".
                    String value = "";
                    StringBuffer sb = new StringBuffer();

                    tempMoreList.clear();
                    tempMoreList.addAll(setList);
                    selectList.clear();
                    if (tempMoreList.size() > 0) {

                        for (int i = 0; i < tempMoreList.size(); i++) {
                            sb.append(tempMoreList.get(i));
                            sb.append(",");

                           selectList.add(tempMoreList.get(i).toString());
                        }
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {

                        value = sb.toString();
                        value = value.substring(0, value.length() - 1);
                    }

                    // The marker tells later binds to trust the saved list, even when it is empty.
                    QuiLibrayTestAct.localDateMap.put(quesId + "Multiple", "Multiple");

                    QuiLibrayTestAct.localDateMap.put(quesId, value);

                    // Rebuilt on every tap from the options marked correct_yes.
                    righteList.clear();

                  for (int i = 0; i < listanswers.size(); i++) {
                        if (listanswers.get(i).getIs_right().equals(correct_yes)) {
                            righteList.add(listanswers.get(i).getAnsw_code());
                        }
                    }

                    // Sorting changes only the logged order. The comparison below checks
                    // containment in both directions, so it ignores order and repeats: [A, C]
                    // against [C, A] is equal, while [A] against [A, C] is not.
                    Collections.sort(selectList);

                    LogUtils.i("selectList = " + selectList.toString());
                    LogUtils.i("selectList = " + righteList.toString());

                    if (selectList != null && righteList != null) {

                        //保存到DB
                        if (dbUtil == null) {
                            dbUtil = new DBUtil();
                        }


                       if(!selectList.containsAll(righteList)||!righteList.containsAll(selectList)){

                        }
                    }


                }
            });

        } else {
            LogUtils.i("onBindViewHolderWithMore else = ");
        }

    }


    /**
     * Free-text binder used for short-answer, discuss and calculation questions. Text comes from
     * localDateMap, falling back to getValue2(). Up to three images come from imageMap under
     * quesId+"1", quesId+"2" and quesId+"3".
     */
    private void onBindViewHolderWithAnswer(final QuizInLibrayMultiStyleAdapter.AnswerViewHolder holder, int position) {

        final CommData item = mDatas.get(position);

        LogUtils.i("position = " + position);


        if (item != null) {
            String selected = (String) item.getValue2();
            final String quesId = (String) item.getValue4();

            EditText eveditText = holder.ev_quizin_itemanswer_content;

            // Focus is requested on every bind of an answer row.
            eveditText.setFocusable(true);
            eveditText.setFocusableInTouchMode(true);
            eveditText.requestFocus();
            eveditText.findFocus();

            String values = QuiLibrayTestAct.localDateMap.get(quesId);

            LogUtils.i("onBindViewHolderWithTail answer = " + values);


            if (!TextUtils.isEmpty(values)) {

                eveditText.setText(values);
            } else {
                eveditText.setText(selected);

            }
            String getText = eveditText.getText().toString().trim();
            LogUtils.i("onBindViewHolderWithTail quesId = " + quesId);
            LogUtils.i("onBindViewHolderWithTail answer = " + getText);
            // Remembered so that getQuizId and initVoiceAdapte can find this question's image
            // entry.
            quizId = quesId;
            LogUtils.i("QuiLibrayTestActquesId+： "+String.valueOf(QuiLibrayTestAct.imageMap.get(quesId + "1")));
            // Adding an image is allowed while at least one of the three slots is empty; otherwise
            // a toast limits uploads to three. setImagerAdd must have been called first, because
            // imgaeAdapter is used without a null check.
            holder.itme_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuiLibrayTestAct.imageMap.get(quesId + "1") == null
                            || QuiLibrayTestAct.imageMap.get(quesId + "2") == null
                            || QuiLibrayTestAct.imageMap.get(quesId + "3") == null) {
                        imgaeAdapter.addImage();
                    } else {
                        ToastUtils.showShort("最多能上传3张图片");
                    }
                }
            });
            // Each filled slot shows its thumbnail, opens a full view on tap and can be removed.
            // Removing it triggers notifyDataSetChanged, which rebinds every row so the slot
            // hides.
            if (QuiLibrayTestAct.imageMap.get(quesId + "1") != null) {
                holder.itme_Layout1.setVisibility(View.VISIBLE);
                final MediaData mediaData = QuiLibrayTestAct.imageMap.get(quesId + "1");
                LogUtils.i("图片地址1：" + mediaData.path);
                // The context is cast to Activity for the image loader, so it must be an Activity.
                ImagePicker.getInstance().displayImage((Activity) mContext, mediaData.path, holder.voice_start1, 0, 0);
                holder.voice_start1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pictureview(mediaData);
                    }
                });
                holder.delect_voice1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuiLibrayTestAct.imageMap.remove(quesId + "1");
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.itme_Layout1.setVisibility(View.GONE);
            }
            if (QuiLibrayTestAct.imageMap.get(quesId + "2") != null) {
                holder.itme_Layout2.setVisibility(View.VISIBLE);
                final MediaData mediaData = QuiLibrayTestAct.imageMap.get(quesId + "2");
                ImagePicker.getInstance().displayImage((Activity) mContext, mediaData.path, holder.voice_start2, 0, 0);
                holder.voice_start2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pictureview(mediaData);
                    }
                });
                holder.delect_voice2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuiLibrayTestAct.imageMap.remove(quesId + "2");
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.itme_Layout2.setVisibility(View.GONE);
            }
            if (QuiLibrayTestAct.imageMap.get(quesId + "3") != null) {
                holder.itme_Layout3.setVisibility(View.VISIBLE);
                final MediaData mediaData = QuiLibrayTestAct.imageMap.get(quesId + "3");
                LogUtils.i("图片地址3：" + mediaData.path);
                ImagePicker.getInstance().displayImage((Activity) mContext, mediaData.path, holder.voice_start3, 0, 0);
                holder.voice_start3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pictureview(mediaData);
                    }
                });
                holder.delect_voice3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuiLibrayTestAct.imageMap.remove(quesId + "3");
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.itme_Layout3.setVisibility(View.GONE);
            }
            // After each edit, the full text replaces localDateMap[quesId], which the next bind of
            // this row reads back.
            eveditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable str) {

                    LogUtils.i("onBindViewHolderWithTail 输入结束执行该方法 = " + str);

                    QuiLibrayTestAct.localDateMap.put(quesId, str.toString());
                }
            });


        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");

        }


    }

    /**
     * Applies selected or unselected colors to a true/false cover letter.
     */
    private void setYesOrNoLayoutInfos(QuizInLibrayMultiStyleAdapter.YesOrNoViewHolder holder
            , int coverColor, int bgRes) {

        holder.tv_quizin_itemyesorno_cover.setTextColor(coverColor);
        holder.tv_quizin_itemyesorno_cover.setBackgroundResource(bgRes);

    }


    /**
     * Applies text color, cover color and cover background for a single-choice option.
     */
    private void setChoiceLayoutInfos(QuizInLibrayMultiStyleAdapter.ChoiceViewHolder holder
            , int textColor, int coverColor, int bgRes) {

        holder.tv_quizin_itemchoice_desc.setTextColor(textColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(bgRes);
    }

    /**
     * Highlights this option and adds it to setList when its code appears in the comma list. For
     * example, "A,C" with answCode "C" highlights the option, while a null or empty list changes
     * nothing. Matching is exact, so spaces around codes prevent a match.
     */
    private void setMoreLayoutWithSplit(QuizInLibrayMultiStyleAdapter.MoreViewHolder holder
            , String answCode, String selected) {
        if(!TextUtils.isEmpty(selected)){
            String[] temp = selected.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equals(answCode)) {

                    setMoreLayoutInfos(holder, answCode, answCode, color_0000000, white, R.drawable.quiz_bg_bule);
                    setList.add(answCode);
                }
            }
        }


    }

    /**
     * Any mapValue other than "?" is stored under mapKey, which is how selections (code) and
     * deselections ("") update the toggle state.
     */
    private void setMoreLayoutInfos(QuizInLibrayMultiStyleAdapter.MoreViewHolder holder
            , String mapKey, String mapValue, int textColor, int coverColor, int bgRes) {

        if (!mapValue.equals("?")) {
            tempMoreMap.put(mapKey, mapValue);

        }

        holder.tv_quizin_itemchoice_desc.setTextColor(textColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(bgRes);
    }

    /**
     * Footer binder. getValue3() is the full option list and getValue6() the analysis HTML. The
     * section shows only in answer-reveal mode.
     */
    private void onBindViewHolderWithAnalysis(QuizInLibrayMultiStyleAdapter.TailViewHolder holder, int position) {
        final CommData item = mDatas.get(position);
        List<AllQuiData.DataBean.AnswersBean> answers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue3();


       if (QuiLibrayTestAct.isShowAnwser) {

          //显示答案
            holder. quiz_libary_foot_test_layout.setVisibility(View.VISIBLE);
            String anws ="";
            // Correct codes are joined with a trailing comma: options A and C marked correct give
            // "正确答案:A,C,".
            for(int i=0;i<answers.size();i++){
                if(answers.get(i).getIs_right().equals(correct_yes)){

                    anws+= answers.get(i).getAnsw_code()+",";
                    }
            }

            holder.mytv_analyze_choice.setText("正确答案:" + anws);

            holder.tv_analyze_content.setText(Html.fromHtml(item.getValue6().toString(),
                    new MImageGetter(holder.tv_analyze_content,
                            mContext), null));

        } else {


            holder. quiz_libary_foot_test_layout.setVisibility(View.GONE);

        }
    }
    /**
     * Fill-in binder, one row per blank. getValue3() holds the blank's code, getValue4() the
     * question id and getValue2() the earlier text.
     */
    private void onBindViewHolderWithFillIn(FillInViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);

        // The holder is kept out of the recycle pool, so its EditText and the watcher added below
        // are not reused for another blank.
        holder.setIsRecyclable(false);

        if (item != null) {
            AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            String answCode = answersBean.getAnsw_code();
            String selected = (String) item.getValue2();

            LogUtils.i("onBindViewHolderWithHeadFillIn selected = " + selected);

            // Codes A to H become blank labels 1 to 8, so "C" shows "空3.". Any other non-empty
            // code gets an empty label and shows only ".".
            if (!TextUtils.isEmpty(answCode)) {
                String answCodeName = "";
                if("A".equals(answCode)){
                    answCodeName = "空1";
                } else if("B".equals(answCode)){
                    answCodeName = "空2";
                }else if("C".equals(answCode)){
                    answCodeName = "空3";
                }else if("D".equals(answCode)){
                    answCodeName = "空4";
                }else if("E".equals(answCode)){
                    answCodeName = "空5";
                }else if("F".equals(answCode)){
                    answCodeName = "空6";
                }else if("G".equals(answCode)){
                    answCodeName = "空7";
                }else if("H".equals(answCode)){
                    answCodeName = "空8";
                }
                holder.tv_quizin_itemfillin_code.setText(answCodeName + ".");
            } else {
                holder.tv_quizin_itemfillin_code.setText(answCode);
            }

            // Per-blank text is stored under question id plus blank code. For example, question
            // "q12" and blank "B" use the key "q12B".
            String quesId = (String) item.getValue4();

            String s1 = QuiLibrayTestAct.localfillInDateMap.get(quesId+answCode);
            EditText editText = holder.et_quizin_itemfillin_content;

            String values = QuiLibrayTestAct.localfillInDateMap.get(quesId+answCode);
            LogUtils.i("获取的时候::"+quesId+answCode);
            LogUtils.i("onBindViewHolderWithTail answer = " + values);

            if (!TextUtils.isEmpty(values)) {
                LogUtils.i("替换过的单独》》》onBindViewHolderWithTail answer = " +values);
                editText.setText(values);
            } else {
                editText.setText(selected);

            }

            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable str) {

                    LogUtils.i("onBindViewHolderWithTail 输入结束执行该方法 = " + str);
                    LogUtils.i("保存的时候的:"+quesId+answCode);

                    // localDateMap keeps only the blank edited last, as code=text followed by the
                    // delimiter. Typing "x" in blank B stores "B=x&&". The full per-blank text
                    // goes to localfillInDateMap.
                    QuiLibrayTestAct.localDateMap.put(quesId, (answCode + "=" + str.toString()) + delimiter);

                    QuiLibrayTestAct.localfillInDateMap.put(quesId+answCode, str.toString());
                }
            });


        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }


    /**
     * Header row views, including the horizontal audio strip.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView tv_analyze_type;

        TextView tv_analyze_title;

        TextView tv_analyze_score;

       private RecyclerView audiorecyclerView;

        public HeadViewHolder(View view) {
            super(view);

            tv_analyze_type = (TextView) view.findViewById(R.id.tv_analyze_type);
            tv_analyze_title = (TextView) view.findViewById(R.id.tv_analyze_title);
            tv_analyze_score = (TextView) view.findViewById(R.id.tv_analyze_score);
            audiorecyclerView = (RecyclerView) view.findViewById(R.id.audio_recyclerView);
        }
    }

    /**
     * Single-choice option row: cover letter, HTML description, tap area and correctness tick.
     */
    class ChoiceViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quizin_itemchoice_cover;

        TextView tv_quizin_itemchoice_desc;

        LinearLayout ll_quizin_itemchoice;

        ImageView analysis_isright;


        public ChoiceViewHolder(View view) {
            super(view);

            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
            analysis_isright = (ImageView) view.findViewById(R.id.analysis_isright);

        }
    }

    /**
     * Multi-choice option row; it inflates the same layout as a single-choice option.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quizin_itemchoice_cover;

        TextView tv_quizin_itemchoice_desc;

        LinearLayout ll_quizin_itemchoice;

        public MoreViewHolder(View view) {
            super(view);

            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
            analysis_isright = (ImageView) view.findViewById(R.id.analysis_isright);
        }

        ImageView analysis_isright;
    }

    /**
     * Free-text row: an input, an add-image area and three image slots, each with a thumbnail and
     * a delete button.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {

        //解答问题答案
        EditText ev_quizin_itemanswer_content;

       ImageView voice_start,voice_start1,voice_start2,voice_start3;
       ImageView delect_voice1,delect_voice2,delect_voice3;
        RelativeLayout itme_Layout,itme_Layout1,itme_Layout2,itme_Layout3;

        public AnswerViewHolder(View view) {
            super(view);
            ev_quizin_itemanswer_content = (EditText) view.findViewById(R.id.ev_quizin_itemanswer_content);
            itme_Layout= view.findViewById(R.id.itme_Layout);
            itme_Layout1= view.findViewById(R.id.itme_Layout1);
            itme_Layout2= view.findViewById(R.id.itme_Layout2);
            itme_Layout3= view.findViewById(R.id.itme_Layout3);
            voice_start = view.findViewById(R.id.voice_start);

            voice_start1 = view.findViewById(R.id.voice_start1);
            voice_start2 = view.findViewById(R.id.voice_start2);
            voice_start3 = view.findViewById(R.id.voice_start3);
            delect_voice1 = view.findViewById(R.id.delect_voice1);
            delect_voice2 = view.findViewById(R.id.delect_voice2);
            delect_voice3 = view.findViewById(R.id.delect_voice3);

        }

    }

    /**
     * True/false row built on the single-choice layout; its fields are looked up by the choice
     * view ids.
     */
    class YesOrNoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quizin_itemyesorno_cover;

        TextView tv_quizin_itemyesorno_content;

        LinearLayout ll_quizin_itemyesorno;

        public YesOrNoViewHolder(View view) {
            super(view);

            analysis_isright = (ImageView) view.findViewById(R.id.analysis_isright);
            tv_quizin_itemyesorno_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemyesorno_content = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemyesorno = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);

        }

        ImageView analysis_isright;
    }

    /**
     * Footer row holding the correct-answer line and the analysis text inside a section that can
     * be hidden.
     */
    class TailViewHolder extends RecyclerView.ViewHolder {

        TextView mytv_analyze_choice;

        TextView tv_analyze_count;

        TextView tv_analyze_choice;

        TextView tv_analyze_content;

        View view_bg_lin;
        LinearLayout quiz_libary_foot_test_layout;
        RecyclerView quiz_rul_iamge_recyclerview;
        public TailViewHolder(View view) {
            super(view);
            quiz_libary_foot_test_layout = (LinearLayout) view.findViewById(R.id.quiz_libary_foot_test_layout);
            mytv_analyze_choice = (TextView) view.findViewById(R.id.mytv_analyze_choice);
            tv_analyze_count = (TextView) view.findViewById(R.id.tv_analyze_count);
            tv_analyze_content = (TextView) view.findViewById(R.id.tv_analyze_content);
            view_bg_lin = view.findViewById(R.id.view_bg_lin);
            quiz_rul_iamge_recyclerview = (RecyclerView)view.findViewById(R.id.quiz_rul_iamge_recyclerview);

        }


    }
    /**
     * One fill-in blank: its label and its input.
     */
    class FillInViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quizin_itemfillin_code;

        EditText et_quizin_itemfillin_content;

        public FillInViewHolder(View view) {
            super(view);

            tv_quizin_itemfillin_code = (TextView) view.findViewById(R.id.tv_quizin_itemfillin_code);
            et_quizin_itemfillin_content = (EditText) view.findViewById(R.id.et_quizin_itemfillin_content);
        }

    }
    /**
     * Copies text into mapFillIn under code after each edit. Only the String constructor sets
     * code; with the holder constructor the key is null, which HashMap accepts.
     */
    class TextSwitcher implements TextWatcher {
        private String code;
        private FillInViewHolder mHolder;



        public TextSwitcher(FillInViewHolder mHolder) {
            this.mHolder = mHolder;
        }

        public TextSwitcher(String code) {
            this.code = code;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable str) {
            mapFillIn.put(code, str.toString());

        }


    }


    /**
     * Joins entries as key=value separated by the delimiter, then drops the leading delimiter. For
     * example, {A="x", B=""} becomes "&&A=x&&B=" and then "A=x&&B=". The order follows HashMap
     * iteration. The result is "" only while isAllEmp is still true, and because the field is
     * never reset, one non-empty call makes later all-empty maps return the joined text.
     */
    private String getStringWithFillInOrMore(Map<String, String> tempMap) {

        String value = "";
        for (Map.Entry<String, String> entry : tempMap.entrySet()) {

            if (!TextUtils.isEmpty(entry.getValue())) {
                isAllEmp = false;
            }
            value = value + delimiter + entry.getKey() + "=" + entry.getValue();
        }
        if (isAllEmp) {//全部填写为空，认定没有填空

            value = "";
        } else if (value.startsWith(delimiter)) {

            value = value.substring(delimiter.length(), value.length());
        }

        LogUtils.i("  getfillInValues -->  " + value);
        return value;
    }
    /**
     * Single choice, multi-choice and true/false share one option layout but get different
     * holders. Any unmatched code falls through to the fill-in layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewType_head) {
            View view = inflater.inflate(R.layout.quiz_result_analyze_content_itemhead, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.HeadViewHolder(view);
        } else if (viewType == viewType_choice) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.ChoiceViewHolder(view);
        } else if (viewType == viewType_answer) {
            View view = inflater.inflate(R.layout.quiz_quizin_itemanswer, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.AnswerViewHolder(view);
        } else if (viewType == viewType_more) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.MoreViewHolder(view);
        } else if (viewType == viewType_yesOrNo) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.YesOrNoViewHolder(view);
        }else if (viewType == viewType_foot) {
            View view = inflater.inflate(R.layout.quiz_libary_test_content_itemtail, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.TailViewHolder(view);
        } else {

            View view = inflater.inflate(R.layout.quiz_quizin_itemfillin, parent, false);
            holder = new QuizInLibrayMultiStyleAdapter.FillInViewHolder(view);
        }
        return holder;
    }

    /**
     * Position 0 is always the header, whatever its type string. Short-answer, discuss and
     * calculation share the free-text row, "foot" gives the footer, and every other string,
     * fill-in included, gives a fill-in row. getValue1() must be non-null for positions after the
     * header.
     */
    @Override
    public int getItemViewType(int position) {
        CommData item = mDatas.get(position);
        String viewType = (String) item.getValue1();

        return position == 0 ? viewType_head
                : viewType.equals(questionType_singleChoice)
                ? viewType_choice
                : viewType.equals(questionType_shortAnswer) || viewType.equals(questionType_discuss) || viewType.equals(questionType_calculation) ?
                viewType_answer
                :
                viewType.equals(questionType_moreChoice) ?
                        viewType_more
                        : viewType.equals(questionType_yesOrNo) ?
                        viewType_yesOrNo :
                        viewType.equals("foot")?viewType_foot:viewType_fillIn;


    }

    /**
     * Under a GridLayoutManager, every position is given a span of one.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == viewType_head
                            || getItemViewType(position) == viewType_answer ? 1 : 1;
                }
            });
        }
    }
    /**
     * Builds a four-column image grid from the placeholder plus the imageMap entry for
     * getQuizId(). The list is appended to without clearing, and quesId is only logged. Taps on
     * grid items go to ItemClick.
     */
    private void initVoiceAdapte(RecyclerView recyclerView,String quesId) {
        MediaData imageItem=new MediaData();
        // Placeholder entry marked with the mimeType "addicon".
        imageItem.path="lost";
        imageItem.name="1000000000";
        imageItem.mimeType="addicon";
        ImgaetempList.add(imageItem);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>::::::::::::::::::::::::::::::"+quesId);

        if(QuiLibrayTestAct.imageMap.get(getQuizId())!=null){
            ImgaetempList.add(QuiLibrayTestAct.imageMap.get(getQuizId()));
        }


        voiceadapter = new MyRecylerViewAdapter(mContext, ImgaetempList, true);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voiceadapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String onDelect) {


            }

            @Override
            public void IitemOnClick(int postion, String dataItem) {

                ItemClick(postion, dataItem);
            }
        });


    }

    /**
     * For the four image types, tapped entries whose mimeType is exactly "image" are collected,
     * with those matching the tapped path moved to the front. For example, with [placeholder,
     * img1, img2] and position 2, img2 comes first and then img1. Any other non-empty type calls
     * addImage, and an empty type does nothing.
     */
    private void ItemClick(int postion, String type) {
        if (!TextUtils.isEmpty(type)) {
            //图片
            if ("image".equals(type) ||
                    "image/jpeg".equals(type) ||
                    "image/png".equals(type) ||
                    "image/gif".equals(type)) {
                //显示大图
                ArrayList<ImageItem> selImageList = new ArrayList<>();
                int position = postion;
                if (ImgaetempList != null && ImgaetempList.size() > 0) {
                    for (int i = 0; i < ImgaetempList.size(); i++) {
                        if (ImgaetempList.get(i).mimeType.equals("image")) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.mimeType = "image";
                            imageItem.path = ImgaetempList.get(i).path;
                            imageItem.compress_uri = ImgaetempList.get(i).compress_uri;
                            imageItem.thumb_uri = ImgaetempList.get(i).thumb_uri;
                            // postion must be a valid index into ImgaetempList, because
                            // get(position) throws otherwise.
                            if (ImgaetempList.get(i).path.equals(ImgaetempList.get(position).path)) {
                                selImageList.add(0, imageItem);
                            } else {
                                selImageList.add(imageItem);
                            }
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_image_items", selImageList);
                bundle.putInt("selected_image_position", 0);
                bundle.putBoolean("extra_from_items", true);
                bundle.putBoolean("is_show_del_button", true);
                bundle.putString("isEdite", "123");
            } else {
                //添加图片
                imgaeAdapter.addImage();

            }


        }
    }
    /**
     * Must be called before any add-image tap, since both tap paths call imgaeAdapter directly.
     */
    public void setImagerAdd(ImgaeAdapter imgaeAdapter) {
        this.imgaeAdapter = imgaeAdapter;
    }

    /**
     * Resets the grid list to the placeholder plus the imageMap entry for quesId, which is added
     * even when it is null. The grid is refreshed only if initVoiceAdapte has already built its
     * adapter.
     */
    public void ResferAdapter(ArrayList <MediaData>CImgaetempList,String quesId){
       ImgaetempList.clear();
        MediaData imageItem=new MediaData();
        imageItem.path="lost";
        imageItem.name="1000000000";
        imageItem.mimeType="addicon";
        ImgaetempList.add(imageItem);

        ImgaetempList.add(QuiLibrayTestAct.imageMap.get(quesId));
        LogUtils.i(">>>>>>>>>>>>>:"+ImgaetempList.size());
        if (voiceadapter != null) {
            LogUtils.i(">>>>>>>>>>>>>voiceadaptervoiceadaptervoiceadaptervoiceadapter:"+ImgaetempList.size());
                voiceadapter.notifyDataSetChanged();
            }
    }
    public interface ImgaeAdapter {
        void addImage();
    }

    /**
     * Returns the id of the answer row bound last, or null before any answer row was bound.
     */
    public String getQuizId() {
        return quizId;
    }

    /**
     * Opens the image viewer route for one image with the delete button hidden. A null item opens
     * nothing.
     */
    private void Pictureview(MediaData data) {
        if (data != null) {
            ArrayList<ImageItem> selImageList = new ArrayList<>();
            ImageItem imageItem = new ImageItem();
            imageItem.mimeType = "image";
            imageItem.path = data.path;
            imageItem.compress_uri = data.compress_uri;
            imageItem.thumb_uri = data.thumb_uri;
            selImageList.add(imageItem);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_image_items", selImageList);
            bundle.putInt("selected_image_position", 0);
            bundle.putBoolean("extra_from_items", true);
            bundle.putBoolean("is_show_del_button", false);
            bundle.putString("isEdite", "123");
            MyARouter.StartForResultARouter("/app_service/GuideLocalAct", bundle, mContext, 1000000);
        }


    }
    /**
     * Clears the fragment's isClick flag, then shows audioList as a horizontal strip. A tap
     * toggles that clip and stops all others, so at most one is marked playing, then passes its
     * path and new state to the host and redraws. For example, with a playing and b stopped,
     * tapping b gives a=false, b=true and playAudio(b, true); tapping b again sends false.
     */
    private void initAudioAdapte(RecyclerView recyclerView) {
        QuizInLibrayTestFM.isClick =false;
        audiodapter = new AudioRecylerViewAdapter(mContext, audioList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audiodapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        audiodapter.setOnClickCll(new AudioRecylerViewAdapter.onClickCll() {

            @Override
            public void IitemOnClick(int postion) {

                // Without a callback, taps change nothing and playback is never requested.
                if (callBack != null) {


                    if (audioList.get(postion).isPlay()) {
                        audioList.get(postion).setPlay(false);
                    } else {
                        audioList.get(postion).setPlay(true);
                    }


                    for (int i = 0; i < audioList.size(); i++) {
                        if (i != postion) {
                            audioList.get(i).setPlay(false);
                        }
                    }
                    LogUtils.i("audioList.get(postion).getPath(): " + audioList.get(postion).getPath());
                    LogUtils.i("audioList.get(postion).isPlay(): " + audioList.get(postion).isPlay());

                    callBack.playAudio(audioList.get(postion).getPath(), audioList.get(postion).isPlay());

                    audiodapter.notifyDataSetChanged();


                }
            }
        });


    }
}
