/*
 * Holds a course's member list. Each DataBean is one student with user_id, old_id, name, student
 * number, avatar, phone, class, and whether the teacher has evaluated them. All values are
 * strings.
 */
package app_member.module;

import java.util.List;

/**
 * 课程成员列表
 */
public class StudentData {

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
     * class_id "-1" marks the default class, and evaluation_status is compared with yesOrNo.yes.
     * There are no setters, so values only come from the filled reply.
     */
    public static class DataBean {
        private String user_id;
        private String old_id;
        private String pet_name;
        private String student_no;
        private String url_image;
        private String mobilephone;
        /**
         * "-1" 表示默认班级
         */
        private String class_id;
        private String class_name;
        /**
         * yesOrNo.yes 表示老师已评价
         */
        private String evaluation_status;

        public String getUser_id() {
            return user_id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getEvaluation_status() {
            return evaluation_status;
        }
    }
}
