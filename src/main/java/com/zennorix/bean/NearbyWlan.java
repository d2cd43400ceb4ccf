/*
 * The outer class has no fields or methods. It only groups the nested Impl, whose string constants
 * name the keys or columns for one network record.
 */
package com.zennorix.bean;

/**
 * 网络机主信息
 */
public class NearbyWlan {

    /**
     * Declares only public static final String constants. Code that reads or writes these keys
     * should use the constants so the spelling stays the same everywhere.
     */
    public static class Impl {

        /**
         * 网络id
         */
        public static final String COLUMN_WLAN_INFO_ID = "wlanId";
        /**
         * 网络SSID
         */
        public static final String COLUMN_SSID = "ssid";
        /**
         * 网络BSSID
         */
        public static final String COLUMN_BSSID = "bssid";
        /**
         * wlan类型
         */
        public static final String COLUMN_WLAN_TYPE = "wifiType";
        /**
         * 创建时间
         */
        public static final String COLUMN_CREATE_TIME = "createTime";

        /**
         * 是否云wifi
         */
        public static final String COLUMN_IS_CLOUD_WIFI = "isCloudWifi";
        /**
         * 是否云wifi备注
         */
        public static final String COLUNM_CLOUD_WIFI_REMARK = "cloudWifiRemark";
        /**
         * 是否云wifi连接失败
         */
        public static final String COLUNM_IS_CLOUD_WIFI_FAILD = "isCloudWifiFaild";

    }


}
