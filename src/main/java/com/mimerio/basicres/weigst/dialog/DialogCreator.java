/*
 * Builds a dark, rounded loading dialog entirely in code: a vertical layout holds a spinner above
 * a message. Sizes are given in dp and converted by the private helper, so the dialog looks the
 * same across screen densities. The returned dialog is not shown; the caller shows and dismisses
 * it.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * 常用对话框。
 */
public class DialogCreator {

    /**
     * 转圈加上提示文字的加载框,点外面不消失。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.dialog_loading);
        int padding = dp(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xcc is about 80 percent opaque black behind the white text.
        bg.setColor(0xcc000000);
        bg.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, dp(context, 10), 0, 0);
        layout.addView(textView);

        dialog.setContentView(layout);
        // The back key cancels it, but taps outside do not, so a stray touch can't hide it while
        // work is running.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates the fraction, e.g. 3 dp at density 1.5 is 4.5, which
        // becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
