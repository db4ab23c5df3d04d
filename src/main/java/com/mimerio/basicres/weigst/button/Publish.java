/*
 * A custom FrameLayout that inflates a button layout holding a label and a progress bar, takes
 * optional text and size from XML attributes, and passes taps on its inner root frame to an
 * OnClickListener2. Callers switch between two states: callClick hides the label and shows the
 * spinner, and callOver brings the label back. The child views are looked up only when an
 * AttributeSet constructor runs init. A view built in code with the one-argument constructor
 * therefore has null views, and the null checks turn setText2, callClick and callOver into no-ops.
 */
package com.mimerio.basicres.weigst.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.R;

public class Publish extends FrameLayout {
    View view;
    private TextView tv_publish;
    private ProgressBar progress;
    private FrameLayout rl_root;
    /**
     * Stays null until setOnClickListener2 is called; a tap before then is ignored.
     */
    private OnClickListener2 listener;


    /**
     * Does not call init, so no layout is inflated and no click forwarding is set up.
     */
    public Publish(Context context) {
        super(context);
    }

    public Publish(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Publish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        view = inflate(context, R.layout.widget_btn_publish, this);
        tv_publish = (TextView) view.findViewById(R.id.tv_p_name);
        progress = (ProgressBar) view.findViewById(R.id.pb_p_progress);
        rl_root = (FrameLayout) view.findViewById(R.id.rl_p_root);
        // Reads from the Publish styleable; recycle at the end of init returns the array, so every
        // attribute read has to stay above that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Publish);
        String tvName = typedArray.getString(R.styleable.Publish_tvName);
        float width2 = typedArray.getDimension(R.styleable.Publish_width2, 0);
        float height2 = typedArray.getDimension(R.styleable.Publish_height2, 0);
        if (!TextUtils.isEmpty(tvName)) {
            tv_publish.setText(tvName);
        }
        // Applied only when both sizes are non-zero; for example width2 of 120px with height2 left
        // at 0 keeps the layout's own sizes. One params object, with its float sizes truncated to
        // int, is given to both the label and the progress bar, so they get the same fixed size.
        if (width2 != 0 && height2 != 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width2, (int) height2);
            tv_publish.setLayoutParams(params);
            progress.setLayoutParams(params);
        }

        // The listener field is read at tap time, not here, so setOnClickListener2 can be called
        // any time after inflation.
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }

            }
        });

        typedArray.recycle();
    }

    public void setText2(String text) {
        // Null or empty text is ignored and the previous label stays.
        if (tv_publish != null && !TextUtils.isEmpty(text)) {
            tv_publish.setText(text);
        }
    }

    public void callClick() {
        if (tv_publish != null && progress != null) {
            // INVISIBLE rather than GONE keeps the label's space, so the frame does not change
            // size while the spinner shows.
            tv_publish.setVisibility(INVISIBLE);
            progress.setVisibility(VISIBLE);
        }
    }

    public void callOver() {
        if (tv_publish != null && progress != null) {
            tv_publish.setVisibility(VISIBLE);
            progress.setVisibility(INVISIBLE);
        } else {
            // Reached only when init never ran; both views are logged so the missing setup shows
            // up in the log.
            LogUtils.i("register callOver   tv_publish = " + tv_publish);
            LogUtils.i("register callOver   progress = " + progress);
        }
    }

    /**
     * Empty body with no super call; the label and progress bar are child views and are drawn by
     * the normal child drawing pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    public void setOnClickListener2(OnClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * A single no-argument callback, so the receiver cannot tell which view was tapped unless it
     * keeps its own reference.
     */
    public interface OnClickListener2 {
        void onClick();
    }
}
