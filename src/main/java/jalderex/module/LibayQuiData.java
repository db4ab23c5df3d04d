/*
 * Counts for a course's practice question bank, read from a server response.
 */
package jalderex.module;

/**
 * 课程练习题库的统计：未做题数、错题数、题目总数。
 */
public class LibayQuiData {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All three counts arrive as strings and must be parsed before any arithmetic.
         */
        private String weizuo;
        private String errorNum;
        private String allCount;

        public String getWeizuo() {
            return weizuo;
        }

        public String getErrorNum() {
            return errorNum;
        }

        public String getAllCount() {
            return allCount;
        }
    }
}
