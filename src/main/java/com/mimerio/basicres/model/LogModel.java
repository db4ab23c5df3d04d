/*
 * Same shape as CommReturnModel but without status. Gson fills it by field name, and getData
 * returns null when the response has no data object.
 */
package com.mimerio.basicres.model;

/**
 * 保存类接口的返回,data.old_id 用于写操作日志。
 */
public class LogModel {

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
        private String old_id;

        public String getOld_id() {
            return old_id;
        }
    }
}
