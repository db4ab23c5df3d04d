/*
 * Stand-in for GSYVideoPlayer's player view (GSYVideoPlayer and the base classes above it), which no
 * registry serves. A plain player view: back button and title on top, a play/pause button in the
 * middle, time, progress bar and fullscreen button below. It plays through the shared player of
 * GSYVideoManager (an ijkplayer stand-in whose position advances while playing), shows the position
 * every 500 ms and tells subclasses when its state changes.
 * "Fullscreen" is the landscape screen of the hosting activity.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoPlayer extends FrameLayout {
    /**
     * PAUSED and ENDED are 3 and 4 here, and there is no buffering or error state; the library
     * uses 3 for buffering, 5 for pause and 6 for auto-complete, so getCurrentState gives other
     * numbers than the library's constants.
     */
    private static final int IDLE = 0;
    protected static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int ENDED = 4;

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;
    private final TextView timeTextView;
    private final SeekBar progressBar;
    private final LinearLayout topContainer;
    private final LinearLayout bottomContainer;

    private String url;
    private int currentState = IDLE;
    private long seekOnStart;
    private boolean isTouchWiget;
    private boolean needLockFull;
    private boolean fullscreen;
    private boolean locked;
    private View.OnClickListener backFromFullScreenListener;

    private float downX;
    private long downPosition;
    private boolean seeking;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (currentState == PLAYING) {
                postDelayed(this, 500);
            }
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);

        topContainer = new LinearLayout(context);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        topContainer.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setPadding(pad, 0, pad, 0);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setVisibility(GONE);
        LayoutParams lockParams = new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.leftMargin = pad;
        addView(lockButton, lockParams);

        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setPadding(pad, pad, pad, pad);
        timeTextView = new TextView(context);
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setText(formatTime(0) + "/" + formatTime(0));
        bottomContainer.addView(timeTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottomContainer.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The controls stay shown until the lock hides them; the library toggles them on a tap and
        // hides them again after a timeout.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen && backFromFullScreenListener != null) {
                    backFromFullScreenListener.onClick(v);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Only the activity's orientation is turned; the library's player opens a separate
        // full-window player view over the activity instead.
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(fullscreen
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setFullscreenShown(!fullscreen);
                }
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                int visibility = locked ? GONE : VISIBLE;
                topContainer.setVisibility(visibility);
                bottomContainer.setVisibility(visibility);
                startButton.setVisibility(visibility);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isOwner() && currentState != IDLE && currentState != PREPARING) {
                    IMediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
                    mp.seekTo(mp.getDuration() * seekBar.getProgress() / 100);
                    updateProgress();
                }
            }
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay: the stand-in player downloads nothing, so there is nothing to cache.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isOwner()) {
            GSYVideoManager.instance().releaseMediaPlayer();
            onRelease();
        }
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setState(PREPARING);
        GSYVideoManager.instance().prepare(url, this);
    }

    /**
     * The shared player is ready: seek to the start position asked for and play.
     */
    public void onPrepared() {
        IMediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        if (seekOnStart > 0) {
            mp.seekTo(seekOnStart);
            seekOnStart = 0;
        }
        mp.start();
        setState(PLAYING);
    }

    /**
     * The shared player has reached the end.
     */
    public void onAutoCompletion() {
        setState(ENDED);
        updateProgress();
    }

    /**
     * The shared player was taken by another view or released.
     */
    public void onRelease() {
        setState(IDLE);
        progressBar.setProgress(0);
        timeTextView.setText(formatTime(0) + "/" + formatTime(0));
    }

    public void onVideoPause() {
        if (currentState == PLAYING && isOwner()) {
            GSYVideoManager.instance().getMediaPlayer().pause();
            setState(PAUSED);
        }
    }

    public void onVideoResume() {
        if (currentState == PAUSED && isOwner()) {
            GSYVideoManager.instance().getMediaPlayer().start();
            setState(PLAYING);
        }
    }

    public int getDuration() {
        return isOwner() ? (int) GSYVideoManager.instance().getMediaPlayer().getDuration() : 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /**
     * With true, a sideways drag over the picture seeks (the width of the view is the whole video).
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    /**
     * With true, fullscreen shows a lock button that hides the controls and stops the drag seek.
     */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        lockButton.setVisibility(needLockFull && fullscreen ? VISIBLE : GONE);
    }

    /**
     * Called by the back button while fullscreen.
     */
    public void setBackFromFullScreenListener(View.OnClickListener backFromFullScreenListener) {
        this.backFromFullScreenListener = backFromFullScreenListener;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        // The app passes only null: there is nothing to call.
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Marks the view as shown fullscreen (landscape) or not.
     */
    public void setFullscreenShown(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (!fullscreen && locked) {
            lockButton.performClick();
        }
        lockButton.setVisibility(needLockFull && fullscreen ? VISIBLE : GONE);
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer owner = GSYVideoManager.instance().listener();
        GSYVideoManager.instance().releaseMediaPlayer();
        if (owner != null) {
            owner.onRelease();
        }
    }

    /**
     * Hook for subclasses: the playing state has changed.
     */
    protected void onStateChanged(int state) {
    }

    /**
     * Only a sideways drag is handled, seeking on release with no dialog; the library also changes
     * brightness and volume on vertical drags and shows a seek dialog while the finger moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchWiget || locked || !isOwner()
                || currentState == IDLE || currentState == PREPARING) {
            return super.onTouchEvent(event);
        }
        IMediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = mp.getCurrentPosition();
                seeking = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    seeking = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking && getWidth() > 0) {
                    long target = downPosition + (long) ((event.getX() - downX) / getWidth() * mp.getDuration());
                    mp.seekTo(Math.max(0, Math.min(target, mp.getDuration())));
                    updateProgress();
                }
                seeking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    private void clickStart() {
        if (currentState == PLAYING) {
            onVideoPause();
        } else if (currentState == PAUSED) {
            onVideoResume();
        } else if (currentState != PREPARING) {
            startPlayLogic();
        }
    }

    private void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(progressTask);
        if (state == PLAYING) {
            post(progressTask);
        }
        onStateChanged(state);
    }

    private void updateProgress() {
        if (!isOwner()) {
            return;
        }
        IMediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        long duration = mp.getDuration();
        long position = mp.getCurrentPosition();
        timeTextView.setText(formatTime(position) + "/" + formatTime(duration));
        progressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
    }

    private boolean isOwner() {
        return GSYVideoManager.instance().listener() == this;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String formatTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
