/*
 * Holds eight-digit code strings, one per screen or action, such as joining a course, deleting a
 * note or submitting homework. The class has no methods, only static final String constants, so
 * callers read each code directly.
 */
package arouter.commarouter;

public class AppLogInfo {
    public static final String MsgNoticeInfoFMCode="19020007";//消息通知详情日志FM
    public static final String CourseDesFMCode="14100009";//课程介绍FM
    public static final String CourseDirectoryFMCode="14100010";//课程目录FM
    public static final String NotSubmisstionCode="15010019";//笔记发布成功页面
    public static final String TaskStuAnswerActCode="19030015";//作业
    public static final String JoinCourseCode="10010020";//加入课程
    public static final String SaveQuizMainActCode="15010090";//选择wo笔记
    public static final String UpdateNotAddActCode="15010018";//继续写笔记
    public static final String TaskAddSubmissionCode="17010004";//教师作业添加成功页面
    public static final String NotDesActCode="15010080";//笔记详情
    public static final String EndCourseSubmissionCode="11010029";//结束课程
    public static final String CourseEvaliaterSubmisstionFMCode="11010026";//提交评论
    /**
     * Same field name as the route constant AppMainUi.ClassRoomTeachingAct, but this one holds a
     * log code, not a path; the class qualifier decides which value a caller gets.
     */
    public static final String ClassRoomTeachingAct="14090002";//随堂测试
    public static final String LeaguerStuInfoImageCode="17010013";//修改头像
    public static final String MainTaskDesActCode="15050001";//作业任务详情
    public static final String quizType_taskQuizSubmissionCode="15020010";//作业任务的提交
    public static final String quizType_quizQuizSubmissionCode="15050010";//练习任务的提交
    public static final String quizType_examQuizSubmissionCode="15050002";//考试任务的提交
    public static final String DeletNotCode="15010089";//删除笔记
    public static final String ResSubmissionCode="15020015";//提交资源
    public static final String SweepCodeSureSubmisstionCode="11000022";//确认扫码成功页面
    public static final String LoginSMSFMCode="11000020";
    public static final String EditPasswordSubmisstionCode="17010025";
    public static final String SMSCode="11000006";//忘记密码_发验证码
    /**
     * Carries the same value as EditPasswordSubmisstionCode above, so both entries log under one
     * code.
     */
    public static final String Forget2FMCode="17010025";
    public static final String ResMediaCode="13040028";//多媒体资源
    public static final String SigninSubmisstionCode="15060001";//签到提交成功
    public static final String ShareNotCode="15010088";//分享笔记
    public static final String LogOutCode="17010015";//注销用户
    /**
     * Carries the same value as TaskAddSubmissionCode, so the two entries log under one code.
     */
    public static final String ScanRegisterActCode="17010004";
}
