/*
 * Typed get/save helpers over one private SharedPreferences file. Every key from every caller
 * shares that file, so key names must not collide across features.
 */
package com.zennorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {

    /**
     * Single preferences file that every method in this class reads from and writes to.
     */
    private static final String FILE_NAME = "share_data";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        // apply() writes to disk asynchronously. A read right after it in the same process already
        // sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 无默认值时返回""
     */
    public static String getString(Context context, String key) {
        // Reading a key that was stored under a different type throws ClassCastException, which
        // holds for every getter here.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 无默认值时返回0
     */
    public static int getInt(Context context, String key) {
        // Defaults to 0 when the key is absent.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // Unlike getString and getInt, there is no overload taking a default; absent keys always
        // give 0.
        return getSp(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
