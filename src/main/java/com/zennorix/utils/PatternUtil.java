/*
 * Escapes regex metacharacters in user text so it can be embedded as a literal inside a pattern.
 */
package com.zennorix.utils;

/**
 * 正则工具类
 */
public class PatternUtil {

    private static final String[] FB_SPECIAL = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};

    /**
     * 转义正则特殊字符 （$()*+.[]?\^{},|）
     */
    public static String escapeExprSpecialWord(String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return keyword;
        }
        // The backslash goes first so the escapes added for the others are not escaped again.
        for (String key : FB_SPECIAL) {
            if (keyword.contains(key)) {
                // String.replace matches literally, e.g. "1+1" becomes "1\+1" and "a.b" becomes
                // "a\.b".
                keyword = keyword.replace(key, "\\" + key);
            }
        }
        return keyword;
    }
}
