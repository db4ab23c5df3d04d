/*
 * Stand-in for Android-PickerView's WheelView, which no registry serves: one wheel of choices
 * (android.widget.NumberPicker) with the picker's divider lines around the chosen row.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends FrameLayout {
    private final NumberPicker numberPicker;
    private final Paint dividerPaint = new Paint();

    public WheelView(Context context) {
        super(context);
        setWillNotDraw(false);
        numberPicker = new NumberPicker(context);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setSelectionDividerHeight(0);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        addView(numberPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows items; the chosen row stays where it was, or the last row when there are fewer.
     */
    public void setItems(List<String> items) {
        int current = getCurrentItem();
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(Math.max(0, items.size() - 1));
        numberPicker.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        numberPicker.setValue(Math.min(current, numberPicker.getMaxValue()));
    }

    public int getCurrentItem() {
        return numberPicker.getValue();
    }

    public void setCurrentItem(int index) {
        numberPicker.setValue(Math.max(0, Math.min(index, numberPicker.getMaxValue())));
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This fires on every value change while the NumberPicker scrolls or flings; the
                // library's WheelView reports a choice only once its scroll has stopped.
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        numberPicker.setTextColor(color);
    }

    public void setTextSize(int sp) {
        numberPicker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float rowHeight = numberPicker.getHeight() / 3f;
        canvas.drawLine(0, rowHeight, getWidth(), rowHeight, dividerPaint);
        canvas.drawLine(0, rowHeight * 2, getWidth(), rowHeight * 2, dividerPaint);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
