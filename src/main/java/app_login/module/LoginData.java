/*
 * Holds the reply of a login by password or by SMS: code and msg report the outcome, and data
 * holds the signed-in user's profile together with the token. Every value is a string, including
 * the ids and type. Nothing here has a setter, so the object can only be read once it is filled.
 */
package app_login.module;

/**
 * 登录返回(账号密码登录、短信登录):code、msg,data 为登录用户的资料和 token。
 */
public class LoginData {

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
     * Profile of the logged-in user. Nothing here sets defaults, so any field the reply leaves out
     * stays null, and callers must check before use.
     */
    public static class DataBean {
        private String token;
        private String uid;
        private String username;
        private String id;
        private String pet_name;
        private String mobilephone;
        private String type;
        private String school_id;
        private String department_id;
        private String major_id;
        private String url_image;
        private String project_id;
        private String class_id;
        private String role_name;
        private String old_id;
        private String major_name;
        private String student_no;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getId() {
            return id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getType() {
            return type;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getMajor_id() {
            return major_id;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        /**
         * Prints only uid, username, id, type, school_id and project_id. The token, mobilephone
         * and the other fields are left out, so printing or logging this bean never shows the
         * token.
         */
        @Override
        public String toString() {
            return "DataBean{uid='" + uid + "', username='" + username + "', id='" + id
                    + "', type='" + type + "', school_id='" + school_id + "', project_id='" + project_id + "'}";
        }
    }
}
