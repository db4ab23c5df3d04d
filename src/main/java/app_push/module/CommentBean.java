/*
 * Holds the course announcement list response. It has a code and msg status pair and a list of
 * announcements. Each announcement carries an id, a title, content, a creation time and an
 * attachment name.
 */
package app_push.module;

import java.util.List;

/**
 * 课程公告列表
 */
public class CommentBean {

    /**
     * code and msg stay plain strings, and nothing here interprets them; callers decide what
     * counts as success.
     */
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
         * All fields are read-only once filled, since the nested bean exposes only getters.
         */
        private String old_id;
        private String title;
        private String content;
        private String create_time;
        /**
         * 附件名称,没有附件时为空
         */
        private String file_name;

        public String getOld_id() {
            return old_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFile_name() {
            return file_name;
        }
    }
}
