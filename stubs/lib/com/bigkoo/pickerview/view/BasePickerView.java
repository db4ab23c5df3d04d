/*
 * Stand-in for Android-PickerView's BasePickerView, which no registry serves: the bottom dialog that
 * holds the wheels. With a custom layout, the layout is shown and handed to its CustomListener, and
 * the wheels go into its container with the picker's id (R.id.timepicker / R.id.optionspicker) or,
 * when it has none, under it. Without one, a bar with cancel, title and confirm is shown above the
 * wheels; confirm returns the choice and closes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheelsLayout;
    protected final View contentView;
    private final Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener,
                             String titleText, int containerId) {
        this.context = context;
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
            View container = custom.findViewById(containerId);
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).addView(wheelsLayout,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(wheelsLayout);
            }
        } else {
            root.addView(createBar(titleText));
            root.addView(wheelsLayout);
        }
        contentView = root;

        // The picker is always a Dialog here; by default the library adds the picker as an overlay
        // on the activity's content view instead.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Hands the current choice to the picker's listener.
     */
    public abstract void returnData();

    private View createBar(String titleText) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        TextView cancel = new TextView(context);
        // The button texts are fixed here, unlike the library, whose cancel and confirm texts come
        // from its string resources.
        cancel.setText("关闭");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(context.getResources().getColor(com.bigkoo.pickerview.R.color.pickerview_timebtn_nor));
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = new TextView(context);
        submit.setText("选好了");
        submit.setPadding(pad, pad, pad, pad);
        submit.setTextColor(context.getResources().getColor(com.bigkoo.pickerview.R.color.pickerview_timebtn_nor));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        return bar;
    }

    /**
     * Adds a wheel of equal width to the wheel row.
     */
    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }
}
