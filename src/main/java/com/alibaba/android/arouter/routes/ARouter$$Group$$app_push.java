/*
 * Registers twelve app_push routes in ARouter's route map. Four are ACTIVITY routes that the
 * router starts: CommDialogAct, MessageManager, ServiceCommDialogAct and ServiceNoticeDialogAct.
 * The eight message and notice targets are FRAGMENT routes returned as instances. Every entry uses
 * the group "app_push" and the same null parameter map, -1 priority and Integer.MIN_VALUE extra.
 */
package com.alibaba.android.arouter.routes;

import app_push.ui.CommDialogAct;
import app_push.ui.MessageManager;
import app_push.ui.coursemessage.CourseMessageFM;
import app_push.ui.coursemessage.MainMsgNoticeFM;
import app_push.ui.coursemessage.MsgConsultAnswerFM;
import app_push.ui.coursemessage.MsgConsultFM;
import app_push.ui.coursemessage.MsgConsultHistoryFM;
import app_push.ui.coursemessage.MsgNoticeAddFM;
import app_push.ui.coursemessage.MsgNoticeFM;
import app_push.ui.coursemessage.MsgNoticeInfoFM;
import app_push.ui.temp.ServiceCommDialogAct;
import app_push.ui.temp.ServiceNoticeDialogAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_push" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_push implements IRouteGroup {
  /**
   * There is one put per route and no branching, so the whole table lands in the map together the
   * first time any /app_push path is resolved.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: resolving "/app_push/CommDialogAct" finds this entry, whose type is ACTIVITY, so
    // the router builds an Intent for CommDialogAct rather than creating an object.
    atlas.put("/app_push/CommDialogAct", RouteMeta.build(RouteType.ACTIVITY, CommDialogAct.class, "/app_push/commdialogact", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/CourseMessageFM", RouteMeta.build(RouteType.FRAGMENT, CourseMessageFM.class, "/app_push/coursemessagefm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MainMsgNoticeFM", RouteMeta.build(RouteType.FRAGMENT, MainMsgNoticeFM.class, "/app_push/mainmsgnoticefm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MessageManager", RouteMeta.build(RouteType.ACTIVITY, MessageManager.class, "/app_push/messagemanager", "app_push", null, -1, -2147483648));
    // The consult fragments have separate keys. A key written in another case, such as
    // "/app_push/msgconsultfm", is a different string and finds nothing in this map.
    atlas.put("/app_push/MsgConsultAnswerFM", RouteMeta.build(RouteType.FRAGMENT, MsgConsultAnswerFM.class, "/app_push/msgconsultanswerfm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MsgConsultFM", RouteMeta.build(RouteType.FRAGMENT, MsgConsultFM.class, "/app_push/msgconsultfm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MsgConsultHistoryFM", RouteMeta.build(RouteType.FRAGMENT, MsgConsultHistoryFM.class, "/app_push/msgconsulthistoryfm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MsgNoticeAddFM", RouteMeta.build(RouteType.FRAGMENT, MsgNoticeAddFM.class, "/app_push/msgnoticeaddfm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MsgNoticeFM", RouteMeta.build(RouteType.FRAGMENT, MsgNoticeFM.class, "/app_push/msgnoticefm", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/MsgNoticeInfoFM", RouteMeta.build(RouteType.FRAGMENT, MsgNoticeInfoFM.class, "/app_push/msgnoticeinfofm", "app_push", null, -1, -2147483648));
    // The two service dialog classes share the app_push prefix with the other routes even though
    // they sit in another package, so they load with this group.
    atlas.put("/app_push/ServiceCommDialogAct", RouteMeta.build(RouteType.ACTIVITY, ServiceCommDialogAct.class, "/app_push/servicecommdialogact", "app_push", null, -1, -2147483648));
    atlas.put("/app_push/ServiceNoticeDialogAct", RouteMeta.build(RouteType.ACTIVITY, ServiceNoticeDialogAct.class, "/app_push/servicenoticedialogact", "app_push", null, -1, -2147483648));
  }
}
