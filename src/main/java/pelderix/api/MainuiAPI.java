/*
 * Holds query-string templates for the course service, each with %s slots filled in order by
 * String.format. Templates starting with "?" carry only a query, which Retrofit resolves against
 * its base URL when passed to an @Url method. major_school is a full address.
 */
package pelderix.api;

import com.mimerio.basiclib.retrofit.API;

public class MainuiAPI extends API {

    public static String GETMESSAGE = "users";
    public static final String user_insert = "?q=user/user_insert&username=%s&token=%s&equipment=0";

    //1.(登录模式）推荐课程
    public static String course_index_login_new = "?q=get_courses_list_new&recommand=1&page_no=%s&page_size=%s&username=%s&token=%s";
    //2.(非登录模式）推荐课程
    public static String course_index_unlogin_new = "?q=get_courses_list_new&recommand=1&page_no=%s&page_size=%s";
    //3.(登录模式)全部课程
    public static String course_list_login_new = "?q=get_courses_list_new&keywords=&page_no=%s&page_size=%s&username=%s&token=%s";
    //4.(非登录模式)全部课程
    public static String course_list_unlogin_new = "?q=get_courses_list_new&keywords=&page_no=%s&page_size=%s";
    //5.(登录模式）我的课程
    public static String course_list_my_new = "?q=get_courses_list_new&student_status=5&username=%s&token=%s";
    //6.免费课--报名课程
    public static String temp_course_sign = "http://203.0.113.10:8080/learning/?q=service_apply_course&username=10000000000&course_id=165262&course_visibility=0&token=YOUR_TOKEN";
    /**
     * The slots in order are username, course id, visibility and token; for example, format with
     * u1, 42, 0, t gives username=u1&course_id=42&course_visibility=0&token=t.
     */
    public static String course_sign = "?q=service_apply_course&username=%s&course_id=%s&course_visibility=%s&token=%s&equiment=0";
    //7.退出课程
    public static String quit_course_learning_api = "?q=quit_course_learning_api&courseid=%s&username=%s&token=%s";
    //8.（获取课程状态)
    public static String temp_course_status = "http://203.0.113.10:8080/learning/?q=get_user_course_status&course_id=165262&username=";
    /**
     * Here the course id comes before the username, as in quit_course_learning_api, so argument
     * order must follow each template.
     */
    public static String course_status = "?q=get_user_course_status&course_id=%s&username=%s";

    //9.(登录模式)搜索课程
    public static String course_list_login_search_new = "?q=get_courses_list_new&keywords=%s&username=%s&&token=%s";
    //10.(非登录模式)搜索课程
    public static String course_list_unlogin_search_new = "?q=get_courses_list_new&keywords=%s";
    /**
     * String.format inserts the uuid as given, without URL encoding, so characters such as & pass
     * into the query unescaped.
     */
    public static final String major_school = "http://uc.course-platform.example/portal/index.php/school/getMoreMajor?uuid=%s";
}
