/*
 * Carries the status code, message and list of department or major entries from a reply. There are
 * only getters, so values come from deserialisation or from the two-argument constructor.
 */
package app_my.module;

import java.util.List;

/**
 * 院系/专业列表返回:data 为院系或专业的数组。
 */
public class DepartmentData {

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
        private String id;
        private String uuid;
        /**
         * uuid and pinyin stay null for entries built with the two-argument constructor, so code
         * that groups by pinyin must allow for that.
         */
        private String name;
        private String pinyin;

        /**
         * 本地缓存(SchoolMajorTab)里的专业只存了 id 和名称
         */
        public DataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
