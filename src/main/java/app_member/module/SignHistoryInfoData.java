/*
 * Holds one course's sign-in records for a month. Each DataBean is one session with its weekday,
 * the student's status for it, the sign-in time and the start time. Unlike the other reply beans,
 * every field here has a setter, so records can be built or changed in code as well as read.
 */
package app_member.module;

import java.util.List;

/**
 * 某课程某月的签到记录
 */
public class SignHistoryInfoData {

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
        private String id;
        /**
         * 星期
         */
        private String week;
        /**
         * signinStatus.sign / default / absenteeism / leaveEarly / late / compassionateLeave / sickLeave
         */
        private String student_status;
        private String signin_time;
        private String start_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getStudent_status() {
            return student_status;
        }

        /**
         * The setter makes no check, so any string is accepted, not just the signinStatus values.
         */
        public void setStudent_status(String student_status) {
            this.student_status = student_status;
        }

        public String getSignin_time() {
            return signin_time;
        }

        public void setSignin_time(String signin_time) {
            this.signin_time = signin_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
