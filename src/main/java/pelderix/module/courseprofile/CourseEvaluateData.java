/*
 * Wraps the course-evaluation list as a status code, a message and a list of reviews. Each review
 * carries the author's name and avatar, a time, a text and a score, all as strings.
 */
package pelderix.module.courseprofile;

import java.util.List;

/**
 * 课程评价列表返回:code、msg 和评价 data 列表。
 */
public class CourseEvaluateData {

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
     * 一条评价;score 为整数字符串(星数)。
     */
    public static class DataBean {
        private String username;
        private String url_image;
        /**
         * Creation time as received; it is not parsed here.
         */
        private String create_time;
        private String content;
        /**
         * A caller must parse this before drawing stars, and a blank or non-integer value would
         * fail a plain integer parse.
         */
        private String score;

        public String getUsername() {
            return username;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }
    }
}
