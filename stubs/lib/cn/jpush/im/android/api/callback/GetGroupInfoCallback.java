/*
 * Stand-in for the IM SDK's GetGroupInfoCallback (JMessage), which no registry
 * serves: answers a group.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
