/*
 * Holds a parsed response listing downloadable guidance items. code and msg describe the outcome,
 * and each DataBean gives one item's id, file url, title, description and creation time. Every
 * field is read-only here and stays null unless the object is filled by whatever builds it.
 */
package pelderix.downdfile.model;

import java.util.List;

/**
 * PLC任务指导资料列表
 */
public class PlcData {

    /**
     * code is kept as text, so callers compare it as a string rather than a number.
     */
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
        private String url;
        private String title;
        private String desc;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
