/*
 * Routes each launch: the flag is read before it is set to true, so only the very first launch
 * opens the school list and every later launch goes to the main page.
 */
package com.mimerio.foshans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.weigst.arouter.MyARouter;

/**
 * 启动页:第一次启动打开学校选择,之后打开应用主页。设置里的 "SplashAct" 记着是否启动过。
 * 应用启动时开启后台服务(学校公告、日志上传、socket 心跳、异地登录提示)。
 */
public class SplashAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, ServiceApp.class));
        boolean started = SPUtils.getInstance().getBoolean("SplashAct");
        SPUtils.getInstance().put("SplashAct", true);
        MyARouter.StartSplashActARouter(started ? "/pelderix/MainuiAct" : "/app_my/SearchHomeListAct", new Bundle(), this);
        // Finishing takes the splash page off the back stack.
        finish();
    }
}
