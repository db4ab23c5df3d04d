/*
 * Exposes four login-related endpoint URL strings as public static fields of a subclass of API.
 */
package app_login.api;

import com.mimerio.basiclib.retrofit.API;

public class LoginAPI extends API {

    /**
     * These routes lack the base/ prefix that the ApiService routes use.
     */
    public static String send_sms = "http://api.edu-platform.example/index.php?r=send-sms";
    public static String login = "http://api.edu-platform.example/index.php?r=login";
    public static String register = "http://api.edu-platform.example/index.php?r=register";
    public static String app_mobile_login = "http://api.edu-platform.example/index.php?r=app-mobile-login";
}
