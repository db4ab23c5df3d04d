/*
 * Wraps the learning-progress response as a status code and a list of name/count pairs. num stays
 * text, so a caller must parse it before using it as a count.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 学习进度单项列表返回:code 和 data 列表。
 */
public class LearningPrsData {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一项:名称 type 和数量 num,都按字符串读取。
     */
    public static class DataBean {
        private String type;
        private String num;

        public String getType() {
            return type;
        }

        public String getNum() {
            return num;
        }
    }
}
