/*
 * Registers sixteen quiz routes of the jalderex group in ARouter's route map. The targets come
 * from three packages but share the /jalderex prefix, so all of them load into the map in one
 * loadInto call. Seven are ACTIVITY routes that the router starts, and nine are FRAGMENT routes
 * returned as instances. Otherwise each entry carries the same null parameter map, -1 priority and
 * extra value.
 */
package com.alibaba.android.arouter.routes;

import jalderex.quizlibrary.QuiLibrayTestAct;
import jalderex.quizlibrary.QuizInLibrayTestFM;
import jalderex.quizlibrary.QuizLibrayAct;
import jalderex.quizlibraynet.QuiLibraynetTestAct;
import jalderex.quizlibraynet.QuizInLibraynetTestFM;
import jalderex.quizlibraynet.QuizLibrayErrorListFM;
import jalderex.quizlibraynet.QuizLibraynetAct;
import jalderex.ui.QuizManager;
import jalderex.ui.quiz.QuizAnalyzeAct;
import jalderex.ui.quiz.QuizCardFM;
import jalderex.ui.quiz.QuizInFM;
import jalderex.ui.quiz.QuizInfoFM;
import jalderex.ui.quiz.QuizMainAct;
import jalderex.ui.quiz.QuizResultAnalyzeFM;
import jalderex.ui.quiz.QuizResultFM;
import jalderex.ui.quiz.QuizTestFM;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "jalderex" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$jalderex implements IRouteGroup {
  /**
   * This writes straight into the caller's map with no duplicate check, so a second put under one
   * key would replace the first without warning.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys must be spelled exactly as written here: "/jalderex/QuiLibrayTestAct" and
    // "/jalderex/QuizLibrayAct" differ in more than case, and the map compares strings exactly.
    atlas.put("/jalderex/QuiLibrayTestAct", RouteMeta.build(RouteType.ACTIVITY, QuiLibrayTestAct.class, "/jalderex/quilibraytestact", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuiLibraynetTestAct", RouteMeta.build(RouteType.ACTIVITY, QuiLibraynetTestAct.class, "/jalderex/quilibraynettestact", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizAnalyzeAct", RouteMeta.build(RouteType.ACTIVITY, QuizAnalyzeAct.class, "/jalderex/quizanalyzeact", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizCardFM", RouteMeta.build(RouteType.FRAGMENT, QuizCardFM.class, "/jalderex/quizcardfm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizInFM", RouteMeta.build(RouteType.FRAGMENT, QuizInFM.class, "/jalderex/quizinfm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizInLibrayTestFM", RouteMeta.build(RouteType.FRAGMENT, QuizInLibrayTestFM.class, "/jalderex/quizinlibraytestfm", "jalderex", null, -1, -2147483648));
    // QuizInLibraynetTestFM and QuizInLibrayTestFM come from different packages. Their keys differ
    // only by "net", which is enough to keep them apart in the map.
    atlas.put("/jalderex/QuizInLibraynetTestFM", RouteMeta.build(RouteType.FRAGMENT, QuizInLibraynetTestFM.class, "/jalderex/quizinlibraynettestfm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizInfoFM", RouteMeta.build(RouteType.FRAGMENT, QuizInfoFM.class, "/jalderex/quizinfofm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizLibrayAct", RouteMeta.build(RouteType.ACTIVITY, QuizLibrayAct.class, "/jalderex/quizlibrayact", "jalderex", null, -1, -2147483648));
    // QuizLibrayErrorListFM keeps the /jalderex prefix even though its class is in the
    // quizlibraynet package.
    atlas.put("/jalderex/QuizLibrayErrorListFM", RouteMeta.build(RouteType.FRAGMENT, QuizLibrayErrorListFM.class, "/jalderex/quizlibrayerrorlistfm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizLibraynetAct", RouteMeta.build(RouteType.ACTIVITY, QuizLibraynetAct.class, "/jalderex/quizlibraynetact", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizMainAct", RouteMeta.build(RouteType.ACTIVITY, QuizMainAct.class, "/jalderex/quizmainact", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizManager", RouteMeta.build(RouteType.ACTIVITY, QuizManager.class, "/jalderex/quizmanager", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizResultAnalyzeFM", RouteMeta.build(RouteType.FRAGMENT, QuizResultAnalyzeFM.class, "/jalderex/quizresultanalyzefm", "jalderex", null, -1, -2147483648));
    atlas.put("/jalderex/QuizResultFM", RouteMeta.build(RouteType.FRAGMENT, QuizResultFM.class, "/jalderex/quizresultfm", "jalderex", null, -1, -2147483648));
    // Example: navigating to "/jalderex/QuizTestFM" finds this FRAGMENT entry, so the router
    // creates a QuizTestFM and returns it for the caller to attach.
    atlas.put("/jalderex/QuizTestFM", RouteMeta.build(RouteType.FRAGMENT, QuizTestFM.class, "/jalderex/quiztestfm", "jalderex", null, -1, -2147483648));
  }
}
