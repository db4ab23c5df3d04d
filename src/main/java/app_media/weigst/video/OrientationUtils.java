package app_media.weigst.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 资源视频的横竖屏切换:点击全屏按钮时在竖屏和横屏间切换;启用时还跟随手机转动(点击过后不再跟随)。
 * getScreenType 返回当前的 ActivityInfo 屏幕方向,0 为横屏。
 */
public class OrientationUtils {

    private final Activity activity;
    private final LHVideo videoPlayer;
    private final OrientationEventListener orientationEventListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean isClick;

    public OrientationUtils(Activity activity, LHVideo videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (isClick || rotation == ORIENTATION_UNKNOWN) {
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

    /**
     * 是否跟随手机转动
     */
    public void setEnable(boolean enable) {
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    /**
     * 点击全屏按钮:竖屏转横屏,横屏转竖屏。
     */
    public void resolveByClick() {
        isClick = true;
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 回到竖屏
     */
    public void backToProtVideo() {
        isClick = true;
        setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }

    private void setScreen(int type) {
        if (screenType == type) {
            return;
        }
        screenType = type;
        activity.setRequestedOrientation(type);
        videoPlayer.setFullscreenShown(type != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
