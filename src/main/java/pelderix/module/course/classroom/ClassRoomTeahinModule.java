/*
 * Wraps the lesson-activity list that MainuiPresenter.getClassRoomTecahinList sends to the page as
 * a status, a message, a file count and the activities. DataBean also serves as the row the page
 * builds for itself. That is why only title and people_num have setters, while every other field
 * stays read-only.
 */
package pelderix.module.course.classroom;

import java.util.List;

/**
 * 课表(课前/课中/课后)活动列表返回:code、msg、课件数 fileNum 和活动 data 列表。
 */
public class ClassRoomTeahinModule {

    private String code;
    private String msg;
    /**
     * Kept as text, so it can be shown directly but must be parsed before it is used as a number.
     */
    private String fileNum;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileNum() {
        return fileNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条课堂活动;列表第 0 行由页面自己生成(标题加课件数),所以需要无参构造和 setTitle / setPeople_num。
     */
    public static class DataBean {
        private String id;
        private String old_id;
        private String title;
        private String type;
        private String people_num;
        private String status;
        private String start_time;

        public String getId() {
            return id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public String getPeople_num() {
            return people_num;
        }

        /**
         * Lets the page-made first row carry the file count in the people_num slot, since the bean
         * has no field of its own for it.
         */
        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public String getStatus() {
            return status;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
