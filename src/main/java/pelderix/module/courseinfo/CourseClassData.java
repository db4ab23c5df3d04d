/*
 * Wraps the course class list as a status code, a message and a list of classes that each carry
 * only a name.
 */
package pelderix.module.courseinfo;

import java.util.List;

/**
 * 课程班级列表返回:code、msg 和班级 data 列表。
 */
public class CourseClassData {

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
     * 一个班级,只显示名称。
     */
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
