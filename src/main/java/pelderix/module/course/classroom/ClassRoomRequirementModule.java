/*
 * Wraps the classroom-requirement response as a status code, a message and one data object with
 * the requirement text and its replies. MainuiPresenter.getClassRoomRequirements passes the whole
 * object to the page on codes 200 and 900.
 */
package pelderix.module.course.classroom;

import java.util.List;

/**
 * 课堂要求返回:code、msg 和 data(要求正文与回复)。
 */
public class ClassRoomRequirementModule {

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
     * 课堂要求 HTML 和回复列表。
     */
    public static class DataBean {
        private String schedule_require;
        /**
         * Nothing here ensures a non-null list, so callers check it before iterating.
         */
        private List<ReplyBean> reply;

        public String getSchedule_require() {
            return schedule_require;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * 一条回复,content 为 HTML。
         */
        public static class ReplyBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
