/*
 * Holds the list of courses a student has joined. Each DataBean gives the course name, school,
 * teacher name, major, student count, course cycle and cover image url. Every value, including
 * student_num, is a string, so counts must be parsed before any arithmetic. data stays null when
 * the reply has no list.
 */
package app_member.module;

import java.util.List;

/**
 * 学员参加的课程列表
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

    public static class DataBean {
        private String name;
        private String school_name;
        /**
         * 授课老师
         */
        private String pet_name;
        private String major_name;
        private String student_num;
        private String course_cycle;
        private String image_url;

        public String getName() {
            return name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getStudent_num() {
            return student_num;
        }

        public String getCourse_cycle() {
            return course_cycle;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
