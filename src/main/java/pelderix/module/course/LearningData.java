/*
 * Wraps the score-record response as a status code and a list of score rows. Each row keeps every
 * category score and the total as strings, so any arithmetic needs parsing first. An empty or null
 * list leaves no row to read, so callers check it before taking the first item.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 学习备案(各项得分)返回:code 和 data 列表,只用第一项。
 */
public class LearningData {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 各项得分(数字字符串),all 为总分。
     */
    public static class DataBean {
        private String resource;
        private String test;
        private String task;
        private String exam;
        private String forum;
        private String visit;
        private String signin;
        private String other;
        /**
         * The total is kept as its own field and is not summed from the other fields here.
         */
        private String all;

        public String getResource() {
            return resource;
        }

        public String getTest() {
            return test;
        }

        public String getTask() {
            return task;
        }

        public String getExam() {
            return exam;
        }

        public String getForum() {
            return forum;
        }

        public String getVisit() {
            return visit;
        }

        public String getSignin() {
            return signin;
        }

        public String getOther() {
            return other;
        }

        public String getAll() {
            return all;
        }
    }
}
