/*
 * Holds a parsed member-list response. code and msg describe the outcome, and each DataBean gives
 * one member's id, login name, display name, phone number and avatar image address. Every field
 * has only a getter and is null unless filled when the object is built.
 */
package pelderix.module.conversation;

import java.util.List;

/**
 * 通讯录(班级成员)返回:code、msg 和成员 data 列表。
 */
public class MailListData {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一位成员;pet_name 为空时显示 username。
     */
    public static class DataBean {
        /**
         * The member id is kept as a string.
         */
        private String user_id;
        private String username;
        private String pet_name;
        private String mobilephone;
        private String url_image;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getUrl_image() {
            return url_image;
        }
    }
}
