/*
 * Response to uploading one answer image; getData().getFid() gives the id that refers to the
 * upload afterwards.
 */
package jalderex.module;

/**
 * 作答图片上传的返回：data.fid 为服务器保存的文件 id。
 */
public class QuizImageData {

    private String code;
    private String msg;
    /**
     * data is null if the response carries none.
     */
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
        private String fid;

        public String getFid() {
            return fid;
        }
    }
}
