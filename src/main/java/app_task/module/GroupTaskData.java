/*
 * Holds the overview response for a group training task, extending BaseData with a single data
 * object. That object holds the task's texts, its timing strings, its status codes, its course,
 * major and class names, and the teachers. It also holds three lists: sub-tasks, attachments and
 * reference resources. Most fields are read-only, and only sub-task status, completion flag and
 * attachment fields have setters.
 */
package app_task.module;

import com.mimerio.basiclib.module.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 分组(实训)任务总览的返回. DataBase 会放进 Fragment 的 Bundle 里, 所以它和里面的列表都要 Serializable.
 */
public class GroupTaskData extends BaseData {

    /**
     * BaseData itself is not Serializable here, so only the inner DataBase is meant to be put in a
     * Bundle.
     */
    private DataBase data;

    public DataBase getData() {
        return data;
    }

    /**
     * Every nested element type implements Serializable as well. Any new field type added here
     * must too, or writing the Bundle fails at runtime.
     */
    public static class DataBase implements Serializable {
        private String id;
        private String task_title;
        private String task_content;
        private String task_arrangement;
        private String task_standard;
        /**
         * start_time, end_time, current_time and deadline are raw strings; this class neither
         * parses nor compares them.
         */
        private String end_time;
        //"groupWay.default" / "groupWay.offline" / 其它(随机分组)
        private String group_way;
        private String task_experience;
        /**
         * The score is kept as text, so callers must convert it before doing arithmetic.
         */
        private String task_score;
        private String start_time;
        private String current_time;
        private String deadline;
        //"reportStatus.back"(被打回) / "yesOrNo.yes"(已批阅) ...
        private String report_status;
        private String course_name;
        private String major_name;
        private String class_name;
        //指导教师名
        private String pet_name;
        //教师id, 逗号分隔
        private String teacher_id;
        private List<TaskList> task_list;
        private List<TaskFileList> task_files;
        private List<TaskResourceList> task_resource;

        public String getId() {
            return id;
        }

        public String getTask_title() {
            return task_title;
        }

        public String getTask_content() {
            return task_content;
        }

        public String getTask_arrangement() {
            return task_arrangement;
        }

        public String getTask_standard() {
            return task_standard;
        }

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

        public String getCurrent_time() {
            return current_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getReport_status() {
            return report_status;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public List<TaskList> getTask_list() {
            return task_list;
        }

        public List<TaskFileList> getTask_files() {
            return task_files;
        }

        public List<TaskResourceList> getTask_resource() {
            return task_resource;
        }

        /**
         * 一个子任务
         */
        public static class TaskList implements Serializable {
            /**
             * Only task_status and done have setters, so they are the only sub-task fields that
             * can change after the object is filled.
             */
            private String id;
            private String task_title;
            private String task_content;
            /**
             * The people count is a string, not a number.
             */
            private String people_num;
            //"activityStatus.ing" / "activityStatus.new" / "activityStatus.over"
            private String task_status;
            //本人是否已完成 "yesOrNo.yes"
            private String done;

            public String getId() {
                return id;
            }

            public String getTask_title() {
                return task_title;
            }

            public String getTask_content() {
                return task_content;
            }

            public String getPeople_num() {
                return people_num;
            }

            public String getTask_status() {
                return task_status;
            }

            public void setTask_status(String task_status) {
                this.task_status = task_status;
            }

            public String getDone() {
                return done;
            }

            public void setDone(String done) {
                this.done = done;
            }
        }

        /**
         * 任务附件
         */
        public static class TaskFileList implements Serializable {
            /**
             * fid, filename and uri can be both read and replaced, so an attachment entry can be
             * filled in field by field.
             */
            private String fid;
            private String filename;
            private String uri;
            private String type;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * 参考资料
         */
        public static class TaskResourceList implements Serializable {
            /**
             * Reference resources are read-only, and mime_type is passed on as the raw string.
             */
            private String id;
            private String title;
            private String mime_type;
            private String uri;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMime_type() {
                return mime_type;
            }

            public String getUri() {
                return uri;
            }
        }
    }
}
