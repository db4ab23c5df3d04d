/*
 * Gson target for responses whose data shape varies. data becomes whatever Gson builds from
 * untyped JSON, such as a map, a list or null.
 */
package com.mimerio.basicres.model;

/**
 * 通用返回:code、msg,data 随接口不同(对象、数组或空),只做打印。
 */
public class CommModel {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
