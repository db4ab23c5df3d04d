/*
 * Holds string keys for login-related screens; each value equals its field name, and none is
 * final.
 */
package com.mimerio.basicres.utils.commconstants;

public  class Constants_Login {
    public  static  String home_course_des="home_course_des";
    public  static  String register="register";
    public  static  String forget="forget";
    public  static  String login101="login101";

}
