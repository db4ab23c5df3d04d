/*
 * Checks input strings against fixed regular expressions. Each check returns false for null or
 * empty input before the match runs.
 */
package com.mimerio.basicres.utils;

import android.text.TextUtils;

/**
 * 输入格式校验。
 */
public class StringUtils {

    /**
     * 用户名:以字母开头,7-20 位字母或数字。
     */
    public static boolean isLetterDigit(String str) {
        // One leading letter plus 6 to 19 more letters or digits gives a total length of 7 to 20.
        return !TextUtils.isEmpty(str) && str.matches("^[a-zA-Z][a-zA-Z0-9]{6,19}$");
    }

    /**
     * 密码:以字母开头,8-20 位字母或数字,且同时包含大写字母、小写字母和数字。
     */
    public static boolean isSLetterDigit(String str) {
        // The three lookaheads each require one character of their class somewhere in the string.
        // For example, "Abcdefg1" passes, but "abcdefg1" fails because it has no uppercase letter.
        return !TextUtils.isEmpty(str) && str.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z][a-zA-Z0-9]{7,19}$");
    }

    /**
     * 以字母开头。
     */
    public static boolean isAStart(String str) {
        return !TextUtils.isEmpty(str) && str.matches("^[a-zA-Z].*");
    }

    /**
     * 邮箱格式。
     */
    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && str.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /**
     * 整数(可带正负号)。
     */
    public static boolean isInteger(String str) {
        // There is no length limit, so "+0" passes while a lone "-" fails.
        return !TextUtils.isEmpty(str) && str.matches("^[-+]?[0-9]+$");
    }

    /**
     * 手机号:1 开头、第二位 3-9 的 11 位数字。
     */
    public static boolean PhoneRule(String str) {
        // A second digit of 0, 1 or 2 fails, as does any length other than 11 digits.
        return !TextUtils.isEmpty(str) && str.matches("^1[3-9][0-9]{9}$");
    }
}
