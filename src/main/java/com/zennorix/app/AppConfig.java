/*
 * Holds app-wide mutable settings as static fields: the debug switch, the database version and
 * name, storage directory paths and the screen size. initAppFolder should run before the path
 * fields are read, because it may replace all of them with paths under the app's internal files
 * directory, and it then creates every directory. init(Activity) fills in the screen size.
 */
package com.zennorix.app;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.zennorix.utils.UserInfoUtil;

import java.io.File;

/**
 * 应用全局配置
 */
public class AppConfig {

    /**
     * 调试模式（日志、异常捕获、服务器地址切换）。不是常量：测试或启动命令可在 Application 运行前改写。
     */
    public static boolean IS_DEBUG_MODE = false;

    /**
     * 数据库版本，GDBHelper 按版本逐级建表（最高到 35: gif_custom）
     */
    public static final int DBVERSION = 35;

    private static final String DB_NAME_PREFIX = "zennorix";

    /** 应用根目录 */
    public static String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zennorix/";
    /** 图片缓存目录（Fresco 磁盘缓存） */
    public static String IMAGE_PATH = APP_PATH + "image/";
    /** 临时图片目录，以"/"结尾，直接拼接文件名使用 */
    public static String IMAGE_PATH2 = APP_PATH + "image2/";
    /** 错误日志目录 */
    public static String LOG_PATH = APP_PATH + "log/";
    /** 语音文件目录 */
    public static String VOICE_PATH = APP_PATH + "voice/";

    /** 屏幕宽高（px），由 init(Activity) 填入 */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

    /** 是否已连接上IM推送服务器（NettyConnection 设置） */
    public static boolean IS_CONNECT_TO_IM_SUCCEED = false;

    /**
     * 数据库名：每个登录用户一个库，未登录时使用公共库
     */
    public static String getDbName() {
        String userId = UserInfoUtil.getUserId();
        // A null or empty user id selects the shared "zennorix.db"; user id "123" gives
        // "zennorix_123.db".
        return (userId == null || userId.length() == 0) ? DB_NAME_PREFIX + ".db" : DB_NAME_PREFIX + "_" + userId + ".db";
    }

    /**
     * 读取屏幕尺寸
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * 建立应用目录；没有SD卡时改用应用私有目录
     */
    public static void initAppFolder(Context context) {
        // Without mounted external storage, all five paths are rebuilt together, because each
        // derived path was built from the old APP_PATH when the class loaded.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            APP_PATH = context.getFilesDir().getAbsolutePath() + "/zennorix/";
            IMAGE_PATH = APP_PATH + "image/";
            IMAGE_PATH2 = APP_PATH + "image2/";
            LOG_PATH = APP_PATH + "log/";
            VOICE_PATH = APP_PATH + "voice/";
        }
        for (String path : new String[]{APP_PATH, IMAGE_PATH, IMAGE_PATH2, LOG_PATH, VOICE_PATH}) {
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs also creates missing parents; its return value is not checked, so a
                // failure shows up only when a file is later written.
                dir.mkdirs();
            }
        }
    }
}
