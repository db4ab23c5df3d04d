/*
 * Shows long text either in full or cut to fit maxLines with a colored endText appended. The work
 * waits for a global layout pass, because the cut depends on the TextView's measured width. The
 * listener removes itself after one run, and requestLayout makes sure that pass happens. Empty
 * text returns at once and leaves the view unchanged.
 */
package com.mimerio.basicres.utils.textview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 长文本展开/收起:收起时截到 maxLines 行,末尾接上 endText(如"查看全部")。
 */
public class EditeUtls {

    private static EditeUtls instance;

    public static EditeUtls getInstance() {
        if (instance == null) {
            synchronized (EditeUtls.class) {
                if (instance == null) {
                    instance = new EditeUtls();
                }
            }
        }
        return instance;
    }

    /**
     * @param endColorId endText 的颜色资源,0 表示与正文同色
     * @param isExpand   true 显示全文,false 截断并接 endText
     */
    public void toggleEllipsize(final Context context, final TextView textView, final int maxLines,
                                final String originText, final String endText, final int endColorId,
                                final boolean isExpand) {
        if (TextUtils.isEmpty(originText)) {
            return;
        }
        // The width is 0 until the view is laid out, so the measurement runs in a layout callback.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once per call, even though the
                // setText below triggers another layout.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isExpand) {
                    textView.setText(originText);
                    return;
                }
                TextPaint paint = textView.getPaint();
                float lineWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // The budget is the width of maxLines lines minus the width of endText. For
                // example, 300 px lines, maxLines 2 and a 60 px endText leave 540 px for the text.
                float available = lineWidth * maxLines - paint.measureText(endText);
                // TextUtils.ellipsize with END adds an ellipsis character when it has to cut.
                CharSequence ellipsized = TextUtils.ellipsize(originText, paint, available, TextUtils.TruncateAt.END);
                // A shorter result means the text was cut, so endText is appended. Otherwise the
                // full text fits and is shown as is.
                if (ellipsized.length() < originText.length()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(ellipsized);
                    int start = builder.length();
                    builder.append(endText);
                    // An endColorId of 0 reuses the view's current text color. Any other value is
                    // resolved as a color resource.
                    int color = endColorId == 0 ? textView.getCurrentTextColor() : ContextCompat.getColor(context, endColorId);
                    builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builder);
                } else {
                    textView.setText(originText);
                }
            }
        });
        // requestLayout schedules a layout pass, so the listener fires even if the view was
        // already laid out.
        textView.requestLayout();
    }
}
