/*
 * Maps each app setting to a fixed storage key and exposes static get and set pairs for it. Login
 * info is kept as a JSON string in FileCache; everything else goes to shared preferences through
 * SPUtil. Getters that pass a default return it when the key is absent: false for flags, "" for
 * the account and upload token, GAddress defaults for the servers, and the custom font for chat.
 * GCache wraps the user info, IM token and AES key accessors with an in-memory cache, so writes
 * that GCache readers should see go through GCache.
 */
package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.cache.FileCache;
import com.zennorix.utils.DLog;
import com.zennorix.utils.SPUtil;

/**
 * 首选项工具类
 */

public class SysConfig {

    private static final String KEY_IS_SKIP_GUIDE = "isSkipGuide"; // 是否跳过导航页
    private static final String KEY_IS_LOGINED = "isLogined"; // 是否登录过

    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    private static final String KEY_IM_TOKEN = "KEY_IM_TOKEN";
    private static final String KEY_IM_AES_KEY = "KEY_IM_AES_KEY";
    private static final String KEY_API_IP = "KEY_API_IP";
    private static final String KEY_API_PORT = "KEY_API_PORT";
    private static final String KEY_PUSH_IP = "KEY_PUSH_IP";
    private static final String KEY_PUSH_PORT = "KEY_PUSH_PORT";
    private static final String KEY_CHAT_FONT = "KEY_CHAT_FONT";

    private static final String KEY_IS_GMALL_LOGIN = "KEY_IS_GMALL_LOGIN"; // 首次登陆商城标志
    private static final String KEY_LOGIN_ACCOUNT = "KEY_LOGIN_ACCOUNT"; // 登陆账号
    private static final String KEY_IMAGE_UPLOAD_TOKEN = "KEY_IMAGE_UPLOAD_TOKEN"; // 文件上传Token
    /**
     * A prefix, not a full key: the user id is appended, e.g. user 42 uses
     * LAST_GET_OFFLINE_TIME_42, which gives each account its own timestamp.
     */
    private static final String KEY_LAST_GET_OFFLINE_TIME = "LAST_GET_OFFLINE_TIME_"; // 上次获取离线消息时间


    /**
     * 查询是否已经跳过导航页
     */
    public static boolean isSkipGuide(Context context) {
        return SPUtil.getBoolean(context, KEY_IS_SKIP_GUIDE, false);
    }

    /**
     * 设置已经跳过导航页
     */
    public static void setSkipGuide(Context context, boolean isSkipGuide) {
        SPUtil.saveboolean(context, KEY_IS_SKIP_GUIDE, isSkipGuide);
    }

    /**
     * 查询是否已经登录过
     */
    public static boolean isLogined(Context context) {
        return SPUtil.getBoolean(context, KEY_IS_LOGINED, false);
    }

    /**
     * 设置已经登录过
     *
     * @param logined
     */
    public static void setLogined(Context context, boolean logined) {
        SPUtil.saveboolean(context, KEY_IS_LOGINED, logined);
    }

