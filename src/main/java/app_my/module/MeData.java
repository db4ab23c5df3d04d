/*
 * Holds the current user's profile as parsed from a reply, with getters only. Every value is a
 * string, gender included. School and major are nested objects, each with an id and a name,
 * matching the separate name and id extras that MyUpdateAct expects for school users.
 */
package app_my.module;

/**
 * 我的资料:type 为 "1"/"2" 时是学校用户(有学校、专业、学号),否则是企业用户(有单位)。
 */
public class MeData {

    private String nickname;
    private String username;
    private String tel;
    private String type;
    /**
     * MyUpdateAct shows the student number for both kinds of user, under key9 for school users and
     * key6 for others.
     */
    private String user_number;
    private String company;
    private String gender;
    private String email;
    private SchoolBean school;
    private MajorBean major;

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getTel() {
        return tel;
    }

    public String getType() {
        return type;
    }

    public String getUser_number() {
        return user_number;
    }

    public String getCompany() {
        return company;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public MajorBean getMajor() {
        return major;
    }

    public static class SchoolBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class MajorBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
