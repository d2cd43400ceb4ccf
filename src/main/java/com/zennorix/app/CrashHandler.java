/*
 * Replaces the process-wide uncaught-exception handler once init(Context) runs. On a crash it
 * writes the stack trace, with device model and SDK level, through ErrorLog.writeLog, which skips
 * the debug check. It then shows a toast from a helper thread that has its own Looper, waits two
 * seconds, calls the static listener and kills the process. The saved previous handler is called
 * only when the throwable is null.
 */
package com.zennorix.app;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写入错误日志（AppConfig.LOG_PATH），提示用户，然后通知监听者（重启应用）并结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;
    private static CrashExceptionListener crashExceptionListener;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public interface CrashExceptionListener {
        void onCrash();
    }

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static void setCrashExceptionListener(CrashExceptionListener listener) {
        crashExceptionListener = listener;
    }

    public void init(Context context) {
        mContext = context;
        // Saves the previous handler before installing this one, so it can still be delegated to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every non-null throwable, so the crash path below runs
        // for all real crashes.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // Gives the toast time to show before the process goes.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e(TAG, "error : ", e);
        }
        if (crashExceptionListener != null) {
            crashExceptionListener.onCrash();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // A toast needs a Looper on the calling thread; this thread creates one and loops
                // so the toast can show away from the crashed thread.
                Looper.prepare();
                if (mContext != null) {
                    Toast.makeText(mContext, "很抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
                }
                Looper.loop();
            }
        }.start();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        ErrorLog.writeLog(TAG, "MODEL=" + Build.MODEL + ", SDK=" + Build.VERSION.SDK_INT + "\n" + sw.toString());
        return true;
    }
}
