/*
 * Adapter for Transition.TransitionListener whose five callbacks all do nothing, so a subclass
 * overrides only the ones it needs. TargetApi only silences the lint check for KitKat; it does not
 * guard calls made on older devices.
 */
package app_media.weigst.video;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * 转场动画监听的适配类:五个回调默认什么都不做,使用时只覆写关心的那个(一般是 onTransitionEnd)。
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
        // 适配类:不关心开始
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // 适配类:由子类决定结束后做什么
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        // 适配类:不关心取消
    }

    @Override
    public void onTransitionPause(Transition transition) {
        // 适配类:不关心暂停
    }

    @Override
    public void onTransitionResume(Transition transition) {
        // 适配类:不关心恢复
    }
}
