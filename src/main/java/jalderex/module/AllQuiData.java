/*
 * Holds a question list deserialized from the server, plus a per-question bean whose setters let
 * local code rebuild questions from stored rows. Every nested type is Serializable, so the whole
 * list or a single question can travel through a Bundle. setUserIds bridges the stored
 * comma-separated form and the list form.
 */
package jalderex.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 课程题库/练习题列表。错题列表整份经 Bundle 传给练习页，单题经 Fragment 参数传递，
 * 所以都可序列化；单题的图片和选项还会被 Gson 转成 JSON 存进本地错题表。
 */
public class AllQuiData implements Serializable {

    /**
     * Response status as a raw string; nothing here checks it.
     */
    private String code;
    /**
     * Null until deserialization fills it; there is no setter.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一道题：题干、题型、难度(本地错题表里存 "false")、分值、作答、解析、图片、选项；
     * exerciseId 为课程练习的练习 id；userIds 为做过该题的用户 id。
     */
    public static class DataBean implements Serializable {
        private String id;
        private String content;
        private String type;
        private String difficulty;
        private String score;
        private String selected;
        private String answ_note;
        private String exerciseId;
        /**
         * Besides deserialization, only setUserIds writes this, and it always leaves a mutable,
         * non-null list.
         */
        private List<String> userIds;
        private List<ImageData> file;
        private List<AnswersBean> answers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getAnsw_note() {
            return answ_note;
        }

        public void setAnsw_note(String answ_note) {
            this.answ_note = answ_note;
        }

        /**
         * There is no setter for exerciseId, so a question rebuilt through the setters keeps it
         * null.
         */
        public String getExerciseId() {
            return exerciseId;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        /**
         * 本地错题表只存一个逗号分隔的字符串(当前用户 id)，这里拆成列表，
         * 与服务器返回的 userIds 列表一致。
         */
        public void setUserIds(String userIds) {
            if (userIds == null || userIds.length() == 0) {
                this.userIds = new ArrayList<>();
            } else {
                this.userIds = new ArrayList<>(Arrays.asList(userIds.split(",")));
            }
        }

        public List<ImageData> getFile() {
            return file;
        }

        public void setFile(List<ImageData> file) {
            this.file = file;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        /**
         * The list is stored by reference, not copied.
         */
        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        /** 选项：选项 id、编号、内容 HTML、是否正确(yesOrNo.yes / yesOrNo.no) */
        public static class AnswersBean implements Serializable {
            private String id;
            private String answ_code;
            private String answ_content;
            /**
             * is_right holds a marker string, not a boolean, so compare it as text.
             */
            private String is_right;

            public String getId() {
                return id;
            }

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

        /** 作答图片：题库接口给 image_uri，课程练习接口给 imgurl */
        public static class ImageData implements Serializable {
            private String id;
            /**
             * Both fields are returned as they are; nothing here falls back from one to the other,
             * so a reader picks the field by the source of the data.
             */
            private String image_uri;
            private String imgurl;

            public String getId() {
                return id;
            }

            public String getImage_uri() {
                return image_uri;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
