/*
 * Registers one Activity route, "/down/ReskAct", under the group "down", even though ReskAct lives
 * in the app_media.ui package; the path prefix, not the package, decides the group.
 */
package com.alibaba.android.arouter.routes;

import app_media.ui.ReskAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$down implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/down/ReskAct", RouteMeta.build(RouteType.ACTIVITY, ReskAct.class, "/down/reskact", "down", null, -1, -2147483648));
  }
}
