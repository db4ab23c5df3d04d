/*
 * Stand-in for Android-PickerView 3.x's OptionsPickerView, which no registry serves: a bottom dialog
 * with one wheel per level (the second follows the first); confirming hands the chosen positions to
 * the OnOptionsSelectListener. Options that are IPickerViewData show their getPickerViewText().
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, 0, null, builder.titleText, 0);
        optionsSelectListener = builder.optionsSelectListener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        for (WheelView wheel : new WheelView[]{wheel1, wheel2}) {
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setTextSize(builder.textSize);
        }
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillSecond(index);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setItems(texts(options1Items));
        wheel1.setCurrentItem(0);
        fillSecond(0);
    }

    @Override
    public void returnData() {
        if (optionsSelectListener != null) {
            // The third option is always 0 because this stub has only two wheels, while the
            // library fills it from its third wheel.
            optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), 0, contentView);
        }
    }

    private void fillSecond(int options1) {
        List<T> items = options2Items != null && options1 < options2Items.size()
                ? options2Items.get(options1) : new ArrayList<T>();
        wheel2.setItems(texts(items));
        wheel2.setCurrentItem(0);
    }

    private List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText = "";
        /**
         * A color or text size that is never set stays 0 here, so the wheels get a transparent
         * divider and transparent, zero-size text; the library uses its own defaults instead.
         */
        private int dividerColor;
        private int textColorCenter;
        private int textSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
