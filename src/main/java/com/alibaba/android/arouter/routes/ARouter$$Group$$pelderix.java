/*
 * Registers the fifty-six routes of the pelderix group, the largest table here, into the map
 * ARouter hands to loadInto. The targets span course, classroom, statistics, main-screen,
 * conversation, mine, major and menu packages. Every key starts with /pelderix, so resolving any
 * one of these paths fills the map with all of them at once. Twenty entries are ACTIVITY routes
 * that the router starts, and thirty-six are FRAGMENT routes returned as instances. Every
 * RouteMeta carries the group "pelderix", a lower-cased copy of its key, no parameter types,
 * priority -1 and the extra value -2147483648.
 */
package com.alibaba.android.arouter.routes;

import pelderix.ui.amanager.CourseManager;
import pelderix.ui.course.CertiFicateAct;
import pelderix.ui.course.ClassRoomTeachingAct;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseMainAct;
import pelderix.ui.course.CourseMainNewAct;
import pelderix.ui.course.CourseOverFm;
import pelderix.ui.course.CourseScheduleAct;
import pelderix.ui.course.CourseTeachingStatisticsAct;
import pelderix.ui.course.CoursegoingFm;
import pelderix.ui.course.classroomtraching.ClassRoomTeahAfter;
import pelderix.ui.course.classroomtraching.ClassRoomTeahBefore;
import pelderix.ui.course.classroomtraching.ClassRoomTeahIn;
import pelderix.ui.course.classroomtraching.ClassroomRequirementsFM;
import pelderix.ui.course.coursediscuss.CourseDiscussFM;
import pelderix.ui.course.courseinfo.CourseClassFM;
import pelderix.ui.course.courseinfo.CourseInfoAct;
import pelderix.ui.course.courseinfo.CourseInfoFM;
import pelderix.ui.course.courseinfo.CourseTeamFM;
import pelderix.ui.course.courseinfo.CourseToEvaluateFM;
import pelderix.ui.course.courseprofile.CourseConsultFM;
import pelderix.ui.course.courseprofile.CourseDesFM;
import pelderix.ui.course.courseprofile.CourseDirectoryFM;
import pelderix.ui.course.courseprofile.CourseEvaluateFM;
import pelderix.ui.course.courseprofile.CourseProfileFM;
import pelderix.ui.course.statistice.StatisticeActionFm;
import pelderix.ui.course.statistice.StatisticeWeightFm;
import pelderix.ui.coursebbs.CourseBBSWebkAct;
import pelderix.ui.coursebbs.CourseQQWebViewBBSWebkAct;
import pelderix.ui.main.MainChatFM;
import pelderix.ui.main.MainCourseFM;
import pelderix.ui.main.MainMineFM;
import pelderix.ui.main.MainuiAct;
import pelderix.ui.mainconversation.MineConversationMaiListFm;
import pelderix.ui.mainconversation.MineConversationNewsFm;
import pelderix.ui.mainconversation.MineConversationNoticeFm;
import pelderix.ui.maincourse.MainCourseListFM;
import pelderix.ui.maincourse.MainCourseMineFM;
import pelderix.ui.maincourse.MainCourseTemplateFM;
import pelderix.ui.mainmine.MineAboutFM;
import pelderix.ui.mainmine.MineDiscussFM;
import pelderix.ui.mainmine.MineEvaluatesFM;
import pelderix.ui.mainmine.MineFavoritesFM;
import pelderix.ui.mainmine.MineFeedbackFM;
import pelderix.ui.mainmine.MineInfoFM;
import pelderix.ui.mainmine.MineManager;
import pelderix.ui.mainmine.MineMessagesFM;
import pelderix.ui.mainmine.MineNotesFM;
import pelderix.ui.major.MajorAct;
import pelderix.ui.major.MajorAddAct;
import pelderix.ui.major.MajorInfoAct;
import pelderix.ui.major.MajorListAct;
import pelderix.ui.menu.JoinCourseAct;
import pelderix.ui.menu.QRCodeAct;
import pelderix.ui.menu.SearchAct;
import pelderix.ui.temp.AppMajorAct;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "pelderix" group: one entry for each @Route of the group's classes.
 */
