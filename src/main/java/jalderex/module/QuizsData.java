/*
 * Paper response: the attempt id and time window at the top level, and every question with its
 * options and earlier uploads. Questions are read-only except id, type and tempId, which local
 * code can set. tempId is the only field that never comes from the response.
 */
package jalderex.module;

import java.util.List;

/**
 * 试卷题目列表：本次作答记录 id(result_id)、开始作答时间、考试起止时间，以及全部题目。
 */
public class QuizsData {

    private String code;
    private String msg;
    private String result_id;
    private String start_time;
    /**
     * All three times are strings; parse them before comparing them or counting down.
     */
    private String begin_time;
    private String result_end_time;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult_id() {
        return result_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getResult_end_time() {
        return result_end_time;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一道题：题型、分值、题干 HTML、已作答内容、选项、已上传的作答图片。
     * tempId 是答题卡里题目在列表中的序号，只在本地使用。
     */
    public static class DataBean {
        private String id;
        private String type;
        private String score;
        private String content;
        /**
         * Raw saved answer text; nothing here parses it.
         */
        private String selected;
        private List<AnswersBean> answers;
        /**
         * Images uploaded earlier for this question; null when the response has none.
         */
        private List<ImageData> file;
        /**
         * Because it is transient, Gson and Java serialization skip it, so it is 0 after every
         * parse until setTempId assigns the position. Position 0 and "unset" look the same.
         */
        private transient int tempId;

        public String getId() {
            return id;
        }

        /**
         * setId and setType let a question be created or relabelled locally.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        public String getSelected() {
            return selected;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public List<ImageData> getFile() {
            return file;
        }

        public int getTempId() {
            return tempId;
        }

        public void setTempId(int tempId) {
            this.tempId = tempId;
        }

        /** 选项：编号(A、B…，填空题为空位编号)和内容 HTML */
        public static class AnswersBean {
            private String answ_code;
            private String answ_content;

            public String getAnsw_code() {
                return answ_code;
            }

            public String getAnsw_content() {
                return answ_content;
            }
        }

        /** 已上传的作答图片 */
        public static class ImageData {
            private String id;
            /**
             * Only id and image_uri are mapped; other keys are ignored.
             */
            private String image_uri;

            public String getId() {
                return id;
            }

            public String getImage_uri() {
                return image_uri;
            }
        }
    }
}
