/*
 * Holds an address prefix ending in person=, to which a person value is appended.
 */
package app_push.api;

import com.mimerio.basiclib.retrofit.API;

public class Push_Api extends API{
    public static final String XG_list_msg = "http://uc.course-platform.example/xiaomi/index.php/Pushcenter/Countinfo?person=";
}
