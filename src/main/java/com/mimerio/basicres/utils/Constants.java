/*
 * Shared static names: string keys for passing data, int request codes, tag strings for monitor
 * records, storage paths, login-way markers and learner-type identifiers, grouped by banner
 * comments and nested classes. Apart from the path subfolders, every field is public static and
 * not final. Any code can therefore reassign it, and none is a compile-time constant usable as a
 * switch case label. The one method, studetType, turns a Chinese learner-type label into one of
 * the studentType identifiers.
 */
package com.mimerio.basicres.utils;

import android.os.Environment;

/**
 * Describe: 常量池
 */
public class Constants {

    /**
     * key1 to key9 each hold their own name as their value. Code that reads a bundle with the
     * literal "key3" and code using Constants.key3 therefore agree, unless the field has been
     * reassigned.
     */
    public static String key1 = "key1";
    public static String key2 = "key2";
    public static String key3 = "key3";
    public static String key4 = "key4";
    /**
     * The value is all lower case, unlike the field name, so literal lookups must use
     * "serializables".
     */
    public static String Serializables = "serializables";
    public static String key5 = "key5";
    public static String key6 = "key6";
    public static String key7 = "key7";
    public static String key8 = "key8";
    public static String key9 = "key9";
    public static String spare = "spare";
    /**
     * These keys also equal their field names; activit_old_id and _member_old_id keep the same
     * spelling in the value.
     */
    public static String course_id = "course_id";
    public static String bcourse_id = "bcourse_id";
    public static String item_id = "item_id";
    public static String item_type = "item_type";
    public static String push_token = "push_token";
    public static String device_id = "device_id";
    public static String loginfo_quiz_type = "loginfo_quiz_type";
    public static String activit_old_id = "activit_old_id";
    public static String _member_old_id = "_member_old_id";
    public static String default_major_url = "default_major_url";

    /********************************** RequestCode  **********************************/
    public static int start = 1990;
    /**
     * Request codes, with back at 2000 and MultipleStatusView at 2018; the three values differ, so
     * comparing a returned code against each picks out at most one.
     */
    public static int back = 2000;
    public static int MultipleStatusView = 2018;
    /********************************** MonitorCode  **********************************/
    public static String res_click = "res_click";



    /********************************** 对路由绑定数据的再次封装  **********************************/
    public static String bundle0 = "bundle0";
    /**
     * bundle0 to bundle5 are key names for re-wrapping route-bound data; like the keys above, each
     * value equals the field name.
     */
    public static String bundle1 = "bundle1";
    public static String bundle2 = "bundle2";
    public static String bundle3 = "bundle3";
    public static String bundle4 = "bundle4";
    public static String bundle5 = "bundle5";
    /********************************** 后台任务推送的标识  **********************************/
    public static String testPush = "testPush";
    public static String taskPush = "testPush";

    /********************************** 学员类型  **********************************/
    public static String studentType_MigrantWorker = "studentType.MigrantWorker";
    /**
     * Identifiers returned by studetType: each is "studentType." followed by a category token, and
     * the two with hyphens keep them in the value.
     */
    public static String studentType_NewMigrantWorker = "studentType.NewMigrantWorker";
    public static String studentType_highSchool = "studentType.highSchool";
    public static String studentType_STVS = "studentType.STVS";
    public static String studentType_ex_serviceman = "studentType.ex-serviceman";
    public static String studentType_Laid_off = "studentType.Laid-off";
    public static String studentType_employee = "studentType.employee";
    public static String studentType_other = "studentType.other";

