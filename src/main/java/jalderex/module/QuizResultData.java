/*
 * Result of a submission or of an earlier attempt, passed whole to the result screen through a
 * Bundle, so every nested type implements Serializable. The outer beans are read-only, while each
 * per-question bean has setters so it can be built or adjusted locally.
 */
package jalderex.module;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷/作答记录的结果：得分、试卷名称、批阅时间、状态，以及每道题的得分情况。
 * 结果页经 Bundle 传递，所以可序列化。
 */
public class QuizResultData implements Serializable {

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
     * Must stay Serializable; a non-serializable field here would make writing the result into a
     * Bundle fail at runtime.
     */
    public static class DataBean implements Serializable {
        private String score;
        private String quiz_name;
        private String evaluated_time;
        private String status;
        /**
         * Serialized along with the bean, so its elements must be Serializable too.
         */
        private List<AnswerBean> answer;

        public String getScore() {
            return score;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getEvaluated_time() {
            return evaluated_time;
        }

        public String getStatus() {
            return status;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        /**
         * 一道题的结果：题目 id、题型、是否正确、得分、满分；
         * titlCode 为结果格子里的题号，只在本地使用。
         */
        public static class AnswerBean implements Serializable {
            private String id;
            private String type;
            /**
             * is_correct, score and totalScore are strings; parse the scores before adding them.
             */
            private String is_correct;
            private String score;
            private String totalScore;
            /**
             * It is not transient, so it is written when the result is serialized into a Bundle
             * and is still set on the other side. JSON parsing fills it only if the response has
             * such a key.
             */
            private String titlCode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(String is_correct) {
                this.is_correct = is_correct;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }

            public String getTitlCode() {
                return titlCode;
            }

            public void setTitlCode(String titlCode) {
                this.titlCode = titlCode;
            }
        }
    }
}
