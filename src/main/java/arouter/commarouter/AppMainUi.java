/*
 * Gathers the route paths of the main UI module: app home, search, majors, settings, in-class
 * teaching, course pages and their fragments, personal-area fragments, and the chat and notice
 * lists. The blank lines only group related entries for reading and carry no meaning to the
 * router. Callers pass one of these strings to the router to open a screen, so each value must
 * stay identical to the path its destination registers.
 */
package arouter.commarouter;

/**
 * ARouter paths for the main UI module, all in the "pelderix" group.
 */
public class AppMainUi {
    public static final String MainuiAct = "/pelderix/MainuiAct";//应用主页
    public static final String MyDialog = "/pelderix/MyDialog";//应用提示框
    public static final String SearchAct = "/pelderix/SearchAct";

    /**
     * Major screens: MajorAct is described as the parent of the major pages, with list, info and
     * add routes beside it.
     */
    public static final String MajorAct = "/pelderix/MajorAct";//专业父类
    public static final String MajorListAct = "/pelderix/MajorListAct";
    public static final String MajorInfoAct = "/pelderix/MajorInfoAct";
    public static final String MajorAddAct = "/pelderix/MajorAddAct";

    public static final String SettingAct = "/pelderix/SettingAct";

    /**
     * ClassRoomTeachingAct is a path here, while AppLogInfo has a field of the same name that
     * holds a log code; the two cannot stand in for each other.
     */
    public static final String ClassRoomTeachingAct = "/pelderix/ClassRoomTeachingAct";
    /**
     * Before-class, after-class and in-class teaching routes; the Teah spelling is part of each
     * path and must be matched exactly by the destination.
     */
    public static final String ClassRoomTeahBefore = "/pelderix/ClassRoomTeahBefore";
    public static final String ClassRoomTeahAfter = "/pelderix/ClassRoomTeahAfter";
    public static final String ClassRoomTeahIn = "/pelderix/ClassRoomTeahIn";
    public static final String ClassroomRequirementsFM = "/pelderix/ClassroomRequirementsFM";


    public static final String JoinCourseAct = "/pelderix/JoinCourseAct";
    public static final String SearchCourseAct = "/pelderix/SearchCourseAct";
    public static final String CoursegoingFm="/pelderix/CoursegoingFm";//进行中课程fm
    public static final String CourseOverFm="/pelderix/CourseOverFm";//已结束课程fm
    /**
     * CourseMainAct, CourseAct and CourseMainNewAct all carry the course home page description,
     * yet they are three separate routes, and choosing one chooses which registered destination
     * opens.
     */
    public static final String CourseMainAct="/pelderix/CourseMainAct";//课程主页
    public static final String CourseAct="/pelderix/CourseAct";//课程主页
    public static final String CourseMainNewAct="/pelderix/CourseMainNewAct";//课程主页
    public static final String CourseInfoAct="/pelderix/CourseInfoAct";
    public static final String CourseDesAct="/pelderix/CourseDesAct";
    public static final String CourseScheduleAct="/pelderix/CourseScheduleAct";
    public static final String CourseInfoFM="/pelderix/CourseInfoFM";//课程主页-课程资料FM
    public static final String CourseBBSWebkAct="/pelderix/CourseBBSWebkAct";
    public static final String CourseQQWebViewBBSWebkAct="/pelderix/CourseQQWebViewBBSWebkAct";
    public static final String CourseDiscussFM="/pelderix/CourseDiscussFM";//课程主页-课程讨论FM
    public static final String CourseConsultFM="/pelderix/CourseConsultFM";//课程主页-课程答疑FM
    public static final String CourseToEvaluateFM="/pelderix/CourseToEvaluateFM";//课程主页-课程评分FM
    public static final String CourseEvaluateFM="/pelderix/CourseEvaluateFM";//课程评分FM
    public static final String CourseProfileAct="/pelderix/CourseProfileAct";//课程简介
    public static final String MineManager = "/pelderix/MineManager";
    public static final String StatisticeWeightFm="/pelderix/StatisticeWeightFm";
    public static final String StatisticeActionFm="/pelderix/StatisticeActionFm";
    public static final String MainChatFM = "/pelderix/MainChatFM";
    public static final String MainMineFM = "/pelderix/MainMineFM";
    public static final String MainCourseListFM = "/pelderix/MainCourseListFM";
    public static final String MainCourseTemplateFM = "/pelderix/MainCourseTemplateFM";
    public static final String CourseTeachingStatisticsAct="/pelderix/CourseTeachingStatisticsAct";
    public static final String CourseProfileFM="/pelderix/CourseProfileFM";//课程简介

    /**
     * Tab fragment routes for the course area; CourseListKot and CourseManager share the group
     * even though their names end in neither Act nor FM.
     */
    public static final String MainCourseMineFM = "/pelderix/MainCourseMineFM";
    public static final String CourseManager = "/pelderix/CourseManager";
    public static final String CourseListKot = "/pelderix/CourseListKot";
    public static final String MainCourseFM = "/pelderix/MainCourseFM";
    public static final String CourseClassFM="/pelderix/CourseClassFM";//课程讨论FM
    /**
     * CourseDesFM and CourseProfileFM both carry a course introduction description but resolve to
     * different destinations.
     */
    public static final String CourseDesFM="/pelderix/CourseDesFM";//课程简介FM
    public static final String CourseDirectoryFM="/pelderix/CourseDirectoryFM";//课程目录FM
    public static final String CourseTeamFM="/pelderix/CourseTeamFM";//课程团队FM
    /**
     * Personal-area fragments; MineSettingFM here has a different path from AppMy.MineSettingFM,
     * so the class a caller imports decides which settings screen opens.
     */
    public static final String MineMessagesFM="/pelderix/MineMessagesFM";//系统消息
    public static final String MineInfoFM="/pelderix/MineInfoFM";//个人信息
    public static final String MineSettingFM="/pelderix/MineSettingFM";//通用设置

    public static final String MineFavoritesFM="/pelderix/MineFavoritesFM";//我的收藏
    public static final String MineFeedbackFM="/pelderix/MineFeedbackFM";//意见反馈
    public static final String MineNotesFM="/pelderix/MineNotesFM";//我的笔记
    public static final String MineEvaluatesFM="/pelderix/MineEvaluatesFM";//我的评价
    public static final String MineDiscussFM="/pelderix/MineDiscussFM";//我的讨论
    public static final String MineAboutFM="/pelderix/MineAboutFM";//我的关于

    /**
     * Chat and message fragments: the chat-mail home list, the message list and the notice list.
     */
    public static final String MineConversationMaiListFm="/pelderix/MineConversationMaiListFm";//聊天mail首页的fm


    public static final String MineConversationNewsFm="/pelderix/MineConversationNewsFm";//消息fm
    public static final String MineConversationNoticeFm="/pelderix/MineConversationNoticeFm";//消息公告fm

    public static final String AboutAct="/pelderix/AboutAct";
    public static final String AppMajorAct="/pelderix/AppMajorAct";
    public static final String SchoolLevelMajorAct="/pelderix/SchoolLevelMajorAct";
    public static final String CertiFicateAct = "/pelderix/CertiFicateAct";

    public static final String QRCodeAct = "/pelderix/QRCodeAct";
}
