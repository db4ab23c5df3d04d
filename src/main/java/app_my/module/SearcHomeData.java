/*
 * Holds the status code, message and list of schools from a reply, with getters only. Each entry
 * carries three separate addresses, so code that switches to a school must take the API base, the
 * upload base and the web address from their own getters rather than deriving one from another.
 */
package app_my.module;

import java.util.List;

/**
 * 合作学校列表返回:每个学校带自己的接口地址(domain_system)、上传地址(url_address)和电脑端地址(web_address)。
 */
public class SearcHomeData {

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
        private String school_id;
        private String school_name;
        private String forum_id;
        private String domain_system;
        private String url_address;
        private String web_address;

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getForum_id() {
            return forum_id;
        }

        public String getDomain_system() {
            return domain_system;
        }

        public String getUrl_address() {
            return url_address;
        }

        public String getWeb_address() {
            return web_address;
        }

        @Override
        public String toString() {
            // Writes every field on one line with its value quoted, so a whole entry can be
            // compared in logs; null fields print as null.
            return "DataBean{school_id='" + school_id + "', school_name='" + school_name + "', forum_id='" + forum_id
                    + "', domain_system='" + domain_system + "', url_address='" + url_address
                    + "', web_address='" + web_address + "'}";
        }
    }
}
