/*
 * Maps a subtask detail response: DataBase holds the group task's shared start and end times,
 * grouping way, experience and score, all kept as raw strings, plus a TaskList with this subtask's
 * id, title and content. Nothing is parsed or checked here, and each field stays null when the
 * response omits it.
 */
package app_task.module;

import com.mimerio.basiclib.module.BaseData;

/**
 * 子任务详情的返回: 分组任务的公共信息 + task_list(这一个子任务)
 */
public class TaskDetailsData extends BaseData {

    private DataBase data;

    public DataBase getData() {
        return data;
    }

    public static class DataBase {
        private String end_time;
        private String group_way;
        private String task_experience;
        private String task_score;
        private String start_time;
        private TaskList task_list;

        public String getEnd_time() {
            return end_time;
        }

        public String getGroup_way() {
            return group_way;
        }

        public String getTask_experience() {
            return task_experience;
        }

        public String getTask_score() {
            return task_score;
        }

        public String getStart_time() {
            return start_time;
        }

        public TaskList getTask_list() {
            return task_list;
        }

        /**
         * Despite the name, holds a single subtask object, not a list.
         */
        public static class TaskList {
            private String id;
            private String task_title;
            private String task_content;

            public String getId() {
                return id;
            }

            public String getTask_title() {
                return task_title;
            }

            public String getTask_content() {
                return task_content;
            }
        }
    }
}
