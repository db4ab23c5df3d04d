/*
 * Registers nine app_note routes with ARouter, covering note and task screens. Only NoteListFM and
 * TaskInfoFM are FRAGMENT routes; the other seven start Activities.
 */
package com.alibaba.android.arouter.routes;

import app_note.ui.NoteManager;
import app_note.ui.TaskManager;
import app_note.ui.note.AllNotAddAct;
import app_note.ui.note.NotAddAct;
import app_note.ui.note.NotDesAct;
import app_note.ui.note.NoteEditAct;
import app_note.ui.note.NoteListAct;
import app_note.ui.note.NoteListFM;
import app_note.ui.task.TaskInfoFM;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_note" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_note implements IRouteGroup {
  /**
   * Keys appear in alphabetical order here, but the map is searched by key. Order only matters if
   * two puts share a key, in which case the later one wins.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app_note/AllNotAddAct", RouteMeta.build(RouteType.ACTIVITY, AllNotAddAct.class, "/app_note/allnotaddact", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/NotAddAct", RouteMeta.build(RouteType.ACTIVITY, NotAddAct.class, "/app_note/notaddact", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/NotDesAct", RouteMeta.build(RouteType.ACTIVITY, NotDesAct.class, "/app_note/notdesact", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/NoteEditAct", RouteMeta.build(RouteType.ACTIVITY, NoteEditAct.class, "/app_note/noteeditact", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/NoteListAct", RouteMeta.build(RouteType.ACTIVITY, NoteListAct.class, "/app_note/notelistact", "app_note", null, -1, -2147483648));
    // NoteListFM and NoteListAct are distinct routes: "/app_note/NoteListFM" returns a fragment
    // instance, while "/app_note/NoteListAct" launches a screen. Callers pick the path according
    // to how they want the list shown.
    atlas.put("/app_note/NoteListFM", RouteMeta.build(RouteType.FRAGMENT, NoteListFM.class, "/app_note/notelistfm", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/NoteManager", RouteMeta.build(RouteType.ACTIVITY, NoteManager.class, "/app_note/notemanager", "app_note", null, -1, -2147483648));
    atlas.put("/app_note/TaskInfoFM", RouteMeta.build(RouteType.FRAGMENT, TaskInfoFM.class, "/app_note/taskinfofm", "app_note", null, -1, -2147483648));
    // TaskManager and NoteManager are registered in the same group as their sub-screens, so
    // resolving either path loads all nine entries at once.
    atlas.put("/app_note/TaskManager", RouteMeta.build(RouteType.ACTIVITY, TaskManager.class, "/app_note/taskmanager", "app_note", null, -1, -2147483648));
  }
}
