/*
 * Registers the app_jgim group in ARouter's root index. loadInto puts the group name into the
 * given map, pointing at the group class that supplies that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the "app_jgim" group to its route table.
 */
public class ARouter$$Root$$app_jgim implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app_jgim", ARouter$$Group$$app_jgim.class);
  }
}
