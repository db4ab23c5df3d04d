/*
 * Maps each route group name to the class whose loadInto fills that group's paths. It stores
 * classes rather than instances, so no group table is created here. Each name must match the group
 * argument used in that group's RouteMeta entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app_login", ARouter$$Group$$app_login.class);
    routes.put("pelderix", ARouter$$Group$$pelderix.class);
    routes.put("app_media", ARouter$$Group$$app_media.class);
    routes.put("app_member", ARouter$$Group$$app_member.class);
    routes.put("app_my", ARouter$$Group$$app_my.class);
    routes.put("app_note", ARouter$$Group$$app_note.class);
    routes.put("app_push", ARouter$$Group$$app_push.class);
    routes.put("jalderex", ARouter$$Group$$jalderex.class);
    routes.put("app_res", ARouter$$Group$$app_res.class);
    routes.put("app_service", ARouter$$Group$$app_service.class);
    routes.put("app_task", ARouter$$Group$$app_task.class);
    routes.put("calvavan", ARouter$$Group$$calvavan.class);
  }
}
