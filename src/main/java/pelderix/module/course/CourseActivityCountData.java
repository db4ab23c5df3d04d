/*
 * Holds a parsed response of activity counts for a course. Unlike the other responses it has no
 * msg, only code and data. Each count arrives as a string, so it must be parsed before any numeric
 * comparison, and a missing value stays null.
 */
package pelderix.module.course;

/**
 * 课程各类活动的数量,课程主页用它与本地保存的数量比较来显示"新"标记。
 */
public class CourseActivityCountData {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 各项都是数字字符串:任务、作业、测验、考试、即时答和课堂教学的数量。
     */
    public static class DataBean {
        /**
         * task and schedule sit beside the four quiz counts, and each is compared separately.
         */
        private String task;
        private String quizTask;
        private String quizQuiz;
        private String quizExam;
        private String quizClass;
        private String schedule;

        public String getTask() {
            return task;
        }

        public String getQuizTask() {
            return quizTask;
        }

        public String getQuizQuiz() {
            return quizQuiz;
        }

        public String getQuizExam() {
            return quizExam;
        }

        public String getQuizClass() {
            return quizClass;
        }

        public String getSchedule() {
            return schedule;
        }
    }
}
