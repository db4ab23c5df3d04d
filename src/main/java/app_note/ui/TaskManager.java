/*
 * Shows whichever fragment ARouter builds for the path in the Constants.key1 extra, inside the
 * R.id.comm container of a swipe-back activity. It forces default configuration values, such as a
 * font scale of 1, on every resource lookup.
 */
package app_note.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_note/TaskManager")
public class TaskManager extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        // The route string comes from the launching intent. If nothing is built, the result is
        // null and no fragment is added.
        Fragment fragment= (Fragment) ARouter.getInstance()
                .build(getIntent().getStringExtra(Constants.key1))
                .navigation(TaskManager.this);
        // Adds the fragment only on first creation, because a recreated activity gets it back from
        // the fragment manager. Committing with possible state loss avoids the exception thrown
        // after state is saved.
        if (fragment!=null && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
    }

    @Override
    public Resources getResources() {
        // Rewrites the resources' configuration with defaults before returning them, so text keeps
        // a font scale of 1 whatever the device setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
