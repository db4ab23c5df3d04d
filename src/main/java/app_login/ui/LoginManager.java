/*
 * Hosts one fragment of the login flow. The fragment is chosen by the route path passed in
 * Constants.key1 and resolved through ARouter, and it reads its other arguments from this
 * activity's intent. A fragment can take over the back key by calling setBackListener and then
 * setInterception(true); onKeyDown then hands the key to it instead of closing the screen. Without
 * interception, a back press on a login screen opened after being pushed offline clears the
 * isOutAppLoging flag and finishes all activities.
 */
package app_login.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.foshans.R;

/**
 * 登录模块的 fragment 容器:显示 Constants.key1 传入的路由对应的 fragment
 * (登录、注册、忘记密码、协议等),fragment 的其它参数从本 Activity 的 intent 里读。
 */
@Route(path = "/app_login/LoginManager")
public class LoginManager extends SwipeBackActivity {
    /**
     * When this is true and backListener is set, onKeyDown sends the back key to the fragment.
     */
    private boolean isInterception = false;
    private FragmentBackListener backListener;

    /**
     * fragment 拦截返回键时的回调
     */
    public interface FragmentBackListener {
        void onbackForward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_manager);

        //沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        //是否将状态栏白底黑字
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //否则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        String key = getIntent().getStringExtra(Constants.key1);
        if (!TextUtils.isEmpty(key)) {
            Fragment fm = (Fragment) ARouter.getInstance().build(key).navigation(this);
            // The fragment is added only when savedInstanceState is null, so a recreated activity
            // does not stack a second copy on the one the fragment manager restores. A null fm
            // from an unknown route leaves the container empty.
            if (null != fm && savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.comm, fm).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Each call resets the configuration to its defaults, so the font scale returns to the
        // default and the layout ignores the system font size setting.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 由 fragment 处理返回键(如找回密码完成页关闭整个流程)
            if (isInterception && backListener != null) {
                backListener.onbackForward();
                // Returning without calling super keeps the activity open, and the fragment
                // decides what closing means.
                return false;
            }
            // 被挤下线后打开的登录页,返回时退出应用
            if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                // The flag is cleared before finishing, so a later login screen does not exit the
                // app as well.
                SPUtils.getInstance().put("isOutAppLoging", false);
                AppManager.getAppManager().finshAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置back监听
     */
    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * @param isInterception 设置是由activity拦截back按钮,false为不拦截
     */
    public void setInterception(boolean isInterception) {
        this.isInterception = isInterception;
    }
}
