/*
 * Holds string keys for settings data, such as school, major, department and union ids and names,
 * plus about and message keys. Each value equals its field name. school_id, department_id,
 * major_id and major_name repeat the same strings as in Constants_User.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Setting {
    public static String about="about";
    public static String me_update="me_update";
    public static String school_major="school_major";
    public static String school_id="school_id";
    public static String school_name="school_name";
    public static String major_id="major_id";
    public static String major_name="major_name";
    public static String xg_list_msg="xg_list_msg";
    public static String major_school="major_school";

    public static String department_id="department_id";
    public static String department_name="department_name";
    public static String union_id="union_id";
    public static String union_name="union_name";

}
