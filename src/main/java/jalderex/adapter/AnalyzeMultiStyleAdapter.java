/*
 * Renders a quiz question's analysis as one RecyclerView list with three row kinds. Position 0 is
 * a header with the type label and HTML stem, plus a horizontal audio list when the stem mentions
 * audio. Rows whose ninth value equals a marker string are tail rows with the user's answer, the
 * correct answer, a count, the explanation and optional images. All other rows are answer options.
 * HTML text passes through getHtmlString before Html.fromHtml. The adapter itself holds audioList,
 * ImgaetempList and voiceadapter, so the most recently bound header or tail row decides what those
 * lists hold when audio or image taps are handled.
 */
package jalderex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.PlayAudioData;
import jalderex.module.QuizAnalyzeData;
import jalderex.ui.quiz.QuizInFM;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyzeMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
     final static String delimiter = "&&";
     /**
      * Receives audio play requests from the header's audio list; when it is null, audio taps
      * change nothing.
      */
     private CallBack callBack;

    /**
     * Host hooks; playAudio gets the tapped clip's path together with the play flag the tap just
     * set.
     */
    public interface CallBack {
        void quizItemOnclick(int position);

        void playAudio(String path, boolean isPlay);
    }

    private AudioRecylerViewAdapter audiodapter;
    /**
     * Parsed from the header stem by getSrc and replaced on each header bind; the audio tap
     * handler flips the play flags of its entries in place.
     */
    private List<PlayAudioData> audioList;


    /**
     * Compared with the type slot of a row (value1 in option rows, value5 in tail rows);
     * shortAnswer, discuss and calculation always take the same branch.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";

    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list must be followed by a notify call on this adapter.
     */
    List<CommData> mDatas = new ArrayList<>();
    /**
     * Compared with AnswersBean.getIs_right() to decide whether an option row shows its mark icon.
     */
    String correct_yes = "yesOrNo.yes";
    String correct_no = "yesOrNo.no";

    /**
     * Option row colors: setSingleChoiceLayoutInfos applies gray text and blue code on a white
     * background by default, and green text with white code for the user's picks.
     */
    int black = -16777216;
    int gray = -10066330;
    int green = -16733184;
    int blue = -16758883;
    int white = -1;

    HashMap<String, Integer> quizItemMap = new HashMap<>();
    int count = 0;
    private Context mContext;
    LayoutInflater inflater;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * head or tail as content.
     */
    final int questionType_head = 2002;
    final int questionType_content = 2008;
    final int questionType_tail = 2009;

    public AnalyzeMultiStyleAdapter(Context context_, List<CommData> datas_, CallBack callBack_) {
        this.mContext = context_;
        this.mDatas = datas_;
        this.callBack = callBack_;
        // The inflater is built once from the context and reused for every row created in
        // onCreateViewHolder.
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from getItemViewType, so
     * each branch reads the CommData slot layout that fits its row kind.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {//头部数据
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof TailViewHolder) {//尾部数据
            onBindViewHolderWithTail((TailViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {//中间的数据
            onBindViewHolderWithContent((ContentViewHolder) holder, position);
        }

    }

    //头部
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        // Header slots: value1 is the type label and value2 is the stem HTML; value2 must be
        // non-null because toString() is called on it.
        CommData item = mDatas.get(position);
        if (item != null) {
            String str_type = (String) item.getValue1();
            holder.tv_analyze_type.setText(str_type);
            String str_title = item.getValue2().toString();
            // An empty stem skips this block and leaves the audio list's visibility as the
            // recycled holder last had it.
            if (!TextUtils.isEmpty(str_title)) {
                // This is a plain substring test, so the word "audio" in ordinary stem text also
                // shows the list, even when getSrc finds no tag.
                if (str_title.contains("audio") || str_title.contains("AUDIO")) {
                    audioList = getSrc(str_title);
                    holder.audiorecyclerView.setVisibility(View.VISIBLE);
                    initAudioAdapte(holder.audiorecyclerView);
                } else {
                    holder.audiorecyclerView.setVisibility(View.GONE);
                }
            }
            // MImageGetter is handed the target TextView so that img tags in the stem can be drawn
            // inside it.
            holder.tv_analyze_title.setText(Html.fromHtml(getHtmlString(str_title), new MImageGetter(holder.tv_analyze_title, mContext), null));

        }
    }

    /**
     * Collects one PlayAudioData, with an empty name, play=false and the src value, for each
     * lowercase <audio tag that has a quoted src. For "<audio src='a.mp3'></audio>", the lazy
     * group 2 stops at the first '>' and gives " src='a.mp3'"; the src pattern's group 3 then
     * yields "a.mp3". A stem holding only AUDIO tags returns an empty list.
     */
    public List<PlayAudioData> getSrc(String htmlStr) {
        Pattern p_image;
        Matcher m_image;
        List<PlayAudioData> srcList = new ArrayList<PlayAudioData>();
        final String regex_img = "<(audio|audio)(.*?)(>|></audio>|/>)";
        p_image = Pattern.compile(regex_img);
        m_image = p_image.matcher(htmlStr);
        boolean result_img = m_image.find();
        // The opening and closing quote may each be ' or ", and the lazy group ends at the first
        // quote of either kind.
        String regex_src = "(src|SRC)=(\"|\')(.*?)(\"|\')";
        while (result_img) {
            // Group 2 is the attribute text between the tag name and the first closing
            // alternative, so src is searched only inside this tag.
            String str_img = m_image.group(2);
            Pattern p_src = Pattern.compile(regex_src);
            Matcher m_src = p_src.matcher(str_img);
            if (m_src.find()) {
                PlayAudioData playAudioData = new PlayAudioData();
                playAudioData.setName("");
                playAudioData.setPath(m_src.group(3));
                playAudioData.setPlay(false);
                srcList.add(playAudioData);
            }
            result_img = m_image.find();
        }
        return srcList;
    }


    //尾部
    private void onBindViewHolderWithTail(TailViewHolder holder, int position) {
        // Tail slots: value5 type, value4 the user's answer text, value1 the correct answer,
        // value2 count, value3 explanation, value12 an image list. Every cast and index step sits
        // inside the try, so a bad slot or a short string only logs a stack trace and leaves the
        // row partly bound.
        CommData item = mDatas.get(position);
        try {
            if (item != null) {

                String type = (String) item.getValue5();
                String yourValue = (String) item.getValue4();
                String rightValue = (String) item.getValue1();
                List<QuizAnalyzeData.DataBean.ImageData> videos = (List<QuizAnalyzeData.DataBean.ImageData>) item.getValue12();
                // When the user's answer text is empty, nothing on the row is set, including the
                // count and the explanation.
                if (!TextUtils.isEmpty(yourValue)) {
                    // Each span below runs from index 5 to the end, so the first five characters
                    // keep the default color. A value shorter than five characters throws here and
                    // is caught; a 9-character value is colored over indices 5 to 9.
                    SpannableString spannableString = new SpannableString(yourValue);
                    holder.tv_analyze_choice.setText(Html.fromHtml(getHtmlString(rightValue.toString()), new MImageGetter(holder.tv_analyze_choice, mContext), null));
                    // Subjective types: the color depends only on whether the text carries the
                    // not-answered marker, and uploaded images are shown when a list exists.
                    if ((questionType_shortAnswer.equals(type)) || (questionType_discuss.equals(type)) || (questionType_calculation.equals(type))) {
                        if (videos != null) {
                            // Unanswered with no images uses #e51c23 and hides the image grid; any
                            // image, or an actual answer, uses #333333 and shows the grid.
                            if (yourValue.contains("您未做答") && videos.size() == 0) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e51c23")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.mytv_analyze_choice.setText(spannableString);
                                holder.quiz_rul_iamge_recyclerview.setVisibility(View.GONE);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.mytv_analyze_choice.setText(spannableString);
                                // ImgaetempList is adapter-wide and backs voiceadapter, so it is
                                // emptied and refilled from this row's images before the grid is
                                // refreshed.
                                ImgaetempList.clear();
                                for (int i = 0; i < videos.size(); i++) {
                                    MediaData imageItem = new MediaData();
                                    imageItem.path = videos.get(i).getImage_uri();
                                    imageItem.name = videos.get(i).getName();
                                    // The "image" mime type is what lets ItemClick include these
                                    // entries when it builds the preview list.
                                    imageItem.mimeType = "image";
                                    ImgaetempList.add(imageItem);
                                }
                                holder.quiz_rul_iamge_recyclerview.setVisibility(View.VISIBLE);
                                initVoiceAdapte(holder.quiz_rul_iamge_recyclerview);
                            }
                        } else {
                            if (yourValue.contains("您未做答")) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e51c23")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.mytv_analyze_choice.setText(spannableString);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.mytv_analyze_choice.setText(spannableString);
                            }
                        }
                    } else if (questionType_fillIn.equals(type)) {
                        if (yourValue.contains("您未做答")) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e51c23")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.mytv_analyze_choice.setText(spannableString);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.mytv_analyze_choice.setText(spannableString);
                        }
                    } else {
                        LogUtils.i("你的答案案:" + yourValue);
                        LogUtils.i("正确答案是:" + rightValue);
                        LogUtils.i("正确答案是222222:" + yourValue.substring(5, yourValue.length()));
                        LogUtils.i("正确答案是423222222:" + rightValue.substring(5, rightValue.length()));
                        if (yourValue.substring(5, yourValue.length()).equals(rightValue.substring(5, rightValue.length()))) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00ac00")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.mytv_analyze_choice.setText(spannableString);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e51c23")), 5, yourValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.mytv_analyze_choice.setText(spannableString);
                        }
                    }
                    holder.tv_analyze_count.setText((String) item.getValue2());

                    holder.tv_analyze_content.setText(Html.fromHtml(getHtmlString(item.getValue3().toString()), new MImageGetter(holder.tv_analyze_content, mContext), null));
                    // The divider is shown for choice types and hidden for subjective and fill-in
                    // types; any other type leaves it as the recycled holder had it.
                    if ((questionType_singleChoice.equals(type)) || (questionType_yesOrNo.equals(type))) {
                        //单选
                        LogUtils.i("onBindViewHolderWithContent 单选 ");
                        holder.view_bg_lin.setVisibility(View.VISIBLE);
                    } else if (questionType_moreChoice.equals(type)) {
                        //多选
                        LogUtils.i("onBindViewHolderWithContent 多选");
                        holder.view_bg_lin.setVisibility(View.VISIBLE);
                    } else if ((questionType_shortAnswer.equals(type)) || (questionType_discuss.equals(type)) || (questionType_calculation.equals(type))) {
                        //简答、论述
                        LogUtils.i("onBindViewHolderWithContent 简答、论述 ");
                        holder.view_bg_lin.setVisibility(View.GONE);
                    } else if (questionType_fillIn.equals(type)) {
                        //填空
                        LogUtils.i("onBindViewHolderWithContent 填空 ");
                        holder.view_bg_lin.setVisibility(View.GONE);
                    }
                }
            } else {
                LogUtils.i("onBindViewHolderWithTail else = ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Option slots: value1 type, value2 the user's chosen code or codes, value3 the AnswersBean
     * for this option.
     */
    private void onBindViewHolderWithContent(ContentViewHolder holder, int position) {
        CommData item = mDatas.get(position);
        if (item != null) {
            String type = (String) item.getValue1();
            String yourValue = (String) item.getValue2();
            LogUtils.i("onBindViewHolderWithContent type = " + type);
            // Single choice and yes/no apply the default colors first, because holders are
            // recycled and an earlier highlight would otherwise stay. An exact match between the
            // chosen value and this option's code then switches to the picked colors.
            if ((questionType_singleChoice.equals(type)) || (questionType_yesOrNo.equals(type))) {
                //单选
                LogUtils.i("onBindViewHolderWithContent 单选 ");
                QuizAnalyzeData.DataBean.AnswersBean answersBean = (QuizAnalyzeData.DataBean.AnswersBean) item.getValue3();
                if (answersBean != null) {
                    holder.ll_quizin_itemchoice.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_cover.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_desc.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(getHtmlString(answersBean.getAnsw_content()), new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));
                    holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());
                    //统一设置颜色
                    setSingleChoiceLayoutInfos(holder, gray, blue, R.drawable.quiz_bg_white);
                    //设置已作答项的颜色
                    if (!TextUtils.isEmpty(yourValue) && yourValue.equals(answersBean.getAnsw_code())) {
                        setSingleChoiceLayoutInfos(holder, green, white, R.drawable.quiz_bg_green);
                    }
                    // INVISIBLE rather than GONE keeps the icon's space, so the option text stays
                    // aligned whether or not the mark shows.
                    if (correct_yes.equals(answersBean.getIs_right())) {
                        holder.analysis_isright.setVisibility(View.VISIBLE);
                    } else {
                        holder.analysis_isright.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (questionType_moreChoice.equals(type)) {
                //多选
                LogUtils.i("onBindViewHolderWithContent 多选");
                QuizAnalyzeData.DataBean.AnswersBean answersBean = (QuizAnalyzeData.DataBean.AnswersBean) item.getValue3();
                if (answersBean != null) {
                    holder.ll_quizin_itemchoice.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_cover.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_desc.setVisibility(View.VISIBLE);
                    holder.tv_quizin_itemchoice_desc.setText(Html.fromHtml(getHtmlString(answersBean.getAnsw_content()), new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));
                    holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());
                    //统一设置颜色
                    setSingleChoiceLayoutInfos(holder, gray, blue, R.drawable.quiz_bg_white);
                    //设置已作答项的颜色
                    if (!TextUtils.isEmpty(yourValue)) {
                        try {
                            String[] temparr = yourValue.split(",");
                            for (int i = 0; i < temparr.length; i++) {
                                if (temparr[i].equals(answersBean.getAnsw_code())) {
                                    setSingleChoiceLayoutInfos(holder, green, white, R.drawable.quiz_bg_green);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (correct_yes.equals(answersBean.getIs_right())) {
                        holder.analysis_isright.setVisibility(View.VISIBLE);
                    } else {
                        holder.analysis_isright.setVisibility(View.INVISIBLE);
                    }

                }
            } else if ((questionType_shortAnswer.equals(type)) || (questionType_discuss.equals(type)) || (questionType_calculation.equals(type))) {
                //简答、论述
                LogUtils.i("onBindViewHolderWithContent 简答、论述 ");
                QuizAnalyzeData.DataBean.AnswersBean answersBean = (QuizAnalyzeData.DataBean.AnswersBean) item.getValue3();
                if (answersBean != null) {
                    holder.ll_quizin_itemchoice.setVisibility(View.GONE);
                    holder.tv_quizin_itemchoice_desc.setText("");
                    holder.tv_quizin_itemchoice_cover.setVisibility(View.GONE);
                    holder.tv_quizin_itemchoice_desc.setVisibility(View.GONE);
                    holder.tv_quizin_itemchoice_desc.setTextColor(green);
                }

            } else if (questionType_fillIn.equals(type)) {
                //填空
                LogUtils.i("onBindViewHolderWithContent 填空 ");
                QuizAnalyzeData.DataBean.AnswersBean answersBean = (QuizAnalyzeData.DataBean.AnswersBean) item.getValue3();
                if (answersBean != null) {
                    holder.ll_quizin_itemchoice.setVisibility(View.GONE);
                    holder.tv_quizin_itemchoice_desc.setText(answersBean.getAnsw_code());
                    holder.tv_quizin_itemchoice_cover.setVisibility(View.GONE);
                }
            }
        } else {
            LogUtils.i("onBindViewHolderWithContent else 1= ");
        }

    }

    /**
     * Sets the description color, the code color and the code background in one call, so both
     * reset and highlight paths cover the same three properties.
     */
    private void setSingleChoiceLayoutInfos(ContentViewHolder holder, int descColor, int coverColor, int coverBg) {
        holder.tv_quizin_itemchoice_desc.setTextColor(descColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(coverColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(coverBg);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == questionType_head) {
            // attachToRoot is false: RecyclerView adds the view itself, and the parent is passed
            // only so the layout params are resolved.
            View view = inflater.inflate(R.layout.quiz_result_analyze_content_itemhead, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == questionType_tail) {
            View view = inflater.inflate(R.layout.quiz_result_analyze_content_itemtail, parent, false);
            holder = new TailViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.analysis_quiz_quizin_itemchoice, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever its item holds. Elsewhere a ninth value equal
        // to the marker string makes a tail row, and a null ninth value makes a content row.
        CommData item = mDatas.get(position);
        Object obj = item.getValue9();
        return position == 0 ? questionType_head : (null != obj && obj.equals("@@@2018")) ? questionType_tail : questionType_content;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a layout manager is already set when the adapter is
        // attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every view type falls to the default case, so each row takes one span of the
                    // grid.
                    int type = getItemViewType(position);
                    switch (type) {
                        default:
                            return 1;
                    }
                }
            });
        }
    }


    //头部
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_analyze_type;
        TextView tv_analyze_title;
        RecyclerView audiorecyclerView;

        /**
         * The child views are looked up once per holder and reused on every rebind.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_analyze_type = (TextView) itemView.findViewById(R.id.tv_analyze_type);
            tv_analyze_title = (TextView) itemView.findViewById(R.id.tv_analyze_title);
            audiorecyclerView = (RecyclerView) itemView.findViewById(R.id.audio_recyclerView);
        }
    }


    //尾部
    class TailViewHolder extends RecyclerView.ViewHolder {
        TextView mytv_analyze_choice;
        TextView tv_analyze_choice;
        TextView tv_analyze_count;
        TextView tv_analyze_content;
        View view_bg_lin;
        RecyclerView quiz_rul_iamge_recyclerview;

        /**
         * mytv_analyze_choice receives the user's colored answer, and tv_analyze_choice receives
         * the correct answer HTML.
         */
        public TailViewHolder(View itemView) {
            super(itemView);
            mytv_analyze_choice = (TextView) itemView.findViewById(R.id.mytv_analyze_choice);
            tv_analyze_choice = (TextView) itemView.findViewById(R.id.tv_analyze_choice);
            tv_analyze_count = (TextView) itemView.findViewById(R.id.tv_analyze_count);
            tv_analyze_content = (TextView) itemView.findViewById(R.id.tv_analyze_content);
            view_bg_lin = (View) itemView.findViewById(R.id.view_bg_lin);
            quiz_rul_iamge_recyclerview = (RecyclerView) itemView.findViewById(R.id.quiz_rul_iamge_recyclerview);
        }
    }

    /**
     * Shared by all tail rows and passed by reference to voiceadapter, so refilling it in place
     * changes what the grid shows.
     */
    private ArrayList<MediaData> ImgaetempList = new ArrayList<>();
    private MyRecylerViewAdapter voiceadapter;

    /**
     * The first call creates voiceadapter on a 4-column grid and attaches it to the given
     * RecyclerView. Later calls only notify the existing adapter and do not attach it to the
     * RecyclerView passed in. The click listener is set again on each call.
     */
    private void initVoiceAdapte(RecyclerView voiceRecylerview) {
        if (voiceadapter == null) {
            voiceadapter = new MyRecylerViewAdapter(mContext, ImgaetempList, true);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            voiceRecylerview.setLayoutManager(layoutManager);
            voiceRecylerview.setAdapter(voiceadapter);
            voiceRecylerview.setItemAnimator(new DefaultItemAnimator());
        } else {
            voiceadapter.notifyDataSetChanged();
        }

        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int position, String tag) {

            }

            @Override
            public void IitemOnClick(int position, String tag) {
                // Only item taps open the preview; taps routed to imagerViewOnClick do nothing.
                ItemClick(position);
            }
        });

    }

    /**
     * Builds the preview list from the image entries, moving each one whose path equals the tapped
     * entry's path to the front. Paths [a,b,c] with position 2 give [c,a,b], which is why the
     * selected position is sent as 0. position must be a valid index into ImgaetempList.
     */
    private void ItemClick(int position) {
        ArrayList<ImageItem> selImageList = new ArrayList<>();

        if (ImgaetempList != null && ImgaetempList.size() > 0) {
            for (int i = 0; i < ImgaetempList.size(); i++) {
                if (ImgaetempList.get(i).mimeType.equals("image")) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.mimeType = "image";
                    imageItem.path = ImgaetempList.get(i).path;
                    imageItem.compress_uri = ImgaetempList.get(i).compress_uri;
                    imageItem.thumb_uri = ImgaetempList.get(i).thumb_uri;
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
        // Always 0, because the tapped image has already been moved to the head of the list.
        bundle.putInt("selected_image_position", 0);
        bundle.putBoolean("extra_from_items", true);
        bundle.putBoolean("is_show_del_button", false);
        bundle.putString("isEdite", "123");
        // Starts the route for a result with the bundle above, using the given request code.
        MyARouter.StartForResultARouter("/app_service/GuideLocalAct", bundle, mContext, 1000000);


    }


    //内容
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemchoice_cover;
        TextView tv_quizin_itemchoice_desc;
        LinearLayout ll_quizin_itemchoice;
        ImageView analysis_isright;

        /**
         * Looks up the option's code view, description view, container and mark icon once per
         * holder.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_quizin_itemchoice_cover = itemView.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = itemView.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = itemView.findViewById(R.id.ll_quizin_itemchoice);
            analysis_isright = itemView.findViewById(R.id.analysis_isright);
        }
    }


    /**
     * Runs on each header bind and builds a new horizontal AudioRecylerViewAdapter over the
     * current audioList. It also clears the static QuizInFM.isClick flag before the list is shown.
     */
    private void initAudioAdapte(RecyclerView audioRecylerview) {
        QuizInFM.isClick = false;
        audiodapter = new AudioRecylerViewAdapter(mContext, audioList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audioRecylerview.setLayoutManager(layoutManager);
        audioRecylerview.setAdapter(audiodapter);
        audioRecylerview.setItemAnimator(new DefaultItemAnimator());

        audiodapter.setOnClickCll(new AudioRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int position) {
                // Flips the tapped clip's flag and clears every other flag, so at most one clip is
                // marked playing. Flags [true,false] tapped at 1 become [false,true] and send
                // playAudio(path1, true); tapping 0 while it is true sends playAudio(path0,
                // false).
                if (callBack != null) {
                    if (audioList.get(position).isPlay()) {
                        audioList.get(position).setPlay(false);
                    } else {
                        audioList.get(position).setPlay(true);
                    }
                    for (int i = 0; i < audioList.size(); i++) {
                        if (i != position) {
                            audioList.get(i).setPlay(false);
                        }
                    }
                    callBack.playAudio(audioList.get(position).getPath(), audioList.get(position).isPlay());
                    // Redraws the whole list so the cleared flags of the other clips show as well.
                    audiodapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Returns "" for null or empty input, so Html.fromHtml always gets a non-null string.
     * Otherwise it turns every "<" into "&lt;" and then restores only the listed tag prefixes. Any
     * other tag is shown as literal text rather than parsed.
     */
    private String getHtmlString(String text) {
        String result = "";
        if ((!TextUtils.isEmpty(text))) {
            result = text;
            // Example: "a<b <p>x</p>" becomes "a&lt;b &lt;p>x&lt;/p>", then "&lt;p" and "&lt;/"
            // are restored, giving "a&lt;b <p>x</p>". The restores match by prefix, so "&lt;i"
            // also restores "<input", "&lt;h" covers every h tag, and every closing tag comes
            // back.
            if (!TextUtils.isEmpty(result)) {
                // 先把所有 < 转义，再还原允许显示的标签
                result = result.replaceAll("<", "&lt;")// 转义符号
                        .replaceAll("&lt;p", "<p")// 转义 p开始的
                        .replaceAll("&lt;/", "</")// 还原结束标签
                        .replaceAll("&lt;span", "<span")// 转义span
                        .replaceAll("&lt;div", "<div")// 转义div
                        .replaceAll("&lt;i", "<i")// 转义i开始的标签
                        .replaceAll("&lt;img", "<img")// 转义img
                        .replaceAll("&lt;bady", "<bady")
                        .replaceAll("&lt;audio", "<audio")
                        .replaceAll("&lt;video", "<video")
                        .replaceAll("&lt;h1", "<h1")
                        .replaceAll("&lt;h", "<h")
                        .replaceAll("&lt;h2", "<h2")
                        .replaceAll("&lt;h3", "<h3")
                        .replaceAll("&lt;br", "<br");
            }
        } else {
            result = "";
        }
        return result;
    }


}
