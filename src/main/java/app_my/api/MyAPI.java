/*
 * Holds user-centre and school-lookup URLs as public static strings. Most are templates whose %s
 * markers are filled in order, as with String.format, before a request is made. The temp_ entries
 * are the same endpoints with their parameters already written in. Fields not marked final can be
 * reassigned from any class.
 */
package app_my.api;

import com.mimerio.basiclib.retrofit.API;

@SuppressWarnings("all")
public class MyAPI extends API {


    //==============================个人信息=================================
    public static String temp_user = "http://uc.campus-hub.example/xiaomi/index.php/user/getprofile?username=10000000001&token=YOUR_TOKEN";
    /**
     * Two markers: username, then token. temp_user is this endpoint with both filled in.
     */
    public static String user_login_info = "http://uc.campus-hub.example/xiaomi/index.php/user/getprofile?username=%s&token=%s";
    public static String temp_user_out = "http://uc.campus-hub.example/xiaomi/index.php/user/logout?username=10000000001";
    public static String user_logout = "http://uc.campus-hub.example/xiaomi/index.php/user/logout?username=%s";
    public static String temp_user_edit = "http://uc.campus-hub.example/xiaomi/index.php/user/edit";
    public static String user_edit = "http://uc.campus-hub.example/xiaomi/index.php/user/edit";


    /**
     * pageSize=9999 asks for the whole school list in a single page.
     */
    public static String user_school4 = "http://203.0.113.20:8080/wzk/api?method=GetSchoolPageList&pageSize=9999";
    public static String user_school3 = "http://uc.campus-hub.example/xiaomi/index.php/school/getschool";

    public static String user_school4_major = "http://203.0.113.20:8080/wzk/api?method=GetMajorListBySchoolId&schoolId=%s";
    /**
     * Unlike user_school4_major, this one puts the school id in a path segment, not in the query.
     */
    public static String user_school3_major = "http://uc.campus-hub.example/xiaomi/index.php/school/Getmajor/school_uuid/%s";


    /**
     * The markers are username, then password, and device_type is fixed at 0. user_login_sh takes
     * the same two on another host.
     */
    public static String user_login = "http://uc.campus-hub.example/xiaomi/index.php/user/login?device_type=0&username=%s&password=%s";
    public static String user_login_sh = "http://203.0.113.30/agent.php/user/login?device_type=0&username=%s&password=%s";
    /**
     * Ends in '?', so the register parameters are appended straight after it. user_register_test
     * is the same call under the xiaomitest path.
     */
    public static String user_register = "http://uc.campus-hub.example/xiaomi/index.php/user/register?";
    public static String user_register_test = "http://uc.campus-hub.example/xiaomitest/index.php/user/register?";
    /**
     * Four markers, in this order: tel, code, password, username.
     */
    public static String user_vali = "http://uc.campus-hub.example/xiaomi/index.php/user/ValiUserPhone?tel=%s&code=%s&password=%s&username=%s";
    /**
     * The same send endpoint as user_register_sms with type=valiuser added. The markers are
     * username, device_code, chk_code.
     */
    public static String user_vali_sms = "http://uc.campus-hub.example/xiaomi/index.php/sendsmsnew/send?&username=%s&device_code=%s&chk_code=%s&type=valiuser";
    public static String temp_user_register_sms = "http://uc.campus-hub.example/xiaomi/index.php/sendsmsnew/send?&username=10000000002&device_code=000000000000000&chk_code=YOUR_CHK_CODE";
    public static String user_register_sms = "http://uc.campus-hub.example/xiaomi/index.php/sendsmsnew/send?&username=%s&device_code=%s&chk_code=%s";
    public static String user_forget_sms = "http://uc.campus-hub.example/xiaomi/index.php/forgetpwd/send?username=%s";
    /**
     * The markers, in order, are username, password, code.
     */
    public static String user_forget = "http://uc.campus-hub.example/xiaomi/index.php/forgetpwd/verify?username=%s&password=%s&code=%s";

    //==============================小米推送===================================
    //    为某部手机创建device_token
    public static final String XG_register = "http://uc.campus-hub.example/xiaomi/index.php/UserDevice/AddUserDevice?";
    //    下线通知
    public static final String XG_to_old_device = "http://uc.campus-hub.example/xiaomi/index.php/AutoRun/newscenter?from_person=10000000001&contents=下线通知,你的账号在另一台设备登录,若非本人操作,请及时修改密码!&title=下线通知&uri=1&broadcast=N&username=";

    /**
     * A query fragment that starts with '?', not a full URL, so it only works appended to a base
     * address. The markers are username, then token.
     */
    public static final String user_insert = "?q=user/user_insert&username=%s&token=%s&equipment=0";


}
