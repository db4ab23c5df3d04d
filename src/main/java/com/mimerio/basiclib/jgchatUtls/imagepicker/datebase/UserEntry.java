/*
 * Records which IM users have been seen on this device, as boolean flags in a separate preferences
 * file. save writes the flag, and getUser rebuilds an entry only when the flag is set.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.datebase;

import com.blankj.utilcode.util.SPUtils;

import java.io.Serializable;

/**
 * 本机登录过的极光IM用户, 按 用户名+AppKey 记在单独的SharedPreferences文件里
 * (不放默认SP, 退出登录清SP时不受影响)
 */
public class UserEntry implements Serializable {

    private static final String SP_NAME = "jg_user_entry";

    public String username;
    public String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * 查本地是否有这个用户, 没有返回null
     */
    public static UserEntry getUser(String username, String appKey) {
        // A missing key reads as false, so an unknown user gives null.
        if (SPUtils.getInstance(SP_NAME).getBoolean(key(username, appKey))) {
            return new UserEntry(username, appKey);
        }
        return null;
    }

    public void save() {
        SPUtils.getInstance(SP_NAME).put(key(username, appKey), true);
    }

    private static String key(String username, String appKey) {
        // The key is appKey, a slash, then username; for example, appKey k1 and user alice give
        // k1/alice.
        return appKey + "/" + username;
    }
}
