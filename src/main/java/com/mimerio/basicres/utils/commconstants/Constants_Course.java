/*
 * Gathers string keys for course screens: keys for passing course data, resource type codes, chart
 * item types and temporary-value keys. Each value equals its field name except the group under the
 * RES heading, whose values drop the res_ prefix, as res_course_url holds "course_url". The
 * res_picture key above that heading keeps its prefix in the value. None of the fields is final,
 * so each is a mutable static that any code can reassign.
 */
package com.mimerio.basicres.utils.commconstants;

public  class Constants_Course {
    public  static  String project_id="project_id";
    public  static  String course_des="course_des";
    public  static  String course_des2="course_des2";
    public  static  String quiz_result="quiz_result";
    public  static  String task_result="task_result";
    public  static  String quiz_run="quiz_run";
    public  static  String task_des="task_des";
    public  static  String bbs_web="bbs_web";
    public  static  String bbs_web2="bbs_web2";
    public  static  String res_picture="res_picture";
    public  static  String student="student";
    public  static  String note_des="note_des";
    public  static  String course_searched="course_searched";



    //RES
    public static String res_quiz="quiz";                   // 试题
    /**
     * Resource type codes; several values, such as "video", "image", "audio" and "material", are
     * the same strings as the VIDEO, IMAGE, Audio and Material constants in Constants_UpdateFile.
     */
    public static String res_course_url="course_url";       //PC讲堂
    public static String res_course_page="course_page";     //移动讲堂
    public static String res_mobile_url="mobile_url";       //WEB讲堂
    public static String res_document="document";           //文档
    public static String res_text="text";                   //文本
    public static String res_material="material";           //交互性资料（管道）
    public static String res_video_material="video_material";           //交互性资料（管道）
    public static String res_image_material="image_material";           //交互性资料（管道）
    public static String res_text_material="text_material";           //交互性资料（管道）

    public static String res_audio="audio";                 //音频
    public static String res_video="video";                 //视频
    public static String res_image="image";                 //图片

    /**
     * A separate code from res_video, so an equality check against "video" does not match it.
     */
    public static String res_tiny_course_video="tiny_course_video";                 //课程小视频

    //ChartRes_Type
    public static String chart_res="chart_res";
    public static String chart_note="chart_note";
    public static String chart_quiz="chart_quiz";
    public static String chart_task="chart_task";


    /**
     * Base keys whose suffixes reappear in the tempCourse-prefixed keys below.
     */
    public static String t_old_id="t_old_id";
    public static String b_old_id="b_old_id";

    //临时变量
    public static String tempCourseProjectId="tempCourseProjectId";
    public static String tempCourset_old_id="tempCourset_old_id";
    public static String tempCourseb_old_id="tempCourseb_old_id";


    //临时变量
    public static String tempTestold_id="tempTestold_id";
    public static String tempTestType="tempTestType";
}
