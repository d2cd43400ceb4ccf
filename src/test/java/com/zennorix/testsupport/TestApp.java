package com.zennorix.testsupport;

import com.chinanetcenter.wcs.android.Config;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseApplication;
import com.zennorix.core.NexusCache;
import com.zennorix.push.netty.NettyConnection;

/**
 * Robolectric test Application (use with {@code @Config(application = TestApp.class)}): starts the stand-in servers,
 * then, before GBaseApplication.onCreate, turns on the app's debug mode and stores the servers' addresses in the
 * app's own settings (SysConfig API/PUSH ip and port), so GBaseApplication's debug path points GAddress at them.
 * GBaseApplication sets the wcs upload URL itself, so it is pointed at the stand-in after super.onCreate().
 * Robolectric keeps the app's static fields from one test to the next (one sandbox), while a new process starts
 * without them: the signed-in user held in memory and an IM connection left open by an earlier test are dropped.
 */
public class TestApp extends GBaseApplication {

    @Override
    public void onCreate() {
        StubServers.start();
        StubServers.api().reset();
        StubServers.push().reset();
        StubServers.store().reset();
        AppConfig.IS_DEBUG_MODE = true;
        SysConfig.setAPI_IP(this, StubServers.apiHost());
        SysConfig.setAPI_PORT(this, StubServers.apiPort());
        SysConfig.setPUSH_IP(this, StubServers.pushHost());
        SysConfig.setPUSH_PORT(this, StubServers.pushPort());
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // Debug mode installs CrashHandler, which ends the process on any uncaught exception: the test JVM keeps its own.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        Config.PUT_URL = StubServers.uploadUrl();
        NettyConnection.closeChannel();
        dropNexusCache();
        GCache.clearUserLoginInfo();
    }

    /** A new process starts without the contact cache singleton that an earlier test's Application filled. */
    private static void dropNexusCache() {
        try {
            java.lang.reflect.Field instance = NexusCache.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
