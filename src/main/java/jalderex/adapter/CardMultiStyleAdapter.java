/*
 * Renders a quiz answer card as a grid of section headers and numbered question cells.
 * getItemViewType marks entries whose id is "@@@2018" as headers (2001) and all others as cells
 * (2008). onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by
 * holder class. Headers show a label for the entry's type string. Cells show tempId + 1, turn blue
 * with white text once the item has a non-empty selection, and report tempId to CallBack when
 * tapped. When attached to a GridLayoutManager, a span lookup makes headers take 8 spans and cells
 * 1.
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

import jalderex.module.QuizsData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardMultiStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These strings are compared against DataBean.getType() to choose a header label.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";

    List<QuizsData.DataBean> mDatas = new ArrayList<>();
    private LayoutInflater inflater;


    private final CallBack callBack;
    private Context mContext;
    /**
     * ARGB values: blue is the text colour of an unanswered cell, and white is the text colour of
     * an answered one.
     */
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;
    /**
     * Incremented on every content bind, including rebinds after scrolling. The values stored in
     * quizItemMap therefore follow bind order, not list order, and are read here only by the click
     * log.
     */
    int count = 0;
    HashMap<String, Integer> quizItemMap = new HashMap<>();

    public CardMultiStyleAdapter(Context mContext, List<QuizsData.DataBean> mDatas, CallBack callBack) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * These must stay equal to the literals returned by getItemViewType, because
     * onCreateViewHolder and getSpanSize branch on them.
     */
    final int questionType_title = 2001;
    final int questionType_content = 2008;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            onBindViewHolderWithTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {
            onBindViewHolderWithContent((ContentViewHolder) holder, position);
        }
    }

    /**
     * Calling equals on the constant means a null or unrecognised type falls through to "其他"
     * instead of throwing.
     */
    private void onBindViewHolderWithTitle(TitleViewHolder holder, final int position) {
        String type = mDatas.get(position).getType();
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
        } else if (questionType_singleChoice.equals(type)) {
            holder.title.setText("单选题");
        } else {
            holder.title.setText("其他");
        }
    }

    private void onBindViewHolderWithContent(ContentViewHolder holder, final int position) {

        final QuizsData.DataBean item = mDatas.get(position);
        // A null entry is skipped, and its holder is left unchanged.
        if (item != null) {
            count++;
            quizItemMap.put(item.getId(), count);
            // The shown number and the callback argument both come from tempId, not the adapter
            // position. For example, tempId 4 displays "5" and calls quizItemOnclick(4).
            final int itemPosition = item.getTempId();
            holder.content.setText((itemPosition + 1) + "");

            // Holders are recycled, so the unanswered style is reset first. Without this, a reused
            // cell that was answered would stay blue.
            holder.content.setTextColor(blue);
            holder.content.setBackgroundResource(R.drawable.quiz_bg_white);

            if (!TextUtils.isEmpty(item.getSelected())) {
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_bule);
            }
            LogUtils.i("QuizCardFM CardMultiStyleAdapter onBindViewHolderWithContent item.getSelected()= " + item.getSelected());
            holder.fl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.i("QuizCardFM CardMultiStyleAdapter getId = " + item.getId() + ",,page = " + String.valueOf(quizItemMap.get(item.getId())));
                    callBack.quizItemOnclick(itemPosition);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == questionType_title) {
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
        // Every entry must have a non-null id, since equals is called on it directly.
        return mDatas.get(position).getId().equals("@@@2018") ? 2001 : 2008;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only for grid managers. With an 8-column grid, each header fills
        // a whole row, while cells take one column each.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case questionType_title:
                            return 8;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_title);
        }
    }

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
     * Receives the tapped item's tempId, not its adapter position.
     */
    public interface CallBack {
        void quizItemOnclick(int position);
    }
}
