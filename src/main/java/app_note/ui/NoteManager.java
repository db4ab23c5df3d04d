/*
 * Hosts a single fragment resolved by ARouter from the route path passed in the Constants.key1
 * extra, placed in the R.id.comm container, with swipe-back behaviour from the base class.
 * getResources resets the configuration to its defaults, such as a font scale of 1, each time
 * resources are read.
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

@Route(path = "/app_note/NoteManager")
public class NoteManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        // navigation returns a plain Object, which is cast to a Fragment. It may be null, so it is
        // checked before use.
        Fragment fragment= (Fragment) ARouter.getInstance()
                .build(getIntent().getStringExtra(Constants.key1))
                .navigation(NoteManager.this);
        // On recreation the fragment manager restores the earlier fragment, so adding only when
        // savedInstanceState is null avoids a duplicate. commitAllowingStateLoss avoids an
        // exception if state was already saved.
        if (fragment!=null && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
    }

    @Override
    public Resources getResources() {
        // Resetting on every call overrides any user or system configuration, so layouts always
        // use default font scaling.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
