/*
 * Stand-in for the IM SDK's GetGroupIDListCallback (JMessage), which no registry
 * serves: answers the ids of the logged-in account's groups.
 */
package cn.jpush.im.android.api.callback;

import java.util.List;

public abstract class GetGroupIDListCallback {
    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIDList);
}
