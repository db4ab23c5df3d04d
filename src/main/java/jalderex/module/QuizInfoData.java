/*
 * Read-only response describing one assignment, quiz or exam: its settings, status flags, time
 * window, the latest attempt and per-type question counts. Every value is a raw string filled by
 * deserialization. There are no setters, so callers parse numbers and times themselves.
 */
package jalderex.module;

import java.util.List;

/**
 * 作业/测验/考试信息：名称、类型、试卷、计时、状态、总分、起止时间，
 * 最近一次作答记录(answer)和各题型题数(test)。
 */
public class QuizInfoData {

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
        private String result_id;
        private String quiz_name;
        /**
         * quiz_type, paperType and the status fields are opaque codes here; nothing in this class
         * maps them to meanings.
         */
        private String quiz_type;
        private String paper_id;
        private String timekeeping;
        private String result_status;
        private String student_status;
        private String total_score;
        /**
         * begin_time and result_end_time arrive as strings in whatever format the server sends;
         * parse them before comparing.
         */
        private String begin_time;
        private String result_end_time;
        private String quiz_status;
        private String del_flag;
        /**
         * renewal_num and total_num are strings; parse them before using them as numbers.
         */
        private String renewal_num;
        private String paperType;
        private String total_num;
        /**
         * Null when the response has no answer object, so check it before reading the score or the
         * time.
         */
        private AnswerBean answer;
        /**
         * Order follows the response; each entry pairs a type code with its count.
         */
        private List<TestBean> test;

        public String getResult_id() {
            return result_id;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public String getTimekeeping() {
            return timekeeping;
        }

        public String getResult_status() {
            return result_status;
        }

        public String getStudent_status() {
            return student_status;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getResult_end_time() {
            return result_end_time;
        }

        public String getQuiz_status() {
            return quiz_status;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getRenewal_num() {
            return renewal_num;
        }

        public String getPaperType() {
            return paperType;
        }

        public String getTotal_num() {
            return total_num;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public List<TestBean> getTest() {
            return test;
        }

        /** 作答记录：记录 id、得分、交卷时间、用时(分钟) */
        public static class AnswerBean {
            /**
             * Read from its own key, separate from result_id on the outer bean.
             */
            private String id;
            private String score;
            private String end_time;
            private String answer_time;

            public String getId() {
                return id;
            }

            public String getScore() {
                return score;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getAnswer_time() {
                return answer_time;
            }
        }

        /** 一种题型及其题数 */
        public static class TestBean {
            private String type;
            /**
             * The count is a string; parse it before adding counts across types.
             */
            private String question_num;

            public String getType() {
                return type;
            }

            public String getQuestion_num() {
                return question_num;
            }
        }
    }
}
