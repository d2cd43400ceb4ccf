/*
 * Keeps a Netty push connection alive inside an Android service. A start queues a connect on a
 * single-thread executor plus a loop that every 5 seconds broadcasts whether the channel is
 * active. A local broadcast with the connect-fail status queues a delayed reconnect, and a
 * connectivity change closes an inactive channel and reconnects when the network is up. The static
 * flags isRunPush and isCheck gate reconnects and the check loop, stopAll clears both, and
 * onDestroy restarts the service only while isRunPush is still true.
 */
package com.zennorix.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.DLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushService extends Service {

    private static final String TAG = "com.zennorix.push.service.PushService";

    /**
     * A single thread means connect attempts and delayed reconnects run one at a time in
     * submission order, so a reconnect's sleep holds back any connect queued after it.
     */
    private ExecutorService es = Executors.newFixedThreadPool(1);
    /**
     * Each connectToNettyServer call queues another check task, but with one thread only the first
     * runs while isCheck stays true and the rest wait behind it.
     */
    private ExecutorService checkNettyConnectionExcutorService = Executors.newFixedThreadPool(1);
    private PushBroadcast pushBroadcast;
    private NetWorkStateChangeBroadcast netWorkStateChangeBroadcast;

    public PushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.d(TAG, "PushService onCreate");
        // The flags are reset on creation, so a service created after stopAll starts connecting
        // again.
        isRunPush = true;
        isCheck = true;
        pushBroadcast = new PushBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushConstant.ACTION_PUSH_SERVER);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushBroadcast, filter);
        netWorkStateChangeBroadcast = new NetWorkStateChangeBroadcast();
        IntentFilter networkStateChangefilter = new IntentFilter();
        networkStateChangefilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes come from the system, so this receiver goes through the Context and
        // not LocalBroadcastManager.
        registerReceiver(netWorkStateChangeBroadcast, networkStateChangefilter);
    }

    public static boolean isRunPush = true;
    private static boolean isCheck = true;

    /**
     * The flags are static, so this reaches the running instance: the check loop ends after its
     * current sleep, later connects and reconnects are skipped, and onDestroy no longer restarts
     * the service.
     */
    public static void stopAll() {
        isRunPush = false;
        isCheck = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectToNettyServer();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // this method again and queues a new connect.
        return Service.START_STICKY;
    }

    private void connectToNettyServer() {
        DLog.e(TAG, "connectToNettyServer isRunPush:" + isRunPush);
        if (isRunPush) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    NettyConnection.connection(getApplicationContext());
                }
            });
            checkNettyConnectionExcutorService.execute(new CheckNettyConnectionThread());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushBroadcast);
        unregisterReceiver(netWorkStateChangeBroadcast);
        // shutdownNow interrupts the sleeping check loop, which ends through its
        // InterruptedException catch, and drops queued connect tasks.
        es.shutdownNow();
        checkNettyConnectionExcutorService.shutdownNow();
        // While push is still wanted, the service starts itself again as it is destroyed.
        if (isRunPush) {
            Intent intent = new Intent(getApplicationContext(), PushService.class);
            startService(intent);
        }
    }

    /**
     * Although it extends Thread, it is only submitted to an executor, so its run method executes
     * on the pool thread and start is never called.
     */
    private class CheckNettyConnectionThread extends Thread{

        @Override
        public void run() {
            super.run();
            try {
                while (isCheck){
                    Thread.sleep(5000);
                    boolean isConnected = false;
                    // A missing channel counts as disconnected, so the UI is told the connection
                    // failed.
                    if(NettyConnection.getChannel() != null){
                        isConnected = NettyConnection.getChannel().isActive();
                    }
                    LocalBroadcastUtil.sendNettyServiceConnectFailUIRefresh(PushService.this,isConnected);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The wait runs on the connect executor, so the retry never overlaps another connect, and no
     * extra check loop is started.
     */
    private void onPushServerConnectFail(Context context) {
        DLog.e(TAG, "connect to server fail...");
        DLog.e(TAG, "connectToNettyServer isRunPush:" + isRunPush);
        es.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isRunPush) {
                        DLog.e(TAG, "连接到netty服务器失败,5000ms后再试...");
                        Thread.sleep(PushConstant.RECONNECT_WAIT_TIME);
                        NettyConnection.connection(getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class PushBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents without extras throw here and are swallowed by the catch; status values
                // other than CONNECT_FAIL are ignored.
                int status = intent.getExtras().getInt(PushConstant.KEY_PUSH_SERVER_CONNECT_STATUS);
                if (status == PushConstant.STATUS_PUSH_SERVER_CONNECT_FAIL) {
                    onPushServerConnectFail(context);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private class NetWorkStateChangeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After stopAll, network changes no longer trigger reconnects.
            if (isRunPush) {
                boolean isConnected = false;
                if(NettyConnection.getChannel() != null){
                    isConnected = NettyConnection.getChannel().isActive();
                }
                if(!isConnected){
                    // The inactive channel is closed first so the new connection does not sit
                    // beside a stale one.
                    NettyConnection.closeChannel();
                    if(AppUtil.isNetworkAvailable(context)){
                        DLog.i(TAG,"NetWorkStateChangeBroadcast connect2NettyServer");
                        // This also queues another check task, which waits behind the loop already
                        // running.
                        connectToNettyServer();
                    }
                }
            }
        }
    }
}
