/*
 * Wraps the teaching-team response as a status code, a message and a list of teachers.
 * TeacherTeamData reuses DataBean as the item type of its grouped rows, so any change to DataBean
 * affects both lists.
 */
package pelderix.module.courseinfo;

import java.util.List;

/**
 * 教学团队返回:code、msg 和成员 data 列表。
 */
public class CourseTeamData {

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
     * 一位教师;type 为 yesOrNo.yes 是主讲,yesOrNo.no 是辅讲。
     */
    public static class DataBean {
        private String name;
        private String pet_name;
        /**
         * Avatar address, kept as received.
         */
        private String url_image;
        private String student_no;
        private String type;

        public String getName() {
            return name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getType() {
            return type;
        }
    }
}
