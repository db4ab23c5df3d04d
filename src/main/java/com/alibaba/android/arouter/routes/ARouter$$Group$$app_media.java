/*
 * Registers four Activity routes of the app_media group in ARouter's route map, keyed by
 * mixed-case paths such as "/app_media/MediaAct". Navigating to any of them starts the named
 * screen.
 */
package com.alibaba.android.arouter.routes;

import app_media.ui.MediaAct;
import app_media.ui.MovieRecorderAct;
import app_media.ui.ResMediaAct;
import app_media.ui.RtmpMedia;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_media" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_media implements IRouteGroup {
  /**
   * Each key's first segment equals the group argument "app_media", and that is how a lookup for
   * the path finds this table rather than another group's.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app_media/MediaAct", RouteMeta.build(RouteType.ACTIVITY, MediaAct.class, "/app_media/mediaact", "app_media", null, -1, -2147483648));
    atlas.put("/app_media/MovieRecorderAct", RouteMeta.build(RouteType.ACTIVITY, MovieRecorderAct.class, "/app_media/movierecorderact", "app_media", null, -1, -2147483648));
    atlas.put("/app_media/ResMediaAct", RouteMeta.build(RouteType.ACTIVITY, ResMediaAct.class, "/app_media/resmediaact", "app_media", null, -1, -2147483648));
    atlas.put("/app_media/RtmpMedia", RouteMeta.build(RouteType.ACTIVITY, RtmpMedia.class, "/app_media/rtmpmedia", "app_media", null, -1, -2147483648));
  }
}
