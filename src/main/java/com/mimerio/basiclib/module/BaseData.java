/*
 * Common response envelope with code and msg. Callers read it through getters only; there are no
 * setters.
 */
package com.mimerio.basiclib.module;

/**
 * 接口返回的公共部分: code("200"为成功) 和 msg
 */
public class BaseData {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
