/*
 * Lists the items bound to points in a video. Each DataBean is either a resource or a question
 * placed at bind_time seconds, and a question carries its answer options. DataBean and Answer both
 * implement Serializable because the answer list travels inside the bean when it is passed on as
 * quizdata.
 */
package app_media.module;

import java.io.Serializable;
import java.util.List;

/**
 * 视频中插入的资源或试题。DataBean 可序列化,作为 quizdata 传给答题页面。
 */
public class ResVideoContentData {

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
     * Every field, including the answer list, must stay serializable. A non-serializable field
     * added here would make passing the bean fail at runtime.
     */
    public static class DataBean implements Serializable {
        private String element_id;
        /**
         * 插入的秒数
         */
        private String bind_time;
        /**
         * resource 资源,question 试题
         */
        private String bind_type;
        private String uri;
        private String title;
        /**
         * questionType.singleChoice / moreChoice / yesOrNo
         */
        private String type;
        private String content;
        private List<Answer> answer;

        public String getElement_id() {
            return element_id;
        }

        public String getBind_time() {
            return bind_time;
        }

        public String getBind_type() {
            return bind_type;
        }

        public String getUri() {
            return uri;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public List<Answer> getAnswer() {
            return answer;
        }

        /**
         * One answer option. answ_code, answ_content and is_right come from the reply, while
         * isSelect is set by the UI.
         */
        public static class Answer implements Serializable {
            private String answ_code;
            private String answ_content;
            /**
             * yesOrNo.yes 为正确答案
             */
            private String is_right;
            /**
             * 界面上的选中状态,不来自接口。
             */
            private boolean isSelect;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }

            public String getIs_right() {
                return is_right;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * isSelect is not transient, so the selection state is serialized along with the
             * option.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
