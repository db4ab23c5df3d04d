/*
 * Wraps the course-detail response as a status code, a message and one DataBean. The DataBean
 * holds the course's names, text sections, invitation code, images and evaluation flag. All fields
 * are strings read only through getters, so nothing here turns evaluation_status into a boolean.
 */
package pelderix.module.courseinfo;

/**
 * 课程详情返回:code、msg 和单个课程 data。
 */
public class CourseInfoData {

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
     * 课程详情;evaluation_status 为 yesOrNo.yes 表示已评价过。
     */
    public static class DataBean {
        private String name;
        private String school_name;
        private String major_name;
        private String pet_name;
        /** 课程邀请码。 */
        private String course_invitation;
        /**
         * content, study_plan, study_require and exam_plan are the four text sections, and
         * CourseProfileData.DataBean carries the same four under the same names.
         */
        private String content;
        private String study_plan;
        private String study_require;
        private String exam_plan;
        /** 课程二维码图片地址。 */
        private String QRcode;
        /**
         * Cover image address, which is separate from the QR code image in QRcode.
         */
        private String image_url;
        private String evaluation_status;

        public String getName() {
            return name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getCourse_invitation() {
            return course_invitation;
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

        public String getQRcode() {
            return QRcode;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getEvaluation_status() {
            return evaluation_status;
        }
    }
}
