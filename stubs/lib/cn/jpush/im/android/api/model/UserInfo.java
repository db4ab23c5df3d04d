/*
 * Stand-in for the IM SDK's UserInfo (JMessage), which no registry serves: one account of the
 * in-memory IM client (see JMessageClient).
 */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    public enum Field {
        nickname
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String notename;
    private File avatarFile;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotename() {
        return notename;
    }

    /** How the account is shown: its nickname, or its user name when it has none (no note names are kept). */
    public String getDisplayName() {
        // Unlike JMessage, whose display name puts a note name ahead of the nickname, this stub
        // never looks at a note name.
        return nickname != null && !nickname.isEmpty() ? nickname : userName;
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }
}
