/*
 * Draws a vertical index of 27 labels, A to Z then "#", in equal slots within the padding. While
 * the finger is down or moving, the slot under it is drawn bold in the selected color. Releasing
 * or cancelling clears the highlight. The highlighted index is kept only in view state and is
 * redrawn through invalidate.
 */
package com.mimerio.basicres.weigst;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引侧边栏:竖排画出 A-Z 和 #,手指按住的字母高亮。
 */
public class WaveSideBar extends View {

    /**
     * The 27 labels each get one equal slot of the height.
     */
    public static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.GRAY;
    /**
     * This is an opaque blue in ARGB form.
     */
    private int selectedColor = 0xff1e88e5;
    /**
     * A value of -1 means no label is highlighted.
     */
    private int currentIndex = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height inside the padding is divided evenly among the labels.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DEFAULT_INDEX_ITEMS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This centers each glyph vertically in its slot, since fm.top is negative. For example,
        // with a slot of 40, top of -11 and bottom of 3, the offset is (40 - 3 + 11) / 2 = 24.
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < DEFAULT_INDEX_ITEMS.length; i++) {
            paint.setColor(i == currentIndex ? selectedColor : textColor);
            paint.setFakeBoldText(i == currentIndex);
            canvas.drawText(DEFAULT_INDEX_ITEMS[i], x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DEFAULT_INDEX_ITEMS.length;
                // With top padding 5 and slots of 20, a touch at y = 85 gives index 4, which is
                // "E".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // The index is clamped so that dragging above or below the bar keeps the first or
                // last label highlighted.
                currentIndex = Math.max(0, Math.min(DEFAULT_INDEX_ITEMS.length - 1, index));
                invalidate();
                // Returning true on ACTION_DOWN is what lets the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling removes the highlight.
                currentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
