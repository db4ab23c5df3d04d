/*
 * Gson target for the notice request. The outer code is the response status, while data.code is a
 * separate value inside the notice itself, so the two must not be confused.
 */
package com.mimerio.basicres.model;

/**
 * 学校公告:data.content 为公告内容,data.code 为公告编号(同一编号只弹一次)。
 */
public class NotcinData {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String code;

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }
    }
}
