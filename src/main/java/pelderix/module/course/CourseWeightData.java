/*
 * Wraps the weight-explanation response as a status code, a message and a list of weight items.
 * All values are strings that are read unchanged.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程权重说明列表返回:code、msg 和 data 列表。
 */
public class CourseWeightData {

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
     * 一项权重:名称、所占比例和说明。
     */
    public static class DataBean {
        private String desc;
        private String weight;
        /**
         * Longer explanation of the weight, kept apart from the short name in desc.
         */
        private String weight_desc;

        public String getDesc() {
            return desc;
        }

        public String getWeight() {
            return weight;
        }

        public String getWeight_desc() {
            return weight_desc;
        }
    }
}
