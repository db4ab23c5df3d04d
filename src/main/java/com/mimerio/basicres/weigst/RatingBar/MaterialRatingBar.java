/*
 * A rating bar that forwards rating changes to its own listener type, passing this control and the
 * new value.
 */
package com.mimerio.basicres.weigst.RatingBar;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分星条;评分变化通过 OnRatingChangeListener 回调(参数为本控件与新的分数)。
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    private OnRatingChangeListener onRatingChangeListener;

    public MaterialRatingBar(Context context) {
        super(context);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This replaces any OnRatingBarChangeListener set earlier. Because fromUser is not checked,
     * changes made in code also reach the listener.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Passing null as the listener leaves the wrapper in place but silences callbacks.
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChanged(MaterialRatingBar.this, rating);
                }
            }
        });
    }

    /**
     * Receives the bar and the new rating on every change.
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }
}
