/*
 * Holds a parsed certificate response whose data is one object, not a list. All fields are
 * read-only strings, null unless filled when the object is built.
 */
package pelderix.module.course;

/**
 * 课程证书返回:code、msg 和证书内容 data。
 */
public class CertiFicaBean {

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

    /**
     * 证书:课程名、正文、日期和教师名。
     */
    public static class DataBean {
        private String course_name;
        private String content;
        /**
         * date is kept as the text received, with no parsing here.
         */
        private String date;
        private String teacher_name;

        public String getCourse_name() {
            return course_name;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getTeacher_name() {
            return teacher_name;
        }
    }
}
