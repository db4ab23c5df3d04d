/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack, which no registry serves: the type of the player
 * view's callback. The app passes only null to the setter, so it has no methods (see GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
