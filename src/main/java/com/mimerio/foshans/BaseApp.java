/*
 * Sets up shared services once per process and exposes the application as a static singleton.
 * onCreate stores the instance first, then initialises utilities, routing, messaging and file
 * logging, opens the local database and records that the app was opened.
 */
package com.mimerio.foshans;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.file.LogToFile;

import cn.jpush.im.android.api.JMessageClient;
import wzk.db.DaoMaster;
import wzk.db.DaoSession;

/**
 * 应用入口：初始化工具库、路由、即时通讯和本地数据库
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    private DaoSession daoSession;

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has run.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ARouter.init(this);
        JMessageClient.init(this);
        LogToFile.init(this);
        // One writable session opened at startup serves the whole process through getDaoSession.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wzk_db").getWritableDb()).newSession();
        // 记录本次打开，页面停留日志按打开的版本分文件
        User.getInstance().openApp();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
