package com.zennorix.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动工具
 */
public class VibratorUtil {
    /**
     * @param context  上下文
     * @param milliseconds 震动时长, 单位毫秒
     */
    public static void vibrate(Context context, long milliseconds) {
        // Needs the VIBRATE permission. The duration is passed to the system vibrator unchanged.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
