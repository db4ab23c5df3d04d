/*
 * Adds the down group to ARouter's root map by pointing the group name at the group class that
 * supplies the group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the "down" group (the resource download screen) to its route table.
 */
public class ARouter$$Root$$down implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("down", ARouter$$Group$$down.class);
  }
}
