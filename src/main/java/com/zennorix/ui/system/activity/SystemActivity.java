/*
 * Shows the system settings menu and routes each row's click. Most rows open SysFragmentActivity
 * with a "MY_TAG" value taken from the constants here, and the lock row opens CodedLockActivity
 * instead. The cache row deletes cached folders on a worker thread, and the logout button clears
 * the session and stops the push and online services. In debug builds a text line shows the API
 * and push server addresses; otherwise that line is hidden.
 */
package com.zennorix.ui.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseActivity;
import com.zennorix.core.NexusCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.service.PushService;
import com.zennorix.service.OfflinePushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

public class SystemActivity extends GBaseActivity implements View.OnClickListener {

    //界面跳转的tag
    public static final int PRIVATE_IN = 0x2233441;
    /**
     * These distinct tag values are passed under "MY_TAG" and matched by the switch in
     * SysFragmentActivity, so a new screen needs a unique value here and a case there.
     */
    public static final int LOCK_IN = 0x2233442;
    public static final int POWER_IN = 0x2233443;
    public static final int MESSAGE_IN = 0x2233444;
    public static final int VERSION_IN = 0x2233445;
    public static final int CACHE_IN = 0x2233446;
    private TextView headText;
    private ImageView leftArrow;
    private LoadingDialog clearDialog;
    private TextView tv_system_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        contentView();
        initView();
        initData();

    }

    private void contentView() {
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.sys_system));
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);

        tv_system_info=(TextView) findViewById(R.id.tv_system_info);

        // Each id gets this activity as its listener, and onClick tells them apart by view id, so
        // a row added here also needs a case there.
        int[] idArray = {
                R.id.ly_sys_private,
                R.id.ly_coded_lock,
                R.id.ly_power_sys,
                R.id.ly_message_sys,
                R.id.ly_update_version,
                R.id.ly_clean_cache,
                R.id.btn_logout};

        for (int i = 0; i < idArray.length; i++) {
            findViewById(idArray[i]).setOnClickListener(this);
        }
        if(AppConfig.IS_DEBUG_MODE){
            tv_system_info.setText("API:"+GAddress.getApiServerAddress()+"\n\rPush:"+GAddress.getPushServerAddress());
        }else{
            tv_system_info.setVisibility(View.GONE);
        }
    }

    private void initData() {
    }


    @Override
    public void onClick(View v) {
        // A fresh bundle on each click carries only the one tag for the chosen target.
        Bundle pbundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_sys_private:
                pbundle.putInt("MY_TAG", PRIVATE_IN);
                gotoActivity(SysFragmentActivity.class,pbundle);
                break;
            case R.id.ly_coded_lock:
                pbundle.putInt("MY_TAG", LOCK_IN);
                gotoActivity(CodedLockActivity.class,pbundle);
                break;
            case R.id.ly_power_sys:
                pbundle.putInt("MY_TAG", POWER_IN);
                gotoActivity(SysFragmentActivity.class,pbundle);
                break;
            case R.id.ly_message_sys:
                pbundle.putInt("MY_TAG", MESSAGE_IN);
                gotoActivity(SysFragmentActivity.class,pbundle);
                break;
            case R.id.ly_clean_cache:
                clearCache();
                break;
            case R.id.ly_update_version:
                pbundle.putInt("MY_TAG", VERSION_IN);
                gotoActivity(SysFragmentActivity.class,pbundle);
                break;
            case R.id.btn_logout:
                quitOut();
                break;
            default:
                break;
        }
    }


    /**
     * The handler is created on the main thread with no explicit looper, so handleMessage runs
     * there and can touch the dialog. Message 1000 is the worker's signal that cleanup has
     * finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    clearDialog.dismiss();
                    ToastUitl.showShort(getActivity(), "清除缓存成功");
                    break;
            }
        }
    };

    private void clearCache() {
        clearDialog = LoadingDialog.create(getActivity(), "正在清理缓存...", false);
        clearDialog.show();
        new Thread(new Runnable() {
            public void run() {
                // An exception from any deletion is caught and printed, so the later folders may
                // be skipped, but message 1000 is still sent and the dialog always gets dismissed.
                try {
                    FileUtil.delFolder(AppConfig.IMAGE_PATH);
                    FileUtil.delFolder(AppConfig.IMAGE_PATH2);
                    FileUtil.delFolder(AppConfig.LOG_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1000);
            }
        }).start();
    }

    //退出登录
    public void quitOut() {
        // 清除账户信息
        GCache.clearUserLoginInfo();
        // The activities that AppManager tracks are finished first, and only then is the login
        // screen opened.
        AppManager.getAppManager().finishAllActivity();
        gotoActivity(LoginActivity.class);
        stopService(new Intent(getActivity(), WlanOnlineService.class));

        //退出登录清除推送服务
        PushService.isRunPush = false;
        Intent intent=new Intent(getActivity(),PushService.class);
        stopService(intent);
        Intent offlinePushServiceIntent = new Intent(getActivity(), OfflinePushService.class);
        stopService(offlinePushServiceIntent);
        NexusCache.getInstance().release();
        NettyConnection.closeChannel();
    }

}
