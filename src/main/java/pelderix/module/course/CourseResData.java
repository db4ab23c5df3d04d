/*
 * Wraps the course score-weight response as a status code plus one DataBean holding eight weights,
 * one for each kind of work. Each weight is kept as a numeric string and only read through
 * getters. Nothing here parses or checks the values, so a caller that turns them into numbers must
 * handle null or non-numeric text itself.
 */
package pelderix.module.course;

/**
 * 课程各项成绩所占权重(百分比数字字符串)。
 */
public class CourseResData {

    private String code;
    /**
     * A single object rather than a list, so the whole course has one set of weights.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 素材、测验、任务、考试、论坛、访问、签到和其他的权重。
     */
    public static class DataBean {
        private String learning_progress_weight;
        private String test_weight;
        private String task_weight;
        private String exam_weight;
        private String forum_weight;
        private String visited_weight;
        private String sign_weight;
        private String other_weight;

        public String getLearning_progress_weight() {
            return learning_progress_weight;
        }

        public String getTest_weight() {
            return test_weight;
        }

        public String getTask_weight() {
            return task_weight;
        }

        public String getExam_weight() {
            return exam_weight;
        }

        public String getForum_weight() {
            return forum_weight;
        }

        public String getVisited_weight() {
            return visited_weight;
        }

        public String getSign_weight() {
            return sign_weight;
        }

        public String getOther_weight() {
            return other_weight;
        }
    }
}
