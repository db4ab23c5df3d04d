/*
 * Wraps the course-profile response as a status code, a message and one DataBean with the course
 * name, major, four text sections, student count and teachers. TeacherBean holds only a nickname
 * and an avatar, which is a smaller view of a teacher than CourseTeamData.DataBean gives.
 */
package pelderix.module.courseprofile;

import java.util.List;

/**
 * 课程简介返回:code、msg 和单个课程简介 data。
 */
public class CourseProfileData {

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
     * 课程简介与授课教师。
     */
    public static class DataBean {
        private String name;
        private String major_name;
        private String content;
        private String study_plan;
        private String study_require;
        private String exam_plan;
        /**
         * Student count as text; nothing here parses it.
         */
        private String student_num;
        /**
         * Nested teacher list, which may be absent, so check it before iterating.
         */
        private List<TeacherBean> teacher;

        public String getName() {
            return name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getContent() {
            return content;
        }

        public String getStudy_plan() {
            return study_plan;
        }

        public String getStudy_require() {
            return study_require;
        }

        public String getExam_plan() {
            return exam_plan;
        }

        public String getStudent_num() {
            return student_num;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        /**
         * 授课教师:昵称和头像。
         */
        public static class TeacherBean {
            private String pet_name;
            private String url_image;

            public String getPet_name() {
                return pet_name;
            }

            public String getUrl_image() {
                return url_image;
            }
        }
    }
}
