/*
 * Holds string keys for the logged-in user's data, login form fields and registration state. Each
 * value equals its field name, and the fields are mutable statics.
 */
package com.mimerio.basicres.utils.commconstants;

public  class Constants_User {
    //用户登录后 传入数据
    public static String uid="uid";
    public static String username="username";
    public static String id="id";
    public static String pet_name="pet_name";   //昵称
    public static String mobilephone="mobilephone";

    public static String type="type";

    public static String school_id="school_id";
    public static String department_id="department_id";
    public static String major_id="major_id";
    public static String token="token";
    public static String user="user";
    //登录模块
    public  static String byname="byname";
    public  static String pass="pass";
    //用户注册标识
    public  static String user_isComplete="user_isComplete";
    /**
     * The value keeps the same spelling as the name, so any stored entry uses exactly "url_iamge"
     * as its key.
     */
    public  static String url_iamge="url_iamge";
    public static String nickname="nickname";

    public  static String my_project_id="my_project_id";
    public  static String my_class_id="my_class_id";
    public  static String role_name="role_name";

    public  static String user_old_id="user_old_id";

    /**
     * This key shares its string with Constants_Setting.major_name, as school_id, department_id
     * and major_id do with theirs, so both classes address the same entry in any store they share.
     */
    public static String major_name="major_name";
    public static String student_no="student_no";
    public static String student_type="student_type";
}
