/*
 * Holds the current sign-in session of a course: its id, title, start and end time, and the
 * student's status, where signinStatus.sign means already signed in. StudentSigninFM reads it to
 * fill the screen and takes its id for the sign-in request.
 */
package app_member.module;

/**
 * 当前签到的详情
 */
public class SignInfoData {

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
        /**
         * 签到id
         */
        private String id;
        private String title;
        private String start_time;
        private String end_time;
        /**
         * signinStatus.sign 表示已签到
         */
        private String student_status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStudent_status() {
            return student_status;
        }
    }
}
