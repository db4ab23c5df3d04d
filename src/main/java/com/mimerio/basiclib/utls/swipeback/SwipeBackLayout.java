/*
 * Hosts the activity's original content view as its only child and uses ViewDragHelper to let the
 * user drag that child to the right from the left edge. attachToActivity must run after the
 * activity's layout is set, because it moves the decor view's first child into this layout and
 * puts this layout into the decor in its place. On release, the child settles either at full
 * width, which finishes the activity without a transition, or back at 0. mContentLeft tracks the
 * current offset so that layout passes keep it and so that the window turns opaque again only when
 * a drag ends at rest. setEnableGesture turns off both intercepting and handling touches.
 */
package com.mimerio.basiclib.utls.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑关闭: 包住Activity的整个内容, 从屏幕左边缘往右拖, 拖过三分之一宽度(或快速甩出)就关闭界面,
 * 否则弹回原位.
 */
public class SwipeBackLayout extends FrameLayout {

    //拖过这个比例就关闭
    private static final float FINISH_PERCENT = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    /**
     * Last left offset reported by the drag helper, 0 when at rest; read by onLayout and by the
     * idle check in onViewDragStateChanged.
     */
    private int mContentLeft;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Fling threshold of 400 dp per second converted to pixels, e.g. 1200 px/s at density 3.
        mDragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    /**
     * 把Activity的根布局挪进来; 窗口背景移到内容上, 拖开时才看得到下面的界面
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Resource id of the theme's window background, or 0 when the theme gives none.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            // The window background is made transparent on the next line, so the content takes it
            // over and keeps its look, while the strip uncovered during a drag shows what lies
            // behind the window.
            decorChild.setBackgroundResource(background);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The child must leave the decor before addView, because a view that already has a parent
        // cannot be added to another one.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 自动滑出并关闭界面
     */
    public void scrollToFinishActivity() {
        setTranslucent(true);
        // Slides to the full width; when the position reaches it, onViewPositionChanged finishes
        // the activity. invalidate starts the computeScroll loop that drives the animation frame
        // by frame.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    /**
     * 拖动时窗口要透明才能露出上一个界面(Android 11起才有公开的方法, 更早的系统下面露出的是空白)
     */
    private void setTranslucent(boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mActivity.setTranslucent(translucent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        // The helper captures only when tryCaptureView agrees, that is, when the touch began on
        // the left edge over the content.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //重新布局时保持拖动中的位置
        if (mContentView != null && mContentLeft != 0) {
            // Shifts the child from where super.onLayout just placed it, so a relayout in mid-drag
            // does not snap the content back.
            mContentView.offsetLeftAndRight(mContentLeft);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling advances one frame of a settle started by smoothSlideViewTo or
        // settleCapturedViewAt and returns false once that settle is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            setTranslucent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat the gesture as a horizontal drag and apply
            // the touch slop.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within [0, width], so the content cannot go past the left edge or beyond
            // full width.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // Reached only at full width. The isFinishing check stops finish from being called
            // again on later position callbacks, and the zero animations avoid an exit transition
            // after the view has already slid away.
            if (left >= changedView.getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes; otherwise the distance decides. Example: with width
            // 1080 the threshold is 324 px, so a release at left 400 with xvel 0 settles to 1080,
            // while a release at 300 settles back to 0.
            int finalLeft = (xvel > 0 || releasedChild.getLeft() > width * FINISH_PERCENT) ? width : 0;
            mDragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            //弹回原位后恢复不透明窗口
            if (state == ViewDragHelper.STATE_IDLE && mContentLeft == 0) {
                setTranslucent(false);
            }
        }
    }
}
