/*
 * Reports whether the device currently has a connected WiFi network, using the application
 * instance as context so callers need not pass one.
 */
package com.zennorix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennorix.base.GBaseApplication;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

    /**
     * 当前是否已连上WiFi
     */
    public static boolean isWifiDataConnected() {
        // Before the application instance is set, the answer is false.
        Context context = GBaseApplication.getInstance();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a WiFi network that is fully connected counts; connecting or missing counts as
        // false.
        return info != null && info.isConnected();
    }
}
