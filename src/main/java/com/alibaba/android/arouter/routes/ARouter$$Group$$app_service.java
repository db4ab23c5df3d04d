/*
 * Registers the two app_service routes, Guide2Act and GuideLocalAct, as activities in the router's
 * path table, with the same argument layout as the other group tables: lowercase path, group name,
 * no parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import arouter.commact.image.comm.Guide2Act;
import arouter.commact.image.comm.GuideLocalAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$app_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app_service/Guide2Act", RouteMeta.build(RouteType.ACTIVITY, Guide2Act.class, "/app_service/guide2act", "app_service", null, -1, -2147483648));
    atlas.put("/app_service/GuideLocalAct", RouteMeta.build(RouteType.ACTIVITY, GuideLocalAct.class, "/app_service/guidelocalact", "app_service", null, -1, -2147483648));
  }
}
