/*
 * Hosts one fragment chosen at runtime. The fragment comes from the router path passed in the
 * intent extra under Constants.key1. getResources is overridden so the screen ignores the system
 * font scale.
 */
package jalderex.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/jalderex/QuizManager")
public class QuizManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        // navigation returns the routed object, cast to a support Fragment; if the route yields
        // nothing, the null check below skips adding it.
        Fragment fragment = (Fragment) ARouter.getInstance().build(getIntent().getStringExtra(Constants.key1)).navigation(this);
        // Adding only when savedInstanceState is null avoids a second copy after recreation,
        // because the fragment manager restores the earlier one itself.
        if (fragment != null && savedInstanceState == null) {
            // commitAllowingStateLoss still commits if the activity state was already saved, at
            // the cost of that transaction not being restored.
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
        }
    }


    /**
     * 解决部分适配问题
     * 1.字体大小
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults sets fontScale to 1 along with the other fields. Every resource lookup
        // therefore uses default-sized text whatever the system font setting is.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
