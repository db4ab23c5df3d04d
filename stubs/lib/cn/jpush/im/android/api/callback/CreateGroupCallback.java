/*
 * Stand-in for the IM SDK's CreateGroupCallback (JMessage), which no registry
 * serves: answers the id of the group made.
 */
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
