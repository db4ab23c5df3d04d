package com.mimerio.basiclib.jgchatUtls.imagepicker.util;

/**
 * 极光IM相关的常量
 */
public class CommFlage {

    /**
     * 注册极光IM用户统一用的密码; 登录时也用同一个值
     */
    public static final String pass = "YOUR_JG_PASSWORD";

    /**
     * SP: 是否已登录极光IM
     */
    public static final String login = "jg_login";

    /**
     * SP: 是否已注册极光IM
     */
    public static final String register = "jg_register";

    /**
     * SP: 收到的推送文字
     */
    public static final String textJpush = "text_jpush";
}
