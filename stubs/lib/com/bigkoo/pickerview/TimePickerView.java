/*
 * Stand-in for Android-PickerView 3.x's TimePickerView, which no registry serves: a bottom dialog
 * with year, month (and day) wheels kept inside the range given (default 1900-01-01 to 2100-12-31),
 * starting at the date given (default today); returnData hands the chosen date to the
 * OnTimeSelectListener. See BasePickerView for the custom layout.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public enum Type {
        /**
         * Only these two layouts exist in this stub; the library's Type also has layouts with hour
         * and minute wheels.
         */
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener timeSelectListener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final String[] labels;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, "", R.id.timepicker);
        timeSelectListener = builder.timeSelectListener;
        labels = builder.labels;
        startDate = builder.startDate != null ? builder.startDate : dayOf(1900, 0, 1);
        endDate = builder.endDate != null ? builder.endDate : dayOf(2100, 11, 31);
        date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        if (date.before(startDate)) {
            date.setTimeInMillis(startDate.getTimeInMillis());
        } else if (date.after(endDate)) {
            date.setTimeInMillis(endDate.getTimeInMillis());
        }

        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = builder.type == Type.YEAR_MONTH_DAY ? addWheel() : null;
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            if (wheel != null) {
                wheel.setDividerColor(builder.dividerColor);
            }
        }

        List<String> years = new ArrayList<>();
        for (int y = startDate.get(Calendar.YEAR); y <= endDate.get(Calendar.YEAR); y++) {
            years.add(y + labels[0]);
        }
        yearWheel.setItems(years);
        yearWheel.setCurrentItem(date.get(Calendar.YEAR) - startDate.get(Calendar.YEAR));
        fillMonths();
        yearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setField(Calendar.YEAR, startDate.get(Calendar.YEAR) + index);
                fillMonths();
            }
        });
        monthWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setField(Calendar.MONTH, firstMonth() + index);
                fillDays();
            }
        });
        if (dayWheel != null) {
            dayWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    date.set(Calendar.DAY_OF_MONTH, firstDay() + index);
                }
            });
        }
    }

    @Override
    public void returnData() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(date.getTime(), contentView);
        }
    }

    /**
     * Sets a year or month, keeping the day inside the month and the date inside the range.
     */
    private void setField(int field, int value) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, value);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(startDate)) {
            date.setTimeInMillis(startDate.getTimeInMillis());
        } else if (date.after(endDate)) {
            date.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    private void fillMonths() {
        int last = date.get(Calendar.YEAR) == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) : 11;
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(); m <= last; m++) {
            months.add((m + 1) + labels[1]);
        }
        monthWheel.setItems(months);
        monthWheel.setCurrentItem(date.get(Calendar.MONTH) - firstMonth());
        fillDays();
    }

    private void fillDays() {
        if (dayWheel == null) {
            return;
        }
        boolean endMonth = date.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == endDate.get(Calendar.MONTH);
        int last = endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = firstDay(); d <= last; d++) {
            days.add(d + labels[2]);
        }
        dayWheel.setItems(days);
        dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - firstDay());
    }

    private int firstMonth() {
        return date.get(Calendar.YEAR) == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) : 0;
    }

    private int firstDay() {
        boolean startMonth = date.get(Calendar.YEAR) == startDate.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == startDate.get(Calendar.MONTH);
        return startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        /**
         * Left at 0, the divider draws transparent here, while the library uses its own grey
         * default.
         */
        private int dividerColor;
        private int layoutRes;
        private CustomListener customListener;
        private String[] labels = {"年", "月", "日"};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            // The hours, mins and seconds labels are ignored here, because this stub builds no
            // time-of-day wheels.
            this.labels = new String[]{year, month, day};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
