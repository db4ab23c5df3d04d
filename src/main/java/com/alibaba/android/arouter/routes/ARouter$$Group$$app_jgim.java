/*
 * Fills ARouter's route map for the app_jgim group. Each put keys a path string to a RouteMeta
 * that names the target class, whether it opens as an Activity or a Fragment, the group and
 * default settings, so callers can navigate by path without referring to the class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mimerio.app_jgim.ChatActivity;
import com.mimerio.app_jgim.ConversationListFragment;
import com.mimerio.app_jgim.CreateGroupActivity;
import com.mimerio.app_jgim.GroupActivity;
import com.mimerio.app_jgim.SelectFriendActivity;

import java.util.Map;

/**
 * Route table for the "app_jgim" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_jgim implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app_jgim/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/app_jgim/chatactivity", "app_jgim", null, -1, -2147483648));
    // This is the one Fragment route here: navigating to this path yields a fragment instance for
    // the caller to place, whereas the Activity routes around it start a screen.
    atlas.put("/app_jgim/ConversationListFragment", RouteMeta.build(RouteType.FRAGMENT, ConversationListFragment.class, "/app_jgim/conversationlistfragment", "app_jgim", null, -1, -2147483648));
    atlas.put("/app_jgim/CreateGroupActivity", RouteMeta.build(RouteType.ACTIVITY, CreateGroupActivity.class, "/app_jgim/creategroupactivity", "app_jgim", null, -1, -2147483648));
    atlas.put("/app_jgim/GroupActivity", RouteMeta.build(RouteType.ACTIVITY, GroupActivity.class, "/app_jgim/groupactivity", "app_jgim", null, -1, -2147483648));
    atlas.put("/app_jgim/SelectFriendActivity", RouteMeta.build(RouteType.ACTIVITY, SelectFriendActivity.class, "/app_jgim/selectfriendactivity", "app_jgim", null, -1, -2147483648));
  }
}