    // 把中文学员类型映射为类型标识，未知类型返回空串
    public static String studetType(String studetType) {

        // Starting from "" rather than null lets callers compare the result with equals without a
        // null check; an empty label also ends with this value.
        String studentTyppe = "";
        // A string switch compares with equals, so matching is exact and case-sensitive, and a
        // null label throws NullPointerException. Example: "退役军人" yields
        // "studentType.ex-serviceman".
        switch (studetType) {
            case "农民工":
                studentTyppe = studentType_MigrantWorker;
                break;
            case "新型职业农民":
                studentTyppe = studentType_NewMigrantWorker;
                break;
            case "应届普通高中毕业生":
                studentTyppe = studentType_highSchool;
                break;
            case "应届中职毕业生":
                studentTyppe = studentType_STVS;
                break;
            case "退役军人":
                studentTyppe = studentType_ex_serviceman;
                break;
            case "下岗职工":
                studentTyppe = studentType_Laid_off;
                break;
            case "在岗职工":
                studentTyppe = studentType_employee;
                break;
            case "其他":
                studentTyppe = studentType_other;
                break;
        }
        return studentTyppe;
    }

    /********************************** 监控数据  **********************************/
    public static class monitor {
        /**
         * Tag strings grouped by screen area (main, user, menu, course); every value in this class
         * is distinct, so each tag maps back to exactly one field.
         */
        public static String main_course__recommend = "MainAct";
        public static String main_course_center = "FM_CenterReading";
        public static String main_course_my = "FM_MyReading";
        public static String main_qr = "ZBarAct";
        public static String main_menu = "MenuAct";
        public static String main_search = "MC_Search";
        public static String main_searched = "MR_Searched";
        public static String user_login = "MC_Login";
        public static String user_forget = "MR_Forget";
        public static String user_register = "MR_Register";

        public static String menu_myMsg = "MessageActivity";
        public static String menu_about = "FM_About";
        public static String menu_help = "FM_Help";
        public static String menu_major = "FM_ChooseMajor";
        public static String menu_myInfo = "FM_Mine";
        public static String menu_my_edit = "FM_MineUP";

        public static String course_main = "M4_CoursesDes";
        public static String course_show_des = "M4_CoursesDes2";
        public static String course_list_res = "FM_res";
        public static String course_list_note = "FM_notes";
        public static String course_list_quiz = "FM_tests";
        public static String course_list_quiz_text = "FM_tests_text";
        public static String course_list_quiz_text_doit = "FM_tests_text_doit";
        public static String course_list_quiz_group = "FM_tests_group";
        public static String course_list_quiz_group_doit = "FM_tests_group_doit";
        public static String course_list_quiz_exam = "FM_tests_exam";
        public static String course_list_quiz_exam_doit = "FM_tests_exam_doit";
        public static String course_list_task = "FM_tasks";
        public static String course_list_bbs = "FM_bbs";
        public static String course_show_res = "ShowResAct";
        public static String course_note_show = "ShowNote";
        public static String course_note_write = "WriteNote";
        public static String course_note_edit = "WriteNote2";
        public static String course_quiz_show = "ShowQuiz";
        public static String course_task_show = "ShowTask";
        public static String course_task_write = "WriteTask";
        public static String course_task_edit = "WriteTask2";

    }

    /********************************** SDCard数据  **********************************/
    public static class path {
        /**
         * Evaluated once, when path is first used. getExternalStorageDirectory() gives the shared
         * external storage root, for example /storage/emulated/0, which makes root
         * /storage/emulated/0/aLH.
         */
        public static String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static String root = root_sd + "/aLH";
        /**
         * picture, video, audio and action are final and built from root during that same
         * initialisation, so reassigning root later does not move them. Each ends in a slash, so a
         * file name can be appended directly.
         */
        public static final String picture = root + "/cache/";
        public static final String video = root + "/video/";
        public static final String audio = root + "/audio/";
        public static final String action = root + "/action/";
    }

    /********************************** LoginWay  **********************************/
    public static class login {

        /**
         * Login-way markers whose values equal their field names.
         */
        public static String home_course_des = "home_course_des";
        public static String register = "register";
        public static String forget = "forget";
        public static String login101 = "login101";
    }

    /***************************** Bugly  ******************************/
    public static String Bugly_ID = "YOUR_BUGLY_APP_ID";
}
