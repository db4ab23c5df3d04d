/*
 * Stand-in for the IM SDK's LoginStateChangeEvent (JMessage), which no registry serves: posted to the
 * registered receivers when the logged-in account loses its login.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {
    /**
     * Only user_logout is defined here; the SDK's Reason has further values, such as a changed
     * password or a deleted account.
     */
    public enum Reason {
        user_logout
    }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() {
        return reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
