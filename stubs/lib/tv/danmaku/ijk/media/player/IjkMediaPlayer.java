/*
 * Stand-in for ijkplayer's IjkMediaPlayer, which no registry serves (native FFmpeg decoder). The
 * decoding device is a plain stand-in: nothing is decoded or shown; a "video" is a clock that runs
 * from 0 to its duration while playing, ticked on the main looper, and says when it has reached the
 * end. The duration (ms) of every source is the system property "stub.video.duration.ms"
 * (default 60000). There is nothing for options to set.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 0;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final String DURATION_PROPERTY = "stub.video.duration.ms";
    private static final long DEFAULT_DURATION = 60000;
    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private volatile boolean prepared;
    private volatile boolean playing;
    private volatile long position;
    private volatile long duration;
    private long lastTick;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            advance();
            if (position >= duration) {
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                duration = Long.getLong(DURATION_PROPERTY, DEFAULT_DURATION);
                position = 0;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (playing) {
            advance();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    /**
     * The position jumps at once here, and no seek-complete callback follows, unlike ijkplayer,
     * whose seekTo seeks asynchronously.
     */
    @Override
    public void seekTo(long msec) {
        if (playing) {
            advance();
        }
        position = Math.max(0, Math.min(msec, duration));
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only a tick, pause or seek moves the position, so it can lag playback by up to TICK_MS;
     * ijkplayer reads its decoder's clock instead.
     */
    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacks(tick);
        onPreparedListener = null;
        onCompletionListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + (now - lastTick));
        lastTick = now;
    }
}
