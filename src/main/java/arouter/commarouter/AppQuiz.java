/*
 * Holds route paths for quiz screens: quiz main and result pages, local and networked question
 * banks, the answer card, the error list, practice and exam inputs, and the exam, homework,
 * exercise and random group lists. Every value shares the /jalderex/ segment, so all of them fall
 * into one route group.
 */
package arouter.commarouter;

/**
 * Quiz routes in the "jalderex" group; the discussion list and detail routes also live here.
 */
public class AppQuiz {
    /**
     * QuizManager is a route as well, found by the same exact-string match as the screens.
     */
    public static final String QuizManager="/jalderex/QuizManager";
    public static final String QuizMainAct="/jalderex/QuizMainAct";
    public static final String QuizTestFM="/jalderex/QuizTestFM";
    public static final String QuizResultFM="/jalderex/QuizResultFM";
    public static final String QuizResultAct="/jalderex/QuizResultAct";
    public static final String QuizResultAnalyzeFM="/jalderex/QuizResultAnalyzeFM";

    /**
     * Question bank routes come in local (Libray) and networked (Libraynet) pairs; these spellings
     * are part of the paths and must be matched exactly.
     */
    public static final String QuizLibrayAct="/jalderex/QuizLibrayAct";//题库活动界面
    public static final String QuizLibraynetAct="/jalderex/QuizLibraynetAct";//联网题库界面
    public static final String BbsListFM = "/jalderex/BbsListFM";//讨论区列表FM
    public static final String BbsDesAct = "/jalderex/BbsDesAct";//讨论区详情WEBVIEWAct

    public static final String QuizCardFM="/jalderex/QuizCardFM";//答题卡FM
    public static final String QuizLibrayErrorListFM="/jalderex/QuizLibrayErrorListFM";//本地题库错误FM
    public static final String QuizInLibrayTestFM="/jalderex/QuizInLibrayTestFM";//本地练习测试FM
    public static final String QuizInLibraynetTestFM="/jalderex/QuizInLibraynetTestFM";//课程题库练习测试FM
    public static final String QuiLibrayTestAct="/jalderex/QuiLibrayTestAct";//题库练习活动界面
    public static final String QuizInFM= "/jalderex/QuizInFM";//在线题库FM
    public static final String QuizAnalyzeAct="/jalderex/QuizAnalyzeAct";//错题分析活动界面
    public static final String QuizInfoFM="/jalderex/QuizInfoFM";//课程题库信息FM
    public static final String QuiLibraynetTestAct="/jalderex/QuiLibraynetTestAct";//联网考试输入界面

    /**
     * List fragments for exams, homework, exercises and randomly generated groups.
     */
    public static final String QuizExamListFM = "/jalderex/QuizExamListFM";
    public static final String QuizHomeworkListFM="/jalderex/QuizHomeworkListFM";//作业列表

    public static final String QuizkListFM = "/jalderex/QuizkListFM";//练习列表
    public static final String QuizGroupListFM="/jalderex/QuizGroupListFM";//随机生成
    public static final String QuizDoitAct="/jalderex/QuizDoitAct";//作答界面
}
