/*
 * Holds the reply to the scan sign-in request: a status envelope of code, message and version
 * strings, plus a nested payload describing the recorded sign-in. It is a plain mutable bean whose
 * fields the response parser fills by name and callers read back through the getters. Nothing is
 * validated or converted, so every value stays a string or null.
 */
package app_member.module;

import java.io.Serializable;

/**
 * 签到详情数据
 */

public class SweepModule implements Serializable {

    /**
     * Stays null when the reply has no data key, so callers must null-check getData() before
     * reading the payload.
     */
    private DataBean data;
    private String msg;
    private String ver;
    /**
     * The status is kept as a string, so callers compare it with equals against values such as
     * "200" rather than numerically.
     */
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Payload of a successful scan sign-in. Field names mirror the server's JSON keys and must not
     * be renamed, or those fields will stay null after parsing. The nested class is Serializable
     * too, so the outer object can be serialized together with its data.
     */
    public static class DataBean implements Serializable {

        private String sign_old_id;
        private String project_id;
        private String b_old_id;
        private String t_old_id;
        /**
         * The sign-in time is kept as the raw string from the reply; no date parsing happens here.
         */
        private String sign_time;
        private String froum_id;
        private String image_url;
        /**
         * Unlike the other payload fields this one is camel-case, so it must match a camel-case
         * key in the reply.
         */
        private String bcourseId;

        public String getSign_old_id() {
            return sign_old_id;
        }

        public void setSign_old_id(String sign_old_id) {
            this.sign_old_id = sign_old_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getB_old_id() {
            return b_old_id;
        }

        public void setB_old_id(String b_old_id) {
            this.b_old_id = b_old_id;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public void setT_old_id(String t_old_id) {
            this.t_old_id = t_old_id;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getFroum_id() {
            return froum_id;
        }

        public void setFroum_id(String froum_id) {
            this.froum_id = froum_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getBcourseId() {
            return bcourseId;
        }

        public void setBcourseId(String bcourseId) {
            this.bcourseId = bcourseId;
        }
    }
}
