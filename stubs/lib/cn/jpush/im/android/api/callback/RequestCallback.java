/*
 * Stand-in for the IM SDK's RequestCallback (JMessage), which no registry serves.
 */
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
