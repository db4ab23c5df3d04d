/*
 * Holds the status code, message and list of union entries, each just an id and a name; values
 * come only from parsing the reply.
 */
package app_my.module;

import java.util.List;

/**
 * 联盟(项目)列表返回。
 */
public class UnionData {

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
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
