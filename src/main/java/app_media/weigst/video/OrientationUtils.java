/*
 * Extends the player library's orientation helper with two controls. setEnable turns the inherited
 * orientationEventListener on or off, so the screen follows device rotation only while it is
 * enabled, and backToProtVideo forces portrait.
 */
package app_media.weigst.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 资源视频的横竖屏切换:点击全屏按钮时在竖屏和横屏间切换;启用时还跟随手机转动(点击过后不再跟随)。
 * getScreenType 返回当前的 ActivityInfo 屏幕方向,0 为横屏。另可开关跟随转动、直接回到竖屏。
 */
public class OrientationUtils extends com.shuyu.gsyvideoplayer.utils.OrientationUtils {

    public OrientationUtils(Activity activity, LHVideo videoPlayer) {
        super(activity, videoPlayer);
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
     * 回到竖屏
     */
    public void backToProtVideo() {
        // Sets the inherited clicked flag the way a button tap would, which per the class note
        // stops rotation-following, then sets portrait.
        clicked = true;
        setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
