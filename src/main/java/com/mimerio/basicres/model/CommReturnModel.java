/*
 * Gson target for a submit response. Fields are filled by reflection from JSON keys with exactly
 * the same names, so renaming a field breaks the mapping, and any absent key leaves its field
 * null, including data itself.
 */
package com.mimerio.basicres.model;

/**
 * 提交后的返回:data 带保存记录的 old_id,以及结束时的 status("over")。
 */
public class CommReturnModel {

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
        private String status;

        public String getOld_id() {
            return old_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
