/*
 * Adds the five app_task activity routes to the router's path table when loadInto is called with
 * it, and the root table maps "app_task" to this class. Each key is "/app_task/" plus the class's
 * simple name, and a lowercase copy of that path goes into the RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import app_task.TaskAct;
import app_task.ui.GroupTaskAct;
import app_task.ui.MainTaskDesAct;
import app_task.ui.TaskAddAct;
import app_task.ui.TaskStuAnswerAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$app_task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A Map.put with a key that is already present replaces the earlier RouteMeta, so every path
    // in the group has to stay distinct.
    atlas.put("/app_task/GroupTaskAct", RouteMeta.build(RouteType.ACTIVITY, GroupTaskAct.class, "/app_task/grouptaskact", "app_task", null, -1, -2147483648));
    atlas.put("/app_task/MainTaskDesAct", RouteMeta.build(RouteType.ACTIVITY, MainTaskDesAct.class, "/app_task/maintaskdesact", "app_task", null, -1, -2147483648));
    atlas.put("/app_task/TaskAct", RouteMeta.build(RouteType.ACTIVITY, TaskAct.class, "/app_task/taskact", "app_task", null, -1, -2147483648));
    atlas.put("/app_task/TaskAddAct", RouteMeta.build(RouteType.ACTIVITY, TaskAddAct.class, "/app_task/taskaddact", "app_task", null, -1, -2147483648));
    atlas.put("/app_task/TaskStuAnswerAct", RouteMeta.build(RouteType.ACTIVITY, TaskStuAnswerAct.class, "/app_task/taskstuansweract", "app_task", null, -1, -2147483648));
  }
}
