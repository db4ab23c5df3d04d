/*
 * Gson target for the profile response: a status code, a message and one DataBean that holds the
 * profile fields, each mapped from the JSON key of the same name. Only DataBean is Serializable,
 * so the profile can be placed in an Intent or Bundle but the wrapper cannot. Every field is a
 * String, so numeric or date values arrive as text and any parsing is left to the caller. Missing
 * keys leave their fields null.
 */
package com.mimerio.basicres.model.info;

import java.io.Serializable;

/**
 * 个人资料:data 是单个对象。
 */
public class StuInfoData {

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
     * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding or
     * removing a field therefore makes previously serialized copies unreadable.
     */
    public static class DataBean implements Serializable {
        private String username;
        private String pet_name;
        private String mobilephone;
        private String email;
        /**
         * Kept as the raw text sent by the server; no mapping to a label happens here.
         */
        private String gender;
        /**
         * Plain text; the Gson date format applies only to Date fields, so this value is never
         * parsed.
         */
        private String birthday;
        private String year;
        private String province;
        private String city;
        private String company;
        /**
         * Each id field is paired with a display name and holds the server's identifier as text,
         * so compare ids with equals, not ==.
         */
        private String school_id;
        private String school_name;
        private String department_id;
        private String department_name;
        private String major_id;
        private String major_name;
        private String project_id;
        private String project_name;
        private String role_name;
        private String student_no;
        private String student_type;
        /**
         * Gson leaves this and every other field null when its key is absent or JSON null, so
         * callers must check before use.
         */
        private String url_image;

        public String getUsername() {
            return username;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getYear() {
            return year;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getMajor_id() {
            return major_id;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getStudent_type() {
            return student_type;
        }

        public String getUrl_image() {
            return url_image;
        }
    }
}
