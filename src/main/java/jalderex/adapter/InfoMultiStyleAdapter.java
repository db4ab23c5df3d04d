/*
 * Binds a quiz-info list from a flat list of CommData records into three kinds of row: a head
 * card, question-type rows and answer-history rows. getItemViewType reads each record's value9
 * tag, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the
 * holder class to one of three binders. Each binder casts the record's generic value slots to
 * strings or beans. The head binder picks the action label, score display and background from the
 * answer, status and return state. It then hands the final label to the optional CallBack when the
 * label is tapped. The record list belongs to the caller and is read again on every call.
 */
package jalderex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalderex.module.CommData;
import jalderex.module.QuizInfoData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

public class InfoMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Both constructors replace this empty list with the caller's own list (assigned, not copied),
     * so changes the caller makes show only after the usual RecyclerView notify calls.
     */
    private List<CommData> mDatas = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Null when the two-argument constructor is used; in that case the head action label never
     * gets a click listener.
     */
    private CallBack callBack;

    public InfoMultiStyleAdapter(Context context, List<CommData> datas) {
        mContext = context;
        mDatas = datas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    public InfoMultiStyleAdapter(Context context, List<CommData> datas, CallBack callBack) {
        mContext = context;
        mDatas = datas;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which matches getItemViewType only because
        // onCreateViewHolder maps each view type to exactly one holder class; a null record makes
        // each binder return without touching its views.
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof ContentTypeViewHolder) {
            onBindViewHolderWithType((ContentTypeViewHolder) holder, position);
        } else if (holder instanceof ContentHistoryViewHolder) {
            onBindViewHolderWithHistory((ContentHistoryViewHolder) holder, position);
        }
    }

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder checks only the head and
     * content_type codes and treats every other code as history.
     */
    final int questionType_head = 1001;
    final int questionType_title = 1002;
    final int questionType_content_type = 1003;
    final int questionType_content_history = 1004;

    /********* 试卷info *********/
    String quizType_quiz = "quizType.quiz";
    /**
     * Together with quizType_quiz above, these six codes are the quiz types for which the head
     * card shows its time-limit row.
     */
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_quiz_middle = "quizType.quiz.middle";

    /*** 作业 ***/
    String quizType_task_summary = "quizType.task.summary";//总结作业
    String quizType_task = "quizType.task";//平时作业 及 任务 等此类型

    int testTypeCount = 0;

    /**
     * Shows the row only when value2 is exactly the empty string and value1 holds an AnswerBean
     * with a non-empty score; every other case hides ll_itemhistoryroot. A null value2 also hides
     * the row, since "".equals(null) is false.
     */
    private void onBindViewHolderWithHistory(ContentHistoryViewHolder holder,
                                             final int position) {

        CommData history = mDatas.get(position);
        if (history != null) {
            Object value1 = history.getValue1();
            String quizResultId = (String) history.getValue2();
            if ("".equals(quizResultId)) {
                if (value1 != null) {
                    holder.ll_itemhistoryroot.setVisibility(View.VISIBLE);
                    QuizInfoData.DataBean.AnswerBean bean = (QuizInfoData.DataBean.AnswerBean) value1;
                    String endTime = bean.getEnd_time();
                    String answerTime = bean.getAnswer_time();
                    String score = bean.getScore();
                    // An empty score hides the row, yet the condition below still lets the three
                    // texts be written.
                    if (TextUtils.isEmpty(score)) {
                        holder.ll_itemhistoryroot.setVisibility(View.GONE);
                    }
                    if (endTime != null || answerTime != null || TextUtils.isEmpty(score)) {
                        holder.tv_itemhistory_date.setText(endTime == null ? "" : endTime);
                        // Example: answer_time "30" shows "30分钟" and score "85" shows "85分"; null
                        // fields become empty text rather than "null".
                        holder.tv_itemhistory_time.setText(answerTime == null ? "" : answerTime + "分钟");
                        holder.tv_itemhistory_score.setText(score == null ? "" : score + "分");
                    }
                } else {
                    holder.ll_itemhistoryroot.setVisibility(View.GONE);
                }
            } else {
                holder.ll_itemhistoryroot.setVisibility(View.GONE);
            }
        }
    }


    private void onBindViewHolderWithType(ContentTypeViewHolder holder,
                                          final int position) {
        CommData item = mDatas.get(position);
        if (item != null) {
            // value1 must hold a TestBean or null; any other type throws ClassCastException here,
            // outside any try. Appending "" turns a null type into the text "null".
            QuizInfoData.DataBean.TestBean bean = (QuizInfoData.DataBean.TestBean) item.getValue1();
            if (bean != null) {
                holder.tv_itemtype_title.setText(bean.getType() + "");
                String question_num = bean.getQuestion_num();
                // A null or empty question_num is shown as "0".
                holder.tv_itemtype_count.setText(TextUtils.isEmpty(question_num) ? "0" : question_num);
            }
        }
    }

    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        CommData head = mDatas.get(position);
        if (head != null) {

            String score = null;
            String answerid = null;
            String status = null;
            String timekeeping = null;
            String name = null;
            String quizType = null;
            String regression = null;

            String begin_time = null;
            String result_end_time = null;
            // Slot map for a head record: value1 result id, 2 score, 3 total score, 4 answer id, 5
            // time limit, 6 quiz type, 7 name, 8 status, 9 row tag, 10 begin time, 11 result end
            // time, 12 return state.
            String quizResultId = (String) head.getValue1();


            score = (String) head.getValue2();

            quizType = (String) head.getValue6();
            name = (String) head.getValue7();
            status = (String) head.getValue8();

            regression = (String) head.getValue12();

            // All choice of label, score and background sits inside this try. If regression or
            // status is null, equals throws and the catch prints the trace. Binding then resumes
            // at the name line below, leaving the head card partly updated.
            try {
                answerid = (String) head.getValue4();
                // An empty or null result id takes this branch. Here the regression and score
                // chain runs first, and the status check after it may overwrite its label, score
                // and background.
                if (TextUtils.isEmpty(quizResultId)) {//暂未做答
                    SPUtils.getInstance().getString("paperType");
                    LogUtils.i("答案【" + answerid + "】");
                    LogUtils.i("分数【" + score + "】");

                    if (regression.equals("quizResultStatus.backed")) {
                        holder.tv_callui.setText("退回重做");
                        holder.tv_quzi_hint.setVisibility(View.VISIBLE);

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText("");
                        holder.tv_quzi_count.setText("");
                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_info_bg_white);

                    } else if (score == null && TextUtils.isEmpty(answerid)) {//待批阅

                        // Reached when the record is not returned, score is null and answer id is
                        // empty. A non-null score with an empty answer id, or a null score with an
                        // answer id, matches no branch; those views then keep what the recycled
                        // holder showed, unless the status check below applies.
                        holder.tv_callui.setText("待批阅");

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_info_bg_white);

                    } else if (score != null && !TextUtils.isEmpty(answerid)) {//已批阅
                        holder.tv_callui.setText("查看结果");

                        // An empty score is shown as "0.00", which also keeps s.length() - 1 from
                        // going negative in the span ranges; score cannot be null in this branch.
                        String content = TextUtils.isEmpty(score) ? "0.00" : score;
                        SpannableString s = new SpannableString(content);
                        s.setSpan(new AbsoluteSizeSpan(14, true), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.setSpan(new AbsoluteSizeSpan(10, true), s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_quzi_count.setText(content);
                        holder.tv_quzi_score.setText("分");

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.tv_quzi_hint.setVisibility(View.GONE);
                        holder.tv_quizinfo_score.setVisibility(View.VISIBLE);
                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_bg_bule);
                    }

                    // Runs after the chain above, so an over status wins: even a returned record
                    // ends with the result label and the blue background. status must not be null
                    // here.
                    if (status.equals("activityStatus.over")) {//待批阅  或者 已批阅
                        holder.tv_callui.setText("查看结果");
                        String content = TextUtils.isEmpty(score) ? "0.00" : score;
                        SpannableString s = new SpannableString(content);
                        s.setSpan(new AbsoluteSizeSpan(14, true), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.setSpan(new AbsoluteSizeSpan(10, true), s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.tv_quzi_count.setText(content);
                        holder.tv_quzi_score.setText("分");

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.tv_quzi_hint.setVisibility(View.GONE);

                        holder.tv_quizinfo_score.setVisibility(View.VISIBLE);
                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_bg_bule);
                    }
                } else {//做过答
                    // In this branch a returned record takes precedence over an over status; only
                    // when neither holds does the start-answering label show.
                    if (regression.equals("quizResultStatus.backed")) {
                        holder.tv_callui.setText("退回重做");
                        holder.tv_quzi_hint.setVisibility(View.VISIBLE);

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.tv_quzi_count.setText("");
                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_info_bg_white);

                    } else if (status.equals("activityStatus.over")) {//待批阅  或者 已批阅
                        holder.tv_callui.setText("查看结果");

                        // score itself is reassigned, so an empty score becomes "0.00" for the
                        // span and the count text alike.
                        score = TextUtils.isEmpty(score) ? "0.00" : score;
                        SpannableString s = new SpannableString(score);
                        s.setSpan(new AbsoluteSizeSpan(14, true), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.setSpan(new AbsoluteSizeSpan(10, true), s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.tv_quzi_count.setText(score);
                        holder.tv_quzi_score.setText("分");

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.tv_quzi_hint.setVisibility(View.GONE);

                        holder.tv_quizinfo_score.setVisibility(View.VISIBLE);
                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_bg_bule);
                    } else {
                        holder.tv_callui.setText("开始答题");
                        holder.tv_quzi_hint.setVisibility(View.VISIBLE);

                        String total_score = (String) head.getValue3();
                        holder.tv_quizinfo_score.setText(total_score + "");

                        holder.tv_quzi_count.setText("");


                        holder.fl_quiz_img_big_bg.setImageResource(R.drawable.quiz_info_bg_white);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This and the lines below run whatever happened in the try.
            holder.tv_quizinfo_name.setText(name);
            // quizType is read again from value6 and must be non-null, because the equals chain
            // below sits outside the try.
            quizType = (String) head.getValue6();

            if (quizType.equals(quizType_exam) || quizType.equals(quizType_exam_final) || quizType.equals(quizType_quiz_unit) || quizType.equals(quizType_quiz_middle) || quizType.equals(quizType_quiz) || quizType.equals(quizType_quiz_class)) {
                LogUtils.i("时间：：");

                timekeeping = (String) head.getValue5();

                holder.quiz_quizinfo_test_time_layout.setVisibility(View.VISIBLE);
                // Example: value5 "0" or null shows the no-limit label, while "45" shows "45分钟".
                if ("0".equals(timekeeping)) {
                    holder.tv_quizinfo_time.setText("不限时间");
                } else {
                    holder.tv_quizinfo_time.setText(timekeeping == null ? "不限时间" : timekeeping + "分钟");
                }
            } else {
                // Other quiz types hide the time row but still reset its text, so a recycled
                // holder shows no stale limit.
                holder.quiz_quizinfo_test_time_layout.setVisibility(View.GONE);
                holder.tv_quizinfo_time.setText("不限时间");
            }

            begin_time = (String) head.getValue10();
            result_end_time = (String) head.getValue11();

            // Begin and result-end rows hide on null or empty values, so a recycled holder never
            // shows a previous record's dates.
            if (TextUtils.isEmpty(begin_time)) {
                holder.begin_time_layout.setVisibility(View.GONE);
            } else {
                holder.begin_time_layout.setVisibility(View.VISIBLE);
                holder.tv_quizinfo_begin_time.setText(begin_time);
            }

            if (TextUtils.isEmpty(result_end_time)) {
                holder.result_end_time_layout.setVisibility(View.GONE);
            } else {
                holder.result_end_time_layout.setVisibility(View.VISIBLE);
                holder.tv_quizinfo_result_end_time.setText(result_end_time);
            }


            if (callBack != null) {
                // The label is read after all branches, so the callback gets the final text, for
                // example the result label set by the over-status check. That text is captured at
                // bind time, not at tap time.
                final String mgs = (String) holder.tv_callui.getText();
                holder.tv_callui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.callUI(mgs);
                    }
                });
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any code other than head and content type, 1002 included, gets the history layout.
        if (viewType == questionType_head) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.quiz_quizinfo_itemhead, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == questionType_content_type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.quiz_quizinfo_itemcontent_type, parent, false);
            holder = new ContentTypeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.quiz_quizinfo_itemcontent_history, parent, false);
            holder = new ContentHistoryViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: value9 "head" gives 1001, "item" gives 1003, and anything else, null included,
        // gives 1004. A null record at this position throws here, whereas the binders skip null
        // records.
        String type = (String) mDatas.get(position).getValue9();
        return "head".equals(type) ? questionType_head : "item".equals(type) ?
                questionType_content_type : questionType_content_history;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Every position takes one span, so head, type and history rows each fill a single
            // grid cell; other layout managers are left as they are.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    /**
     * Looks up the head card's views once per holder; the head binder fills name, score, label,
     * hint, background, time and date rows from them.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizinfo_name;
        TextView tv_quzi_count;
        TextView tv_quzi_score;
        TextView tv_quizinfo_score;
        ImageView fl_quiz_img_big_bg;
        TextView tv_quizinfo_time;
        TextView tv_callui;
        ImageView tv_quzi_hint;

        RelativeLayout result_end_time_layout;
        RelativeLayout begin_time_layout;

        TextView tv_quizinfo_result_end_time;
        TextView tv_quizinfo_begin_time;

        TextView tv_quizinfo_xp;

        RelativeLayout quiz_quizinfo_test_time_layout;
        RelativeLayout result_redo_end_time_layout;
        TextView tv_quizinfo_result_redo_end_time;


        public HeadViewHolder(View view) {
            super(view);
            tv_quizinfo_name = (TextView) view.findViewById(R.id.tv_quizinfo_name);
            tv_quzi_count = (TextView) view.findViewById(R.id.tv_quzi_count);
            tv_quzi_score = (TextView) view.findViewById(R.id.tv_quzi_score);
            tv_quizinfo_score = (TextView) view.findViewById(R.id.tv_quizinfo_score);
            fl_quiz_img_big_bg = (ImageView) view.findViewById(R.id.fl_quiz_img_big_bg);
            tv_quizinfo_time = (TextView) view.findViewById(R.id.tv_quizinfo_time);
            tv_callui = (TextView) view.findViewById(R.id.tv_callui);
            tv_quzi_hint = (ImageView) view.findViewById(R.id.tv_quzi_hint);
            result_end_time_layout = (RelativeLayout) view.findViewById(R.id.result_end_time_layout);
            begin_time_layout = (RelativeLayout) view.findViewById(R.id.begin_time_layout);

            tv_quizinfo_result_end_time = (TextView) view.findViewById(R.id.tv_quizinfo_result_end_time);
            tv_quizinfo_begin_time = (TextView) view.findViewById(R.id.tv_quizinfo_begin_time);

            quiz_quizinfo_test_time_layout = (RelativeLayout) view.findViewById(R.id.quiz_quizinfo_test_time_layout);

            result_redo_end_time_layout = (RelativeLayout) view.findViewById(R.id.result_redo_end_time_layout);
            tv_quizinfo_result_redo_end_time = (TextView) view.findViewById(R.id.tv_quizinfo_result_redo_end_time);

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quizinfo_titile;

        public TitleViewHolder(View view) {
            super(view);
            tv_quizinfo_titile = (TextView) view.findViewById(R.id.tv_quizinfo_titile);
        }
    }

    /**
     * Title and count views of one question-type row, filled by the type binder.
     */
    class ContentTypeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_itemtype_title;
        TextView tv_itemtype_count;

        public ContentTypeViewHolder(View view) {
            super(view);
            tv_itemtype_title = (TextView) view.findViewById(R.id.tv_itemtype_title);
            tv_itemtype_count = (TextView) view.findViewById(R.id.tv_itemtype_count);
        }
    }

    /**
     * Views of one history row; ll_itemhistoryroot is the view whose visibility the history binder
     * toggles.
     */
    class ContentHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_itemhistory_date;
        TextView tv_itemhistory_time;
        TextView tv_itemhistory_score;
        LinearLayout ll_itemhistory;
        LinearLayout ll_itemhistoryroot;

        public ContentHistoryViewHolder(View view) {
            super(view);
            tv_itemhistory_date = (TextView) view.findViewById(R.id.tv_itemhistory_date);
            tv_itemhistory_time = (TextView) view.findViewById(R.id.tv_itemhistory_time);
            tv_itemhistory_score = (TextView) view.findViewById(R.id.tv_itemhistory_score);
            ll_itemhistory = (LinearLayout) view.findViewById(R.id.ll_itemhistory);
            ll_itemhistoryroot = (LinearLayout) view.findViewById(R.id.ll_itemhistoryroot);

        }
    }

    /**
     * Receives the head label text when it is tapped; it is wired only when a CallBack was passed
     * to the constructor.
     */
    public interface CallBack {
        void callUI(String msg);
    }
}
