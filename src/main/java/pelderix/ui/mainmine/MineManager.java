/*
 * Hosts one fragment chosen by a router path passed in the intent under Constants.key1, placing it
 * in the comm container, and resets the resource configuration to defaults whenever resources are
 * requested.
 */
package pelderix.ui.mainmine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/pelderix/MineManager")
public class MineManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        String url = getIntent().getStringExtra(Constants.key1);
        Fragment fmTemp = (Fragment) ARouter.getInstance().build(url).navigation(this);
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // when savedInstanceState is null keeps a second copy from stacking on it.
        if (fmTemp != null && savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.comm, fmTemp).commitAllowingStateLoss();
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1, among other fields, so a system font-size setting
        // does not scale text; this runs on every getResources call.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
