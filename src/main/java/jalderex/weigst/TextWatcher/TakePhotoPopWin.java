/*
 * Shows an answer card over a practice screen, with one numbered cell per entry of model. The
 * cells are laid out in a grid of eight columns. The answer map is taken once, during
 * construction, through getAnswers; subclasses override it to read the map of a different practice
 * screen. Each cell's colour is chosen from the current position first, then from that map, then
 * from the question's own selection. A tap hands the zero-based position back to the caller and
 * closes the card.
 */
package jalderex.weigst.TextWatcher;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import jalderex.module.AllQuiData;
import jalderex.quizlibraynet.QuiLibraynetTestAct;

import com.mimerio.foshans.R;

import java.util.List;
import java.util.Map;

/**
 * 课程练习的答题卡弹窗：每题一个题号格子，已作答的蓝底，当前题橙底；
 * 点一个题号回调 onListener 并关闭弹窗。
 */
public class TakePhotoPopWin extends PopupWindow {

    /**
     * Colours are 32-bit ARGB values, fully opaque. blue is the number colour on unanswered cells
     * and white the number colour on orange or blue cells.
     */
    int blue = 0xFF00479D;
    int white = 0xFFFFFFFF;

    private final List<AllQuiData.DataBean> model;
    private final onListener listener;
    private final int currentItem;
    private final Map<String, String> answers;

    public interface onListener {
        void OnListener(int pos);
    }

    /**
     * The activity must be the practice screen expected by getAnswers, or the cast there throws
     * ClassCastException. getAnswers runs inside this constructor, before any subclass constructor
     * body, so an override must not depend on subclass fields.
     */
    public TakePhotoPopWin(Activity activity, List<AllQuiData.DataBean> model, onListener listener, int currentItem) {
        super(LayoutInflater.from(activity).inflate(R.layout.quiz_answer_card_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.model = model;
        this.listener = listener;
        this.currentItem = currentItem;
        this.answers = getAnswers(activity);

        // The transparent background is set together with outside touchability, so a tap outside
        // the popup can close it. The popup was already made focusable by the true passed to
        // super.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        View view = getContentView();
        view.findViewById(R.id.quiz_answer_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.quiz_answer_card_recyclerView);
        // Eight cells per row; for example, 20 questions give rows of 8, 8 and 4.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 8));
        recyclerView.setAdapter(new CardAdapter(activity));
    }

    /**
     * 本次作答(题目 id → 答案)，取自练习页
     */
    protected Map<String, String> getAnswers(Activity activity) {
        // The map is keyed by question id and holds the answer entered in the current session.
        return ((QuiLibraynetTestAct) activity).localDateMap;
    }

    /**
     * An entry in the map takes precedence over the bean. If the map holds the id with an empty
     * answer, the question counts as unanswered even when getSelected is not empty. Only ids
     * absent from the map fall back to getSelected.
     */
    private boolean isAnswered(AllQuiData.DataBean bean) {
        if (answers.containsKey(bean.getId())) {
            return !TextUtils.isEmpty(answers.get(bean.getId()));
        }
        return !TextUtils.isEmpty(bean.getSelected());
    }

    private class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
        private final LayoutInflater inflater;

        CardAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.quiz_main_card_itemcontent, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // Labels are one-based, so position 0 shows 1.
            holder.content.setText(String.valueOf(position + 1));
            // The current question is tested first, so it stays orange even when it has already
            // been answered.
            if (position == currentItem) {
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_orange);
            } else if (isAnswered(model.get(position))) {
                holder.content.setTextColor(white);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_bule);
            } else {
                holder.content.setTextColor(blue);
                holder.content.setBackgroundResource(R.drawable.quiz_bg_white);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the zero-based adapter position. The listener runs before the
                    // popup is dismissed.
                    listener.OnListener(position);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell per question, so model must not be null.
            return model.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView content;

            Holder(View view) {
                super(view);
                content = (TextView) view.findViewById(R.id.tv_quzi_number);
            }
        }
    }
}
