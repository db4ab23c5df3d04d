/*
 * Holds string tags for refresh events, grouped by the Chinese headings. The events cover login
 * and logout, major, union and school changes, note and task saves, course join or quit, comments
 * and quiz steps. Each value equals its field name exactly, including its spelling, so a tag is
 * matched by that same string. The fields are mutable statics, not final constants.
 */
package com.mimerio.basicres.utils.commconstants;

public  class Constants_Rxbus {
    //登录成功后数据刷新
    public static String login_success="login_success";

    //切换专业 数据刷新
    public static String major_changed="major_changed";
    /**
     * A tag distinct from major_changed; a string-equality match on one does not catch the other.
     */
    public static String major_changed2="major_changed2";
    public static String union_changed="union_changed";
    //登出后 数据刷新
    public static String login_out="login_out";
    //笔记保存 数据刷新
    public static String note_save="note_save";
    public static String delet_note="delet_note";
    //作业保存 数据刷新
    public static String task_save="task_save";
    public static String quiz_do_it="quiz_do_it";
    //学校切换后 数据刷新
    public static String school_major_changed="school_major_changed";
    /**
     * Constants_Login.forget holds the same string "forget", so a value alone cannot tell the two
     * apart.
     */
    public static String forget="forget";
    //用户信息修改后 数据刷新
    public static String edit_user="edit_user";

    //用户课程退出 / 加入
    public static String  quit_course=  "quit_course";
    public static String  join_course=  "join_course";
    public static String  join_end=  "join_end";

    //评论
    public static String  evaluate_reply=  "evaluate_reply";
    public static String  evaluate_sucess=  "evaluate_sucess";
    public static String  appservice=  "appservice";
    public static String appservice_finish = "appservice_finish";
    public static String quiz_checked = "quiz_checked";
    public static String quiz_pager_next = "quiz_pager_next";
    public static String quiz_submit_finish = "quiz_submit_finish";
    public static String login_or_out = "login_or_out";
    public static String quiz_submitted = "quiz_submitted";
    public static String quiz_delect = "quiz_delect";
    public static String quiz_other = "quiz_other";
    public static String quiz_result_next = "quiz_result_next";
    public static String quiz_submitted_over = "quiz_submitted_over";

    public static String Course_evaluate_reply = "Course_evaluate_reply";
    public static String Register_Repeat = "Register_Repeat";
    public static String Refresh_res_video = "Refresh_res_video";
    public static String major_Refresh = "major_Refresh";
    public static String Coure_Out_Refresh = "Coure_Out_Refresh";
    public static String quiz_QuizCardFM = "quiz_QuizCardFM";
    public static String coures_courseprofile_login_success = "coures_courseprofile_login_success";
    public static String quize_service_Response = "quize_service_Response";

    public static String appservice_down = "appservice_down";

}
