/*
 * Adjusts an activity's status bar: whether the root view leaves room for it, whether content
 * draws under a transparent bar, whether its icons are dark, and its background color. Each method
 * checks the platform level and does nothing, or reports false, where the API does not exist.
 */
package com.mimerio.basicres.utils.submergentcetype;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏。
 */
public class StatusBarUtil {

    /**
     * 根布局是否给状态栏留出位置(fitsSystemWindows)。
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // This is the content frame that holds the layout set by setContentView.
        ViewGroup winContent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is changed. With no content set, nothing
        // happens.
        if (winContent.getChildCount() > 0) {
            winContent.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 状态栏透明,内容延伸到状态栏下面。
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // These layout flags let the content draw behind the status bar while keeping the
            // insets stable.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            // The translucent flag is cleared and the bar-background flag is added, because
            // setStatusBarColor takes effect only in that state.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Lollipop, only the translucent flag is available, and the system draws its own
            // tint.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏文字/图标用深色(dark = true)或浅色;系统不支持(6.0 以下)时返回 false。
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                // LIGHT_STATUS_BAR asks for dark icons on a light bar. Other visibility bits are
                // kept as they were.
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing only this bit switches the icons back to light.
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
            return true;
        }
        return false;
    }

    /**
     * 状态栏底色(5.0 及以上)。
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        // setStatusBarColor takes an ARGB color value, so callers pass a resolved color here.
        // Below Lollipop, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(colorId);
        }
    }
}
