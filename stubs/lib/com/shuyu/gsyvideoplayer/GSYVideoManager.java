/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager, which no registry serves: the one shared media player
 * of the process (an ijkplayer stand-in, see IjkMediaPlayer) and the player view that currently owns it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    private IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    private GSYVideoPlayer listener;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The ijkplayer stand-in has nothing for options to set (see IjkMediaPlayer). */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    /**
     * Releases the current player and prepares a new one on url for the given view, which then gets
     * the prepared and completion events.
     */
    public void prepare(String url, final GSYVideoPlayer owner) {
        if (listener != null && listener != owner) {
            listener.onRelease();
        }
        mediaPlayer.release();
        mediaPlayer = new IjkMediaPlayer();
        listener = owner;
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                owner.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                owner.onAutoCompletion();
            }
        });
        mediaPlayer.setDataSource(url);
        // Prepares on the calling thread; the library's manager hands this work to a background
        // handler thread.
        mediaPlayer.prepareAsync();
    }

    /**
     * Returns the owning view itself; the library's listener() returns the GSYMediaPlayerListener
     * interface.
     */
    public GSYVideoPlayer listener() {
        return listener;
    }

    /**
     * Stops and drops the current player; an idle one takes its place.
     */
    public void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = new IjkMediaPlayer();
        listener = null;
    }
}