    /**
     * 清除保存的用户信息
     */
    public static void clearUserInfo() {
        // Uses the same key and flag as saveUserInfo and getUserInfo, so all three address one
        // entry.
        FileCache.clear(KEY_USER_INFO, true);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(String userInfoJson) {
        FileCache.put(KEY_USER_INFO, userInfoJson, true);
    }

    /**
     * 获取用户信息
     */
    public static GUserLoginInfo getUserInfo() {
        String userLoginInfoJson = FileCache.get(KEY_USER_INFO, true);
        // An absent or empty entry yields null instead of being parsed, so callers must handle a
        // missing login.
        return TextUtils.isEmpty(userLoginInfoJson) ? null : JSON.parseObject(userLoginInfoJson, GUserLoginInfo.class);
    }

    /**
     * 获取上次离线消息的获取时间
     */
    public static long getLastGetOfflineTime(Context context, String userId) {
        // No default is passed, so for a user never set the result is whatever SPUtil.getLong
        // returns by its own default.
        return SPUtil.getLong(context, KEY_LAST_GET_OFFLINE_TIME + userId);
    }

    /**
     * 设置离线消息的获取时间
     */
    public static void setLastGetOfflineTime(Context context, String userId, long time) {
        SPUtil.saveLong(context, KEY_LAST_GET_OFFLINE_TIME + userId, time);
    }

    /**
     * 是否第一次登陆商城
     */
    public static boolean isGmallLogin(Context context) {
        return SPUtil.getBoolean(context, KEY_IS_GMALL_LOGIN, false);
    }

    public static void setGmallLogin(Context context, boolean isGmallLogin) {
        SPUtil.saveboolean(context, KEY_IS_GMALL_LOGIN, isGmallLogin);
    }

    /**
     * 设置登陆时使用的账号
     *
     * @param account
     */
    public static void setLoginAccount(Context context, String account) {
        SPUtil.saveString(context, KEY_LOGIN_ACCOUNT, account);
    }

    /**
     * 返回登陆时使用的账号
     */
    public static String getLoginAccount(Context context) {
        // Returns "" rather than null when no account was saved.
        return SPUtil.getString(context, KEY_LOGIN_ACCOUNT, "");
    }

    /**
     * 设置文件上传Token
     *
     * @param uploadToken
     */
    public static void setImageUploadToken(Context context, String uploadToken) {
        SPUtil.saveString(context, KEY_IMAGE_UPLOAD_TOKEN, uploadToken);
    }

    /**
     * 返回文件上传Token
     */
    public static String getImageUploadToken(Context context) {
        return SPUtil.getString(context, KEY_IMAGE_UPLOAD_TOKEN, "");
    }

    /**
     * 设置API接口服务器IP
     *
     * @param apiServerIP
     */
    public static void setAPI_IP(Context context, String apiServerIP) {
        SPUtil.saveString(context, KEY_API_IP, apiServerIP);
    }

    /**
     * 获取API接口服务器IP
     */
    public static String getAPI_IP(Context context) {
        // Falls back to GAddress.DEFAULT_API_SERVER_IP until an IP is saved; the port is stored
        // separately as an int.
        return SPUtil.getString(context, KEY_API_IP, GAddress.DEFAULT_API_SERVER_IP);
    }

    /**
     * 设置API接口服务器端口
     *
     * @param apiServerPort
     */
    public static void setAPI_PORT(Context context, int apiServerPort) {
        SPUtil.saveInt(context, KEY_API_PORT, apiServerPort);
    }

    /**
     * 获取API接口服务器端口
     */
    public static int getAPI_PORT(Context context) {
        return SPUtil.getInt(context, KEY_API_PORT, GAddress.DEFAULT_API_SERVER_PORT);
    }

    /**
     * 设置PUSH服务器IP
     *
     * @param pushServerIP
     */
    public static void setPUSH_IP(Context context, String pushServerIP) {
        SPUtil.saveString(context, KEY_PUSH_IP, pushServerIP);
    }

    /**
     * 获取PUSH服务器IP
     */
    public static String getPUSH_IP(Context context) {
        // Push server settings follow the same pattern, with their own keys and GAddress defaults.
        return SPUtil.getString(context, KEY_PUSH_IP, GAddress.DEFAULT_PUSH_SERVER_IP);
    }

    /**
     * 设置PUSH服务器端口
     *
     * @param pushServerPort
     */
    public static void setPUSH_PORT(Context context, int pushServerPort) {
        SPUtil.saveInt(context, KEY_PUSH_PORT, pushServerPort);
    }

    /**
     * 获取PUSH服务器端口
     */
    public static int getPUSH_PORT(Context context) {
        return SPUtil.getInt(context, KEY_PUSH_PORT, GAddress.DEFAULT_PUSH_SERVER_PORT);
    }

    /**
     * 设置聊天页面字体
     *
     * @param chatFont
     */
    public static void setChatFont(Context context, int chatFont) {
        // The saved value is also copied into GConstant.CHAT_FONT_TYPE, so code that reads that
        // field sees the change without going back to preferences.
        SPUtil.saveInt(context, KEY_CHAT_FONT, chatFont);
        GConstant.CHAT_FONT_TYPE = chatFont;
        DLog.e(KEY_CHAT_FONT,"KEY_CHAT_FONT:"+chatFont);
    }

    /**
     * 获取聊天页面字体，默认为定制字体
     */
    public static int getChatFont(Context context) {
        // Preferences are read once for the log line and again for the return; both reads default
        // to CUSTOM_FONTS_HZPEN, so a fresh install gets the custom font.
        DLog.e(KEY_CHAT_FONT,"KEY_CHAT_FONTKEY_CHAT_FONT:"+ SPUtil.getInt(context, KEY_CHAT_FONT, TypefaceSwitch.CUSTOM_FONTS_HZPEN));
        return SPUtil.getInt(context, KEY_CHAT_FONT, TypefaceSwitch.CUSTOM_FONTS_HZPEN);
    }

    /**
     * 得到IM通信的Token
     */
    public static String getImToken(Context context) {
        // Read without a default; GCache caches whatever comes back and reads again while it is
        // null.
        return SPUtil.getString(context, KEY_IM_TOKEN);
    }

    /**
     * 设置IM通信的Token
     *
     * @param imToken
     */
    public static void setImToken(Context context, String imToken) {
        // Writing here skips GCache, which keeps returning its cached token once one is loaded;
        // GCache.setImToken updates both.
        SPUtil.saveString(context, KEY_IM_TOKEN, imToken);
    }

    /**
     * 得到AES密钥
     */
    public static String getImAesKey(Context context) {
        return SPUtil.getString(context, KEY_IM_AES_KEY);
    }

    /**
     * 设置AES密钥
     *
     * @param imAesKey
     */
    public static void setImAesKey(Context context, String imAesKey) {
        // As with the IM token, GCache.setImAesKey keeps GCache's cached copy in step with this
        // entry.
        SPUtil.saveString(context, KEY_IM_AES_KEY, imAesKey);
    }
}
