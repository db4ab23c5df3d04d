/*
 * Holds the reply of the first forgot-password step: code and msg give the result, and data
 * carries only the user_id found for the phone number.
 */
package app_login.module;

/**
 * 忘记密码第一步(手机号+短信验证码查用户)的返回:data 里是该手机号的 user_id。
 */
public class ForgetData {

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
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
