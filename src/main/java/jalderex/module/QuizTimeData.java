/*
 * Response giving the remaining exam time; only data is exposed.
 */
package jalderex.module;

/**
 * 考试剩余时间的返回：data.time 为剩余秒数。
 */
public class QuizTimeData {

    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Null-safe on data, so logging a response without data prints time=null.
        return "QuizTimeData{code='" + code + "', msg='" + msg + "', time=" + (data == null ? null : data.time) + "}";
    }

    public static class DataBean {
        /**
         * It is an int, so a missing time reads as 0.
         */
        private int time;

        public int getTime() {
            return time;
        }
    }
}
