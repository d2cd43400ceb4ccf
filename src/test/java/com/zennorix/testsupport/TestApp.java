/*
 * Prepares each Robolectric application instance for one test. onCreate first clears static
 * leftovers the new app would otherwise inherit, starts or reuses the loopback servers and clears
 * their state, and writes their addresses into the settings. It then runs the real application
 * start-up, and afterwards undoes or overrides what that start-up installed. The order matters
 * because GBaseApplication.onCreate reads the debug flag and settings, and itself sets the upload
 * URL and the crash handler. NoPtrAnimation is registered last and reaches every activity created
 * after that.
 */
package com.zennorix.testsupport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.chinanetcenter.wcs.android.Config;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.core.NexusCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Robolectric test Application (use with {@code @Config(application = TestApp.class)}): starts the stand-in servers,
 * then, before GBaseApplication.onCreate, turns on the app's debug mode and stores the servers' addresses in the
 * app's own settings (SysConfig API/PUSH ip and port), so GBaseApplication's debug path points GAddress at them.
 * GBaseApplication sets the wcs upload URL itself, so it is pointed at the stand-in after super.onCreate().
 * Robolectric keeps the app's static fields from one test to the next (one sandbox), while a new process starts
 * without them: the signed-in user held in memory and an IM connection left open by an earlier test are dropped, and
 * so are the event buses (EventBus, LocalBroadcastManager) with the receivers of its screens and services, which an
 * event of this test would otherwise reach (e.g. an earlier encyclopedia screen uploading a photo picked here).
 * The main looper's clock holds still while it runs its queue, so a pull-to-refresh header's scroll animation (which
 * re-posts itself until its time is up) would never end: every screen's headers move without animation (0 ms), as
 * on a device with animations off.
 */
public class TestApp extends GBaseApplication {

    @Override
    public void onCreate() {
        // Dropped before super.onCreate, so anything the start-up registers goes to fresh buses;
        // EventBus.getDefault and LocalBroadcastManager.getInstance build a new instance when the
        // field is null.
        dropStatic(EventBus.class, "defaultInstance");
        dropStatic(LocalBroadcastManager.class, "mInstance");
        stopRequests();
        StubServers.start();
        // The servers outlive each test in a sandbox, so their recorded requests and data are
        // cleared here; tests later read api().records(...) and expect only their own requests.
        StubServers.api().reset();
        StubServers.push().reset();
        StubServers.store().reset();
        // Must be set before super.onCreate, whose debug path reads this flag together with the
        // SysConfig values written below.
        AppConfig.IS_DEBUG_MODE = true;
        SysConfig.setAPI_IP(this, StubServers.apiHost());
        SysConfig.setAPI_PORT(this, StubServers.apiPort());
        SysConfig.setPUSH_IP(this, StubServers.pushHost());
        SysConfig.setPUSH_PORT(this, StubServers.pushPort());
        // Saved before super.onCreate, which replaces the default handler.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // Debug mode installs CrashHandler, which ends the process on any uncaught exception: the test JVM keeps its own.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        // Written after super.onCreate, which sets this field itself and would overwrite an
        // earlier value.
        Config.PUT_URL = StubServers.uploadUrl();
        // Closes an IM channel an earlier test left open, so this test's push traffic uses a new
        // connection.
        NettyConnection.closeChannel();
        // Cleared after the start-up, so the next use builds a new cache in this app.
        dropStatic(NexusCache.class, "instance");
        dropStatic(ToastUitl.class, "toast");
        GConstant.isSendImageToOther = false; // an image forward an earlier test began
        GConstant.sendImage = null;
        // Removes the signed-in user kept in memory; each test signs in again through SignIn.
        GCache.clearUserLoginInfo();
        // Registered after the start-up, so only activities created from now on get the listener.
        registerActivityLifecycleCallbacks(new NoPtrAnimation());
    }

    /**
     * The listener is added when an activity is created but runs on every global layout and is
     * never removed, so refresh layouts inflated later, for example in fragments or list rows,
     * also get both close durations set to 0.
     */
    private static class NoPtrAnimation implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            final View root = activity.getWindow().getDecorView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    noAnimation(root);
                }
            });
        }

        private static void noAnimation(View view) {
            if (view instanceof PtrFrameLayout) {
                ((PtrFrameLayout) view).setDurationToClose(0);
                ((PtrFrameLayout) view).setDurationToCloseHeader(0);
            }
            // Walks the whole view tree depth first; a PtrFrameLayout is itself a ViewGroup, so
            // its header and content are searched too.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    noAnimation(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * A new process has no request of an earlier test in flight: the earlier request queue (GBaseRequest.init makes a
     * new one) is cancelled and stopped, so a late answer is not handed to this test's main looper.
     */
    private static void stopRequests() {
        try {
            // The static field is looked up by name, so if GBaseRequest renames it, every test
            // fails here with IllegalStateException.
            java.lang.reflect.Field queue = GBaseRequest.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            RequestQueue earlier = (RequestQueue) queue.get(null);
            if (earlier != null) {
                // The filter accepts every request, so all pending ones are cancelled before the
                // queue's threads are stopped.
                earlier.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                earlier.stop();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process starts without the singletons (contact cache, reused toast, event buses) an earlier test made. */
    private static void dropStatic(Class<?> owner, String name) {
        try {
            // getDeclaredField finds only fields declared on owner itself, not inherited ones; the
            // field is static, so set takes null as its receiver and stores null as the value.
            java.lang.reflect.Field instance = owner.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
