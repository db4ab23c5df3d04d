/*
 * Shows one quiz question as a RecyclerView list: a header row with the question HTML and any
 * audio clips, one row per answer option for single choice, multiple choice, yes/no, fill-in and
 * free-text types, and a footer row with the correct answers and analysis. getItemViewType maps
 * each CommData row's type string to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sends each holder to its own bind method. Answers live in maps on the
 * hosting QuiLibraynetTestAct, keyed by question id: quizInMap, localDateMap, localfillInDateMap
 * and imageMap. Click, text and focus handlers write to those maps and send saves or deletes
 * through the QuizPresenter, and later binds read the maps back so a recycled row shows what the
 * user picked.
 */
package jalderex.quizlibraynet.adapter;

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
import jalderex.presenter.QuizPresenter;
import jalderex.quizlibraynet.QuiLibraynetTestAct;
import jalderex.quizlibraynet.QuizInLibraynetTestFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.mimerio.foshans.db.DBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each CommData row uses its value slots by position. value1 is the type string. value2 is the
 * earlier selection. value3 is the option's answer bean, the header's HTML, or the footer's answer
 * list. value4 is the question id, or the score on the header. value5 is the option list. value6
 * is the data bean, or the footer's analysis HTML. value7 is the course id.
 */
public class QuizInLibraynetMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type strings compared against value1 in getItemViewType. shortAnswer, discuss and
     * calculation share the free-text row. Any other string except "foot" gets the fill-in row.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";
    private Context mContext;
    List<CommData> mDatas = new ArrayList<>();
    private final CallBack callBack;
    /**
     * ARGB colours. Unselected option letters are blue on a white badge, selected ones are white
     * on a blue badge, and option text turns from grey 0x666666 to black.
     */
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;
    int color_0000000 = 0xFF000000;
    int color_666666 = 0xFF666666;
    private LayoutInflater inflater;
    private QuizPresenter presenter;
    private RecyclerView recyclerView1;
    DBUtil dbUtil;
    String tempValue = "";

    /**
     * Sets no callback, presenter, RecyclerView or host activity reference. Only the five-argument
     * constructor assigns those.
     */
    public QuizInLibraynetMultiStyleAdapter(Context context, List<CommData> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * This constructor is the one that sets the presenter and the host activity that every bind
     * method reads answer maps from.
     */
    public QuizInLibraynetMultiStyleAdapter(RecyclerView recyclerView, Context context, List<CommData> datas, QuizPresenter Mpresenter, CallBack callBack) {
        this.mContext = context;
        mDatas = datas;
        this.callBack = callBack;
        this.recyclerView1 = recyclerView;
        inflater = LayoutInflater.from(mContext);
        presenter = Mpresenter;
        // The context must be a QuiLibraynetTestAct, otherwise this cast throws
        // ClassCastException.
        QuiLibrayTestAct = (QuiLibraynetTestAct) this.mContext;

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept by reference, so the count follows whatever
        // the caller holds in it.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof ChoiceViewHolder) {
            onBindViewHolderWithChoice((ChoiceViewHolder) holder, position);
        } else if (holder instanceof AnswerViewHolder) {
            onBindViewHolderWithAnswer((AnswerViewHolder) holder, position);
        } else if (holder instanceof MoreViewHolder) {
            onBindViewHolderWithMore((MoreViewHolder) holder, position);
        } else if (holder instanceof YesOrNoViewHolder) {
            onBindViewHolderWithYesOrNo((YesOrNoViewHolder) holder, position);
        } else if (holder instanceof FillInViewHolder) {
            onBindViewHolderWithFillIn((FillInViewHolder) holder, position);
        } else if (holder instanceof TailViewHolder) {
            onBindViewHolderWithAnalysis((TailViewHolder) holder, position);
        }
    }

    /**
     * Binds position 0. value2 is the type label, value4 the score (hidden), and value3 the
     * question HTML, which may contain audio tags.
     */
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        if (item != null) {
            holder.tv_analyze_type.setText((String) item.getValue2());
            holder.tv_analyze_score.setText((String) item.getValue4()+"");
            holder.tv_analyze_score.setVisibility(View.GONE);
            String content = item.getValue3().toString();
            if (!TextUtils.isEmpty(content)) {
                // The audio list is rebuilt only while QuizInLibraynetTestFM.isClick is false.
                // When the flag is true, this bind only clears it and keeps the current audioList
                // and its play flags. When the content is empty, the audio list's visibility is
                // left as it was.
                if (content.contains("audio") || content.contains("AUDIO")) {
                    if(!QuizInLibraynetTestFM.isClick){
                        audioList = getSrc(content);
                        holder.audiorecyclerView.setVisibility(View.VISIBLE);
                        this.initAudioAdapte(holder.audiorecyclerView);
                    }else {
                        QuizInLibraynetTestFM.isClick=false;
                    }
                } else {
                    holder.audiorecyclerView.setVisibility(View.GONE);
                }
            }
            // MImageGetter loads images embedded in the HTML into the title TextView.
            holder.tv_analyze_title.setText(Html.fromHtml(item.getValue3().toString(), new MImageGetter(holder.tv_analyze_title, mContext), null));
        }
    }

    /**
     * Shared between the header bind, which replaces it, and the audio click handler in
     * initAudioAdapte, which toggles its play flags.
     */
    private List<PlayAudioData> audioList;

    /**
     * Pulls the src of every audio tag out of the HTML, each as a not-playing PlayAudioData with
     * an empty name. For example, <audio controls src="a.mp3"></audio> gives group 2 as ` controls
     * src="a.mp3"` and a path of a.mp3. A tag with no quoted src attribute is skipped, and HTML
     * with no audio tag gives an empty list.
     */
    public List<PlayAudioData> getSrc(String s) {
        List<PlayAudioData> srcList = new ArrayList<>();
        // The lazy (.*?) stops at the first closing alternative it can reach. ">" is tried first,
        // so group 2 holds only the tag's attributes, and "<audio src='x'/>" still ends at "/>".
        Pattern paImg = Pattern.compile("<(audio|audio)(.*?)(>|></audio>|/>)");
        Matcher maImg = paImg.matcher(s);
        boolean flagImg = maImg.find();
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

    List<String> tempList = new ArrayList<>();
    Map<String, String> tempMap = new HashMap<>();

    /**
     * Binds one single-choice option. value3 is this option's answer bean, value4 the question id
     * and value7 the course id.
     */
    private void onBindViewHolderWithChoice(ChoiceViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);
        if (item != null) {
            final String quesId = (String) item.getValue4();
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            List<AllQuiData.DataBean.AnswersBean> answers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            AllQuiData.DataBean dataBeans=(AllQuiData.DataBean)item.getValue6();
            final String couresId = (String)item.getValue7();
            this.tempList.add(quesId);
            final String values = QuiLibrayTestAct.quizInMap.get(quesId);
            String selected = (String) item.getValue2();
            // The tick shows only in answer-display mode, and only on options whose is_right
            // equals "yesOrNo.yes".
            if(QuiLibrayTestAct.isShowAnwser){
                if(correct_yes.equals(answersBean.getIs_right())){
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                }else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }
            holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content(), new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));
            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());
            // Reset to the unselected style first, because a recycled holder may still carry
            // another option's highlight.
            this.setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);
            // An answer picked this session in quizInMap takes precedence. value2 is used only
            // when quizInMap has no entry for the question. For example, quizInMap "B" with value2
            // "A" highlights B alone.
            if (values != null) {
                if (values.equals(answersBean.getAnsw_code())) {
                    this.setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
            } else if (selected.equals(answersBean.getAnsw_code()) && !TextUtils.isEmpty(selected)) {
                this.setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
            }
            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is recorded in quizInMap before the callback check, so it is kept
                    // even without a callback. The local answer map and the server save happen
                    // only when a callback exists. The row's highlight is not changed here and
                    // only updates on the next bind.
                    QuiLibrayTestAct.quizInMap.put(quesId, answersBean.getAnsw_code());
                    if (callBack == null) return;
                    callBack.quizItemOnclick(position);
                    QuiLibrayTestAct.localDateMap.remove(quesId);
                    QuiLibrayTestAct.localDateMap.put(quesId, answersBean.getAnsw_code());
                    LogUtils.i("onBindViewHolderWithTail YesOrNo setOnClickListener = ");
                    LogUtils.i("getsingleChoiceValues 111  " + quesId+",quesId = "+quesId);
                    // Saves this option by answer id, with empty text and an empty last argument.
                    presenter.saveAnswerOne(couresId, quesId, answersBean.getId(), "","");
                }
            });
        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }

    }

    /**
     * Binds a yes/no option the same way as a single choice. The selected state changes only the
     * letter badge, not the option text colour.
     */
    private void onBindViewHolderWithYesOrNo(YesOrNoViewHolder holder, final int position) {
        CommData item = mDatas.get(position);
        if (item != null) {
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            final String quesId = (String) item.getValue4();
            List<AllQuiData.DataBean.AnswersBean> answers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            AllQuiData.DataBean dataBeans=(AllQuiData.DataBean)item.getValue6();
            final String couresId = (String)item.getValue7();
            final String values = QuiLibrayTestAct.quizInMap.get(quesId);


            String selected = (String) item.getValue2();
            if(QuiLibrayTestAct.isShowAnwser){
                if(correct_yes.equals(answersBean.getIs_right())){
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                }else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }
            // A null answer code is shown as an empty badge rather than passed to setText.
            holder.tv_quizin_itemyesorno_cover.setText(answersBean.getAnsw_code() == null ? "" : answersBean.getAnsw_code());
            holder.tv_quizin_itemyesorno_content.setText(Html.fromHtml(answersBean.getAnsw_content().toString(), new MImageGetter(holder.tv_quizin_itemyesorno_content, mContext), null));
            this.setYesOrNoLayoutInfos(holder, blue, R.drawable.quiz_bg_white);
            if (values != null) {
                if (values.equals(answersBean.getAnsw_code())) {
                    this.setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
                }
            } else if (selected.equals(answersBean.getAnsw_code()) && !TextUtils.isEmpty(selected)) {
                this.setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
            }


            holder.ll_quizin_itemyesorno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the single-choice handler, here the local answer map update and the
                    // save both sit inside the callback check. Only the quizInMap write happens
                    // without a callback.
                    QuiLibrayTestAct.quizInMap.put(quesId, answersBean.getAnsw_code());
                    if (callBack != null) {
                        callBack.quizItemOnclick(position);
                        LogUtils.i("getsingleChoiceValues 222  " + quesId+",quesId = "+quesId);
                        QuiLibrayTestAct.localDateMap.remove(quesId);
                        QuiLibrayTestAct.localDateMap.put(quesId, answersBean.getAnsw_code());
                        presenter.saveAnswerOne(couresId, quesId, answersBean.getId(),"","");
                    }
                }
            });
        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }

    /**
     * Binds one multiple-choice option. The question's picks are kept as a comma list such as
     * "A,C" in localDateMap under the question id. A second key, the question id plus "Multiple",
     * marks that the user has touched this question.
     */
    private void onBindViewHolderWithMore(final MoreViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);
        if (item != null) {
            final String quesId = (String) item.getValue4();
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            List<AllQuiData.DataBean.AnswersBean> answerList = (List<AllQuiData.DataBean.AnswersBean>) item.getValue5();
            final String answCode = answersBean.getAnsw_code();
            AllQuiData.DataBean dataBeans=(AllQuiData.DataBean)item.getValue6();
            final String couresId = (String)item.getValue7();
            if(QuiLibrayTestAct.isShowAnwser){
                if(correct_yes.equals(answersBean.getIs_right())){
                    holder.analysis_isright.setVisibility(View.VISIBLE);
                }else {
                    holder.analysis_isright.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.analysis_isright.setVisibility(View.INVISIBLE);
            }
            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());
            holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content(), new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));
            // The "?" value resets the style without writing to tempMoreMap.
            this.setMoreLayoutInfos(holder, answCode, "?", color_666666, blue, R.drawable.quiz_bg_white);
            final String selected = (String) item.getValue2();
          String answers2 = QuiLibrayTestAct.localDateMap.get(quesId);
            // moreMap is read only for the log line below.
            String answers =  QuiLibrayTestAct.moreMap.get(quesId);
            LogUtils.i("onBindViewHolderWithMore answers = " + answers + ",,answers2 = "+answers2 );
            String isClick=QuiLibrayTestAct.localDateMap.get(quesId+"Multiple");
            // When the marker is set, the local list is used even if it is empty. So after the
            // user clears every pick, the server's value2 is not shown again. Without the marker,
            // a non-empty local list is used, otherwise value2.
            if(!TextUtils.isEmpty(isClick)){
                this.setMoreLayoutWithSplit(holder, answCode, answers2);
            }else if (!TextUtils.isEmpty(answers2)) {
                //还原多选答案
                this.setMoreLayoutWithSplit(holder, answCode, answers2);
            } else {
                this.setMoreLayoutWithSplit(holder, answCode, selected);
            }

            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection state for toggling is read from this question's current comma
                    // list, restored in the same order as a bind.
                    String current = TextUtils.isEmpty(QuiLibrayTestAct.localDateMap.get(quesId+"Multiple")) && TextUtils.isEmpty(QuiLibrayTestAct.localDateMap.get(quesId)) ? selected : QuiLibrayTestAct.localDateMap.get(quesId);
                    // setList is shared by every row and was filled by earlier binds of other
                    // options and questions. It must be cleared and refilled from this question's
                    // list before toggling, or foreign codes would end up in the saved string.
                    setList.clear();
                    if (!TextUtils.isEmpty(current)) setList.addAll(Arrays.asList(current.split(",")));
                    String tempValue = setList.contains(answCode) ? answCode : "";
                    LogUtils.i("数据" + tempValue);
                    LogUtils.i("数据" +tempValue);
                    // Toggle. If the code is already picked, it is unhighlighted and deleted on
                    // the server, otherwise it is highlighted and saved. For example, current
                    // "A,C" and a tap on C leaves {A} and deletes C, while a tap on B gives
                    // {A,B,C} and saves B.
                    if (!TextUtils.isEmpty(tempValue)) {
                        setMoreLayoutInfos(holder, answCode, "", color_666666, blue, R.drawable.quiz_bg_white);
                        setList.remove(answCode);
                        presenter.delectAnswerOne(couresId, quesId, answersBean.getId(),"","");
                    } else {
                        setMoreLayoutInfos(holder, answCode, answCode, color_0000000, white, R.drawable.quiz_bg_bule);
                        setList.add(answCode);
                        presenter.saveAnswerOne(couresId, quesId, answersBean.getId(),"","");
                    }

                    // Joins the set into a comma list and drops the trailing comma. {A,B} gives
                    // "A,B," and then "A,B", and an empty set stays "". HashSet order is not
                    // insertion order, so the codes may be stored in any order.
                    StringBuffer sb = new StringBuffer();
                    String value = "";
                    tempMoreList.clear();
                    tempMoreList.addAll(setList);
                    selectList.clear();
                    if (tempMoreList.size() > 0) {
                        for (int i = 0; i < tempMoreList.size(); i++) {
                            sb.append(tempMoreList.get(i)).append(",");
                            selectList.add(tempMoreList.get(i).toString());
                        }
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        value = sb.toString();
                        value = value.substring(0, value.length() - 1);
                    }
                    // Setting the marker makes later binds and clicks trust the stored list, even
                    // when it is "".
                    QuiLibrayTestAct.localDateMap.put(quesId+"Multiple", "Multiple");
                    QuiLibrayTestAct.localDateMap.put(quesId, value);
                }
            });
        } else {
            LogUtils.i("onBindViewHolderWithMore else = ");
        }
    }

    /**
     * Binds the free-text answer row. It holds an EditText restored from localDateMap, or from
     * value2 when that entry is empty, plus up to three images stored in imageMap under the
     * question id followed by "1", "2" and "3".
     */
    private void onBindViewHolderWithAnswer(AnswerViewHolder holder, int position) {
        final CommData item = mDatas.get(position);
        LogUtils.i("position = " + position);
        if (item != null) {
            String selected = (String) item.getValue2();
            final String quesId = (String) item.getValue4();
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            EditText eveditText=holder.ev_quizin_itemanswer_content;
            // The previous watcher is kept in the view's tag. It must be removed before setText,
            // or restoring this question's text would fire a watcher still bound to the question
            // this holder showed before.
            if (eveditText.getTag() instanceof TextWatcher) {
                eveditText.removeTextChangedListener((TextWatcher) eveditText.getTag());
            }
                 String couresId = (String) item.getValue7();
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
            // Remembers the last bound answer row's question id. getQuizId and initVoiceAdapte
            // read it.
            this.quizId = quesId;
            LogUtils.i("QuiLibrayTestActquesId+： " + QuiLibrayTestAct.imageMap.get(quesId+"1"));
            holder.itme_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three filled slots means the limit is reached. Otherwise adding is handed to
                    // imgaeAdapter, which must have been set through setImagerAdd first.
                    if(QuiLibrayTestAct.imageMap.get(quesId+"1") != null && QuiLibrayTestAct.imageMap.get(quesId+"2") != null
                        && QuiLibrayTestAct.imageMap.get(quesId+"3") != null){
                        ToastUtils.showShort("最多能上传3张图片");
                    }else {
                        imgaeAdapter.addImage();
                    }

                }
            });
            // Each slot is shown independently. Deleting slot 1 leaves slots 2 and 3 in place, and
            // notifyDataSetChanged rebinds every row, so the removed thumbnail disappears.
            if(QuiLibrayTestAct.imageMap.get(quesId+"1") != null){
                holder.itme_Layout1.setVisibility(View.VISIBLE);
                final MediaData mediaData = QuiLibrayTestAct.imageMap.get(quesId+"1");
                LogUtils.i("图片地址1：" + mediaData.path);
                ImagePicker.getInstance().displayImage((Activity)mContext, mediaData.path, holder.voice_start1, 0, 0);
                holder.voice_start1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pictureview(mediaData);
                    }
                });
                holder.delect_voice1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuiLibrayTestAct.imageMap.remove(quesId+"1");
                        notifyDataSetChanged();
                    }
                });
            }else {
                holder.itme_Layout1.setVisibility(View.GONE);
            }
            if(QuiLibrayTestAct.imageMap.get(quesId+"2") != null) {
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
                        QuiLibrayTestAct.imageMap.remove(quesId+"2");
                        notifyDataSetChanged();
                    }
                });
            }else {
                holder.itme_Layout2.setVisibility(View.GONE);
            }
            if(QuiLibrayTestAct.imageMap.get(quesId + "3") != null){
                holder.itme_Layout3.setVisibility(View.VISIBLE);
                final MediaData mediaData = QuiLibrayTestAct.imageMap.get(quesId + "3");
                LogUtils.i("图片地址3：" + mediaData.path);
                ImagePicker.getInstance().displayImage((Activity)mContext, mediaData.path, holder.voice_start3, 0, 0);
                holder.voice_start3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pictureview(mediaData);
                    }
                });
                holder.delect_voice3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuiLibrayTestAct.imageMap.remove(quesId  + "3");
                        notifyDataSetChanged();
                    }
                });
            }else {
                holder.itme_Layout3.setVisibility(View.GONE);
            }

            // A new watcher is added on every bind after the previous one is removed. It writes
            // the full text to localDateMap under the quesId captured for it.
            TextWatcher watcher = new TextWatcher() {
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
            };
            // The watcher is attached only after the restored text is set, so the restore itself
            // does not write back to localDateMap. The tag lets the next bind detach it.
            eveditText.addTextChangedListener(watcher);
            eveditText.setTag(watcher);
        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }

    }

    /**
     * Styles only the yes/no letter badge: its text colour and its background drawable.
     */
    private void setYesOrNoLayoutInfos(YesOrNoViewHolder holder, int coverColor, int bgRes) {
        holder.tv_quizin_itemyesorno_cover.setTextColor(coverColor);
        holder.tv_quizin_itemyesorno_cover.setBackgroundResource(bgRes);
    }

    /**
     * Applies the option text colour and the letter badge's colour and background in one call, so
     * the selected and unselected styles stay consistent.
     */
    private void setChoiceLayoutInfos(ChoiceViewHolder holder, int textColor, int coverColor, int bgRes) {
        holder.tv_quizin_itemchoice_desc.setTextColor(textColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(bgRes);
    }

    /**
     * Highlights this option when its code appears exactly in the comma list, and adds the code to
     * setList. For example, "A,C" with code C highlights, while "AC" does not match C. An empty or
     * null list changes nothing.
     */
    private void setMoreLayoutWithSplit(MoreViewHolder holder, String answCode, String selected) {
        if (!TextUtils.isEmpty(selected)) {
            String[] temp = selected.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equals(answCode)) {
                    this.setMoreLayoutInfos(holder, answCode, answCode, color_0000000, white, R.drawable.quiz_bg_bule);
                    setList.add(answCode);
                }
            }
        }
    }

    /**
     * The "?" value skips the tempMoreMap write. Otherwise a select records code to code, and a
     * deselect records code to "".
     */
    private void setMoreLayoutInfos(MoreViewHolder holder, String mapKey, String mapValue, int textColor, int coverColor, int bgRes) {
        if (!mapValue.equals("?")) tempMoreMap.put(mapKey, mapValue);
        holder.tv_quizin_itemchoice_desc.setTextColor(textColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(bgRes);
    }

    /**
     * Binds the footer. In answer-display mode it lists every code whose is_right is
     * "yesOrNo.yes", each followed by a comma, so correct A and C give "正确答案:A,C,". value6
     * supplies the analysis HTML. Outside that mode the whole footer layout is hidden.
     */
    private void onBindViewHolderWithAnalysis(TailViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        List<AllQuiData.DataBean.AnswersBean> answers = (List<AllQuiData.DataBean.AnswersBean>) item.getValue3();
        if(QuiLibrayTestAct.isShowAnwser){
            holder.quiz_libary_foot_test_layout.setVisibility(View.VISIBLE);
            String anws="";
            for (int i=0;i<answers.size();i++){
                if(answers.get(i).getIs_right().equals("yesOrNo.yes")){
                    anws=anws+answers.get(i).getAnsw_code()+",";
                }
            }
            holder.mytv_analyze_choice.setText("正确答案:"+anws);
            holder.tv_analyze_content.setText(Html.fromHtml(item.getValue6().toString(), new MImageGetter(holder.tv_analyze_content, mContext), null));
        }else {
            holder.quiz_libary_foot_test_layout.setVisibility(View.GONE);
        }
    }

    private void onBindViewHolderWithFillIn(final FillInViewHolder holder, final int position) {
        final CommData item = mDatas.get(position);
        // Fill-in holders are never recycled, so each blank keeps its own EditText and focus
        // listener instead of having them reused for another blank.
        holder.setIsRecyclable(false);
        if (item != null) {
            final AllQuiData.DataBean.AnswersBean answersBean = (AllQuiData.DataBean.AnswersBean) item.getValue3();
            final String answCode = answersBean.getAnsw_code();
            String selected = (String) item.getValue2();
            final String couresId = (String) item.getValue7();
            LogUtils.i("onBindViewHolderWithHeadFillIn selected = " + selected);
            // Codes A to H map to the labels 空1 to 空8 plus a dot, so "C" becomes "空3.". Any other
            // non-empty code leaves the label as just ".", and an empty or null code is shown as
            // it is.
            if(!TextUtils.isEmpty(answCode)){
                String answCodeName = "";
                if("A".equals(answCode)){
                    answCodeName = "空1";
                }else if("B".equals(answCode)){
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
                holder.tv_quizin_itemfillin_code.setText(answCodeName + "." );
            }else {
                holder.tv_quizin_itemfillin_code.setText(answCode);
            }
            final String quesId = (String) item.getValue4();
            String s1 = QuiLibrayTestAct.localfillInDateMap.get(quesId + answCode);

            final EditText editText=holder.et_quizin_itemfillin_content;
            // Each blank's text is stored under the question id joined directly to the code. For
            // example, q12 and B give the key "q12B". When that entry is empty, value2 is used
            // instead.
            String values = QuiLibrayTestAct.localfillInDateMap.get(quesId + answCode);
            LogUtils.i("获取的时候::"+quesId+answCode);
            LogUtils.i("onBindViewHolderWithTail answer = " + values);
            if (!TextUtils.isEmpty(values)){
                LogUtils.i("替换过的单独》》》onBindViewHolderWithTail answer = " + values);
                editText.setText(values);
            }
            else {
                editText.setText(selected);
            }

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Saves only when focus leaves the field. localDateMap for the question is
                        // overwritten with this blank alone, as code=text plus "&&". For example,
                        // blank B with "42" gives "B=42&&". The per-blank map and a server save
                        // with the text are updated as well.
                        if (!hasFocus) {
                            String str=editText.getText().toString();
                            LogUtils.i("保存的时候的:"+quesId+answCode);
                            QuiLibrayTestAct.localDateMap.put(quesId, answCode + "="+str.toString() + QuizInLibraynetMultiStyleAdapter.delimiter);
                            QuiLibrayTestAct.localfillInDateMap.put(quesId+answCode,str.toString());
                            presenter.saveAnswerOne(couresId, quesId, answersBean.getId(),str.toString(),"");
                        }
                    }
                });


        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }

    /**
     * Copies an EditText's text into mapFillIn under the given code. The holder constructor leaves
     * code null, so text from that form goes under a null key, which HashMap accepts.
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
     * Scratch state shared by all rows. setList holds the option codes of the multiple-choice
     * question being toggled, and selectList and tempMoreList are refilled from it on each toggle.
     */
    Map<String, String> mapFillIn = new HashMap<>();
    boolean isAllEmp = true;
    EditText et = null;
    private HashMap<String, String> tempMoreMaps = new HashMap<>();
    private HashMap<String, String> tempMoreMap = new HashMap<>();
    private List<Object> tempMoreList = new ArrayList<>();
    private List<String> righteList = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();
    private Set setList = new HashSet();

    /**
     * Joins the map's entries as key=value separated by "&&", then strips the leading separator.
     * For example, {A:"1", B:"2"} gives "A=1&&B=2", in HashMap iteration order. The result is
     * emptied while isAllEmp is still true, and an empty map always gives "".
     */
    private String getStringWithFillInOrMore(Map<String, String> tempMap) {
        String value = "";
        for (Map.Entry<String, String> entry : tempMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) isAllEmp = false;
            value += delimiter + entry.getKey() + "=" + entry.getValue();
        }
        if (isAllEmp) {
            value = "";
        } else if (value.startsWith(delimiter)) {
            value = value.substring(delimiter.length(), value.length());
        }
        LogUtils.i("  getfillInValues -->  " + value);
        return value;
    }

    /**
     * is_right values. correct_yes drives the tick on options. The footer compares against the
     * same literal directly.
     */
    String correct_yes = "yesOrNo.yes";
    String correct_no = "yesOrNo.no";
    /**
     * View type ids. The single choice, multiple choice and yes/no rows inflate the same option
     * layout but use different holders.
     */
    private int viewType_head = 2000;
    private int viewType_choice = 2001;
    private int viewType_answer = 2003;
    private int viewType_yesOrNo = 2004;
    private int viewType_more = 2005;
    private int viewType_fillIn = 2006;
    private int viewType_foot = 2007;
    /**
     * Separator appended to fill-in answers in localDateMap and used by getStringWithFillInOrMore.
     */
    static final String delimiter = "&&";
    private String quizId;
    /**
     * Host activity that owns the answer maps and the display-mode flag. It is set only by the
     * five-argument constructor.
     */
    QuiLibraynetTestAct QuiLibrayTestAct;
    private AudioRecylerViewAdapter audiodapter;
    private MyRecylerViewAdapter voiceadapter;
    /**
     * The image list for the voice/image grid. Its first entry is always a placeholder item whose
     * mime type is "addicon".
     */
    private ArrayList<MediaData> ImgaetempList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewType_head) {
            View view = inflater.inflate(R.layout.quiz_result_analyze_content_itemhead, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == viewType_choice) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new ChoiceViewHolder(view);
        } else if (viewType == viewType_answer) {
            View view = inflater.inflate(R.layout.quiz_quizin_itemanswer, parent, false);
            holder = new AnswerViewHolder(view);
        } else if (viewType == viewType_more) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new MoreViewHolder(view);
        } else if (viewType == viewType_yesOrNo) {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new YesOrNoViewHolder(view);
        } else if (viewType == viewType_foot) {
            View view = inflater.inflate(R.layout.quiz_libary_test_content_itemtail, parent, false);
            holder = new TailViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.quiz_quizin_itemfillin, parent, false);
            holder = new FillInViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        CommData item = mDatas.get(position);
        String viewType = (String) item.getValue1();
        return position == 0 ? viewType_head : viewType.equals(questionType_singleChoice) ? viewType_choice : (viewType.equals(questionType_shortAnswer) || viewType.equals(questionType_discuss) || viewType.equals(questionType_calculation)) ? viewType_answer : (viewType.equals(questionType_moreChoice) ? viewType_more : viewType.equals(questionType_yesOrNo) ? viewType_yesOrNo : viewType.equals("foot") ? viewType_foot : viewType_fillIn);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 1;
                }
            });
        }
    }
     /**
      * Appends the placeholder tile and the image stored under the last bound answer row's id, not
      * under the quesId argument, which is only logged. It then shows them in a 4-column grid
      * whose item taps go to ItemClick. The list is not cleared first.
      */
     private void initVoiceAdapte(RecyclerView recyclerView,String quesId){
         MediaData imageItem=new MediaData();
         imageItem.path="lost";
         imageItem.name="1000000000";
         imageItem.mimeType="addicon";
         ImgaetempList.add(imageItem);
         LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>::::::::::::::::::::::::::::::"+quesId);
         if(QuiLibrayTestAct.imageMap.get(getQuizId()) != null){
             ImgaetempList.add(QuiLibrayTestAct.imageMap.get(getQuizId()));
         }
         voiceadapter =new MyRecylerViewAdapter(mContext,ImgaetempList,true);
         GridLayoutManager layoutManager = new GridLayoutManager(mContext,4);
         recyclerView.setLayoutManager(layoutManager);
         recyclerView.setAdapter(voiceadapter);
         recyclerView.setItemAnimator(new DefaultItemAnimator());
         voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
             @Override
             public void imagerViewOnClick(int postion,String image_id) {
             }

             @Override
             public void IitemOnClick(int postion,String type) {
                 ItemClick(postion,type);
             }
         });
    }
         /**
          * For image types, collects every list entry whose mime type is exactly "image", putting
          * the one with the tapped entry's path first. For example, tapping the second of
          * [addicon, X, Y] gives [Y, X]. Any other non-empty type asks the host to add an image,
          * and an empty type does nothing.
          */
         private void ItemClick(int postion,String type){
        if (!TextUtils.isEmpty(type)){
            if ("image".equals(type)||"image/jpeg".equals(type)||"image/png".equals(type)||"image/gif".equals(type)){
                ArrayList<ImageItem> selImageList = new ArrayList<>();
                int position =postion;
                if(ImgaetempList != null&&ImgaetempList.size()>0){
                    for (int i = 0; i < ImgaetempList.size(); i++) {
                        if(ImgaetempList.get(i).mimeType.equals("image")){
                            ImageItem imageItem=new ImageItem();
                            imageItem.mimeType="image";
                            imageItem.path=ImgaetempList.get(i).path;
                            imageItem.compress_uri=ImgaetempList.get(i).compress_uri;
                            imageItem.thumb_uri=ImgaetempList.get(i).thumb_uri;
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
                bundle.putString("isEdite","123");
            }else {
                   imgaeAdapter.addImage();
            }
        }
   }
    ImgaeAdapter imgaeAdapter;
    /**
     * Must be called before the add-image tile or the answer row's add area is tapped, since both
     * call addImage on this reference.
     */
    public void setImagerAdd(ImgaeAdapter imgaeAdapter){
        this.imgaeAdapter=imgaeAdapter;
    }

    /**
     * Host hook that starts adding an image.
     */
    public interface ImgaeAdapter{
        void addImage();
    }
    /**
     * Rebuilds the grid list as the placeholder plus the image stored under quesId in imageMap.
     * The passed list is not read. The grid is refreshed only if initVoiceAdapte has created its
     * adapter.
     */
    public void ResferAdapter(ArrayList<MediaData> CImgaetempList,String quesId){
        ImgaetempList.clear();
         MediaData imageItem=new MediaData();
        imageItem.path="lost";
        imageItem.name="1000000000";
        imageItem.mimeType="addicon";
        ImgaetempList.add(imageItem);
        ImgaetempList.add(QuiLibrayTestAct.imageMap.get(quesId));
        LogUtils.i(">>>>>>>>>>>>>:"+ImgaetempList.size());
        if (voiceadapter!=null){
            LogUtils.i(">>>>>>>>>>>>>voiceadaptervoiceadaptervoiceadaptervoiceadapter:"+ImgaetempList.size());
            voiceadapter.notifyDataSetChanged();
        }

    }
    /**
     * Returns the question id of the most recently bound answer row, or null before any answer row
     * is bound.
     */
    public String getQuizId() {
        return quizId;
    }

    //区分不同的ViewHolder
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_analyze_type;
        TextView tv_analyze_title;
        TextView tv_analyze_score;
        RecyclerView audiorecyclerView;

        /**
         * Looks up the header's views. The audio list is shown only when the question HTML
         * contains audio.
         */
        public HeadViewHolder(View view) {
            super(view);
            tv_analyze_type = (TextView) view.findViewById(R.id.tv_analyze_type);
            tv_analyze_title = (TextView) view.findViewById(R.id.tv_analyze_title);
            tv_analyze_score = (TextView) view.findViewById(R.id.tv_analyze_score);
            audiorecyclerView = (RecyclerView) view.findViewById(R.id.audio_recyclerView);
        }
    }

    /**
     * Footer holder. Only the layout, the correct-answer text and the analysis text are set by
     * onBindViewHolderWithAnalysis.
     */
    class TailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_analyze_choice;
        TextView tv_analyze_count;
        TextView tv_analyze_content;
        View view_bg_lin;
        RecyclerView quiz_rul_iamge_recyclerview;
        LinearLayout quiz_libary_foot_test_layout;
        TextView mytv_analyze_choice;
        public TailViewHolder(View view) {
            super(view);
            quiz_libary_foot_test_layout=(LinearLayout)view.findViewById(R.id.quiz_libary_foot_test_layout);
            mytv_analyze_choice=(TextView)view.findViewById(R.id.mytv_analyze_choice);
            tv_analyze_count = (TextView) view.findViewById(R.id.tv_analyze_count);
            tv_analyze_content = (TextView) view.findViewById(R.id.tv_analyze_content);
            view_bg_lin = view.findViewById(R.id.view_bg_lin);
            quiz_rul_iamge_recyclerview=(RecyclerView)view.findViewById(R.id.quiz_rul_iamge_recyclerview);
        }
    }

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
            analysis_isright=(ImageView)view.findViewById(R.id.analysis_isright);
        }
    }

    /**
     * Uses the same layout and view ids as ChoiceViewHolder. The separate class only routes
     * binding to the multiple-choice toggle logic.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemchoice_cover;
        TextView tv_quizin_itemchoice_desc;
        LinearLayout ll_quizin_itemchoice;
        ImageView analysis_isright;
        public MoreViewHolder(View view) {
            super(view);
            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
            analysis_isright=(ImageView)view.findViewById(R.id.analysis_isright);
        }
    }

    /**
     * Holds the text field, the add area and three thumbnail slots. Each slot has a preview image
     * and a delete icon that match the image keys suffixed 1 to 3.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout  itme_Layout;
        RelativeLayout  itme_Layout1;
        RelativeLayout  itme_Layout2;
        RelativeLayout  itme_Layout3;
        EditText ev_quizin_itemanswer_content;
        ImageView voice_start;
        ImageView voice_start1;
        ImageView voice_start2;
        ImageView voice_start3;
        ImageView delect_voice1;
        ImageView delect_voice2;
        ImageView delect_voice3;
        public AnswerViewHolder(View view) {
            super(view);
            ev_quizin_itemanswer_content = (EditText) view.findViewById(R.id.ev_quizin_itemanswer_content);
            itme_Layout = (RelativeLayout) view.findViewById(R.id.itme_Layout);
            itme_Layout1 = (RelativeLayout) view.findViewById(R.id.itme_Layout1);
            itme_Layout2 = (RelativeLayout) view.findViewById(R.id.itme_Layout2);
            itme_Layout3 = (RelativeLayout) view.findViewById(R.id.itme_Layout3);
            voice_start = (ImageView) view.findViewById(R.id.voice_start);
            voice_start1 = (ImageView) view.findViewById(R.id.voice_start1);
            voice_start2 = (ImageView) view.findViewById(R.id.voice_start2);
            voice_start3 = (ImageView) view.findViewById(R.id.voice_start3);
            delect_voice1=(ImageView)view.findViewById(R.id.delect_voice1);
            delect_voice2=(ImageView)view.findViewById(R.id.delect_voice2);
            delect_voice3=(ImageView)view.findViewById(R.id.delect_voice3);
        }
    }
        /**
         * 查看大图
          */
     private void Pictureview(MediaData data){
        // Opens one image by routing to /app_service/GuideLocalAct for a result, with request code
        // 1000000 and the delete button hidden. A null image is ignored.
        if(data != null){
            ArrayList<ImageItem> selImageList = new ArrayList<>();
            ImageItem imageItem=new ImageItem();
            imageItem.mimeType="image";
            imageItem.path=data.path;
            imageItem.compress_uri=data.compress_uri;
            imageItem.thumb_uri=data.thumb_uri;
            selImageList.add(imageItem);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_image_items", selImageList);
            bundle.putInt("selected_image_position", 0);
            bundle.putBoolean("extra_from_items", true);
            bundle.putBoolean("is_show_del_button", false);
            bundle.putString("isEdite","123");
            MyARouter.StartForResultARouter("/app_service/GuideLocalAct", bundle,mContext, 1000000);
        }
    }
    /**
     * Inflated from the choice layout, so its fields are looked up by the choice ids.
     */
    class YesOrNoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemyesorno_cover;
        TextView tv_quizin_itemyesorno_content;
        LinearLayout ll_quizin_itemyesorno;
        ImageView analysis_isright;
        public YesOrNoViewHolder(View view) {
            super(view);
            analysis_isright=(ImageView)view.findViewById(R.id.analysis_isright);
            tv_quizin_itemyesorno_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemyesorno_content = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemyesorno = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
        }
    }

    /**
     * The EditText's text is saved by the focus listener set in onBindViewHolderWithFillIn.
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

    //回调接口
    public interface CallBack {
        /**
         * Called after a single-choice or yes/no option is tapped, with the row's adapter
         * position.
         */
        void quizItemOnclick(int position);
        void playAudio(String path, boolean isPlay);
    }

    /**
     * Clears QuizInLibraynetTestFM.isClick, then shows audioList in a horizontal list.
     */
    private void initAudioAdapte(RecyclerView recyclerView){
        QuizInLibraynetTestFM.isClick = false;
            audiodapter =new AudioRecylerViewAdapter(mContext, audioList,true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audiodapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        audiodapter.setOnClickCll(new AudioRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int postion) {
                // Taps do nothing without a callback. Otherwise the tapped clip's play flag is
                // flipped and every other clip is cleared, so at most one clip is marked playing.
                // For example, with clip 1 playing, tapping clip 2 calls playAudio with clip 2's
                // path and true, and tapping it again calls playAudio with false.
                if (callBack == null) return;
                if(audioList.get(postion).isPlay()){
                    audioList.get(postion).setPlay(false);
                }else {
                    audioList.get(postion).setPlay(true);
                }
                for (int i=0;i<audioList.size();i++){
                    if(i != postion){
                        audioList.get(i).setPlay(false);
                    }
                }
                LogUtils.i("audioList.get(postion).getPath(): "+audioList.get(postion).getPath());
                LogUtils.i("audioList.get(postion).isPlay(): "+audioList.get(postion).isPlay());
                callBack.playAudio(audioList.get(postion).getPath(),audioList.get(postion).isPlay());
                audiodapter.notifyDataSetChanged();
            }
        });
    }
}
