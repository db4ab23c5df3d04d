/*
 * Hosts a fragment chosen at runtime. The route path in the key1 intent extra is resolved through
 * ARouter, given root-directory arguments, and added into R.id.comm. The course id from the
 * bundle1 extra is passed on as both key2 and key6.
 */
package app_res2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

/**
 * 资源目录的宿主页: key1 为要显示的 fragment 路由(/app_res/ResMainFM2), bundle1 为课程ID。
 * 目录的下一级由 ResMianFM 自己 replace 到 R.id.comm 并加入回退栈。
 */
@Route(path = "/app_res/ResManager")
public class ResManager extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);
        Fragment fragment = (Fragment) ARouter.getInstance()
                .build(getIntent().getStringExtra(Constants.key1))
                .navigation(this);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier copy and adding again would stack a second one. A route
        // that resolves to null adds nothing and leaves the container empty.
        if (fragment != null && savedInstanceState == null) {
            String courseId = getIntent().getStringExtra(Constants.bundle1);
            // 根目录: 标题为课程名(打开前由课程页写入SP),按章节类型请求课程目录
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key1, SPUtils.getInstance().getString("courseName"));
            bundle.putString(Constants.key2, courseId);
            bundle.putString(Constants.key3, "courseItemType.chapter");
            bundle.putString(Constants.key6, courseId);//课程ID 每一级都不变
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Resources getResources() {
        //使文字大小不随系统设置变化
        Resources res = super.getResources();
        // A new Configuration reset to defaults replaces the current one every time resources are
        // requested, so a font scale set in the system settings never takes effect here.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
