/*
 * Holds a parsed list of course activities. code and msg describe the outcome, and each DataBean
 * describes one activity with its type and status strings, title, participant count, creator name,
 * goal and score. All values are read-only strings, null unless filled when the object is built.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程活动列表返回(课程活动、课堂教学、统计结果详情共用):code、msg 和活动 data 列表。
 */
public class CourseActivityData {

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
     * 一条活动:type 如 quizType.task / activityType.task / studyType.schedule,status 如 activityStatus.new / ongoing / over。
     */
    public static class DataBean {
        private String id;
        /**
         * old_id is kept alongside id, so both identifiers of an activity are available.
         */
        private String old_id;
        private String type;
        private String title;
        /**
         * people_num and score are numbers sent as strings and must be parsed before any
         * arithmetic.
         */
        private String people_num;
        private String status;
        private String create_time;
        private String pet_name;
        /**
         * task_goal and score are only meaningful for the activity types that carry them; for
         * others they may stay null.
         */
        private String task_goal;
        private String score;

        public String getId() {
            return id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPeople_num() {
            return people_num;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getTask_goal() {
            return task_goal;
        }

        public String getScore() {
            return score;
        }
    }
}
