/*
 * Registers the fourteen app_member routes with ARouter by putting path-to-RouteMeta pairs into
 * the map passed to loadInto. Three targets are typed ACTIVITY: LeaguerManager,
 * LeaguerStuStatisAct and SweepCodeSingAct. The rest are FRAGMENT and come back as instances when
 * navigated to. All entries share the same null parameter map, priority -1 and extra value.
 */
package com.alibaba.android.arouter.routes;

import app_member.ui.LeaguerManager;
import app_member.ui.leaguer.CourseLeaguerFM;
import app_member.ui.leaguer.EvaluateMyFM;
import app_member.ui.leaguer.LeaguerEvaluateFM;
import app_member.ui.leaguer.LeaguerInfoFM;
import app_member.ui.leaguer.LeaguerStuStatisAct;
import app_member.ui.leaguer.MyCourseEvaluateFM;
import app_member.ui.leaguer.MyEvaluateFM;
import app_member.ui.signin.SigninEndFM;
import app_member.ui.signin.SigninHistoryFM;
import app_member.ui.signin.SigninRunFM;
import app_member.ui.signin.StudentFM;
import app_member.ui.signin.StudentSigninFM;
import app_member.ui.signin.SweepCodeSingAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "app_member" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$app_member implements IRouteGroup {
  /**
   * Map.put replaces on a duplicate key, so every path in this list must stay unique within the
   * group, or the later entry silently wins.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Worked example: a lookup of "/app_member/CourseLeaguerFM" returns this RouteMeta, whose type
    // is FRAGMENT, destination CourseLeaguerFM, group "app_member" and stored path
    // "/app_member/courseleaguerfm". The key keeps its case, but the stored path does not.
    atlas.put("/app_member/CourseLeaguerFM", RouteMeta.build(RouteType.FRAGMENT, CourseLeaguerFM.class, "/app_member/courseleaguerfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/EvaluateMyFM", RouteMeta.build(RouteType.FRAGMENT, EvaluateMyFM.class, "/app_member/evaluatemyfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/LeaguerEvaluateFM", RouteMeta.build(RouteType.FRAGMENT, LeaguerEvaluateFM.class, "/app_member/leaguerevaluatefm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/LeaguerInfoFM", RouteMeta.build(RouteType.FRAGMENT, LeaguerInfoFM.class, "/app_member/leaguerinfofm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/LeaguerManager", RouteMeta.build(RouteType.ACTIVITY, LeaguerManager.class, "/app_member/leaguermanager", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/LeaguerStuStatisAct", RouteMeta.build(RouteType.ACTIVITY, LeaguerStuStatisAct.class, "/app_member/leaguerstustatisact", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/MyCourseEvaluateFM", RouteMeta.build(RouteType.FRAGMENT, MyCourseEvaluateFM.class, "/app_member/mycourseevaluatefm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/MyEvaluateFM", RouteMeta.build(RouteType.FRAGMENT, MyEvaluateFM.class, "/app_member/myevaluatefm", "app_member", null, -1, -2147483648));
    // The signin entries share the app_member group even though their classes sit in a separate
    // package, because the group comes from the path prefix, not from the package.
    atlas.put("/app_member/SigninEndFM", RouteMeta.build(RouteType.FRAGMENT, SigninEndFM.class, "/app_member/signinendfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/SigninHistoryFM", RouteMeta.build(RouteType.FRAGMENT, SigninHistoryFM.class, "/app_member/signinhistoryfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/SigninRunFM", RouteMeta.build(RouteType.FRAGMENT, SigninRunFM.class, "/app_member/signinrunfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/StudentFM", RouteMeta.build(RouteType.FRAGMENT, StudentFM.class, "/app_member/studentfm", "app_member", null, -1, -2147483648));
    atlas.put("/app_member/StudentSigninFM", RouteMeta.build(RouteType.FRAGMENT, StudentSigninFM.class, "/app_member/studentsigninfm", "app_member", null, -1, -2147483648));
    // Adding a route means one more put of the same shape: a key and a lower-case path under
    // /app_member, plus the matching RouteType.
    atlas.put("/app_member/SweepCodeSingAct", RouteMeta.build(RouteType.ACTIVITY, SweepCodeSingAct.class, "/app_member/sweepcodesingact", "app_member", null, -1, -2147483648));
  }
}
