/*
 * Application subclass whose onCreate configures request handling, app folders, chat font, image
 * loading, the map SDK and TuSdk, and in debug builds also a crash handler and server addresses
 * read from SysConfig. It keeps the application context in a static field that getInstance returns
 * and that the static relogin uses. relogin clears the login, finishes every activity, stops the
 * push-related services and connection, and opens ForceLogoutActivity with an expiry message, so
 * it can only work after onCreate has set that field.
 */
package com.zennorix.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.chinanetcenter.wcs.android.Config;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.app.CrashHandler;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.core.NexusCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.service.PushService;
import com.zennorix.service.OfflinePushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.ui.force.activity.ForceLogoutActivity;
import com.zennorix.ui.startpage.SplashActivity;

import java.io.File;

import org.lasque.tusdk.core.TuSdk;

public class GBaseApplication extends MultiDexApplication {
    public CrashHandler crashHandler;
    /**
     * Set during init; until Application.onCreate has run, getInstance returns null and relogin
     * cannot start or stop anything.
     */
    private static Context applicationContext;

    public static Context getInstance() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getApplicationContext();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void init() {
        GRequest.init(this);
        Config.PUT_URL = "http://upload-bucket.example";
        applicationContext = GBaseApplication.this.getApplicationContext();
        // The stored font choice is read before TypefaceSwitch is given it below.
        GConstant.CHAT_FONT_TYPE = SysConfig.getChatFont(applicationContext);
        AppConfig.initAppFolder(getApplicationContext());// 初始化配置
        // 设置字体
        TypefaceSwitch.getTypeface(GConstant.CHAT_FONT_TYPE, true);
        // Only debug builds install the crash handler and replace the default API and push
        // addresses with values from SysConfig; other builds keep the GAddress defaults.
        if (AppConfig.IS_DEBUG_MODE) {
            // 异常捕获
            initBaseCrashHandler();
            GAddress.DEFAULT_API_SERVER_PORT = SysConfig.getAPI_PORT(getApplicationContext());
            GAddress.DEFAULT_API_SERVER_IP = SysConfig.getAPI_IP(getApplicationContext());
            GAddress.DEFAULT_PUSH_SERVER_PORT = SysConfig.getPUSH_PORT(getApplicationContext());
            GAddress.DEFAULT_PUSH_SERVER_IP = SysConfig.getPUSH_IP(getApplicationContext());

            // Called after all four address fields are assigned, so it sees the values just set.
            GAddress.getInstance().init();
        }
        //创建默认的磁盘缓存配置DiskCacheConfig
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(applicationContext)
            .setBaseDirectoryPath(new File(AppConfig.IMAGE_PATH))
            .setMaxCacheSize(20971520)
            .setMaxCacheSizeOnLowDiskSpace(10485760)// 设置磁盘在设置为低空间状态时的最大缓存文件大小
            .setMaxCacheSizeOnVeryLowDiskSpace(2621440)// 设置磁盘在设置为极低空间状态时的最大缓存文件大小
            .setBaseDirectoryName("")
            .build();
        ImagePipelineConfig imagePipelineConfig =
            ImagePipelineConfig.newBuilder(getApplicationContext())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        // Running in Application.onCreate places Fresco's setup before any activity inflates image
        // views.
        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
        SDKInitializer.initialize(this);
        //图片处理
        TuSdk.init(getApplicationContext(),"YOUR_TUSDK_APP_KEY");

    }

    private void initBaseCrashHandler(){
        this.crashHandler=CrashHandler.getInstance();
        //监听异常
        CrashHandler.setCrashExceptionListener(new CrashHandler.CrashExceptionListener() {
            @Override
            public void onCrash() {
                AppManager.getAppManager().finishAllActivity();
                Intent restartIntent = new Intent(
                    getApplicationContext(),
                    SplashActivity.class
                );
                // NEW_TASK is required because the application context, not an activity, starts
                // the splash screen after a crash.
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(restartIntent);
            }
        });
        crashHandler.init(getApplicationContext());
    }

    /**
     * Tears down the session in a fixed order: login data, activities, the three services, the
     * NexusCache instance and the long-lived connection, and only then opens the logout screen.
     */
    public static void relogin() {
        // 清空用户信息
        GCache.clearUserLoginInfo();
        // 先销毁所有页面
        AppManager.getAppManager().finishAllActivity();
        //结束推送服务
        PushService.isRunPush = false;
        applicationContext.stopService(new Intent(applicationContext,PushService.class));
        applicationContext.stopService(new Intent(applicationContext,OfflinePushService.class));
        applicationContext.stopService(new Intent(applicationContext,WlanOnlineService.class));
        NexusCache.getInstance().release();
        //关闭长链接
        NettyConnection.closeChannel();
        // 已经登录过期,跳转到登录界面
        Intent intent = new Intent(applicationContext, ForceLogoutActivity.class);
        // 设置标志,从非Activity的Context开启Activity,必需要设置该标签,否则会抛异常
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Uses the same "KEY_DATA" key as sendLocalBroadcast(action, data), so ForceLogoutActivity
        // gets its message under one key from either path.
        bundle.putString("KEY_DATA", "您的登录已经过期,请重新登录!");
        intent.putExtras(bundle);
        applicationContext.startActivity(intent);
    }
}
