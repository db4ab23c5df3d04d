/*
 * Holds the reply of registration: code and msg give the outcome, and data carries the new user's
 * userId as a string.
 */
package app_login.module;

/**
 * 注册返回:code、msg,data 里是新用户的 userId。
 */
public class RegisterData {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
