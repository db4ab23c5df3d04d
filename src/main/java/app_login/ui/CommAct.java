/*
 * Hosts a single fragment, chosen by the route string in the key1 intent extra, inside the
 * R.id.comm container of a swipe-back activity with a translucent status bar. A fragment that
 * needs to take over the back key registers a listener and turns interception on; onKeyDown then
 * hands back presses to that listener. getResources resets the configuration to defaults on every
 * call.
 */
package app_login.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import pelderix.ui.course.statistice.StatisticeActionFm;
import pelderix.ui.course.statistice.StatisticeWeightFm;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.foshans.R;

/**
 * 根据传入的key启动对应fragment的通用Activity*/
public class CommAct extends SwipeBackActivity {
    private boolean isInterception = false;
    /**
     * Typed as LoginManager.FragmentBackListener, which is not the nested FragmentBackListener
     * declared below; setBackListener and getBackListener use the same LoginManager type.
     */
    private LoginManager.FragmentBackListener backListener;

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


        // An unknown or missing key matches no branch, so the activity shows an empty container.
        String key = getIntent().getStringExtra(Constants.key1);
        if ("/app_login/RegisterAgreementFM".equals(key)) {
            callFM(RegisterAgreementFM.newInstance());
        } else if ("/app_login/PrivactClauseFM".equals(key)) {
            callFM(PrivactClauseFM.newInstance());
        }else if ("/pelderix/StatisticeActionFm".equals(key)) {
            callFM(StatisticeActionFm.newInstance());
        }else if ("/app_login/BindPhonForgetFM".equals(key)) {
            callFM(BindPhonForgetFM.newInstance());
        }else if ("/pelderix/StatisticeWeightFm".equals(key)) {
            callFM(StatisticeWeightFm.newInstance());
        }


    }

    private void callFM(Fragment fm) {
        // Adding only when the container is empty stops a recreated activity, whose restored
        // fragment is already in place, from stacking a second copy. commitAllowingStateLoss lets
        // the add go through even after state has been saved.
        if (null != fm && getSupportFragmentManager().findFragmentById(R.id.comm) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fm).commitAllowingStateLoss();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Applying a default Configuration on each call keeps font scale and the other settings at
        // their defaults, whatever the system settings are.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy 执行了吗");
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false before super.onKeyDown skips the activity's default back handling,
            // so the listener decides what back does.
            if (isInterception() && backListener != null) {
                backListener.onbackForward();
                return false;
            }
            // A stored isOutAppLoging flag makes one back press close every activity. The flag is
            // cleared first, so later presses behave normally.
            if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                SPUtils.getInstance().put("isOutAppLoging", false);
                AppManager.getAppManager().finshAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public LoginManager.FragmentBackListener getBackListener() {
        return backListener;
    }

    /**
     * 设置back监听
     */
    public void setBackListener(LoginManager.FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public boolean isInterception() {
        return isInterception;
    }

    /**
     * @param isInterception 设置是由activity拦截back按钮,false为不拦截
     */
    public void setInterception(boolean isInterception) {
        this.isInterception = isInterception;
    }


}
