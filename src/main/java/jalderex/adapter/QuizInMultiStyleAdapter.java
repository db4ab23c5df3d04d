/*
 * Drives the answering list for a single question: row 0 renders the stem, and each later row is
 * an option or an answer box whose kind comes from value1. Taps and typing write straight into the
 * host QuizMainAct's maps. Every bind reads those maps back before falling back to the server
 * answer in value2, so a recycled or redrawn row shows what the user last entered. Multiple-choice
 * taps rebuild one shared code set from the stored string. The text rows switch their watcher key
 * off while they refill. The context passed in must be that QuizMainAct.
 */
package jalderex.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.PlayAudioData;
import jalderex.module.QuizsData;
import jalderex.ui.quiz.QuizInFM;
import jalderex.ui.quiz.QuizMainAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 答题页(QuizInFM)一道题的列表：第 0 行是题干(题型、分值、题干 HTML、音频)，
 * 之后每行是一个选项或作答框，行类型看 value1 的题型。
 * 作答写进宿主 QuizMainAct 的 quizInMap / localDateMap / localfillInDateMap / imageMap，
 * QuizMainAct 保存答案时从这些表里取。
 */
public class QuizInMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Question-type strings compared with a row's value1; a value that matches none of them, null
     * included, is shown as a fill-in row.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";

    /**
     * View-type ids returned by getItemViewType. Single, multiple and yes/no rows share one layout
     * and holder but keep separate ids, so RecyclerView recycles them in separate pools.
     */
    private int viewType_head = 2000;//题干
    private int viewType_choice = 2001;//单选题
    private int viewType_answer = 2003;//简答题
    private int viewType_yesOrNo = 2004;//判断题
    private int viewType_more = 2005;//多选
    private int viewType_fillIn = 2006;//填空题

    /**
     * ARGB colours for choice styling: a selected row gets black description text and a white code
     * on the blue badge, and an unselected row gets grey text and a blue code on the white badge.
     */
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;
    int color_0000000 = 0xFF000000;
    int color_666666 = 0xFF666666;

    private FragmentActivity mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes show up after a notify; index 0 must be the
     * stem row.
     */
    private List<CommData> mDatas;
    /**
     * May be null; every call through it is guarded.
     */
    private final CallBack callBack;
    private RecyclerView recyclerView1;
    /**
     * Same object as mContext. The cast makes the constructor throw ClassCastException for any
     * other activity, and it gives access to the answer maps.
     */
    private QuizMainAct quizMainAct;

    /** 多选题当前选中的选项编号 */
    private Set<String> setList = new HashSet<>();
    /**
     * Audio entries parsed from the stem. The same list instance backs audiodapter, so toggling an
     * entry's play flag changes what that adapter draws.
     */
    private List<PlayAudioData> audioList;
    /**
     * Kept between binds so that a rebind caused by an option tap can leave the playing state
     * alone.
     */
    private AudioRecylerViewAdapter audiodapter;
    /** 当前题目 id(作答框所属的题)，选图后按它放进 imageMap */
    private String quizId;
    /**
     * Set by the host through setImagerAdd; while it is null, tapping the add area of an answer
     * row does nothing.
     */
    private ImgaeAdapter imgaeAdapter;

    public QuizInMultiStyleAdapter(RecyclerView recyclerView, FragmentActivity context, List<CommData> datas, CallBack callBack) {
        this.mContext = context;
        this.mDatas = datas;
        this.callBack = callBack;
        this.recyclerView1 = recyclerView;
        this.inflater = LayoutInflater.from(context);
        this.quizMainAct = (QuizMainAct) context;
    }

    public interface CallBack {
        void quizItemOnclick(int postion);

        void playAudio(String url, boolean isPlay);
    }

    public interface ImgaeAdapter {
        void addImage();
    }

    public void setImagerAdd(ImgaeAdapter adapter) {
        imgaeAdapter = adapter;
    }

    /**
     * Id of the answer row bound most recently, or null before any answer row has been bound.
     */
    public String getQuizId() {
        return quizId;
    }

    @Override
    public int getItemCount() {
        // Counts the stem row too, so a question with three options gives 4.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the stem, whatever its data holds.
        if (position == 0) {
            return viewType_head;
        }
        // The cast fails for a value1 that is not a String. For example "questionType.discuss"
        // maps to 2003, and an unknown string maps to 2006.
        String viewType = (String) mDatas.get(position).getValue1();
        if (questionType_singleChoice.equals(viewType)) {
            return viewType_choice;
        } else if (questionType_shortAnswer.equals(viewType)
                || questionType_discuss.equals(viewType)
                || questionType_calculation.equals(viewType)) {
            return viewType_answer;
        } else if (questionType_moreChoice.equals(viewType)) {
            return viewType_more;
        } else if (questionType_yesOrNo.equals(viewType)) {
            return viewType_yesOrNo;
        } else {
            return viewType_fillIn;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewType_head) {
            return new HeadViewHolder(inflater.inflate(R.layout.quiz_result_analyze_content_itemhead, parent, false));
        } else if (viewType == viewType_choice) {
            return new ChoiceViewHolder(inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false));
        } else if (viewType == viewType_more) {
            return new ChoiceViewHolder(inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false));
        } else if (viewType == viewType_yesOrNo) {
            return new ChoiceViewHolder(inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false));
        } else if (viewType == viewType_answer) {
            return new AnswerViewHolder(inflater.inflate(R.layout.quiz_quizin_itemanswer, parent, false));
        } else {
            // Anything that is not the stem, a choice or an answer row, unknown types included,
            // gets a fill-in holder, matching the fallback in getItemViewType.
            return new FillInViewHolder(inflater.inflate(R.layout.quiz_quizin_itemfillin, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data rather than read from the holder, so the casts
        // below rely on both methods staying in step.
        int viewType = getItemViewType(position);
        if (viewType == viewType_head) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (viewType == viewType_choice || viewType == viewType_yesOrNo) {
            onBindViewHolderWithChoice((ChoiceViewHolder) holder, position);
        } else if (viewType == viewType_more) {
            onBindViewHolderWithMore((ChoiceViewHolder) holder, position);
        } else if (viewType == viewType_answer) {
            onBindViewHolderWithAnswer((AnswerViewHolder) holder, position);
        } else {
            onBindViewHolderWithFillIn((FillInViewHolder) holder, position);
        }
    }

    /**
     * 题干：value2 题型标题，value3 题干 HTML(可含 audio 标签)，value4 分值。
     */
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        holder.tv_analyze_type.setText((String) item.getValue2());
        holder.tv_analyze_score.setText((String) item.getValue4());
        // A null stem renders as empty text.
        String content = item.getValue3() == null ? "" : item.getValue3().toString();
        // Only the lowercase and uppercase spellings are checked. A stem that merely contains the
        // word also takes this branch, and getSrc then returns an empty list.
        if (content.contains("audio") || content.contains("AUDIO")) {
            // 点选项引起的刷新不重建音频列表，保留正在播放的状态
            if (!QuizInFM.isClick || audiodapter == null) {
                audioList = getSrc(content);
                initAudioAdapte(holder.audiorecyclerView);
            }
            // Reset here so only the first stem bind after a tap skips the rebuild.
            QuizInFM.isClick = false;
            holder.audiorecyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.audiorecyclerView.setVisibility(View.GONE);
        }
        // Images inside the stem are fetched into this TextView through MImageGetter.
        holder.tv_analyze_title.setText(Html.fromHtml(content,
                new MImageGetter(holder.tv_analyze_title, mContext), null));
    }

    /**
     * 取出题干里每个 audio 标签的 src。
     */
    private List<PlayAudioData> getSrc(String html) {
        // Each tag match yields at most one entry, taken from the first quoted src in the tag's
        // attribute text. For <audio controls src='a.mp3'></audio>, group 2 is " controls
        // src='a.mp3'" and the path is a.mp3.
        List<PlayAudioData> srcList = new ArrayList<>();
        // The lazy attribute group stops at the first '>' or '/>', so group 2 holds only the
        // attributes.
        Pattern paAudio = Pattern.compile("<(audio|AUDIO)(.*?)(>|></audio>|/>)");
        Matcher maAudio = paAudio.matcher(html);
        while (maAudio.find()) {
            // Only src or SRC with single or double quotes counts; a tag without one adds no
            // entry.
            Matcher maSrc = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(maAudio.group(2));
            if (maSrc.find()) {
                PlayAudioData playAudioData = new PlayAudioData();
                // Entries start unnamed and stopped.
                playAudioData.setName("");
                playAudioData.setPath(maSrc.group(3));
                playAudioData.setPlay(false);
                srcList.add(playAudioData);
            }
        }
        return srcList;
    }

    /**
     * 点一段音频切换它的播放状态，其余的都停下，交给宿主播放或停止。
     */
    private void initAudioAdapte(RecyclerView recyclerView) {
        // A new adapter replaces any earlier one and shows the current audioList in a horizontal
        // list.
        audiodapter = new AudioRecylerViewAdapter(mContext, audioList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audiodapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        audiodapter.setOnClickCll(new AudioRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int postion) {
                // At most one entry plays at a time. With entry 0 playing, tapping entry 2 sets 2
                // to play and 0 to stopped, then asks the host to play path 2. Tapping 2 again
                // sends the same path with false.
                PlayAudioData audio = audioList.get(postion);
                audio.setPlay(!audio.isPlay());
                for (int i = 0; i < audioList.size(); i++) {
                    if (i != postion) {
                        audioList.get(i).setPlay(false);
                    }
                }
                if (callBack != null) {
                    callBack.playAudio(audio.getPath(), audio.isPlay());
                }
                // Redraws every entry, since one tap can change two rows.
                audiodapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 单选题、真假题：value2 服务器记录的已选编号，value3 选项，value4 题目 id。
     * 本次点过的(quizInMap)优先于服务器记录。
     */
    private void onBindViewHolderWithChoice(ChoiceViewHolder holder, final int position) {
        CommData item = mDatas.get(position);
        // value4 is the question id shared by every option row of the question, so all these rows
        // read and write the same map keys.
        final String quesId = (String) item.getValue4();
        final QuizsData.DataBean.AnswersBean answersBean = (QuizsData.DataBean.AnswersBean) item.getValue3();
        String selected = (String) item.getValue2();
        // The choice made in this session; when it is non-null it wins over the server's.
        String values = quizMainAct.quizInMap.get(quesId);

        holder.analysis_isright.setVisibility(View.INVISIBLE);
        holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());
        holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content() == null ? "" : answersBean.getAnsw_content(),
                new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));

        // Example: the server recorded B and the user then tapped C, so quizInMap holds C and only
        // the C row is highlighted.
        String current = values != null ? values : selected;
        if (!TextUtils.isEmpty(current) && current.equals(answersBean.getAnsw_code())) {
            setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
        } else {
            setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);
        }

        // The listener only records the choice. The highlight moves when the host refreshes the
        // list from quizItemOnclick, since nothing here notifies the adapter.
        holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written to both maps: quizInMap drives the highlight, and localDateMap holds the
                // answer the host saves.
                quizMainAct.quizInMap.put(quesId, answersBean.getAnsw_code());
                quizMainAct.localDateMap.put(quesId, answersBean.getAnsw_code());
                if (callBack != null) {
                    callBack.quizItemOnclick(position);
                }
            }
        });
    }

    /**
     * 多选题：答案存为逗号连接的编号，如 "A,C"；另存 quesId+"Multiple" 表示本题点过，
     * 之后以本次的选择为准(即使全部取消)。
     */
    private void onBindViewHolderWithMore(final ChoiceViewHolder holder, final int position) {
        CommData item = mDatas.get(position);
        final String quesId = (String) item.getValue4();
        final QuizsData.DataBean.AnswersBean answersBean = (QuizsData.DataBean.AnswersBean) item.getValue3();
        final String answCode = answersBean.getAnsw_code();
        final String selected = (String) item.getValue2();

        holder.analysis_isright.setVisibility(View.INVISIBLE);
        holder.tv_quizin_itemchoice_cover.setText(answCode);
        holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(answersBean.getAnsw_content() == null ? "" : answersBean.getAnsw_content(),
                new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));

        String current;
        // The marker, not the answer, decides the source. After the user deselects every option
        // the answer is the empty string, and the marker still keeps the server's codes from
        // showing again.
        if (!TextUtils.isEmpty(quizMainAct.localDateMap.get(quesId + "Multiple"))) {
            current = quizMainAct.localDateMap.get(quesId);
        } else {
            current = selected;
        }
        // setList mirrors what this row shows, but each tap rebuilds it anyway.
        if (isInCodes(current, answCode)) {
            setList.add(answCode);
            setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
        } else {
            setList.remove(answCode);
            setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);
        }

        holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以已保存的选择为准，包括还未显示过的选项
                String stored = !TextUtils.isEmpty(quizMainAct.localDateMap.get(quesId + "Multiple"))
                        ? quizMainAct.localDateMap.get(quesId) : selected;
                // Clearing also drops codes left over from another question bound earlier, because
                // setList is one set for the whole adapter.
                setList.clear();
                if (!TextUtils.isEmpty(stored)) {
                    for (String code : stored.split(",")) {
                        setList.add(code);
                    }
                }
                // The tapped row is restyled at once; other rows keep their look and no notify is
                // sent.
                if (setList.contains(answCode)) {
                    setList.remove(answCode);
                    setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);
                } else {
                    setList.add(answCode);
                    setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
                // 按选项顺序连接，如 {C, A} 得 "A,C"
                StringBuilder sb = new StringBuilder();
                // Starts at 1 to skip the stem and follows row order, so the string is sorted by
                // option position. A code in setList that matches no row is dropped.
                for (int i = 1; i < mDatas.size(); i++) {
                    Object answer = mDatas.get(i).getValue3();
                    if (answer instanceof QuizsData.DataBean.AnswersBean
                            && setList.contains(((QuizsData.DataBean.AnswersBean) answer).getAnsw_code())) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(((QuizsData.DataBean.AnswersBean) answer).getAnsw_code());
                    }
                }
                // The marker is written first, then the joined codes; an empty string here means
                // every option was deselected.
                quizMainAct.localDateMap.put(quesId + "Multiple", "Multiple");
                quizMainAct.localDateMap.put(quesId, sb.toString());
                LogUtils.i("QuizInMultiStyleAdapter more quesId = " + quesId + ",value = " + sb);
            }
        });
    }

    private boolean isInCodes(String codes, String answCode) {
        // Null or empty never matches.
        if (TextUtils.isEmpty(codes)) {
            return false;
        }
        // Tokens are compared whole and untrimmed: "A,C" contains C, "AB" does not contain A, and
        // "A, C" does not contain C because that token is " C".
        String[] temp = codes.split(",");
        for (String code : temp) {
            if (code.equals(answCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three properties are set in both states, so a recycled holder never keeps the previous
     * row's style.
     */
    private void setChoiceLayoutInfos(ChoiceViewHolder holder, int textColor, int coverTextColor, int coverBackground) {
        holder.tv_quizin_itemchoice_desc.setTextColor(textColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverTextColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(coverBackground);
    }

    /**
     * 简答、论述、计算题：一个作答框(内容存 localDateMap[quesId])，
     * 加上最多 3 张作答图片(imageMap 里 quesId+"1".."3")。
     */
    private void onBindViewHolderWithAnswer(AnswerViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        String selected = (String) item.getValue2();
        final String quesId = (String) item.getValue4();
        // Overwritten on every answer-row bind, so getQuizId reports the last answer row bound.
        quizId = quesId;

        String values = quizMainAct.localDateMap.get(quesId);
        // textKey is cleared before setText; otherwise the watcher would store this text under the
        // key of the question the recycled holder showed before. It is restored afterwards so that
        // typing is saved.
        holder.textKey = null;
        // Local text wins, then the server answer, then an empty box.
        holder.ev_quizin_itemanswer_content.setText(values != null ? values : (selected == null ? "" : selected));
        // 服务器记录的答案也算作本题的作答，未改动时保存也带上
        if (values == null && !TextUtils.isEmpty(selected)) {
            // Example: server text "abc" with no local entry shows "abc" and stores it, so later
            // binds read it from the map.
            quizMainAct.localDateMap.put(quesId, selected);
        }
        holder.textKey = quesId;

        holder.itme_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More images are allowed while any of the three slots is empty; with all three
                // filled, only a toast is shown.
                if (quizMainAct.imageMap.get(quesId + "1") == null
                        || quizMainAct.imageMap.get(quesId + "2") == null
                        || quizMainAct.imageMap.get(quesId + "3") == null) {
                    if (imgaeAdapter != null) {
                        imgaeAdapter.addImage();
                    }
                } else {
                    ToastUtils.showShort("最多能上传3张图片");
                }
            }
        });
        // Each slot is bound on its own, so a gap such as an empty slot 1 next to a filled slot 2
        // is shown as it is.
        bindImage(quesId + "1", holder.itme_Layout1, holder.voice_start1, holder.delect_voice1);
        bindImage(quesId + "2", holder.itme_Layout2, holder.voice_start2, holder.delect_voice2);
        bindImage(quesId + "3", holder.itme_Layout3, holder.voice_start3, holder.delect_voice3);
    }

    private void bindImage(final String key, RelativeLayout layout, ImageView image, ImageView delete) {
        // A missing slot hides its layout and returns before any listener is set.
        final MediaData mediaData = quizMainAct.imageMap.get(key);
        if (mediaData == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // Zero width and height are passed to the picker's loader.
        ImagePicker.getInstance().displayImage(mContext, mediaData.path, image, 0, 0);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pictureview(mediaData);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing one slot leaves the other keys untouched, and notifyDataSetChanged
                // rebinds the whole list so the slot disappears.
                quizMainAct.imageMap.remove(key);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 查看大图(不可删除)
     */
    private void Pictureview(MediaData data) {
        // Opens the viewer route with a one-item list starting at index 0 and its delete button
        // turned off; 1000000 is the request code.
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

    /**
     * 填空题：一行一个空，value2 为服务器记录的该空答案，value3 选项(空的编号)，value4 题目 id。
     * 输入存 localfillInDateMap[quesId+编号]，保存时由 QuizMainAct 拼成 "A=x&&B=y"。
     */
    private void onBindViewHolderWithFillIn(FillInViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        QuizsData.DataBean.AnswersBean answersBean = (QuizsData.DataBean.AnswersBean) item.getValue3();
        String answCode = answersBean.getAnsw_code();
        String selected = (String) item.getValue2();
        String quesId = (String) item.getValue4();

        holder.tv_quizin_itemfillin_code.setText(getFillInName(answCode));

        // Each blank has its own key made of question id plus option code: "q12" and "B" give
        // "q12B".
        String key = quesId + answCode;
        String values = quizMainAct.localfillInDateMap.get(key);
        // Same guard as the answer row: the watcher ignores the refill and saves only later edits,
        // under the new key.
        holder.textKey = null;
        holder.et_quizin_itemfillin_content.setText(values != null ? values : (selected == null ? "" : selected));
        // 服务器记录的答案也算作本题的作答，未改动时保存也带上
        if (values == null && !TextUtils.isEmpty(selected)) {
            quizMainAct.localfillInDateMap.put(key, selected);
        }
        holder.textKey = key;
    }

    /** A..H 对应 空1..空8 */
    private String getFillInName(String answCode) {
        // Example: "C" is index 2 and gives 空3. "AB" is found at 0 but is not one letter, so it
        // stays "AB.". "Z" is not found and gives "Z.". Null or empty gives an empty label.
        if (TextUtils.isEmpty(answCode)) {
            return "";
        }
        String codes = "ABCDEFGH";
        int index = codes.indexOf(answCode);
        if (answCode.length() == 1 && index >= 0) {
            return "空" + (index + 1) + ".";
        }
        return answCode + ".";
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager present at attach time is changed. Each row spans the full
        // width, so the grid acts as one column; a linear manager is left alone.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * Stem row: type title, HTML body, score and the horizontal audio list.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_analyze_type;
        TextView tv_analyze_title;
        TextView tv_analyze_score;
        RecyclerView audiorecyclerView;

        HeadViewHolder(View view) {
            super(view);
            tv_analyze_type = (TextView) view.findViewById(R.id.tv_analyze_type);
            tv_analyze_title = (TextView) view.findViewById(R.id.tv_analyze_title);
            tv_analyze_score = (TextView) view.findViewById(R.id.tv_analyze_score);
            audiorecyclerView = (RecyclerView) view.findViewById(R.id.audio_recyclerView);
        }
    }

    /** 单选、多选、真假题共用 */
    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemchoice_cover;
        TextView tv_quizin_itemchoice_desc;
        LinearLayout ll_quizin_itemchoice;
        /**
         * Every bind here sets it INVISIBLE, so it still takes its space in the row.
         */
        ImageView analysis_isright;

        ChoiceViewHolder(View view) {
            super(view);
            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
            analysis_isright = (ImageView) view.findViewById(R.id.analysis_isright);
        }
    }

    /**
     * 作答框的输入写进 localDateMap[textKey]；绑定时先清空 textKey，避免回填文字被当成输入。
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        EditText ev_quizin_itemanswer_content;
        /**
         * itme_Layout is the add area, and the numbered layouts hold the three image slots.
         */
        RelativeLayout itme_Layout, itme_Layout1, itme_Layout2, itme_Layout3;
        ImageView voice_start, voice_start1, voice_start2, voice_start3;
        /**
         * Delete buttons for slots 1 to 3.
         */
        ImageView delect_voice1, delect_voice2, delect_voice3;
        /**
         * Map key the watcher writes to; null while a bind refills the box.
         */
        String textKey;

        AnswerViewHolder(View view) {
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
            delect_voice1 = (ImageView) view.findViewById(R.id.delect_voice1);
            delect_voice2 = (ImageView) view.findViewById(R.id.delect_voice2);
            delect_voice3 = (ImageView) view.findViewById(R.id.delect_voice3);
            // Added once per holder, not per bind, so one watcher serves every row this holder
            // shows and relies on textKey to know which row that is.
            ev_quizin_itemanswer_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textKey != null) {
                        // Every change is stored, clearing the box included, so an empty string
                        // replaces the server answer.
                        quizMainAct.localDateMap.put(textKey, s.toString());
                    }
                }
            });
        }
    }

    /**
     * 填空的输入写进 localfillInDateMap[textKey]。
     */
    class FillInViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemfillin_code;
        EditText et_quizin_itemfillin_content;
        /**
         * Question id plus option code; null while a bind refills the box.
         */
        String textKey;

        FillInViewHolder(View view) {
            super(view);
            tv_quizin_itemfillin_code = (TextView) view.findViewById(R.id.tv_quizin_itemfillin_code);
            et_quizin_itemfillin_content = (EditText) view.findViewById(R.id.et_quizin_itemfillin_content);
            // One watcher per holder, as in the answer row.
            et_quizin_itemfillin_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textKey != null) {
                        // Each edit is stored, and an empty box is stored as an empty string.
                        quizMainAct.localfillInDateMap.put(textKey, s.toString());
                    }
                }
            });
        }
    }
}
