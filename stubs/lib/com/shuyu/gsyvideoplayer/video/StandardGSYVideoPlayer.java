/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which no registry serves: the player view of
 * GSYVideoPlayer plus a loading circle while the source is being prepared.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private final ProgressBar loadingView;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only a loading circle here; the library's version also has a thumbnail and brightness,
     * volume and seek dialogs.
     */
    @Override
    protected void onStateChanged(int state) {
        loadingView.setVisibility(state == PREPARING ? VISIBLE : GONE);
    }
}
