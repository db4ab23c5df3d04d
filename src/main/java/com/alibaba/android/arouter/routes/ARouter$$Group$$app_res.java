/*
 * Fills the router's path table for the app_res group: loadInto adds one RouteMeta per screen,
 * keyed by its mixed-case path. Each entry names the target class, a lowercase copy of the path,
 * the group "app_res", no parameter types, priority -1 and extra Integer.MIN_VALUE. The root table
 * maps "app_res" to this class.
 */
package com.alibaba.android.arouter.routes;

import app_res2.ResManager;
import app_res2.ui.PreViewAct;
import app_res2.ui.ResBranchAct;
import app_res2.ui.ResMianFM;
import app_res2.ui.ResSearchAct;
import app_res2.ui.ResSearchScanAct;
import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;
import app_res2.ui.browse.ResWebkAct;
import app_res2.ui.browse.SecanPicturekAct;
import app_res2.ui.browse.SweepCodeWebAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$app_res implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the path's case ("/app_res/ResBranchAct") while the stored path is
    // lowercased ("/app_res/resbranchact"), so a change to a route must keep both strings in step.
    atlas.put("/app_res/ResBranchAct", RouteMeta.build(RouteType.ACTIVITY, ResBranchAct.class, "/app_res/resbranchact", "app_res", null, -1, -2147483648));
    // Path and class names differ here: "/app_res/ResMainFM2" leads to ResMianFM, and its type is
    // FRAGMENT, the only entry in this group that is not an activity.
    atlas.put("/app_res/ResMainFM2", RouteMeta.build(RouteType.FRAGMENT, ResMianFM.class, "/app_res/resmainfm2", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResManager", RouteMeta.build(RouteType.ACTIVITY, ResManager.class, "/app_res/resmanager", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResPicturekAct", RouteMeta.build(RouteType.ACTIVITY, ResPicturekAct.class, "/app_res/respicturekact", "app_res", null, -1, -2147483648));
    // The key "/app_res/ResPreViewAct" leads to PreViewAct, so searching for the class by the
    // path's last segment will not find it.
    atlas.put("/app_res/ResPreViewAct", RouteMeta.build(RouteType.ACTIVITY, PreViewAct.class, "/app_res/respreviewact", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResSearchAct", RouteMeta.build(RouteType.ACTIVITY, ResSearchAct.class, "/app_res/ressearchact", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResSearchScanAct", RouteMeta.build(RouteType.ACTIVITY, ResSearchScanAct.class, "/app_res/ressearchscanact", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResWeb2Act", RouteMeta.build(RouteType.ACTIVITY, ResWeb2Act.class, "/app_res/resweb2act", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/ResWebkAct", RouteMeta.build(RouteType.ACTIVITY, ResWebkAct.class, "/app_res/reswebkact", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/SecanPicturekAct", RouteMeta.build(RouteType.ACTIVITY, SecanPicturekAct.class, "/app_res/secanpicturekact", "app_res", null, -1, -2147483648));
    atlas.put("/app_res/SweepCodeWebAct", RouteMeta.build(RouteType.ACTIVITY, SweepCodeWebAct.class, "/app_res/sweepcodewebact", "app_res", null, -1, -2147483648));
  }
}
