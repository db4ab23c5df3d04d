/*
 * Maps app screens to the short names recorded for monitoring, with the Chinese comments naming
 * each screen. Unlike the other constant classes here, the values are screen names such as
 * "MainAct" or "FM_CenterReading" rather than copies of the field names. The fields are not final,
 * so they can be reassigned at runtime and every reader sees the change.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Monitor {

    //Main界面
    public static String main_course__recommend="MainAct";      //课程推荐
    public static String main_course_center="FM_CenterReading";          //课程中心
    public static String main_course_my="FM_MyReading";          //我的课程
    public static String main_qr="ZBarAct";          //扫一扫
    public static String main_menu="MenuAct";          //菜单
    public static String main_search="MC_Search";          //课程搜索
    public static String main_searched="MR_Searched";          //已搜索
    //登录模块
    public static String user_login="MC_Login";          //登录
    public static String user_forget="MR_Forget";          //忘记密码
    public static String user_register="MR_Register";          //注册
    //菜单Menu
    public  static String menu_myMsg="MessageActivity";           //消息
    public  static String menu_about="FM_About";                 //关于我们
    public  static String menu_help="FM_Help";                   //帮助
    public  static String menu_major="FM_ChooseMajor";           //选择专业
    public  static  String menu_myInfo="FM_Mine";                  //我的信息
    public  static  String menu_my_edit="FM_MineUP";                  //我的信息编辑

    //课程模块
    public  static String course_main="M4_CoursesDes";                        //主界面课程简介
    /**
     * Shares its Chinese label with course_main; only the value M4_CoursesDes2 tells the two apart
     * in recorded names.
     */
    public  static String course_show_des="M4_CoursesDes2";                        //主界面课程简介
    public  static String course_list_res="FM_res";                        //课程列表资料
      public  static String course_list_note="FM_notes";                        //课程笔记
    public  static String course_list_quiz="FM_tests";                        //课程试题

    public  static String course_list_quiz_text="FM_tests_text";                        //课程试题 文字试题
       /**
        * Each quiz kind (text, group, exam) has a list name and an answering name formed by adding
        * _doit. Within each pair the comments match, and only the value differs.
        */
       public  static String course_list_quiz_text_doit="FM_tests_text_doit";                        //文字试题作答

     public  static String  course_list_quiz_group="FM_tests_group";                        //课程试题 小测试
    public  static String  course_list_quiz_group_doit="FM_tests_group_doit";                        //课程试题 小测试

    public  static String course_list_quiz_exam="FM_tests_exam";                        //课程试题 大考试
   public  static String course_list_quiz_exam_doit="FM_tests_exam_doit";                        //课程试题 大考试


    public  static String course_list_task="FM_tasks";                        //课程 作业
    public  static String course_list_bbs="FM_bbs";                        //课程 讨论区
     public  static String course_show_res="ShowResAct";                        //查看 任务资料
    public  static String course_note_show="ShowNote";                        //查看 笔记
    public  static String course_note_write="WriteNote";                        //添加 笔记
     /**
      * Editing a note is recorded as WriteNote2, distinct from WriteNote for adding; the task pair
      * below follows the same pattern.
      */
     public  static String course_note_edit="WriteNote2";                        //编辑 笔记
 public  static String course_quiz_show="ShowQuiz";                        //查看 试题
    public  static String course_task_show="ShowTask";                        //查看 作业
 public  static String course_task_write="WriteTask";                        //添加 作业
    public  static String course_task_edit="WriteTask2";                        //编辑 作业



}
