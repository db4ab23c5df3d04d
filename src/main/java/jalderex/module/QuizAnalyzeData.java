/*
 * Read-only answer-analysis response: a status code, a message and one bean per question, each
 * with its options and uploaded images. Only index has a setter, because it is the one value
 * filled in locally after parsing.
 */
package jalderex.module;

import java.util.List;

/**
 * 答案解析：每道题的题干、题型、作答、作答次数、正确率、解析、作答图片和选项(含正确标记)。
 */
public class QuizAnalyzeData {

    /**
     * Nothing here interprets code or msg.
     */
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

    /** index 为错题模式下显示的原题号，只在本地使用 */
    public static class DataBean {
        private String id;
        private String content;
        private String type;
        private String selected;
        /**
         * res_num and percentage come back as strings; format or parse them before showing or
         * comparing.
         */
        private String res_num;
        private String percentage;
        private String answ_note;
        private List<ImageData> file;
        private List<AnswersBean> answers;
        /**
         * Because it is transient, Gson and Java serialization both skip it, so it stays null
         * after parsing until setIndex is called.
         */
        private transient String index;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getSelected() {
            return selected;
        }

        public String getRes_num() {
            return res_num;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getAnsw_note() {
            return answ_note;
        }

        public List<ImageData> getFile() {
            return file;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public static class AnswersBean {
            private String answ_code;
            private String answ_content;
            /**
             * is_right is a marker string, as in the other option beans, not a boolean.
             */
            private String is_right;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }

            public String getIs_right() {
                return is_right;
            }
        }

        public static class ImageData {
            /**
             * Only image_uri and name are mapped; Gson ignores other keys in the response.
             */
            private String image_uri;
            private String name;

            public String getImage_uri() {
                return image_uri;
            }

            public String getName() {
                return name;
            }
        }
    }
}
