/*
 * Colors part of a TextView's text through a single shared instance.
 */
package com.mimerio.basicres.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * TextView 部分文字着色。
 */
public class TextViewUtil {

    private static TextViewUtil instance;

    public static TextViewUtil getInstance() {
        if (instance == null) {
            synchronized (TextViewUtil.class) {
                if (instance == null) {
                    instance = new TextViewUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 把 text 的 [start, end) 段设成 color(如 "#ff632a"),其余保持 TextView 原色。
     */
    public void colorText(TextView textView, String color, String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Color.parseColor throws IllegalArgumentException for an unknown color string. setSpan
        // throws IndexOutOfBoundsException when start or end fall outside the text or end is
        // before start.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
