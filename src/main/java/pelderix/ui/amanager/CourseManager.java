/*
 * Hosts a fragment chosen at runtime. onCreate reads a route path from the launching intent under
 * Constants.key1, asks ARouter to build the fragment for that path, and adds it into the R.id.comm
 * container. getResources resets the configuration to defaults on every call.
 */
package pelderix.ui.amanager;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

/*
 * 按 intent 传入的路由路径加载对应的 fragment
 * **/
@Route(path = "/pelderix/CourseManager")
public class CourseManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);

        String path = getIntent().getStringExtra(Constants.key1);
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation(this);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one added before, so adding again would stack a duplicate.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
        }
    }

    // 使用默认配置，避免系统字体缩放影响界面
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A new Configuration reset by setToDefaults is applied on every lookup, so font scale is
        // pushed back to 1.0 each time.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
