/*
 * Registers fifteen app_my routes in ARouter's route map when the router asks this group to load.
 * Each entry pairs a mixed-case key with a RouteMeta that carries the target class, its ACTIVITY
 * or FRAGMENT type, a lower-cased copy of the path and the group "app_my". The router starts
 * Activities itself, while fragments are handed back to the caller to attach.
 */
package com.alibaba.android.arouter.routes;

import app_my.ui.CapabilityFM;
import app_my.ui.HtmlFM;
import app_my.ui.LeaguerStuInfoAct;
import app_my.ui.MineSettingFM;
import app_my.ui.MyAct;
import app_my.ui.MyUpdateAct;
import app_my.ui.SchoolAct;
import app_my.ui.SchoolDepartmentAct;
import app_my.ui.SchoolMajorAct;
import app_my.ui.SearchHomeListAct;
import app_my.ui.SearchMajorAct;
import app_my.ui.SearchSchoolAct;
import app_my.ui.ShowHTMLAct;
import app_my.ui.UnionFM;
import app_my.ui.UpdateUserNameFM;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_my" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_my implements IRouteGroup {
  /**
   * Entries go in one after another with no checks. The map passed in must be writable, and
   * anything already stored under one of these keys is replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app_my/CapabilityFM", RouteMeta.build(RouteType.FRAGMENT, CapabilityFM.class, "/app_my/capabilityfm", "app_my", null, -1, -2147483648));
    // HtmlFM and ShowHTMLAct are separate routes with different types: "/app_my/HtmlFM" yields a
    // fragment instance, while "/app_my/ShowHTMLAct" starts an Activity.
    atlas.put("/app_my/HtmlFM", RouteMeta.build(RouteType.FRAGMENT, HtmlFM.class, "/app_my/htmlfm", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/LeaguerStuInfoAct", RouteMeta.build(RouteType.ACTIVITY, LeaguerStuInfoAct.class, "/app_my/leaguerstuinfoact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/MineSettingFM", RouteMeta.build(RouteType.FRAGMENT, MineSettingFM.class, "/app_my/minesettingfm", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/MyAct", RouteMeta.build(RouteType.ACTIVITY, MyAct.class, "/app_my/myact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/MyUpdateAct", RouteMeta.build(RouteType.ACTIVITY, MyUpdateAct.class, "/app_my/myupdateact", "app_my", null, -1, -2147483648));
    // The School, Search and update screens below are all ACTIVITY routes. Switching one to
    // FRAGMENT would change what navigation returns for every caller of that path.
    atlas.put("/app_my/SchoolAct", RouteMeta.build(RouteType.ACTIVITY, SchoolAct.class, "/app_my/schoolact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/SchoolDepartmentAct", RouteMeta.build(RouteType.ACTIVITY, SchoolDepartmentAct.class, "/app_my/schooldepartmentact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/SchoolMajorAct", RouteMeta.build(RouteType.ACTIVITY, SchoolMajorAct.class, "/app_my/schoolmajoract", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/SearchHomeListAct", RouteMeta.build(RouteType.ACTIVITY, SearchHomeListAct.class, "/app_my/searchhomelistact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/SearchMajorAct", RouteMeta.build(RouteType.ACTIVITY, SearchMajorAct.class, "/app_my/searchmajoract", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/SearchSchoolAct", RouteMeta.build(RouteType.ACTIVITY, SearchSchoolAct.class, "/app_my/searchschoolact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/ShowHTMLAct", RouteMeta.build(RouteType.ACTIVITY, ShowHTMLAct.class, "/app_my/showhtmlact", "app_my", null, -1, -2147483648));
    atlas.put("/app_my/UnionFM", RouteMeta.build(RouteType.FRAGMENT, UnionFM.class, "/app_my/unionfm", "app_my", null, -1, -2147483648));
    // This entry closes the list. The order of puts has no effect on lookups, which go by key.
    atlas.put("/app_my/UpdateUserNameFM", RouteMeta.build(RouteType.FRAGMENT, UpdateUserNameFM.class, "/app_my/updateusernamefm", "app_my", null, -1, -2147483648));
  }
}
