/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack, which no registry serves: the playback events a
 * player view reports (see GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
