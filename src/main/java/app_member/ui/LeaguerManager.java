/*
 * Hosts a single fragment chosen at run time by an ARouter path from the launching intent, hands
 * that fragment two strings from the same intent, and keeps text size fixed regardless of the
 * system font setting.
 */
package app_member.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_member/LeaguerManager")
public class LeaguerManager extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);

        // 按传入的路由路径创建Fragment并放入容器
        Fragment fragment = (Fragment) ARouter.getInstance().
                build(getIntent().getStringExtra(Constants.key1)).
                navigation(this);

        // Adding only on a fresh start avoids a second copy, because the fragment manager restores
        // the earlier fragment after recreation. A null navigation result leaves the container
        // empty.
        if (fragment != null && savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key2, getIntent().getStringExtra(Constants.bundle1));
            bundle.putString(Constants.key3, getIntent().getStringExtra(Constants.bundle2));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Resources getResources() {
        //使文字大小不随系统设置变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Resetting to defaults on every call keeps fontScale at 1.0 for all resources read
        // through this activity.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
