/*
 * Reply to a document timing request. data.play_time is the number of seconds the document must be
 * read, and file_exists tells whether the file is inserted in a course chapter; both are strings.
 */
package app_media.module;

/**
 * 文档计时:play_time 为需要阅读的秒数。
 */
public class SaveTextBean {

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

    public static class DataBean {
        private String play_time;
        /**
         * "true" 表示文件已插入课程章节
         */
        private String file_exists;

        public String getPlay_time() {
            return play_time;
        }

        public String getFile_exists() {
            return file_exists;
        }
    }
}
