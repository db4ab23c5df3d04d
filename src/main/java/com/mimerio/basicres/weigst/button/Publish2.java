/*
 * The same two-state button as Publish, but it inflates widget_btn_publish2: the label and
 * progress bar swap on callClick and callOver, and taps on the inner root frame go to an
 * OnClickListener2. It reads its XML attributes through the Publish styleable, so both widgets
 * accept the same tvName, width2 and height2 attributes. Only the AttributeSet constructors run
 * init, and after the one-argument constructor the null checks turn setText2, callClick and
 * callOver into no-ops.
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

import com.mimerio.basicres.R;

public class Publish2 extends FrameLayout {
    View view;
    private TextView tv_publish;
    private ProgressBar progress;
    private FrameLayout rl_root;
    private OnClickListener2 listener;


    /**
     * Skips init, so the child views stay null and taps are never forwarded.
     */
    public Publish2(Context context) {
        super(context);
    }

    public Publish2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Publish2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        view = inflate(context, R.layout.widget_btn_publish2, this);
        tv_publish = (TextView) view.findViewById(R.id.tv_p_name);
        progress = (ProgressBar) view.findViewById(R.id.pb_p_progress);
        rl_root = (FrameLayout) view.findViewById(R.id.rl_p_root);
        // Reuses the Publish styleable and its attribute indices rather than a styleable of its
        // own.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Publish);
        String tvName = typedArray.getString(R.styleable.Publish_tvName);
        float width2 = typedArray.getDimension(R.styleable.Publish_width2, 0);
        float height2 = typedArray.getDimension(R.styleable.Publish_height2, 0);
        if (!TextUtils.isEmpty(tvName)) {
            tv_publish.setText(tvName);
        }
        // Both dimensions must be non-zero; the same params object sizes both the label and the
        // spinner identically.
        if (width2 != 0 && height2 != 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width2, (int) height2);
            tv_publish.setLayoutParams(params);
            progress.setLayoutParams(params);
        }

        // The tap handler checks the listener when the tap happens, so a listener set later still
        // receives clicks.
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }

            }
        });

        // The attribute array is returned here, after all reads are done.
        typedArray.recycle();
    }

    public void setText2(String text) {
        if (tv_publish != null && !TextUtils.isEmpty(text)) {
            tv_publish.setText(text);
        }
    }

    public void callClick() {
        if (tv_publish != null && progress != null) {
            tv_publish.setVisibility(INVISIBLE);
            progress.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike Publish, missing views are skipped here without any log output.
     */
    public void callOver() {
        if (tv_publish != null && progress != null) {
            tv_publish.setVisibility(VISIBLE);
            progress.setVisibility(INVISIBLE);
        }
    }

    /**
     * Deliberately empty; the children still draw through the normal child pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    public void setOnClickListener2(OnClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * A separate type from Publish.OnClickListener2, so a listener written for one cannot be
     * passed to the other.
     */
    public interface OnClickListener2 {
        void onClick();
    }
}
