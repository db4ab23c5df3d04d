/*
 * Holds one contact's IM identity and display data. It is Serializable so a list of entries can
 * travel in an intent extra. The IM screens use username for server calls and displayName for the
 * UI.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.datebase;

import java.io.Serializable;

/**
 * 通讯录好友条目, 整个列表作为Serializable放进Bundle("friendEntry")交给IM界面
 */
public class FriendEntry implements Serializable {

    public Long uid;
    public String username;
    public String noteName;
    public String nickName;
    public String appKey;
    public String avatar;
    public String displayName;
    public String letter;
    /**
     * UserEntry is also Serializable, which lets the whole list be serialized.
     */
    public UserEntry user;

    public FriendEntry(Long uid, String username, String noteName, String nickName, String appKey,
                       String avatar, String displayName, String letter, UserEntry user) {
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.letter = letter;
        this.user = user;
    }
}
