/*
 * Feeds a RecyclerView with the items of a quiz result and picks one of three row layouts per
 * position. The row at position 0 is a header, rows whose id is the marker "@@@2018" are section
 * titles, and all others are numbered answer cells. getItemViewType decides the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches on
 * the holder's class to fill it. One AnswerBean type carries all three kinds, so the header reads
 * other fields for its own values. Under a GridLayoutManager, headers and titles take span size 8
 * and answer cells 1.
 */
package jalderex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jalderex.module.QuizResultData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Question type keys compared against AnswerBean.getType() in onBindViewHolderWithTitle to
     * pick the section label.
     */
    String questionType_singleChoice = "questionType.singleChoice";    //单选
    String questionType_moreChoice = "questionType.moreChoice";    //多选
    String questionType_shortAnswer = "questionType.shortAnswer";   //简答
    String questionType_yesOrNo = "questionType.yesOrNo";  //真假
    String questionType_discuss = "questionType.discuss";  //论述
    String questionType_fillIn = "questionType.fillIn"; //填空
    String questionType_calculation = "questionType.calculation";   //计算
    /**
     * Replaced by the list given to either constructor; that list must not be null, since
     * getItemCount and every bind read it directly.
     */
    List<QuizResultData.DataBean.AnswerBean> mDatas = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType; as final ints with constant initializers they
     * are compile-time constants, which lets them serve as case labels in the span-size switch.
     */
    final int questionType_title = 2001;
    final int questionType_head = 2002;
    final int questionType_content = 2008;
    private final CallBack callBack;
    private LayoutInflater inflater;
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;
    String correct_yes = "yesOrNo.yes";
    String correct_no = "yesOrNo.no";

    HashMap<String, Integer> quizItemMap = new HashMap<>();

    /**
     * Builds an adapter with no callback; the inflater is taken from the given context once and
     * reused for every row.
     */
    public ResultMultiStyleAdapter(Context mContext, List<QuizResultData.DataBean.AnswerBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    public ResultMultiStyleAdapter(Context mContext, List<QuizResultData.DataBean.AnswerBean> mDatas, CallBack callBack) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    int count = 0;

    @Override
    public int getItemCount() {
        // Counts header and title rows too, since they live in the same list as the answers.
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            onBindViewHolderWithTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {
            onBindViewHolderWithContent((ContentViewHolder) holder, position);
        }
    }

    /**
     * Fills the header from reused fields: id is shown as the score followed by the unit "分"
     * (points), type after the test-name label, and is_correct after the submission-time label; a
     * null is_correct leaves only the label.
     */
    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            holder.tv_quziqesult_score.setText(item.getId());
            holder.tv_quziqesult_score_ch.setText("分");
            holder.tv_quziqesult_title.setText("测试名称:" + item.getType());
            holder.tv_quziqesult_time.setText(item.getIs_correct() == null ? "提交时间:" : "提交时间:" + item.getIs_correct());
            LogUtils.i("onBindViewHolderWithHead getId = " + item.getId() + ",,,position = " + item.getType() + ",getIs_correct = " + item.getIs_correct());
        }
    }

    /**
     * Maps the item's type key to a Chinese section label; a type matching none of the seven keys,
     * including null, gets "其他" (other), and calling equals on the constant keeps a null type from
     * throwing.
     */
    private void onBindViewHolderWithTitle(TitleViewHolder holder, int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            LogUtils.i("onBindViewHolderWithTitle item = " + item.toString() + ",,,position = " + position);
            if (item != null) {
                String type = item.getType();
                LogUtils.i("onBindViewHolderWithTitle type = " + type + ",getId = " + item.getId());
                if (questionType_moreChoice.equals(type)) {
                    holder.title.setText("多选题");
                } else if (questionType_shortAnswer.equals(type)) {
                    holder.title.setText("简答题");
                } else if (questionType_yesOrNo.equals(type)) {
                    holder.title.setText("真假题");
                } else if (questionType_discuss.equals(type)) {
                    holder.title.setText("论述题");
                } else if (questionType_fillIn.equals(type)) {
                    holder.title.setText("填空题");
                } else if (questionType_calculation.equals(type)) {
                    holder.title.setText("计算题");
                } else if (questionType_singleChoice.equals(type)){
                    holder.title.setText("单选题");
                }else {
                    holder.title.setText("其他");
                }
            }
        }
    }

    /**
     * Shows the item's title code as the cell text and colors the background by comparing score
     * strings: empty or exactly "0.00" is red, equal to totalScore is green, anything else is
     * orange.
     */
    private void onBindViewHolderWithContent(ContentViewHolder holder, int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        if (item != null) {
            LogUtils.i("onBindViewHolderWithContent item = " + item.toString() + ",,,position = " + position);
            count++;
            holder.content.setText("" + item.getTitlCode());

            String correct = item.getIs_correct();
            String score = item.getScore();
            String totalScore = item.getTotalScore();

            LogUtils.i("??????????::多少分" + score);
            // For example, score "5.00" with totalScore "10.00" gives orange and "10.00" with
            // "10.00" gives green, but "10" with "10.00" also gives orange because the comparison
            // is on text, not numbers; a null totalScore with a non-empty score always lands on
            // orange.
            if (TextUtils.isEmpty(score) || score.equals("0.00")) {
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_red);
            } else if(score.equals(totalScore)){
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_green);
            }else {
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_orange);
            }

            if (correct_yes.equals(correct)) {
            } else if (correct_no.equals(correct)) {
            } else {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == questionType_head) {
            View view = inflater.inflate(R.layout.quiz_quiz_result_itemhead, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == questionType_title) {
            View view = inflater.inflate(R.layout.quiz_main_card_itemtitle, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.quiz_main_card_itemcontent, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        QuizResultData.DataBean.AnswerBean item = mDatas.get(position);
        String itemId = item.getId();
        if (position == 0) {
            return questionType_head;
        } else if (itemId.equals("@@@2018")) {
            return questionType_title;
        } else {
            return questionType_content;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reuses getItemViewType, so the same position-0 and "@@@2018" rules decide
                    // which rows take span size 8.
                    int type = getItemViewType(position);
                    switch (type) {
                        case questionType_title: //标题占8列
                        case questionType_head: //头部占8列
                            return 8;
                        default:
                            return 1;
                    }
                }
            });
        }
    }


    /**
     * Holds the section label view set by onBindViewHolderWithTitle.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_title);
        }
    }

    /**
     * Holds the numbered cell whose text and background onBindViewHolderWithContent sets.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        FrameLayout fl_root;

        public ContentViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.tv_quzi_number);
            fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        }
    }

    /**
     * Holds the four text views of the result header, each looked up once here so binding avoids
     * repeated findViewById calls.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_quziqesult_score;
        TextView tv_quziqesult_title;
        TextView tv_quziqesult_time;
        TextView tv_quziqesult_score_ch;
        FrameLayout fl_root;

        public HeadViewHolder(View view) {
            super(view);
            tv_quziqesult_score = (TextView) view.findViewById(R.id.tv_quziqesult_score);
            tv_quziqesult_title = (TextView) view.findViewById(R.id.tv_quziqesult_title);
            tv_quziqesult_time = (TextView) view.findViewById(R.id.tv_quziqesult_time);
            tv_quziqesult_score_ch = (TextView) view.findViewById(R.id.tv_quziqesult_ch_score);
        }
    }

    /**
     * Listener taking a position, supplied through the second constructor.
     */
    public interface CallBack {
        void quizItemOnclick(int position);
    }
}
