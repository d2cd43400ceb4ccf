/*
 * Wraps android.util.Log so that each method writes at its own level only while
 * AppConfig.IS_DEBUG_MODE is true. Otherwise it writes nothing and returns 0. The flag is read on
 * every call, so changing it at runtime takes effect at once. The single-argument e overloads log
 * under the default tag field.
 */
package com.zennorix.utils;

import android.util.Log;

import com.zennorix.app.AppConfig;

/**
 * 包裹Log的静态类，仅在调试模式下输出
 *
 */
public final class DLog {

    // 默认tag
    private static String tag = "TAG";

    /**
     * Verbose
     */
    public static int v(String tag, String msg) {
        // Returns Log's own result, the number of bytes written, when debug mode is on; 0 when it
        // is off, so callers cannot tell a suppressed call from an empty write.
        return AppConfig.IS_DEBUG_MODE ? Log.v(tag, msg) : 0;
    }

    /**
     * Verbose，附带throwable的错误堆栈信息
     */
    public static int v(String tag, String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.v(tag, msg, tr) : 0;
    }

    /**
     * Debug
     */
    public static int d(String tag, String msg) {
        return AppConfig.IS_DEBUG_MODE ? Log.d(tag, msg) : 0;
    }

    /**
     * Debug，附带throwable的错误堆栈信息
     */
    public static int d(String tag, String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.d(tag, msg, tr) : 0;
    }

    /**
     * Information
     */
    public static int i(String tag, String msg) {
        return AppConfig.IS_DEBUG_MODE ? Log.i(tag, msg) : 0;
    }

    /**
     * Information，附带throwable的错误堆栈信息
     */
    public static int i(String tag, String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.i(tag, msg, tr) : 0;
    }

    /**
     * Warn
     */
    public static int w(String tag, String msg) {
        return AppConfig.IS_DEBUG_MODE ? Log.w(tag, msg) : 0;
    }

    /**
     * Warn，附带throwable的错误堆栈信息
     */
    public static int w(String tag, String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.w(tag, msg, tr) : 0;
    }

    /**
     * Error
     */
    public static int e(String tag, String msg) {
        return AppConfig.IS_DEBUG_MODE ? Log.e(tag, msg) : 0;
    }

    /**
     * Error，附带throwable的错误堆栈信息
     */
    public static int e(String tag, String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.e(tag, msg, tr) : 0;
    }


    /**
     * Error，使用默认tag
     */
    public static int e(String msg) {
        // Uses the class-level tag "TAG" because this overload takes no tag parameter.
        return AppConfig.IS_DEBUG_MODE ? Log.e(tag, msg) : 0;
    }

    /**
     * Error，使用默认tag，附带throwable的错误堆栈信息
     */
    public static int e(String msg, Throwable tr) {
        return AppConfig.IS_DEBUG_MODE ? Log.e(tag, msg, tr) : 0;
    }
}
