/*
 * Holds a response envelope: a nested DataBean payload plus a message, a version, a success flag
 * and a code. DataBean holds a set of per-course counters, all kept as strings. Every member is a
 * plain field with a getter and setter that store and return the value unchanged. There is no
 * validation and no default beyond Java's own: null for strings and false for the boolean.
 */
package pelderix.module.course;

public class LearningCouresPrsData {

    /**
     * Stays null until setData is called, so callers must null-check it before reading any
     * counter.
     */
    private DataBean data;
    private String msg;
    private String ver;
    /**
     * Reads false when it was never set.
     */
    private boolean success;
    /**
     * Kept as a String, so compare it with equals rather than ==, and allow for null.
     */
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested class, so it can be created without an outer LearningCouresPrsData instance.
     * Every counter is a String rather than a number, so callers must parse it themselves. They
     * must also handle null or non-numeric text. For example, Integer.parseInt(getQuiz_total())
     * throws if the value was never set.
     */
    public static class DataBean {
        //course_resource_total 资源总数
        //learned_resource_total 已学习的资源数

        private String course_resource_total;
        private String learned_resource_total;
        /**
         * Stored as raw text; no format such as a percentage or a fraction is enforced here.
         */
        private String learning_progress;
        /**
         * A total and its submitted count are independent strings. Nothing here keeps the
         * submitted count at or below the total. The same holds for the task, note and note-share
         * pairs.
         */
        private String quiz_total;
        private String quiz_submit_total;
        private String task_total;
        private String task_submit_total;
        private String note_total;
        private String note_share_total;
        private String topic_total;
        /**
         * Raw text with no unit fixed by this class. Its getter and setter come first in the class
         * but behave like all the others.
         */
        private String timeLong;
        private String comment_total;
        private String signin_total;
        /**
         * Kept as a String like the counters, even though it is named as a status.
         */
        private String signinStatus_yes;

        /**
         * Returns whatever setTimeLong last stored, or null if it was never called.
         */
        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getCourse_resource_total() {
            return course_resource_total;
        }

        public void setCourse_resource_total(String course_resource_total) {
            this.course_resource_total = course_resource_total;
        }

        public String getLearned_resource_total() {
            return learned_resource_total;
        }

        public void setLearned_resource_total(String learned_resource_total) {
            this.learned_resource_total = learned_resource_total;
        }

        public String getLearning_progress() {
            return learning_progress;
        }

        public void setLearning_progress(String learning_progress) {
            this.learning_progress = learning_progress;
        }

        public String getQuiz_total() {
            return quiz_total;
        }

        public void setQuiz_total(String quiz_total) {
            this.quiz_total = quiz_total;
        }

        public String getQuiz_submit_total() {
            return quiz_submit_total;
        }

        public void setQuiz_submit_total(String quiz_submit_total) {
            this.quiz_submit_total = quiz_submit_total;
        }

        public String getTask_total() {
            return task_total;
        }

        public void setTask_total(String task_total) {
            this.task_total = task_total;
        }

        public String getTask_submit_total() {
            return task_submit_total;
        }

        public void setTask_submit_total(String task_submit_total) {
            this.task_submit_total = task_submit_total;
        }

        public String getNote_total() {
            return note_total;
        }

        public void setNote_total(String note_total) {
            this.note_total = note_total;
        }

        public String getNote_share_total() {
            return note_share_total;
        }

        public void setNote_share_total(String note_share_total) {
            this.note_share_total = note_share_total;
        }

        public String getTopic_total() {
            return topic_total;
        }

        public void setTopic_total(String topic_total) {
            this.topic_total = topic_total;
        }

        public String getComment_total() {
            return comment_total;
        }

        public void setComment_total(String comment_total) {
            this.comment_total = comment_total;
        }

        public String getSignin_total() {
            return signin_total;
        }

        public void setSignin_total(String signin_total) {
            this.signin_total = signin_total;
        }

        public String getSigninStatus_yes() {
            return signinStatus_yes;
        }

        public void setSigninStatus_yes(String signinStatus_yes) {
            this.signinStatus_yes = signinStatus_yes;
        }
    }
}