public class ARouter$$Group$$pelderix implements IRouteGroup {
  /**
   * The method runs straight through with no conditions. Each put adds one key or replaces an
   * entry already stored under it, so calling it again leaves the map with the same fifty-six
   * entries. The map is owned by the caller and is only written here, never read.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every build call takes its arguments in this order: RouteType, target class, stored path,
    // group, parameter type map, priority, extra. Example: a lookup of "/pelderix/AppMajorAct"
    // returns a RouteMeta with type ACTIVITY, destination AppMajorAct, path
    // "/pelderix/appmajoract" and group "pelderix".
    atlas.put("/pelderix/AppMajorAct", RouteMeta.build(RouteType.ACTIVITY, AppMajorAct.class, "/pelderix/appmajoract", "pelderix", null, -1, -2147483648));
    // Despite its Act suffix, CertiFicateAct is registered as FRAGMENT. Navigating to
    // "/pelderix/CertiFicateAct" therefore hands back an instance instead of starting a screen;
    // the type argument, not the name, decides this.
    atlas.put("/pelderix/CertiFicateAct", RouteMeta.build(RouteType.FRAGMENT, CertiFicateAct.class, "/pelderix/certificateact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/ClassRoomTeachingAct", RouteMeta.build(RouteType.ACTIVITY, ClassRoomTeachingAct.class, "/pelderix/classroomteachingact", "pelderix", null, -1, -2147483648));
    // The three ClassRoomTeah entries and ClassroomRequirementsFM are fragments from the
    // classroomtraching package. Their keys keep the exact mixed case, for example
    // "/pelderix/ClassRoomTeahIn", while the stored path is "/pelderix/classroomteahin".
    atlas.put("/pelderix/ClassRoomTeahAfter", RouteMeta.build(RouteType.FRAGMENT, ClassRoomTeahAfter.class, "/pelderix/classroomteahafter", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/ClassRoomTeahBefore", RouteMeta.build(RouteType.FRAGMENT, ClassRoomTeahBefore.class, "/pelderix/classroomteahbefore", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/ClassRoomTeahIn", RouteMeta.build(RouteType.FRAGMENT, ClassRoomTeahIn.class, "/pelderix/classroomteahin", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/ClassroomRequirementsFM", RouteMeta.build(RouteType.FRAGMENT, ClassroomRequirementsFM.class, "/pelderix/classroomrequirementsfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseAct", RouteMeta.build(RouteType.ACTIVITY, CourseAct.class, "/pelderix/courseact", "pelderix", null, -1, -2147483648));
    // The two BBSWebkAct routes are separate keys with separate Activity classes, and the path the
    // caller passes decides which one starts.
    atlas.put("/pelderix/CourseBBSWebkAct", RouteMeta.build(RouteType.ACTIVITY, CourseBBSWebkAct.class, "/pelderix/coursebbswebkact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseQQWebViewBBSWebkAct", RouteMeta.build(RouteType.ACTIVITY, CourseQQWebViewBBSWebkAct.class, "/pelderix/courseqqwebviewbbswebkact", "pelderix", null, -1, -2147483648));
    // From here the keys are not kept in alphabetical order; for example, CourseInfoFM precedes
    // CourseInfoAct below. The order of puts does not affect lookups, which go by exact key.
    atlas.put("/pelderix/CourseClassFM", RouteMeta.build(RouteType.FRAGMENT, CourseClassFM.class, "/pelderix/courseclassfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseConsultFM", RouteMeta.build(RouteType.FRAGMENT, CourseConsultFM.class, "/pelderix/courseconsultfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseDesFM", RouteMeta.build(RouteType.FRAGMENT, CourseDesFM.class, "/pelderix/coursedesfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseDirectoryFM", RouteMeta.build(RouteType.FRAGMENT, CourseDirectoryFM.class, "/pelderix/coursedirectoryfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseDiscussFM", RouteMeta.build(RouteType.FRAGMENT, CourseDiscussFM.class, "/pelderix/coursediscussfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseEvaluateFM", RouteMeta.build(RouteType.FRAGMENT, CourseEvaluateFM.class, "/pelderix/courseevaluatefm", "pelderix", null, -1, -2147483648));
    // CourseInfoFM and CourseInfoAct are distinct routes: the FM key yields a fragment instance
    // and the Act key starts an Activity, so a caller choosing by type must pick the matching key.
    atlas.put("/pelderix/CourseInfoFM", RouteMeta.build(RouteType.FRAGMENT, CourseInfoFM.class, "/pelderix/courseinfofm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseInfoAct", RouteMeta.build(RouteType.ACTIVITY, CourseInfoAct.class, "/pelderix/courseinfoact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseMainAct", RouteMeta.build(RouteType.ACTIVITY, CourseMainAct.class, "/pelderix/coursemainact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseMainNewAct", RouteMeta.build(RouteType.ACTIVITY, CourseMainNewAct.class, "/pelderix/coursemainnewact", "pelderix", null, -1, -2147483648));
    // CourseManager is the only route here from the amanager package, and it is an ACTIVITY.
    atlas.put("/pelderix/CourseManager", RouteMeta.build(RouteType.ACTIVITY, CourseManager.class, "/pelderix/coursemanager", "pelderix", null, -1, -2147483648));
    // CourseOverFm and CoursegoingFm end in lower-case "Fm". Callers must use that exact case,
    // since "/pelderix/CourseOverFM" would not match.
    atlas.put("/pelderix/CourseOverFm", RouteMeta.build(RouteType.FRAGMENT, CourseOverFm.class, "/pelderix/courseoverfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseProfileFM", RouteMeta.build(RouteType.FRAGMENT, CourseProfileFM.class, "/pelderix/courseprofilefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseScheduleAct", RouteMeta.build(RouteType.ACTIVITY, CourseScheduleAct.class, "/pelderix/coursescheduleact", "pelderix", null, -1, -2147483648));
    // CourseTeachingStatisticsAct starts a screen, while the two Statistice entries at the end of
    // the table are FRAGMENT routes.
    atlas.put("/pelderix/CourseTeachingStatisticsAct", RouteMeta.build(RouteType.ACTIVITY, CourseTeachingStatisticsAct.class, "/pelderix/courseteachingstatisticsact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseTeamFM", RouteMeta.build(RouteType.FRAGMENT, CourseTeamFM.class, "/pelderix/courseteamfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CourseToEvaluateFM", RouteMeta.build(RouteType.FRAGMENT, CourseToEvaluateFM.class, "/pelderix/coursetoevaluatefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/CoursegoingFm", RouteMeta.build(RouteType.FRAGMENT, CoursegoingFm.class, "/pelderix/coursegoingfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/JoinCourseAct", RouteMeta.build(RouteType.ACTIVITY, JoinCourseAct.class, "/pelderix/joincourseact", "pelderix", null, -1, -2147483648));
    // The Main*FM entries are fragments, and MainuiAct further down is the Activity of that
    // package. Navigating to a Main*FM path returns an object and does not open a screen by
    // itself.
    atlas.put("/pelderix/MainChatFM", RouteMeta.build(RouteType.FRAGMENT, MainChatFM.class, "/pelderix/mainchatfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MainCourseFM", RouteMeta.build(RouteType.FRAGMENT, MainCourseFM.class, "/pelderix/maincoursefm", "pelderix", null, -1, -2147483648));
    // MainCourseListFM, MainCourseMineFM and MainCourseTemplateFM come from the maincourse package
    // but carry the same /pelderix prefix, so they load with the rest of this group.
    atlas.put("/pelderix/MainCourseListFM", RouteMeta.build(RouteType.FRAGMENT, MainCourseListFM.class, "/pelderix/maincourselistfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MainCourseMineFM", RouteMeta.build(RouteType.FRAGMENT, MainCourseMineFM.class, "/pelderix/maincourseminefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MainCourseTemplateFM", RouteMeta.build(RouteType.FRAGMENT, MainCourseTemplateFM.class, "/pelderix/maincoursetemplatefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MainMineFM", RouteMeta.build(RouteType.FRAGMENT, MainMineFM.class, "/pelderix/mainminefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MainuiAct", RouteMeta.build(RouteType.ACTIVITY, MainuiAct.class, "/pelderix/mainuiact", "pelderix", null, -1, -2147483648));
    // All four Major routes are Activities from the major package. AppMajorAct at the top of the
    // table is a separate key from another package.
    atlas.put("/pelderix/MajorAct", RouteMeta.build(RouteType.ACTIVITY, MajorAct.class, "/pelderix/majoract", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MajorAddAct", RouteMeta.build(RouteType.ACTIVITY, MajorAddAct.class, "/pelderix/majoraddact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MajorInfoAct", RouteMeta.build(RouteType.ACTIVITY, MajorInfoAct.class, "/pelderix/majorinfoact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MajorListAct", RouteMeta.build(RouteType.ACTIVITY, MajorListAct.class, "/pelderix/majorlistact", "pelderix", null, -1, -2147483648));
    // The Mine*FM fragments and MineManager share the group, and MineManager is the single
    // ACTIVITY among them.
    atlas.put("/pelderix/MineAboutFM", RouteMeta.build(RouteType.FRAGMENT, MineAboutFM.class, "/pelderix/mineaboutfm", "pelderix", null, -1, -2147483648));
    // The key "/pelderix/MineConversationMaiListFm" is spelled exactly as the class name, so
    // callers must copy it exactly, including the lower-case "Fm".
    atlas.put("/pelderix/MineConversationMaiListFm", RouteMeta.build(RouteType.FRAGMENT, MineConversationMaiListFm.class, "/pelderix/mineconversationmailistfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineConversationNewsFm", RouteMeta.build(RouteType.FRAGMENT, MineConversationNewsFm.class, "/pelderix/mineconversationnewsfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineConversationNoticeFm", RouteMeta.build(RouteType.FRAGMENT, MineConversationNoticeFm.class, "/pelderix/mineconversationnoticefm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineDiscussFM", RouteMeta.build(RouteType.FRAGMENT, MineDiscussFM.class, "/pelderix/minediscussfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineEvaluatesFM", RouteMeta.build(RouteType.FRAGMENT, MineEvaluatesFM.class, "/pelderix/mineevaluatesfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineFavoritesFM", RouteMeta.build(RouteType.FRAGMENT, MineFavoritesFM.class, "/pelderix/minefavoritesfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineFeedbackFM", RouteMeta.build(RouteType.FRAGMENT, MineFeedbackFM.class, "/pelderix/minefeedbackfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineInfoFM", RouteMeta.build(RouteType.FRAGMENT, MineInfoFM.class, "/pelderix/mineinfofm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineManager", RouteMeta.build(RouteType.ACTIVITY, MineManager.class, "/pelderix/minemanager", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineMessagesFM", RouteMeta.build(RouteType.FRAGMENT, MineMessagesFM.class, "/pelderix/minemessagesfm", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/MineNotesFM", RouteMeta.build(RouteType.FRAGMENT, MineNotesFM.class, "/pelderix/minenotesfm", "pelderix", null, -1, -2147483648));
    // QRCodeAct, SearchAct and JoinCourseAct come from the menu package, and all three are
    // ACTIVITY routes.
    atlas.put("/pelderix/QRCodeAct", RouteMeta.build(RouteType.ACTIVITY, QRCodeAct.class, "/pelderix/qrcodeact", "pelderix", null, -1, -2147483648));
    atlas.put("/pelderix/SearchAct", RouteMeta.build(RouteType.ACTIVITY, SearchAct.class, "/pelderix/searchact", "pelderix", null, -1, -2147483648));
    // Example: resolving "/pelderix/StatisticeActionFm" finds a FRAGMENT entry, so the router
    // creates StatisticeActionFm and returns it; its stored path is
    // "/pelderix/statisticeactionfm".
    atlas.put("/pelderix/StatisticeActionFm", RouteMeta.build(RouteType.FRAGMENT, StatisticeActionFm.class, "/pelderix/statisticeactionfm", "pelderix", null, -1, -2147483648));
    // This is the last entry, after which the map holds all fifty-six pelderix keys. A further
    // route needs a put of the same shape with its own unique key, a lower-case path and the group
    // "pelderix".
    atlas.put("/pelderix/StatisticeWeightFm", RouteMeta.build(RouteType.FRAGMENT, StatisticeWeightFm.class, "/pelderix/statisticeweightfm", "pelderix", null, -1, -2147483648));
  }
}
