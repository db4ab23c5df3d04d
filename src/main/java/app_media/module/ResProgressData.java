/*
 * Holds a resource's learning progress. data gives the seconds already studied and whether the
 * file is inserted in a course chapter, both as strings that the caller must parse or compare.
 */
package app_media.module;

/**
 * 资源(视频、文档)的学习进度。
 */
public class ResProgressData {

    private String code;
    private String msg;
    private DataBase data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBase getData() {
        return data;
    }

    public static class DataBase {
        /**
         * 已学习的秒数
         */
        private String progress;
        /**
         * "true" 表示文件已插入课程章节
         */
        private String file_exists;

        public String getProgress() {
            return progress;
        }

        public String getFile_exists() {
            return file_exists;
        }
    }
}
