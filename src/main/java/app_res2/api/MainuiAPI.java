/*
 * Holds request path templates for course listing, enrollment, withdrawal, status and search
 * calls. Each %s placeholder is filled in order by String.format. The logged-in variants differ
 * from the logged-out ones only by the trailing username and token parameters.
 */
package app_res2.api;

import com.mimerio.basiclib.retrofit.API;

public class MainuiAPI extends API {

    /**
     * Fills username, then token; equipment is always sent as 0.
     */
    public final static String user_insert="?q=user/user_insert&username=%s&token=%s&equipment=0";
    public static String GETMESSAGE = "users";
    public static String course_index_login_new = "?q=get_courses_list_new&recommand=1&page_no=%s&page_size=%s&username=%s&token=%s"; //课程主页 已登录
    public static String course_index_unlogin_new = "?q=get_courses_list_new&recommand=1&page_no=%s&page_size=%s"; //课程主页 未登录

    public static String course_list_login_new = "?q=get_courses_list_new&keywords=&page_no=%s&page_size=%s&username=%s&token=%s"; //课程首页已登录
    public static String course_list_unlogin_new = "?q=get_courses_list_new&keywords=&page_no=%s&page_size=%s"; //课程首页未登录

    /**
     * Has no paging placeholders, so callers format it with only the username and token.
     */
    public static String course_list_my_new = "?q=get_courses_list_new&student_status=5&username=%s&token=%s"; //我的课程

    public static String temp_course_sign = "http://203.0.113.10:8080/learning/?q=service_apply_course&username=demo_user&course_id=165262&course_visibility=0&token=YOUR_TOKEN"; //前期测试
    public static String course_sign = "?q=service_apply_course&username=%s&course_id=%s&course_visibility=%s&token=%s&equiment=0"; //课程报名

    public static String quit_course_learning_api = "?q=quit_course_learning_api&courseid=%s&username=%s&token=%s"; //退课

    /**
     * Unlike course_status, this full address ends with an empty username value, so a caller must
     * append the name as text rather than format it.
     */
    public static String temp_course_status = "http://203.0.113.10:8080/learning/?q=get_user_course_status&course_id=165262&username=";
    public static String course_status = "?q=get_user_course_status&course_id=%s&username=%s"; //查看课程状态

    //搜索 已登录
    public static String course_list_login_search_new = "?q=get_courses_list_new&keywords=%s&username=%s&&token=%s";

    //搜索 未登录
    public static String course_list_unlogin_search_new = "?q=get_courses_list_new&keywords=%s";

    //专业
    public final static String major_school="http://uc.learnhub.example/xiaomi/index.php/school/getMoreMajor?uuid=%s";
}
