/*
 * Upload response that exposes only its code.
 */
package com.mimerio.basiclib.module;

/**
 * 日志文件上传的返回
 */
public class LogData {

    private String code;

    public String getCode() {
        return code;
    }
}
