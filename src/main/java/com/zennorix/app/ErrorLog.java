/*
 * Appends timestamped lines to one file per day under AppConfig.LOG_PATH. appentLog is the public
 * entry and writes only in debug mode; writeLog, visible within the package, writes regardless.
 * Both lock on the class, so lines from different threads are not interleaved.
 */
package com.zennorix.app;

import com.zennorix.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 错误/调试日志写入文件：AppConfig.LOG_PATH 下每天一个文件（yyyy-MM-dd.log），仅调试模式下写入。
 * ErrorLogListActivity 列出这些文件。
 */
public class ErrorLog {

    public static final String LOG_FILE_SUFFIX = ".log";

    /**
     * 追加一行日志：时间 [tag] msg
     */
    public static synchronized void appentLog(String tag, String msg) {
        if (!AppConfig.IS_DEBUG_MODE) {
            return;
        }
        writeLog(tag, msg);
    }

    static synchronized void writeLog(String tag, String msg) {
        Writer writer = null;
        try {
            File dir = new File(AppConfig.LOG_PATH);
            if (!dir.exists()) {
                // Recreated here because the directory may be missing, or LOG_PATH may have
                // changed since initAppFolder ran.
                dir.mkdirs();
            }
            File file = new File(dir, DateUtil.getCurrentDate(DateUtil.dateFormatYMD) + LOG_FILE_SUFFIX);
            // Opened in append mode, so each call adds one line to the current day's file.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(DateUtil.getCurrentDate(DateUtil.dateFormatYMDHMS) + " [" + tag + "] " + msg + "\n");
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
