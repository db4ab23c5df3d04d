/*
 * Holds a parsed list of courses. code and msg describe the outcome, and each DataBean describes
 * one course with its ids, names, image address, school, cycle, status and learning progress. Only
 * status and student_num can be changed after parsing, which lets a list update a course in place
 * when the user joins or leaves. Every other field keeps the value it was built with.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程列表返回(推荐课程、我的课程、课程搜索共用):code、msg 和课程 data 列表。
 */
public class CourseData {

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
     * 一门课程;status 为 "已加入" 时表示当前用户已加入,course_status 为 courseCheckStatus.finish 时课程已结束。
     */
    public static class DataBean {
        /**
         * id sits beside bcourseId, b_old_id and t_old_id, and each is read separately by its own
         * getter.
         */
        private String id;
        private String name;
        private String image_url;
        private String status;
        private String project_id;
        private String major_name;
        private String pet_name;
        private String school_name;
        /** 报名人数,加入/退出课程后列表页就地加减。 */
        private int student_num;
        private String bcourseId;
        private String b_old_id;
        private String t_old_id;
        private String froum_id;
        private String course_cycle;
        private String course_status;
        /** 学习进度百分比(数字字符串)。 */
        private String learning_progress;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Replacing status is how a list marks a course joined or not without reloading.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        /**
         * student_num is the only numeric field, so it can be incremented or decremented directly,
         * for example from 12 to 13 after a join.
         */
        public int getStudent_num() {
            return student_num;
        }

        public void setStudent_num(int student_num) {
            this.student_num = student_num;
        }

        public String getBcourseId() {
            return bcourseId;
        }

        public String getB_old_id() {
            return b_old_id;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public String getFroum_id() {
            return froum_id;
        }

        public String getCourse_cycle() {
            return course_cycle;
        }

        /**
         * course_status is separate from status: status concerns the current user's membership,
         * course_status the course itself.
         */
        public String getCourse_status() {
            return course_status;
        }

        /**
         * A string such as 45 must be parsed before it can be used as a number for display.
         */
        public String getLearning_progress() {
            return learning_progress;
        }
    }
}
