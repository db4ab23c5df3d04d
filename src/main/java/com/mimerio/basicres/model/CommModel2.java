/*
 * Gson target for responses read only for code and msg; any other JSON keys are ignored.
 */
package com.mimerio.basicres.model;

/**
 * 只带 code、msg 的返回。
 */
public class CommModel2 {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
