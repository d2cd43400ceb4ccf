package com.zennorix.testsupport;

import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;

/**
 * Test support: starts the loopback stand-ins (backend HTTP API + uploads, IM push server) once, on free ports of
 * 127.0.0.1, and keeps them for the rest of the run (Robolectric loads test classes per sandbox, so "once" is once
 * per sandbox, i.e. per SDK level; a JVM shutdown hook stops them). {@link TestApp} points the app at them.
 */
public final class StubServers {

    private static ApiServer api;
    private static PushServer push;

    private StubServers() {
    }

    /** Starts both servers if not yet running. */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            final ApiServer a = new ApiServer().start(0);
            final PushServer p = new PushServer(a).start(0);
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    p.stop();
                    a.stop();
                }
            }, "stub-servers-stop"));
            api = a;
            push = p;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in servers", e);
        }
    }

    public static ApiServer api() {
        start();
        return api;
    }

    public static PushServer push() {
        start();
        return push;
    }

    public static String apiHost() {
        return api().getHost();
    }

    public static int apiPort() {
        return api().getPort();
    }

    public static String pushHost() {
        return push().getHost();
    }

    public static int pushPort() {
        return push().getPort();
    }

    /** The wcs upload stand-in's target (com.chinanetcenter.wcs.android.Config.PUT_URL). */
    public static String uploadUrl() {
        return api().getUploadUrl();
    }
}
