/*
 * Decodes the Base64 text carried in a registration code into a UTF-8 string, turning malformed
 * input into a logged null instead of an exception.
 */
package com.mimerio.basicres.weigst.base;

import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;

import java.nio.charset.Charset;

/**
 * 二维码注册用的解码。
 */
public class BaseUtils {

    /**
     * 班级二维码里逗号后面那段:Base64 编码的 UTF-8 JSON,形如 {"data":{"school_id":..,"department_id":..,"major_id":..,"class_id":..}}。
     * 不是合法的 Base64 时返回 null。
     */
    public static String setDecrypt(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            return new String(bytes, Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            LogUtils.i("setDecrypt 解码失败 " + e.toString());
            // Callers must check for null before parsing the result as JSON.
            return null;
        }
    }
}
