/*
 * Holds an upload reply: status code, message, and data as one string, filled only by
 * deserialisation.
 */
package app_my.module;

/**
 * 头像上传返回:data 是服务器上保存的图片地址。
 */
public class ImageData {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
