/*
 * Records Wi-Fi networks seen in scans and networks reported by a cloud Wi-Fi SDK in one table
 * with a unique ssid, writing each entry as a REPLACE INTO statement. REPLACE deletes any row with
 * the same ssid and inserts a fresh one, so the last write for a network wins and resets every
 * column it does not list. List updates build one statement per entry and pass them together to
 * tranExecSQL, and a single failure record goes through execSql.
 */
package com.zennorix.db;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;

import com.zennorix.base.GDBHelper;
import com.lorleza.wlan.sdk.api.LorleZaCloudWifiInfo;
import com.lorleza.wlan.sdk.api.WLANSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wlan 数据库管理
 */

public class WlanDBHelper extends GDBHelper {

    public static final String TABLENAME="wlan";

    // wifi类型
    private static final int TYPE_MERCHANT = 0;
    private static final int TYPE_CARRIER = 1;
    /**
     * -1 is the same value that updateWifiSql writes as the wifiType of plain scan results.
     */
    private static final int TYPE_UNKNOW = -1;

    public WlanDBHelper(Context context) {
        super(context);
    }

    // Doubles single quotes so a value cannot end its SQL string literal.
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static String getCreateTableSql(){
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS '").append(TABLENAME).append("' (");
        sb.append("wlanId INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("ssid TEXT UNIQUE,");
        sb.append("bssid TEXT,");
        sb.append("wifiType TEXT,");
        sb.append("createTime BIGINT,");
        sb.append("isCloudWifi TEXT,");
        sb.append("isCloudWifiFaild TEXT,");
        sb.append("cloudWifiRemark TEXT");
        sb.append(")");
        return sb.toString();
    }

    public boolean updateWifiList(List<ScanResult> results){
        if (results == null)
            return false;

        List<String> sqls = new ArrayList<>();
        // Statements keep the list order, so when two scan results share an SSID only the later
        // one's bssid remains.
        for (ScanResult result : results) {
            sqls.add(updateWifiSql(result));
        }
         return tranExecSQL(sqls);
    }

    public boolean updateCloudWifiList(List<LorleZaCloudWifiInfo> results){
        if (results == null)
            return false;

        List<String> sqls = new ArrayList<>();
        for (LorleZaCloudWifiInfo result : results) {
            sqls.add(updateCloudWifiSql(result));
        }
        return tranExecSQL(sqls);
    }

    public boolean updateCloudWifiFaild(LorleZaCloudWifiInfo cloudWifiInfo, WLANSDKManager.Result result){
        return execSql(updateCloudWifiFailedSql(cloudWifiInfo, result));
    }

    private String updateCloudWifiFailedSql(LorleZaCloudWifiInfo cloudWifiInfo, WLANSDKManager.Result result) {
        // Only three columns are listed, so replacing an existing row sets its bssid, wifiType,
        // createTime and isCloudWifi to NULL and gives it a new wlanId.
        return " REPLACE INTO "+ TABLENAME +" ( ssid , isCloudWifiFaild , cloudWifiRemark ) " +
                "VALUES ('" + escapeSql(cloudWifiInfo.mSsid) + "' , 'true' , '" + escapeSql(result.toString()) + "')";
    }

    @NonNull
	private String updateWifiSql(ScanResult result) {
		return  " REPLACE INTO "+ TABLENAME +" ( ssid , bssid , wifiType , createTime , isCloudWifi , isCloudWifiFaild , cloudWifiRemark ) " +
				"VALUES ('" + escapeSql(result.SSID) + "' , '" + escapeSql(result.BSSID) + "' , '-1' , '" + System.currentTimeMillis() + "' , 'false' , 'false' , '')";
	}

    @NonNull
    private String updateCloudWifiSql(LorleZaCloudWifiInfo cloudResult) {
        return  " REPLACE INTO "+ TABLENAME +" ( ssid , bssid , wifiType , createTime , isCloudWifi , isCloudWifiFaild , cloudWifiRemark ) " +
                "VALUES ('" + escapeSql(cloudResult.mSsid) + "' , '" + escapeSql(cloudResult.mBssid) + "' , '" + escapeSql(cloudResult.mWiFiType) + "' , '" + System.currentTimeMillis() + "' , 'true' , 'false' , '')";
    }

}
