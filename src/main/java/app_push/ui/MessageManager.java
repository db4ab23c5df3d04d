/*
 * Generic host activity that reads an ARouter path from extra key1, resolves it to a Fragment and
 * adds it to the comm container. It also replaces the resource configuration with defaults, so the
 * system font scale does not change text size.
 */
package app_push.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_push/MessageManager")
public class MessageManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        String aRoute = getIntent().getStringExtra(Constants.key1);
        // The route must resolve to a Fragment; a route that gives null leaves the container
        // empty.
        Fragment fm = (Fragment)ARouter.getInstance().build(aRoute).navigation(this);
        // On recreation the fragment manager restores the earlier fragment, so adding another only
        // when savedInstanceState is null avoids a second copy.
        if (fm != null && savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fm).commitAllowingStateLoss();
        }
    }

    /**
     * 防止系统字体影响.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1, among other defaults, and updateConfiguration applies
        // it to the shared Resources on every getResources call.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
