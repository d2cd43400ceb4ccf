/*
 * Tries to bring the device online through the WLAN SDK when the service is started.
 * onStartCommand registers the app with the SDK; on success, if Wi-Fi data is not connected,
 * queryWlan runs on its own thread. That thread saves the current scan results and asks the SDK
 * about them. It saves the SDK's list and tries each entry in turn until one goes online,
 * recording failures in WlanDBHelper. The static isConnecting flag marks a registration or query
 * in progress and is read by the connectivity receiver; the static isRunning flag reports whether
 * the service has been started and not yet destroyed.
 */
package com.zennorix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zennorix.db.WlanDBHelper;
import com.zennorix.utils.DLog;
import com.zennorix.utils.NetWorkUtils;
import com.zennorix.utils.UserInfoUtil;
import com.lorleza.wlan.sdk.api.LorleZaCloudWifiInfo;
import com.lorleza.wlan.sdk.api.WLANSDKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class WlanOnlineService extends Service {

    /**
     * Sent as TimeLimit when going online at entries with a positive mWiFiType.
     */
    private static int TIME_LIMIT = 172800;
    private static boolean isRunning = false;
    /**
     * Static, so it is shared across instances; set by registerApp and queryWlan, cleared on
     * registration failure and at the end of the query thread, and read by mReceiver.
     */
    private static boolean isConnecting = false;
    private Timer timer;
    /**
     * When true, onCreate turns on StrictMode checks; it is false here, so that block is skipped.
     */
    private static boolean DEVELOPER_MODE = false;
    private WlanDBHelper wlanDBHelper;
    /**
     * Handed to the SDK during registration as the Callback parameter; it only logs availability.
     */
    private final WLANSDKManager.ReachabilityCallback reachabilityCallback = new WLANSDKManager.ReachabilityCallback() {
        @Override
        public void accessPointAvailableNotification(JSONObject info) {
            WLANSDKManager.Status status = WLANSDKManager.Status.NotAvailable;
            // The Status entry is cast directly; if it is absent, opt returns null and neither log
            // line below runs.
            status = (WLANSDKManager.Status) info.opt("Status");

            if (status == WLANSDKManager.Status.AvailableCarrier) {

            }
            if (status == WLANSDKManager.Status.AvailableCarrier) {
                DLog.v(WlanOnlineService.class.getSimpleName(),"wlan网络存在");
            } else if (status == WLANSDKManager.Status.NotAvailable) {
                DLog.v(WlanOnlineService.class.getSimpleName(),"wlan网络不存在");
            }
        }
    };

    /**
     * Reports whether onStartCommand has run since the last onDestroy.
     */
    public static boolean isRunning() {
        return isRunning;
    }

    private void registerApp(){
        // Set before registering, so mReceiver treats the time spent registering as in progress.
        isConnecting = true;
        JSONObject parameter = new JSONObject();
        try {
            // The SDK takes one JSONObject holding this service as Context, the role, the app
            // token and the callback; a JSONException only prints its stack trace and registration
            // goes ahead anyway.
            parameter.put("Context", WlanOnlineService.this);
            parameter.put("Role", WLANSDKManager.Role.TimePlan);
            parameter.put("AppToken", "YOUR_WLAN_APP_TOKEN");
            parameter.put("Callback", reachabilityCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLANSDKManager.registerApp(parameter, new WLANSDKManager.AsyncActionResult() {

            @Override
            public void handleResult(WLANSDKManager.Result result) {

                DLog.v(WlanOnlineService.class.getSimpleName(),"register result: " + result.toString());
                if (result == WLANSDKManager.Result.Success) {
                    DLog.v(WlanOnlineService.class.getSimpleName(),"注册wlan成功");
                    // The query runs only when Wi-Fi data is not already connected.
                    if (!NetWorkUtils.isWifiDataConnected()) {
                        queryWlan();
                    }
                }else{
                    // On failure the in-progress flag is cleared here.
                    isConnecting = false;
                }
            }
        });
    }

    private void queryWlan(){
        isConnecting = true;
        // Runs on a new thread because the scan, query and online calls here return their results
        // directly rather than through callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DLog.v(WlanOnlineService.class.getSimpleName(),"查询wlan");
                WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                // Reads the scan results the system already holds; no new scan is started here.
                List<ScanResult> list = mWifiManager.getScanResults();
                wlanDBHelper.updateWifiList(list);
                JSONObject param = new JSONObject();

                try {
                    param.put("ScanList", list);

                    DLog.v(WlanOnlineService.class.getSimpleName(),"查询wlan列表" + JSON.toJSONString(list));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The SDK's answer to the scan list is stored and then tried entry by entry.
                ArrayList<LorleZaCloudWifiInfo> result = WLANSDKManager.query(param);

                wlanDBHelper.updateCloudWifiList(result);

                DLog.v(WlanOnlineService.class.getSimpleName(),"查询wlan result列表" + JSON.toJSONString(result));

                // 依次尝试上线，成功一个即停止
                for (LorleZaCloudWifiInfo entry : result) {

                    Log.d("WLANSDK", "Queried ssid " + entry.mSsid);
                    Log.d("WLANSDK", "mWiFiType " + entry.mWiFiType);

                    // Type 0 goes online as a private access point with Security "2", a positive
                    // type goes online with TIME_LIMIT, and negative types are skipped.
                    if (entry.mWiFiType == 0) {
                        // 连接私有AP
                        param = new JSONObject();
                        try {
                            param.put("Uid", UserInfoUtil.getUserId());
                            param.put("ConnectPrivateAp", true);
                            param.put("SSID", entry.mSsid);
                            param.put("BSSID", entry.mBssid);
                            param.put("Security", "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("WLANSDK", "mWiFiType " + param.toString());
                        WLANSDKManager.Result ret = WLANSDKManager.online(param);
                        Log.d("WLANSDK", "Result " + ret.toString());

                        // A failed attempt is recorded against its entry with the result and the
                        // loop moves on; the first success breaks out.
                        if (ret != WLANSDKManager.Result.Success) {
                            wlanDBHelper.updateCloudWifiFaild(entry,ret);
                            isConnecting = false;
                        } else {
                            break;
                        }
                    }else if(entry.mWiFiType>0){
                        // 按时长上线
                        param = new JSONObject();
                        try {
                            param.put("Uid", UserInfoUtil.getUserId());
                            param.put("TimeLimit", TIME_LIMIT);
                            param.put("SSID", entry.mSsid);
                            param.put("BSSID", entry.mBssid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("WLANSDK", "mWiFiType " + param.toString());
                        WLANSDKManager.Result ret = WLANSDKManager.online(param);

                        if (ret != WLANSDKManager.Result.Success) {
                            wlanDBHelper.updateCloudWifiFaild(entry,ret);
                            isConnecting = false;
                        } else {
                            break;
                        }
                    }
                }
                // Cleared after the loop, whether it ended on a success or ran out of entries.
                isConnecting = false;
            }
        }).start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DLog.v(WlanOnlineService.class.getSimpleName(),"onStartCommand");
        // Every start request registers again, so repeated starts repeat the registration and
        // possibly the query.
        registerApp();
        isRunning = true;
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        DLog.v(WlanOnlineService.class.getSimpleName(),"onCreate");
        if (DEVELOPER_MODE) {
            // When enabled, the VM policy's penaltyDeath ends the process on a leaked SQLite
            // object.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
        // Registered with LocalBroadcastManager, so it receives only CONNECTIVITY_ACTION intents
        // sent through that manager inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));

        // Created in onCreate, before any start request can reach queryWlan, which uses it.
        wlanDBHelper = new WlanDBHelper(this);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DLog.v(WlanOnlineService.class.getSimpleName(),"onDestroy");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
        // The flag is cleared and the SDK deregistered only after the receiver has been removed.
        isRunning = false;
        WLANSDKManager.deregisterApp();
    }

    @Override
    public IBinder onBind(Intent intent) {
        DLog.v(WlanOnlineService.class.getSimpleName(),"onBind");
        return null;
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                android.util.Log.d(WlanOnlineService.class.getSimpleName(), "网络状态已经改变");
                // Only logs when Wi-Fi data is down and no registration or query is in progress;
                // it does not start a new attempt.
                if (!NetWorkUtils.isWifiDataConnected() && !isConnecting) {
                    android.util.Log.d(WlanOnlineService.class.getSimpleName(), "wifi未连接");
                }
            }
        }
    };
}
