/*
 * String checks and small formatting helpers for input validation and display.
 */
package com.zennorix.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StrUtil {

    /**
     * MD5（32位小写）
     */
    public static String getMD5(String str) {
        // Delegates to MD5.MD5Encode, so null input gives null.
        return MD5.MD5Encode(str);
    }

    /**
     * 是否是手机号码：1开头的11位数字
     */
    public static boolean isMobileNo(String mobiles) {
        // Surrounding spaces are trimmed first; the rest must be exactly 11 digits starting with
        // 1.
        return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    public static boolean isUrl(String url) {
        return url != null && Pattern.matches("^(?i)(https?|ftp)://[^\\s]+$", url.trim());
    }

    /**
     * null、空串或仅空白字符
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否全部是中文（可含间隔号·），用于校验真实姓名
     */
    public static boolean checkNameChese(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The name is not trimmed, so spaces fail. A middle dot may only sit between Chinese
        // characters, never at either end or twice in a row.
        return Pattern.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$", name);
    }

    /**
     * 未读数显示：超过99显示"99+"
     */
    public static String friendlyCount(int count) {
        // E.g. 100 gives "99+", while 99 and negative counts are shown as they are.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
