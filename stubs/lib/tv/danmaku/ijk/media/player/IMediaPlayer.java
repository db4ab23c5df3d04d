/*
 * Stand-in for ijkplayer's IMediaPlayer (bundled with GSYVideoPlayer), which no registry serves: the
 * player calls that the app and the GSYVideoPlayer stand-in make. See IjkMediaPlayer for the player.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /**
     * Unlike ijkplayer's IMediaPlayer, whose setDataSource throws IOException, this declares no
     * checked exception.
     */
    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
