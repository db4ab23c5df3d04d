/*
 * Shows one quiz question in a RecyclerView and records the user's answer in maps owned by the
 * host activity. Row 0 is always a header with the type text, score and HTML stem, plus a
 * horizontal audio strip when the stem has audio tags. Every later row is an option or input box
 * whose layout is picked from the row's question-type string. getItemViewType maps each row to a
 * view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder passes it to a
 * per-type bind method. Those methods restore earlier answers from the host's quizInMap or
 * localDateMap, or from the row's own preset value, and write every tap or edit back into the same
 * maps. Choice and yes/no taps also call the CallBack with the row position.
 */
package jalderex.adapter;

import android.content.Context;
import android.os.Build;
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

import androidx.annotation.RequiresApi;

import app_media.module.ResVideoContentData;
import app_media.ui.ResVideoDialogAct;

import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.PlayAudioData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResQuizInMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Separator between "code=text" pairs in a serialized fill-in answer, so two blanks become
     * "A=x&&B=y". getFillInPart splits on it and getStringWithFillInOrMore joins with it.
     */
    static final String delimiter = "&&";
    private Context mContext;
    private LayoutInflater inflater;
    private final CallBack callBack;
    /**
     * Type strings compared against each row's getValue1() in getItemViewType. Any string not
     * matched there falls through to the fill-in row.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";
    /**
     * Rows to show. In the header row, value2 is the type text, value3 the stem HTML and value4
     * the score. In answer rows, value1 is the type, value2 a preset answer, value3 the Answer
     * bean and value4 the question id.
     */
    List<CommData> mDatas = new ArrayList<>();
    /**
     * ARGB colours used for text and cover labels. The cover text is blue on the unselected white
     * background and white on the selected blue background.
     */
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;
    int color_0000000 = 0xFFFFFFFF;
    int color_666666 = 0xFFFFFFFF;
    /**
     * Gets the question id appended on every choice-row bind, so ids repeat as rows are rebound.
     */
    List<String> tempList = new ArrayList<>();
    Map<String, String> tempMap = new HashMap<>();
    String tempValue = "";
    private HashMap<String, String> tempMoreMaps = new HashMap<>();
    /**
     * Per answer code, the multi-choice display state: the code itself while selected and "" once
     * deselected. The click handler reads it to decide whether a tap selects or deselects, and
     * getMoreChoiceValues joins its non-empty values.
     */
    private HashMap<String, String> tempMoreMap = new HashMap<>();
    private List<Object> tempMoreList = new ArrayList<>();
    /**
     * Answer codes currently selected across the multi-choice rows. The click handler rebuilds the
     * stored comma-separated answer from this set.
     */
    private Set setList = new HashSet();
    EditText et = null;
    /**
     * Text typed into each fill-in blank, keyed by answer code only, not by question id. It is
     * serialized whole into the host map on every edit.
     */
    Map<String, String> mapFillIn = new HashMap<>();
    /**
     * Starts true, and the two joining methods only ever set it to false. While it is still true,
     * they return "" instead of the joined text.
     */
    boolean isAllEmp = true;
    String correct_yes = "yesOrNo.yes";
    String correct_no = "yesOrNo.no";
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Type 2002 is
     * not used, and choice and multi-choice share one layout.
     */
    private int viewType_head = 2000;//题干
    private int viewType_choice = 2001;//单选题
    private int viewType_answer = 2003;//简答题
    private int viewType_yesOrNo = 2004;//判断题
    private int viewType_more = 2005;//多选
    private int viewType_fillIn = 2006;//填空题
    private RecyclerView recyclerView1;
    /**
     * Host activity whose public maps hold the answers. quizInMap holds single and yes/no picks,
     * localDateMap holds working answers plus a "<id>Multiple" marker, moreMap is read for
     * logging, and singleMap is read by getsingleChoiceValues.
     */
    ResVideoDialogAct quizMainAct;
    /**
     * Backing list for the media grid. ResferAdapter resets it to a single entry whose mimeType is
     * "addicon".
     */
    private ArrayList<MediaData> ImgaetempList = new ArrayList<>();

    /**
     * Leaves callBack and quizMainAct null, so no listener reports taps and the host maps are not
     * set by this constructor.
     */
    public ResQuizInMultiStyleAdapter(Context context, List<CommData> datas) {
        mContext = context;
        mDatas = datas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Constructor used with a host activity: context must be a ResVideoDialogAct, otherwise the
     * cast below throws ClassCastException.
     */
    public ResQuizInMultiStyleAdapter(RecyclerView recyclerView, Context context, List<CommData> datas, CallBack callBack) {
        mContext = context;
        mDatas = datas;
        this.callBack = callBack;
        recyclerView1 = recyclerView;
        inflater = LayoutInflater.from(mContext);
        quizMainAct = (ResVideoDialogAct) mContext;
    }

    @Override
    public int getItemCount() {
        // One row per CommData, including the header at index 0.
        return mDatas.size();
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Both routes lead to the same
     * bind method because onCreateViewHolder creates exactly one holder class per view type.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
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
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        // Renders the header row: the type text, the score, and the stem, parsed as filtered HTML
        // with MImageGetter loading any images.
        CommData item = mDatas.get(position);
        if (item != null) {
            holder.tv_analyze_type.setText((String) item.getValue2());
            holder.tv_analyze_score.setText((String) item.getValue4() + "");
            String content = item.getValue3().toString();
            if (!TextUtils.isEmpty(content)) {
                // Only a stem containing "audio" or "AUDIO" shows the audio strip. A stem without
                // it hides the strip, and an empty stem leaves the strip's visibility as it was.
                if (content.contains("audio") || content.contains("AUDIO")) {
                    // While the host's static isClick flag is set, the audio list is not rebuilt
                    // and the flag is cleared instead. A rebind caused by tapping an audio item
                    // therefore keeps the current play states. initAudioAdapte also clears the
                    // flag.
                    if (!ResVideoDialogAct.isClick) {
                        audioList = getSrc(content);
                        holder.audiorecyclerView.setVisibility(View.VISIBLE);
                        initAudioAdapte(holder.audiorecyclerView);
                    }else{
                        ResVideoDialogAct.isClick = false;
                    }

                }else {
                    holder.audiorecyclerView.setVisibility(View.GONE);
                }
            }
            // getHtmlString escapes unlisted tags before parsing, so they appear as text in the
            // title.
            holder.tv_analyze_title.setText(
                    Html.fromHtml(getHtmlString( item.getValue3().toString()),
                            new MImageGetter(holder.tv_analyze_title, mContext), null));
        }
    }

    /**
     * Audio items parsed from the stem and shown by audiodapter. Their play flags are flipped by
     * the audio click handler.
     */
    private List<PlayAudioData> audioList;
    private MyRecylerViewAdapter voiceadapter;
    private AudioRecylerViewAdapter audiodapter;
    /**
     * Collects the src of each audio tag in the HTML, in document order. Each item gets an empty
     * name and a play flag set to false, and a tag without a src adds nothing.
     */
    public List<PlayAudioData> getSrc(String html) {
        List<PlayAudioData> srcList = new ArrayList<>();
        // The tag pattern is case-sensitive and matches only lowercase "audio", while the src
        // pattern accepts src or SRC with either quote style.
        Pattern paImg = Pattern.compile("<(audio|audio)(.*?)(>|></audio>|/>)");
        Matcher mAudio = paImg.matcher(html);
        boolean result = mAudio.find();
        while (result) {
            // Group 2 is the attribute text inside the tag. For `<audio controls src="a.mp3">` it
            // is ` controls src="a.mp3"`, and group 3 of the src match is then a.mp3.
            String group = mAudio.group(2);
            Pattern paSrc = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
            Matcher maSrc = paSrc.matcher(group);
            if (maSrc.find()) {
                PlayAudioData playAudioData = new PlayAudioData();
                playAudioData.setName("");
                playAudioData.setPath(maSrc.group(3));
                playAudioData.setPlay(false);
                srcList.add(playAudioData);
            }
            result = mAudio.find();
        }
        return srcList;
    }


    private void onBindViewHolderWithChoice(ChoiceViewHolder holder, int position) {
        // Binds one single-choice option. value4 is the question id, value3 the option bean, and
        // value2 a preset selection used when the user has not answered yet.
        CommData item = mDatas.get(position);

        if (item != null) {
            String quesId = (String) item.getValue4();
            ResVideoContentData.DataBean.Answer answersBean = (ResVideoContentData.DataBean.Answer) item.getValue3();
            tempList.add(quesId);
            String values = quizMainAct.quizInMap.get(quesId);
            String selected = (String) item.getValue2();
            //数据
            holder.tv_quizin_itemchoice_desc.setText(
                    Html.fromHtml(getHtmlString(answersBean.getAnsw_content()),
                            new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));
            //控件样式
            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());

            // Resets to the unselected style before any highlighting, because a recycled holder
            // may still show another option's selected style.
            setChoiceLayoutInfos(holder, color_666666, blue, R.drawable.quiz_bg_white);

            // The user's own pick in quizInMap wins over the preset value2. With quizInMap holding
            // "q1" -> "B", only option B gets the blue cover and white text, whatever value2
            // holds.
            if (values != null) {// 当前用户答过题
                if (values.equals(answersBean.getAnsw_code())) {
                    setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
            } else {// 当前用户没有答过题
                if (selected.equals(answersBean.getAnsw_code()) && !TextUtils.isEmpty(selected)) {
                    setChoiceLayoutInfos(holder, color_0000000, white, R.drawable.quiz_bg_bule);
                }
            }

            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is stored before the callback fires, so the host can read the new
                    // value when it reacts to quizItemOnclick. localDateMap is updated only when a
                    // callback exists.
                    quizMainAct.quizInMap.put(quesId, answersBean.getAnsw_code());

                    if (callBack != null) {
                        callBack.quizItemOnclick(position);
                        quizMainAct.localDateMap.remove(quesId);
                        quizMainAct.localDateMap.put(quesId, answersBean.getAnsw_code());
                        LogUtils.i("onBindViewHolderWithTail YesOrNo setOnClickListener = ");
                        LogUtils.i("getsingleChoiceValues 111  " + quesId + ",quesId = " + quesId);
                    }
                }
            });
        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }

    private void onBindViewHolderWithYesOrNo(YesOrNoViewHolder holder, int position) {
        // Binds one yes/no option and follows the same steps as a single-choice option: reset
        // style, highlight from quizInMap or else from value2, then store taps in quizInMap and
        // localDateMap.
        CommData item = mDatas.get(position);

        if (item != null) {
            final ResVideoContentData.DataBean.Answer answersBean = (ResVideoContentData.DataBean.Answer) item.getValue3();
            final String quesId = (String) item.getValue4();
            String values = quizMainAct.quizInMap.get(quesId);
            String selected = (String) item.getValue2();
            holder.tv_quizin_itemyesorno_cover.setText(answersBean.getAnsw_code());
            holder.tv_quizin_itemyesorno_content.setText(
                    Html.fromHtml(
                            getHtmlString(answersBean.getAnsw_content().toString()),
                            new MImageGetter(holder.tv_quizin_itemyesorno_content, mContext), null));


            // Yes/no rows only restyle the cover label; the option text colour is left as the
            // layout defines it.
            setYesOrNoLayoutInfos(holder, blue, R.drawable.quiz_bg_white);
            if (values != null) {// 当前用户答过题
                if (values.equals(answersBean.getAnsw_code())) {
                    setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
                }
            } else {// 当前用户没有答过题
                if (selected.equals(answersBean.getAnsw_code()) && !TextUtils.isEmpty(selected)) {
                    setYesOrNoLayoutInfos(holder, white, R.drawable.quiz_bg_bule);
                }
            }

            holder.ll_quizin_itemyesorno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quizMainAct.quizInMap.put(quesId, answersBean.getAnsw_code());

                    if (callBack != null) {
                        callBack.quizItemOnclick(position);
                        LogUtils.i("getsingleChoiceValues 222  " + quesId + ",quesId = " + quesId);
                        quizMainAct.localDateMap.remove(quesId);
                        quizMainAct.localDateMap.put(quesId, answersBean.getAnsw_code());
                    }
                }
            });
        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }


    private void onBindViewHolderWithMore(MoreViewHolder holder, int position) {
        // Binds one multi-choice option. Its selected state comes from localDateMap (a
        // comma-separated code list) and is tracked in tempMoreMap and setList.
        CommData item = mDatas.get(position);

        if (item != null) {
            final String quesId = (String) item.getValue4();
            final ResVideoContentData.DataBean.Answer answersBean = (ResVideoContentData.DataBean.Answer) item.getValue3();
            final String answCode = answersBean.getAnsw_code();

            holder.tv_quizin_itemchoice_cover.setText(answersBean.getAnsw_code());

            holder.tv_quizin_itemchoice_desc.setText(
                    Html.fromHtml(getHtmlString(answersBean.getAnsw_content()),
                            new MImageGetter(holder.tv_quizin_itemchoice_desc, mContext), null));

            // The "?" value restyles the row as unselected without writing to tempMoreMap, so the
            // row keeps any state recorded there earlier.
            setMoreLayoutInfos(holder, answCode, "?",
                    color_666666, blue, R.drawable.quiz_bg_white);

            String selected = (String) item.getValue2();
            String answers2 = quizMainAct.localDateMap.get(quesId);
            String answers = quizMainAct.moreMap.get(quesId);
            LogUtils.i("onBindViewHolderWithMore answers = " + answers + ",,answers2 = " + answers2);

            // The "<id>Multiple" marker is set once the user has tapped an option of this
            // question. After that, the localDateMap value is used even when it is empty, so
            // clearing every option does not bring back the preset value2.
            String isClick = quizMainAct.localDateMap.get(quesId + "Multiple");
            if (!TextUtils.isEmpty(isClick)) {
                setMoreLayoutWithSplit(holder, answCode, answers2);
            } else {
                if (!TextUtils.isEmpty(answers2)) {
                    setMoreLayoutWithSplit(holder, answCode, answers2);
                } else {
                    setMoreLayoutWithSplit(holder, answCode, selected);
                }
            }

            holder.ll_quizin_itemchoice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // A non-empty tempMoreMap value means this option is currently selected, so
                    // the tap deselects it; otherwise the tap selects it.
                    String tempValue = tempMoreMap.get(answCode);
                    LogUtils.i("数据" + tempValue);
                    LogUtils.i("数据" + tempValue);
                    if (!TextUtils.isEmpty(tempValue)) {
                        setMoreLayoutInfos(holder, answCode, "",
                                color_666666, blue, R.drawable.quiz_bg_white);
                        setList.remove(answCode);
                    } else {
                        setMoreLayoutInfos(holder, answCode, answCode,
                                color_0000000, white, R.drawable.quiz_bg_bule);
                        setList.add(answCode);
                    }
                    // Rebuilds the stored answer from setList in HashSet iteration order. With A
                    // and C selected, the result is "A,C" or "C,A", and it is "" when nothing is
                    // selected.
                    String value = "";
                    StringBuffer sb = new StringBuffer();
                    tempMoreList.clear();
                    tempMoreList.addAll(setList);
                    if (tempMoreList.size() > 0) {
                        for (int i = 0; i < tempMoreList.size(); i++) {
                            sb.append(tempMoreList.get(i));
                            sb.append(",");
                        }
                    }
                    // Drops the trailing comma that the loop appends after every code.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        value = sb.toString();
                        value = value.substring(0, value.length() - 1);
                    }
                    LogUtils.i("onBindViewHolderWithMore setOnClickListener value = " + value);

                    // Writes the marker first, then the answer under the question id. The next
                    // bind reads both to restore this row.
                    quizMainAct.localDateMap.put(quesId + "Multiple", "Multiple");
                    quizMainAct.localDateMap.put(quesId, value);

                }

            });
        } else {
            LogUtils.i("onBindViewHolderWithMore else = ");
        }
    }

    private String removeRepeatChar(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char char_word = str.charAt(i);
            int first_position = str.indexOf(char_word);
            int last_position = str.lastIndexOf(char_word);
            if (first_position == last_position) { // 没有重复
                sb.append(char_word);
            } else if (first_position == i) { // 存在重复，只保留第一次出现
                sb.append(char_word);
            }
        }
        return sb.toString();
    }

    private String SubValue(String value) {
        char[] s_arr = value.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s_arr.length; i++) {
            if (i != s_arr.length - 1) {
                sb.append(String.valueOf(s_arr[i])).append(",");
            } else {
                sb.append(String.valueOf(s_arr[i]));
            }
        }
        return sb.toString();
    }

    private void onBindViewHolderWithAnswer(AnswerViewHolder holder, int position) {
        // Binds a free-text answer box. It is used for short-answer, discussion and calculation
        // questions, which all map to viewType_answer.
        final CommData item = mDatas.get(position);
        LogUtils.i("position = " + position);
        if (item != null) {
            String selected = (String) item.getValue2();
            final String quesId = (String) item.getValue4();

            final EditText eveditText = holder.ev_quizin_itemanswer_content;
            // Every bind asks for focus, so the answer box bound most recently tries to take it.
            eveditText.setFocusable(true);
            eveditText.setFocusableInTouchMode(true);
            //请求获得焦点
            eveditText.requestFocus();
            eveditText.findFocus();

            String values = quizMainAct.localDateMap.get(quesId);
            LogUtils.i("onBindViewHolderWithTail answer = " + values);

            // The old watcher is removed before setText, or the restored text would be written
            // into localDateMap under the question id of the holder's previous bind.
            if (holder.watcher != null) {
                eveditText.removeTextChangedListener(holder.watcher);
            }
            // Saved text in localDateMap wins; otherwise the box shows the preset value2.
            if (!TextUtils.isEmpty(values)) {
                eveditText.setText(values);
            } else {
                eveditText.setText((String) selected);

            }

            String getText = eveditText.getText().toString().trim();
            LogUtils.i("onBindViewHolderWithTail quesId = " + quesId);
            LogUtils.i("onBindViewHolderWithTail answer = " + getText);
            // Records the id of the answer question bound most recently; getQuizId returns it.
            quizId = quesId;
            // The watcher from an earlier bind is removed above, so only this question's watcher
            // writes into the maps.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable str) {
                    LogUtils.i("onBindViewHolderWithTail 输入结束执行该方法 = " + str);
                    quizMainAct.localDateMap.put(quesId, str.toString());
                }
            };
            // Every edit overwrites localDateMap under this question id with the full current
            // text.
            eveditText.addTextChangedListener(holder.watcher);

        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }

    /**
     * Id of the last question bound as an answer box; it is null until one is bound.
     */
    private String quizId;


    private void setYesOrNoLayoutInfos(YesOrNoViewHolder holder, int TextColor, int CoverBackground) {
        holder.tv_quizin_itemyesorno_cover.setTextColor(TextColor);
        holder.tv_quizin_itemyesorno_cover.setBackgroundResource(CoverBackground);
    }

    /**
     * Reads the "singleChoice" entry of the host's singleMap; this adapter never writes that entry
     * itself.
     */
    public String getsingleChoiceValues() {
        String temp = quizMainAct.singleMap.get("singleChoice");
        LogUtils.i("getsingleChoiceValues   " + temp);
        return quizMainAct.singleMap.get("singleChoice");

    }

    private void setChoiceLayoutInfos(final ChoiceViewHolder holder, int TextColor, int CoverTextColor, int CoverBackground) {
        holder.tv_quizin_itemchoice_desc.setTextColor(TextColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(CoverTextColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(CoverBackground);
    }

    /**
     * Highlights the option and adds it to setList when its code appears in the comma-separated
     * list. With "A,C" and answCode "C", the row is selected; with an empty or null list, nothing
     * happens.
     */
    private void setMoreLayoutWithSplit(final MoreViewHolder holder, String answCode, String selected) {
        if (!TextUtils.isEmpty(selected)) {
            String[] temp = selected.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equals(answCode)) {
                    setMoreLayoutInfos(holder, answCode, answCode,
                            color_0000000, white, R.drawable.quiz_bg_bule);
                    setList.add(answCode);
                }
            }
        }

    }

    /**
     * Applies the row style and, unless mapValue is the "?" sentinel, records mapValue under the
     * answer code in tempMoreMap.
     */
    private void setMoreLayoutInfos(final MoreViewHolder holder, String mapKey, String mapValue,
                                    int TextColor, int CoverTextColor, int CoverBackground) {
        if (!mapValue.equals("?")) {
            tempMoreMap.put(mapKey, mapValue);
        }
        holder.tv_quizin_itemchoice_desc.setTextColor(TextColor);
        holder.tv_quizin_itemchoice_cover.setTextColor(CoverTextColor);
        holder.tv_quizin_itemchoice_cover.setBackgroundResource(CoverBackground);
    }


    private void onBindViewHolderWithFillIn(FillInViewHolder holder, int position) {
        // Binds one fill-in blank, where value3's code names the blank and value4 is the question
        // id under which the whole answer is stored.
        CommData item = mDatas.get(position);
        // Keeps the holder out of the recycle pool, because a TextWatcher is added on every bind
        // and never removed. A reused EditText would otherwise keep writing into another blank's
        // code.
        holder.setIsRecyclable(false);
        if (item != null) {
            ResVideoContentData.DataBean.Answer answersBean = (ResVideoContentData.DataBean.Answer) item.getValue3();
            String answCode = answersBean.getAnsw_code();
            String selected = (String) item.getValue2();
            LogUtils.i("onBindViewHolderWithHeadFillIn selected = " + selected);
            // Codes A to H are shown as the labels 空1. to 空8.; any other non-empty code gets an
            // empty name, so the label is just ".".
            if (!TextUtils.isEmpty(answCode)) {
                String answCodeName = "";
                if ("A".equals(answCode)) {
                    answCodeName = "空1";
                } else if ("B".equals(answCode)) {
                    answCodeName = "空2";
                } else if ("C".equals(answCode)) {
                    answCodeName = "空3";
                } else if ("D".equals(answCode)) {
                    answCodeName = "空4";
                } else if ("E".equals(answCode)) {
                    answCodeName = "空5";
                } else if ("F".equals(answCode)) {
                    answCodeName = "空6";
                } else if ("G".equals(answCode)) {
                    answCodeName = "空7";
                } else if ("H".equals(answCode)) {
                    answCodeName = "空8";
                }
                holder.tv_quizin_itemfillin_code.setText(answCodeName + ".");
            } else {
                holder.tv_quizin_itemfillin_code.setText(answCode);
            }
            final String value4 = (String) item.getValue4();
            final String code = answCode;
            final EditText editText = holder.et_quizin_itemfillin_content;
            // Restores the blank's text from three sources, using the first non-null one:
            // mapFillIn, then the stored "A=x&&B=y" answer in localDateMap, then the preset
            // value2. With localDateMap "q5" -> "A=cat&&B=dog" and code B, the box shows "dog".
            String saved = mapFillIn.get(code);
            if (saved == null) {
                saved = getFillInPart(quizMainAct.localDateMap.get(value4), code);
            }
            if (saved == null) {
                saved = getFillInPart(selected, code);
            }
            // A restored value is copied into mapFillIn, so the next serialization includes blanks
            // the user has not edited since the bind.
            if (saved != null) {
                mapFillIn.put(code, saved);
                editText.setText(saved);
            }
            // The blank's text goes into mapFillIn under its code, and the whole answer
            // ("A=x&&B=y") into the host's localDateMap under the question id, as the answer box does.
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
                    // Updates this blank, then replaces the whole stored answer for the question
                    // with every entry of mapFillIn serialized.
                    mapFillIn.put(code, str.toString());
                    quizMainAct.localDateMap.put(value4, getfillInValues());
                }
            });

        } else {
            LogUtils.i("onBindViewHolderWithTail else = ");
        }
    }

    public String getMoreChoiceValues(String quesId) {
        // Joins the non-empty tempMoreMap values with commas in HashMap order. The map {A:"A",
        // B:"", C:"C"} gives "A,C" or "C,A", and an empty map gives "".
        String value = "";
        Iterator<Map.Entry<String, String>> it = tempMoreMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (!TextUtils.isEmpty(entry.getValue())) {
                isAllEmp = false;
            }
            if (!TextUtils.isEmpty(entry.getValue())) {
                value = value + "," + entry.getValue();
            }
        }
        if (isAllEmp) {
            value = "";
        } else {
            if (value.startsWith(",")) {
                value = value.substring(1, value.length());
            }
        }
        return value;
    }

    public String getAnswerValues() {
        // Returns et's text when et is set, and "" otherwise.
        return et != null ? et.getText().toString() : "";
    }

    public String getfillInValues() {
        // Serializes mapFillIn as "code=text" pairs joined by the "&&" delimiter.
        return getStringWithFillInOrMore(mapFillIn);
    }

    private String getFillInPart(String value, String code) {
        // Returns the text after "=" for the first pair whose key equals code. It returns null for
        // empty or null input or when no key matches. For "A=1&&B=2" with code "B" it returns "2".
        // "B=" gives "", and text after the first "=" may itself contain "=".
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (String pair : value.split(delimiter)) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no "=" or with an empty key.
            if (eq > 0 && pair.substring(0, eq).equals(code)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    private String getStringWithFillInOrMore(Map<String, String> tempMap) {
        // Every entry is written, including empty values. {A:"x", B:""} gives "A=x&&B=" in some
        // HashMap order, after the leading delimiter is removed.
        String value = "";
        Iterator<Map.Entry<String, String>> it = tempMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (!TextUtils.isEmpty(entry.getValue())) {
                isAllEmp = false;
            }
            value = value + delimiter + entry.getKey() + "=" + entry.getValue();
        }
        // While isAllEmp is still true, the result is "" instead of the joined pairs.
        if (isAllEmp) {
            value = "";
        } else {
            if (value.startsWith(delimiter)) {
                value = value.substring(delimiter.length(), value.length());
            }
        }
        LogUtils.i("  getfillInValues -->  " + value);
        return value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewType_head) {
            View view = inflater.inflate(R.layout.res_viedo_content_layout, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == viewType_choice) {
            View view = inflater.inflate(R.layout.res_vidoe_itemchoice_layout, parent, false);
            holder = new ChoiceViewHolder(view);
        } else if (viewType == viewType_more) {
            View view = inflater.inflate(R.layout.res_vidoe_itemchoice_layout, parent, false);
            holder = new MoreViewHolder(view);
        } else if (viewType == viewType_answer) {
            View view = inflater.inflate(R.layout.quiz_quizin_itemanswer, parent, false);
            holder = new AnswerViewHolder(view);
        } else if (viewType == viewType_yesOrNo) {
            View view = inflater.inflate(R.layout.res_vide_itmeyseon_layout, parent, false);
            holder = new YesOrNoViewHolder(view);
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
        if (position == 0) {
            return viewType_head;
        } else {
            if (viewType.equals(questionType_singleChoice)) {
                return viewType_choice;
            } else if (viewType.equals(questionType_shortAnswer)
                    || viewType.equals(questionType_discuss)
                    || viewType.equals(questionType_calculation)) {
                return viewType_answer;
            }else if (viewType.equals(questionType_moreChoice)) {
                return viewType_more;
            } else if(viewType.equals(questionType_yesOrNo))
            {
                return viewType_yesOrNo;

            }else {

                return viewType_fillIn;
            }

        }
    }

    /**
     * When the RecyclerView uses a grid, every row spans exactly one column. The getItemViewType
     * call inside getSpanSize does not change the returned size.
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
                    getItemViewType(position);
                    return 1;
                }

            });
        }
    }


    /**
     * 标题
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the header row; audiorecyclerView is the horizontal strip that lists the stem's
         * audio sources.
         */
        TextView tv_analyze_type;
        TextView tv_analyze_score;
        TextView tv_analyze_title;
        RecyclerView audiorecyclerView;

        public HeadViewHolder(View view) {
            super(view);
            tv_analyze_type = (TextView) view.findViewById(R.id.tv_analyze_type);
            tv_analyze_title = (TextView) view.findViewById(R.id.tv_analyze_title);
            tv_analyze_score = (TextView) view.findViewById(R.id.tv_analyze_score);
            audiorecyclerView = (RecyclerView) view.findViewById(R.id.audio_recyclerView);

        }
    }

    /**
     * Puts audioList into a horizontal AudioRecylerViewAdapter on the header's strip and clears
     * the host's isClick flag.
     */
    private void initAudioAdapte(final RecyclerView recyclerView) {
        ResVideoDialogAct.isClick =false;
        audiodapter = new AudioRecylerViewAdapter(mContext, audioList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager. HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audiodapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        audiodapter.setOnClickCll(new AudioRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int postion) {
                if (callBack != null) {
                    // At most one item ends up playing: the tapped item's flag is flipped and
                    // every other item is set to not playing. If item 1 is playing and item 2 is
                    // tapped, item 2 becomes true and item 1 false, then playAudio(path of item 2,
                    // true) is called.
                    if(audioList.get(postion).isPlay())
                    audioList.get(postion).setPlay(false);
                    else
                        audioList.get(postion).setPlay(true);
                    for(int i=0;i<audioList.size();++i){
                        if(i!=postion){
                            audioList.get(i).setPlay(false);
                        }
                    }
                    LogUtils.i("audioList.get(postion).getPath(): "+audioList.get(postion).getPath());
                    LogUtils.i("audioList.get(postion).isPlay(): "+audioList.get(postion).isPlay());
                    callBack.playAudio(audioList.get(postion).getPath(), audioList.get(postion).isPlay());
                    // Refreshes the whole strip so every item shows its new play state. Nothing
                    // here runs without a callback.
                    audiodapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 单选题
     */
    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a single-choice row: the cover label shows the option code and the desc shows
         * its HTML text.
         */
        TextView tv_quizin_itemchoice_cover;
        TextView tv_quizin_itemchoice_desc;
        LinearLayout ll_quizin_itemchoice;

        public ChoiceViewHolder(View view) {
            super(view);
            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
        }
    }

    /**
     * Views of a yes/no row: the cover label carries the code and the selected style.
     */
    class YesOrNoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizin_itemyesorno_cover;
        TextView tv_quizin_itemyesorno_content;
        LinearLayout ll_quizin_itemyesorno;

        public YesOrNoViewHolder(View view) {
            super(view);
            tv_quizin_itemyesorno_content = (TextView) view.findViewById(R.id.tv_quizin_itemyesorno_content);
            tv_quizin_itemyesorno_cover = (TextView) view.findViewById(R.id.tv_quizin_itemyesorno_cover);
            ll_quizin_itemyesorno = (LinearLayout) view.findViewById(R.id.ll_quizin_itemyesorno);

        }
    }


    /**
     * 多选题
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a multi-choice row; the IDs are the same as ChoiceViewHolder because both use
         * one layout.
         */
        TextView tv_quizin_itemchoice_cover;
        TextView tv_quizin_itemchoice_desc;
        LinearLayout ll_quizin_itemchoice;

        public MoreViewHolder(View view) {
            super(view);
            tv_quizin_itemchoice_cover = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_cover);
            tv_quizin_itemchoice_desc = (TextView) view.findViewById(R.id.tv_quizin_itemchoice_desc);
            ll_quizin_itemchoice = (LinearLayout) view.findViewById(R.id.ll_quizin_itemchoice);
        }
    }

    /**
     * 简答题
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itme_Layout;
        RelativeLayout itme_Layout1;
        RelativeLayout itme_Layout2;
        RelativeLayout itme_Layout3;
        EditText ev_quizin_itemanswer_content;
        /**
         * The watcher added on this holder's last bind, kept so the next bind can remove it before
         * setting new text.
         */
        TextWatcher watcher;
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
            delect_voice1 = (ImageView) view.findViewById(R.id.delect_voice1);
            delect_voice2 = (ImageView) view.findViewById(R.id.delect_voice2);
            delect_voice3 = (ImageView) view.findViewById(R.id.delect_voice3);
        }
    }

    /**
     * 填空题
     */
    class FillInViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a fill-in row: the blank's label and its input box.
         */
        TextView tv_quizin_itemfillin_code;
        EditText et_quizin_itemfillin_content;

        public FillInViewHolder(View view) {
            super(view);
            tv_quizin_itemfillin_code = (TextView) view.findViewById(R.id.tv_quizin_itemfillin_code);
            et_quizin_itemfillin_content = (EditText) view.findViewById(R.id.et_quizin_itemfillin_content);
        }
    }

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
     * Host hooks: quizItemOnclick gets the row position after a single-choice or yes/no tap, and
     * playAudio gets an audio source and its new play state after an audio tap.
     */
    public interface CallBack {
        void quizItemOnclick(int postion);
        void playAudio(String url,boolean isPlay);
    }

    private void initVoiceAdapte(final RecyclerView recyclerView,final String quesId) {
        //初始化网格布局
        MediaData imageItem = new MediaData();
        imageItem.path = "lost";
        imageItem.name = "1000000000";
        imageItem.mimeType = "addicon";
        ImgaetempList.add(imageItem);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>::::::::::::::::::::::::::::::"+quesId);
        voiceadapter = new MyRecylerViewAdapter(mContext, ImgaetempList, true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voiceadapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //监听条目的点击事件
        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void IitemOnClick(int postion,String type) {
                ItemClick( postion, type);
            }

            @Override
            public void imagerViewOnClick(int postion,String type) {
            }
        });
    }

    private void ItemClick(int postion,String type) {
        if (!TextUtils.isEmpty(type)) {
            if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {
                //预览图片
                ArrayList<ImageItem> selImageList = new ArrayList<>();
                int position = postion;
                // Collects the images of ImgaetempList and moves the one whose path matches the
                // clicked entry to the front, so it comes first in selImageList.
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
                bundle.putInt("selected_image_position", 0);
                bundle.putBoolean("extra_from_items", true);
                bundle.putBoolean("is_show_del_button", true);
                bundle.putString("isEdite", "123");
            } else {
                //更换图片
                imgaeAdapter.addImage();
            }

        }
    }




    /**
     * Hook called by ItemClick when the clicked entry's type is not one of the image types.
     */
    public interface ImgaeAdapter {
        void addImage();
    }

    public void setImagerAdd(ImgaeAdapter adapter) {
        imgaeAdapter = adapter;
    }

    ImgaeAdapter imgaeAdapter;

    /**
     * Clears ImgaetempList and puts back only the single "addicon" entry, then refreshes the media
     * grid if its adapter already exists.
     */
    public void ResferAdapter(ArrayList<MediaData> CImgaetempList,final String quesId) {
        ImgaetempList.clear();
            MediaData imageItem = new MediaData();
            imageItem.path = "lost";
            imageItem.name = "1000000000";
            imageItem.mimeType = "addicon";
            ImgaetempList.add(imageItem);
        LogUtils.i(">>>>>>>>>>>>>:"+ImgaetempList.size());
        if (voiceadapter != null) {
            LogUtils.i(">>>>>>>>>>>>>voiceadaptervoiceadaptervoiceadaptervoiceadapter:"+ImgaetempList.size());
            voiceadapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the id recorded by the latest answer-box bind, or null if none has been bound.
     */
    public String getQuizId() {
        return quizId;
    }

    private void Pictureview(MediaData data) {
        if (data != null) {
            //预览图片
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
     * Escapes every "<" and then restores only the listed tags, so other markup shows as literal
     * text. Closing tags are all restored via "&lt;/". The "&lt;h" rule already restores h1..h6,
     * so the h2 and h3 lines match nothing; "&lt;i" also restores any tag starting with i, such as
     * img or input.
     */
    private String getHtmlString(String rightCode) {
        String htmlString = "";
        if(TextUtils.isEmpty(rightCode)){
            htmlString = "";
        }else{
            htmlString = rightCode;
            if (!TextUtils.isEmpty(htmlString)) {
                // replaceAll treats its first argument as a regex, but none of these patterns
                // contain special characters, so each one is a literal replacement. For
                // "<b>x</b>", the result is "&lt;b>x</b>", which shows as "<b>x" after parsing.
                htmlString = htmlString.replaceAll("<", "&lt;");
                htmlString = htmlString.replaceAll("&lt;p", "<p");
                htmlString = htmlString.replaceAll("&lt;/", "</");
                htmlString = htmlString.replaceAll("&lt;span", "<span");
                htmlString = htmlString.replaceAll("&lt;div", "<div");
                htmlString = htmlString.replaceAll("&lt;i", "<i");
                htmlString = htmlString.replaceAll("&lt;img", "<img");
                htmlString = htmlString.replaceAll("&lt;bady", "<bady");
                htmlString = htmlString.replaceAll("&lt;audio", "<audio");
                htmlString = htmlString.replaceAll("&lt;video", "<video");
                htmlString = htmlString.replaceAll("&lt;h1", "<h1");
                htmlString = htmlString.replaceAll("&lt;h", "<h");
                htmlString = htmlString.replaceAll("&lt;h2", "<h2");
                htmlString = htmlString.replaceAll("&lt;h3", "<h3");
                htmlString = htmlString.replaceAll("&lt;br", "<br");
            }
        }
        return htmlString;
    }
}
