/*
 * Route paths for the member module, all under /app_member/: course member lists split by teacher
 * and student, evaluation fragments, sign-in fragments by state, and scan-to-sign-in and student
 * profile screens.
 */
package arouter.commarouter;

public class AppMenber {
    public static final String LeaguerManager = "/app_member/LeaguerManager";
    public static final String CourseLeaguerFM = "/app_member/CourseLeaguerFM";//课程学员FM
    public static final String TeacherFM = "/app_member/TeacherFM";//教师FM
    public static final String StudentFM = "/app_member/StudentFM";//学生FM
    public static final String LeaguerEvaluateFM = "/app_member/LeaguerEvaluateFM";//学员评分FM
    /**
     * EvaluateMyFM, MyCourseEvaluateFM and MyEvaluateFM share one description but are three
     * distinct routes.
     */
    public static final String EvaluateMyFM = "/app_member/EvaluateMyFM";//个人评分FM
    public static final String MyCourseEvaluateFM = "/app_member/MyCourseEvaluateFM";//个人评分FM
    public static final String MyEvaluateFM = "/app_member/MyEvaluateFM";//个人评分FM
    /**
     * Sign-in fragments by state: running, history and ended.
     */
    public static final String SigninRunFM="/app_member/SigninRunFM";//签到进行中FM
    public static final String SigninHistoryFM="/app_member/SigninHistoryFM";//签到p历史FM
    public static final String SigninEndFM="/app_member/SigninEndFM";//签到结束FM

    public static final String SweepCodeSingAct = "/app_member/SweepCodeSingAct";//确认扫码签到
    public static final String LeaguerInfoFM = "/app_member/LeaguerInfoFM";//学生主页FM
    public static final String LeaguerStuStatisAct = "/app_member/LeaguerStuStatisAct";//学生资料
    public static final String StudentSigninFM = "/app_member/StudentSigninFM";//学生签到
}
