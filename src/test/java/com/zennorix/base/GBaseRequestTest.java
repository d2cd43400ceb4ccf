/*
 * Exercises how GBaseRequest routes answer codes, against two servers. One is the shared stub API,
 * reached through GRequest and SignIn. The other is a local HttpServer whose reply code is the
 * request path. Every listener appends a line to calls, and waitForCalls waits until enough lines
 * have arrived. Each request is awaited before the next one is sent, so the list order matches the
 * send order. Session-ending codes are detected through waitForStarted, which drains the
 * application's started-activity queue until ForceLogoutActivity appears.
 */
package com.zennorix.base;

import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.bean.GResult;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.force.activity.ForceLogoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zennorix.testsupport.StubServers.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How GBaseRequest treats the server's answer codes (the rules every request of the app rests on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GBaseRequestTest {

    /**
     * Holds one entry per callback, as "success code" or "error code msg". JUnit makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() {
        SignIn.signIn("13800000301", "secret1");
        String before = GCache.getUserLoginInfo().getTokenInfo().getAccessToken();
        // Makes the stub reject the current access token, so the next request meets the expiry
        // answer and has to refresh.
        api().expireAccessTokens();

        // two requests meet the expired token at once: both refresh, both are sent again with the new token
        GRequest.getMyIdentityInfo(RuntimeEnvironment.getApplication(), null, listener());
        GRequest.getMyIdentityInfo(RuntimeEnvironment.getApplication(), null, listener());
        // Both callbacks must arrive before checking. A success line here means the resent request
        // got through after the refresh.
        waitForCalls(2);
        assertEquals("success 9999999", calls.get(0));
        assertEquals("success 9999999", calls.get(1));
        assertNotNull(GCache.getUserLoginInfo()); // still signed in
        String after = GCache.getUserLoginInfo().getTokenInfo().getAccessToken();
        assertNotEquals(before, after);
        // The saved token is the one the stub now holds for this account, so the refresh result
        // replaced the old login info.
        assertEquals(api().account("13800000301").accessToken, after);
    }

    @Test
    public void failedRefreshEndsTheSessionWithoutAnswer() {
        SignIn.signIn("13800000302", "secret1");
        // Swapping in an unknown refresh token makes the refresh call fail once the access token
        // has expired.
        GCache.getUserLoginInfo().getTokenInfo().setRefreshToken("no-longer-valid");
        api().expireAccessTokens();

        GRequest.getMyIdentityInfo(RuntimeEnvironment.getApplication(), null, listener());
        Intent force = waitForStarted(ForceLogoutActivity.class);
        assertEquals("您的登录已经过期,请重新登录!", force.getStringExtra("KEY_DATA"));
        assertNull(GCache.getUserLoginInfo());
        // No listener callback fires: the end of the session is reported only through the started
        // activity.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void answerCodesGoToTheirCallbacks() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when root is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                // The path "/bad" answers with HTML so that parsing fails. Any other path answers
                // JSON whose code is the path without its slash and whose msg is "m" plus that
                // code, e.g. /0100002 gives code 0100002 and msg m0100002.
                String body = path.equals("/bad") ? "<html>502</html>"
                        : "{\"code\":\"" + path.substring(1) + "\",\"msg\":\"m" + path.substring(1) + "\",\"data\":\"\"}";
                byte[] bytes = body.getBytes("UTF-8");
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        try {
            String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            GBaseRequest.getRequest(RuntimeEnvironment.getApplication(), root + "0", null, listener());
            waitForCalls(1);
            GBaseRequest.getRequest(RuntimeEnvironment.getApplication(), root + "0100002", null, listener());
            waitForCalls(2);
            // This is an OnGRequestListener, which adds onError(GResult). Code 0110103 reaches
            // that overload with the whole result rather than the code/msg one.
            GBaseRequest.getRequest(RuntimeEnvironment.getApplication(), root + "0110103", null,
                    new GBaseRequest.OnGRequestListener() {
                        @Override
                        public void onError(GResult result) {
                            calls.add("result " + result.getCode() + " " + result.getMsg());
                        }

                        @Override
                        public void onSuccess(GResult result) {
                            calls.add("success " + result.getCode());
                        }

                        @Override
                        public void onError(String code, String msg) {
                            calls.add("error " + code);
                        }
                    });
            waitForCalls(3);
            GBaseRequest.getRequest(RuntimeEnvironment.getApplication(), root + "bad", null, listener());
            waitForCalls(4);
            assertEquals("success 0", calls.get(0));
            assertEquals("error 0100002 m0100002", calls.get(1));
            assertEquals("result 0110103 m0110103", calls.get(2));
            assertEquals("error -2 数据解析异常...", calls.get(3));

            // Code 0000090 ends the session the same way a failed refresh does. The count stays at
            // four because no callback runs.
            GBaseRequest.getRequest(RuntimeEnvironment.getApplication(), root + "0000090", null, listener());
            Intent force = waitForStarted(ForceLogoutActivity.class);
            assertEquals("您的登录已经过期,请重新登录!", force.getStringExtra("KEY_DATA"));
            assertEquals(4, calls.size());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private GBaseRequest.OnRequestListener listener() {
        return new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                calls.add("success " + result.getCode());
            }

            @Override
            public void onError(String code, String msg) {
                calls.add("error " + code + " " + msg);
            }
        };
    }

    /**
     * Hands the condition to MainLooper.waitFor with a 20 second limit. n counts every callback so
     * far, not only those since the last wait.
     */
    private void waitForCalls(final int n) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() >= n;
            }
        }, 20000);
    }

    /** Waits until the app has started an activity of this class (from any context) and returns its intent. */
    static Intent waitForStarted(final Class<?> target) {
        // A one-element array lets the anonymous Callable pass the matching intent out.
        final Intent[] found = new Intent[1];
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Each getNextStartedActivity call removes the intent from the queue. Starts of
                // other activities seen while waiting are therefore dropped, and a later call will
                // not see them.
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (target.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        }, 20000);
        return found[0];
    }
}
