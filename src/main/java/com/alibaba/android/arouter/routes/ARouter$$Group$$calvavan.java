package com.alibaba.android.arouter.routes;

import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "calvavan" group. This group name has no "app_" prefix, and the root table
 * registers it under exactly "calvavan".
 */
public class ARouter$$Group$$calvavan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/calvavan/TestScanActivity", RouteMeta.build(RouteType.ACTIVITY, TestScanActivity.class, "/calvavan/testscanactivity", "calvavan", null, -1, -2147483648));
    atlas.put("/calvavan/ZxingSecondResultAct", RouteMeta.build(RouteType.ACTIVITY, ZxingSecondResultAct.class, "/calvavan/zxingsecondresultact", "calvavan", null, -1, -2147483648));
  }
}
