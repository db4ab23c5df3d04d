/*
 * Stand-in for GSYVideoPlayer's OrientationUtils, which no registry serves: turns the player's screen
 * between portrait and landscape on a click, and follows the device when it is turned (until a click
 * has chosen a side), until releaseListener.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final GSYVideoPlayer videoPlayer;
    protected final OrientationEventListener orientationEventListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected boolean clicked;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The clicked flag is never cleared here, so after one click device turns are
                // ignored for good; the library follows the device again once it reaches the
                // clicked side, and it also obeys the system auto-rotate setting.
                if (clicked || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation >= 300 || rotation <= 30) {
                    setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 60 && rotation <= 120) {
                    setScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (rotation >= 240 && rotation <= 300) {
                    setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
        orientationEventListener.enable();
    }

    public void resolveByClick() {
        clicked = true;
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }

    protected void setScreen(int type) {
        if (screenType == type) {
            return;
        }
        screenType = type;
        activity.setRequestedOrientation(type);
        videoPlayer.setFullscreenShown(type != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
