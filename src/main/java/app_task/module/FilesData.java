/*
 * Holds the response to a task attachment upload: a code string and a single data object for the
 * uploaded file.
 */
package app_task.module;

/**
 * 任务附件上传的返回: data 里是文件id、文件名和地址
 */
public class FilesData {

    private String code;
    /**
     * data is one object, not a list, so each response describes exactly one file.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String filename;
        private String url;

        public String getFid() {
            return fid;
        }

        public String getFilename() {
            return filename;
        }

        public String getUrl() {
            return url;
        }
    }
}
