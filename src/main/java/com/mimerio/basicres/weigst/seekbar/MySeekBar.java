/*
 * A seek bar that ignores all touches, so progress changes only when code sets it.
 */
package com.mimerio.basicres.weigst.seekbar;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 录音/播放进度条:只显示进度(由代码 setProgress),不响应拖动。
 */
public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false drops the gesture and leaves it to the parent view.
        return false;
    }
}
