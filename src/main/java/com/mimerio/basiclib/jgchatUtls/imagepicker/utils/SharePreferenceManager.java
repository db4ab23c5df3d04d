/*
 * Writes IM account details into a preferences file of their own through SPUtils. Every setter
 * gets the same named instance and stores one string under a fixed key, overwriting any earlier
 * value.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 极光IM账号信息, 存在单独的SP文件里, 退出登录清默认SP时保留上次的用户名和头像
 */
public class SharePreferenceManager {

    /**
     * A separate file name keeps these values apart from the default preferences.
     */
    private static final String SP_NAME = "jchat_configs";

    private static final String REGISTER_NAME = "register_name";
    private static final String REGISTER_PASS = "register_pass";
    private static final String REGISTER_USERNAME = "register_username";
    private static final String REGISTER_AVATAR_PATH = "register_avatar_path";
    private static final String CACHED_USERNAME = "cached_username";
    private static final String CACHED_AVATAR_PATH = "cached_avatar_path";

    /**
     * The instance is looked up by name on every call; no handle is kept in a field.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static void setRegisterName(String name) {
        sp().put(REGISTER_NAME, name);
    }

    public static void setRegistePass(String pass) {
        sp().put(REGISTER_PASS, pass);
    }

    public static void setRegisterUsername(String username) {
        sp().put(REGISTER_USERNAME, username);
    }

    public static void setRegisterAvatarPath(String path) {
        sp().put(REGISTER_AVATAR_PATH, path);
    }

    public static void setCachedUsername(String username) {
        sp().put(CACHED_USERNAME, username);
    }

    public static void setCachedAvatarPath(String path) {
        sp().put(CACHED_AVATAR_PATH, path);
    }
}
