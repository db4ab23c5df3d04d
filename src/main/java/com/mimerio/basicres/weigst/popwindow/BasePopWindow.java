/*
 * A popup that lists the given strings as tappable rows separated by thin lines, inside a scroll
 * view so long lists stay reachable. A tap passes that row's text to the callback set through
 * callBack and then closes the popup; with no callback the tap only closes it. The callback can be
 * set after construction, because each row reads the field at the moment it is clicked.
 */
package com.mimerio.basicres.weigst.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 选项弹窗:列出传入的字符串,点一项把该字符串交给 CallBack 并关闭。
 * show(anchor) 在 anchor 下方弹出,showWindowWithBottom(activity) 从页面底部弹出。
 */
public class BasePopWindow extends PopupWindow {

    private CallBack callBack;

    public interface CallBack {
        void onPopClick(String flag);
    }

    public BasePopWindow(Context context, String... items) {
        super(context);
        int padding = dp(context, 12);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Null varargs give an empty popup.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Copied into a final local so each click listener keeps its own row text.
                final String item = items[i];
                TextView tv = new TextView(context);
                tv.setText(item);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(0xff333333);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, padding, padding, padding);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onPopClick(item);
                        }
                        dismiss();
                    }
                });
                list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Separators go only between rows: three items give two lines.
                if (i < items.length - 1) {
                    View line = new View(context);
                    line.setBackgroundColor(0xffe5e5e5);
                    list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);

        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events, so back closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions a PopupWindow dismisses on outside touches only when it has a
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public BasePopWindow callBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 在 anchor 下方弹出。
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * 从 activity 页面底部弹出。
     */
    public void showWindowWithBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
