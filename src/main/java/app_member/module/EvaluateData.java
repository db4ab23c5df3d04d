/*
 * Holds a list of evaluations. Each DataBean is one rating with the author's name, time, text,
 * avatar, a star score and a praiseStudentOrTeacher type. score is a string and reply is a
 * List<Object>, so reply elements have no fixed type here and must be checked before use.
 */
package app_member.module;

import java.util.List;

/**
 * 评价列表
 */
public class EvaluateData {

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
        private String pet_name;
        private String create_time;
        private String content;
        private String url_image;
        /**
         * 星级
         */
        private String score;
        /**
         * praiseStudentOrTeacher.*
         */
        private String type;
        /**
         * 评价的回复
         */
        private List<Object> reply;

        public String getPet_name() {
            return pet_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public List<Object> getReply() {
            return reply;
        }
    }
}
