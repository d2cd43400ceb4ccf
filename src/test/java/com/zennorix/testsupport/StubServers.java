/*
 * Keeps one lazily started set of loopback servers for the run. start() creates the API server
 * first, then the push and store servers that are built around it, and registers a shutdown hook.
 * Only then does it install a JVM-wide ProxySelector that lets loopback traffic through, sends the
 * known store hosts to the store server and points every other host at a dead port. Every accessor
 * calls start() before reading its static field, so callers never get null, and the synchronized
 * start makes concurrent first calls build the servers once.
 */
package com.zennorix.testsupport;

import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;
import com.zennorix.stubserver.StoreServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Test support: starts the loopback stand-ins (backend HTTP API + uploads, IM push server) once, on free ports of
 * 127.0.0.1, and keeps them for the rest of the run (Robolectric loads test classes per sandbox, so "once" is once
 * per sandbox, i.e. per SDK level; a JVM shutdown hook stops them). {@link TestApp} points the app at them.
 * No test may reach past 127.0.0.1: HTTP through java.net (Volley, uploads, image loaders) to any other host is sent
 * to a closed loopback port, so it fails at once as "no network" would (printed as "stand-in guard: refused ...").
 * The store and supplier hosts the app names (StoreServer.answers) are the exception: their HTTP goes to the
 * loopback StoreServer as its proxy.
 */
public final class StubServers {

    /**
     * The three fields are set together once all three servers are up; api being non-null is the
     * sign that start() has already run.
     */
    private static ApiServer api;
    private static PushServer push;
    private static StoreServer store;

    private StubServers() {
    }

    /** Starts both servers if not yet running. */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            // Port 0 lets each server take any free port; PushServer and StoreServer are given the
            // ApiServer, so they can only be built after it.
            final ApiServer a = new ApiServer().start(0);
            final PushServer p = new PushServer(a).start(0);
            final StoreServer s = new StoreServer(a).start(0);
            // The hook stops the servers in the reverse order of starting, so the API server,
            // which the other two were given, goes last.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    s.stop();
                    p.stop();
                    a.stop();
                }
            }, "stub-servers-stop"));
            // The fields are assigned only after every start succeeded, so after a failure api
            // stays null and the next start() call builds all three again.
            api = a;
            push = p;
            store = s;
            // Installed last, once the store server's address is known; from here on every
            // java.net connection in the JVM asks LoopbackOnly where to go.
            ProxySelector.setDefault(new LoopbackOnly(new InetSocketAddress(s.getHost(), s.getPort())));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in servers", e);
        }
    }

    /**
     * Sends HTTP for the store hosts to the StoreServer (as proxy), HTTP(S) for other hosts than loopback to a
     * loopback port where nothing listens.
     */
    private static class LoopbackOnly extends ProxySelector {
        /**
         * Found once per selector by binding a free loopback port and releasing it at once, so
         * later connections there are refused.
         */
        private final InetSocketAddress closed = closedPort();
        private final InetSocketAddress storeProxy;

        LoopbackOnly(InetSocketAddress storeProxy) {
            this.storeProxy = storeProxy;
        }

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            // A URI without a host, such as an opaque one, also goes direct.
            if (host == null || host.equals("127.0.0.1") || host.equals("localhost")) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            // Only plain http goes to the store server; https to a store host falls through to the
            // refused port like any other host.
            if ("http".equalsIgnoreCase(uri.getScheme()) && StoreServer.answers(host, uri.getPort())) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, storeProxy));
            }
            System.err.println("stand-in guard: refused " + uri);
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, closed));
        }

        /**
         * Left empty, so a refused connection does not change what select returns for the next
         * request.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        private static InetSocketAddress closedPort() {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                return new InetSocketAddress("127.0.0.1", s.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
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

    /** The store and supplier stand-in (the proxy for the hosts of StoreServer.answers). */
    public static StoreServer store() {
        start();
        return store;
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
