/*
 * A non-empty URL counts as a website when it starts with "http" or "ftp"; this checks only the
 * prefix, so "https" also passes.
 */
package com.zennorix.utils;

import android.text.TextUtils;

public class WebUtil {
    public static boolean checkWebSite(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("http") || url.startsWith("ftp");
        }
        return false;
    }
}
