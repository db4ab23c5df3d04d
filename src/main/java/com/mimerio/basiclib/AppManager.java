/*
 * Keeps references to open activities so they can all be closed at once. It holds one general
 * stack plus lists grouped by route string. Each add first drops activities that are already
 * finishing, and finshAllActivity finishes every unfinished activity in both and then clears them.
 */
package com.mimerio.basiclib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Activity栈管理
 * 所有BaseActivity在onCreate里登记进来, 退出登录等场合一次关掉全部界面;
 * 另外按路由分组登记的界面(如选学校/选专业一组)也在这里保存.
 */
public class AppManager {

    /**
     * Created lazily under the class lock in getAppManager.
     */
    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * 路由 -> 以该路由名义登记的界面(一个路由下可以有多个界面, 例如"/app_my/SchoolAct"那一组)
     */
    private final Map<String, List<Activity>> destoryMap = new HashMap<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Pruning happens only on add, so finished activities stay referenced until the next add
        // or until finshAllActivity runs.
        removeFinished(activityStack);
        activityStack.add(activity);
    }

    /**
     * 以路由为组登记一个界面
     */
    public void addDestoryActivity(Activity activity, String route) {
        // The list for a route is created on first use. Adding the same activity twice stores it
        // twice.
        List<Activity> list = destoryMap.get(route);
        if (list == null) {
            list = new ArrayList<>();
            destoryMap.put(route, list);
        }
        removeFinished(list);
        list.add(activity);
    }

    /**
     * 已经关掉的界面顺手移出, 免得一直攥着它们
     */
    private void removeFinished(List<Activity> list) {
        Iterator<Activity> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }

    /**
     * 结束所有登记过的Activity
     */
    public void finshAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after finishing means later adds start from an empty stack.
        activityStack.clear();
        for (List<Activity> list : destoryMap.values()) {
            for (Activity activity : list) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        destoryMap.clear();
    }
}
