/*
 * Holds the message-centre response of push messages. It has code and msg strings and a list of
 * entries. Each entry's type separates a notice from a sign-in. Each entry also carries a title,
 * the pushed text, a creation time, a course id and two further ids.
 */
package app_push.module;

import java.util.List;

/**
 * 消息中心的推送消息(通知与签到)
 */
public class NoticeBean {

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

    public static class DataBean {
        /**
         * pushType.push 为通知,其它为签到
         */
        private String type;
        private String title;
        private String push_content;
        private String create_time;
        /**
         * course_id, t_old_id and b_old_id are exposed as raw strings with getters only; nothing
         * in this class converts them to numbers or checks them.
         */
        private String course_id;
        private String t_old_id;
        private String b_old_id;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPush_content() {
            return push_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public String getB_old_id() {
            return b_old_id;
        }
    }
}
