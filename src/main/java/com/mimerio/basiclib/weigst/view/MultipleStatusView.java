/*
 * FrameLayout that switches between its own XML children, a lazily created centred ProgressBar and
 * a lazily created full-size message TextView. Every show call goes through showOnly, which walks
 * all children and sets each one to VISIBLE or GONE, so content views added later are also shown
 * or hidden correctly. The status views are created on first use, are appended after the XML
 * children and are therefore drawn on top. Until one of the show methods is called, the content is
 * displayed exactly as laid out.
 */
package com.mimerio.basiclib.weigst.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 多状态布局: 内容 / 加载中 / 出错.
 * 布局文件里写在它里面的子View就是内容; 加载中(转圈)和出错(居中的文字, 点一下重试)两层在代码里建.
 */
public class MultipleStatusView extends FrameLayout {

    private ProgressBar mLoadingView;
    private TextView mErrorView;
    /**
     * Kept apart from the TextView so that it can be set before the error view exists; the click
     * handler reads it only at click time.
     */
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (mLoadingView == null) {
            // Created once; later calls reuse the same view.
            mLoadingView = new ProgressBar(getContext());
            addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showOnly(mLoadingView);
    }

    /**
     * 显示内容(布局里的子View)
     */
    public void showContent() {
        showOnly(null);
    }

    /**
     * 显示出错/无数据, 点击文字触发重试
     */
    public void showError(String message) {
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setGravity(Gravity.CENTER);
            mErrorView.setTextColor(Color.parseColor("#999999"));
            mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 16 dp in pixels, e.g. 48 px at density 3.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            mErrorView.setPadding(padding, padding, padding, padding);
            mErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(v);
                    }
                }
            });
            // MATCH_PARENT makes the whole area tappable for retry, not only the text.
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The text is replaced on every call, including when the view is reused.
        mErrorView.setText(message);
        showOnly(mErrorView);
    }

    /**
     * status为null时显示内容子View, 否则只显示status这一层
     */
    private void showOnly(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatusView = child == mLoadingView || child == mErrorView;
            // Example: with status null, content children become VISIBLE and the loading and error
            // views GONE; with status set to mErrorView, only the error view is VISIBLE.
            boolean visible = status == null ? !isStatusView : child == status;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
