package com.zennorix.widget.autoupdate;

/**
 * app更新信息
 */
public class Constants {
    /**
     * apk download url
     */
    public static final String APK_DOWNLOAD_URL = "url";

    /**
     * MD5
     */
    public static final String APK_MD5 = "md5";

    /**
     * version dialog content
     */
    public static final String APK_UPDATE_CONTENT = "updateMessage";

    /**
     * new version code
     */
    public static final String APK_VERSION_CODE = "versionCode";
}
