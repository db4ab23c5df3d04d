/*
 * Response for one in-class live question. It is read-only except for each option's select flag,
 * which local code toggles through setSelect while the student chooses.
 */
package jalderex.module;

import java.util.List;

/**
 * 课堂即时答题：题目 id、开始时间、是否已作答、已选答案、题干、题型和选项。
 */
public class QuizTestInfBean {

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

    public static class DataBean {
        private String id;
        /**
         * start_time arrives as a string; parse it before timing the question.
         */
        private String start_time;
        /**
         * is_answer is a string flag, not a boolean, so compare it as text.
         */
        private String is_answer;
        private String selected;
        private String content;
        private String type;
        /**
         * Null if the response has no options.
         */
        private List<TestBean> answer;

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getIs_answer() {
            return is_answer;
        }

        public String getSelected() {
            return selected;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public List<TestBean> getAnswer() {
            return answer;
        }

        /** 选项；select 记录界面上是否选中 */
        public static class TestBean {
            private String answ_code;
            private String answ_content;
            /**
             * Because it is transient, Gson never fills it: after every parse each option starts
             * unselected, and any earlier choice must be applied again with setSelect.
             */
            private transient boolean select;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
