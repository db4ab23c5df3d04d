/*
 * Stand-in for the IM SDK's BasicCallback (JMessage), which no registry serves: the answer of a call
 * that returns no value. Code 0 is success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
