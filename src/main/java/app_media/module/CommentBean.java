/*
 * Holds a resource's comment list. num is the total comment count as a string, and each DataBean
 * is one comment with its author, text, time, avatar and like state.
 */
package app_media.module;

import java.util.List;

/**
 * 资源评论列表;num 为评论总数。
 */
public class CommentBean {

    private String code;
    private String msg;
    private String num;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * praise and status are the only fields with setters, so only a comment's like count and liked
     * state can change after it is filled, for example praise going from "3" to "4" and status
     * becoming yesOrNo.yes.
     */
    public static class DataBean {
        private String id;
        private String pet_name;
        private String content;
        private String create_time;
        private String url_image;
        /**
         * 点赞次数
         */
        private String praise;
        /**
         * yesOrNo.yes 表示当前用户已点赞
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
