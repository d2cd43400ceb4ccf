/*
 * Signs a user in, finds the WlanOnlineService intent that sign-in started among all started
 * services, and runs that service under Robolectric. The SDK's server URL points at a local HTTP
 * server, and the shadow WifiManager holds two scan results. The test then runs the main looper
 * until the SDK session holds a register result. It checks that the result is
 * CommunicateServerError, that the service logged it, that the local server got no request and
 * that the wifi table stayed empty. stop() tears down the service and the server after each test
 * so neither carries into the next.
 */
package com.zennorix.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.async.SessionManager;
import com.lorleza.wlan.sdk.config.Constants;
import com.lorleza.wlan.sdk.storage.ConfigCache;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.db.WlanDBHelper;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WLAN job after sign-in: WlanOnlineService registers with the WLAN SDK and queries the scan list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WlanOnlineServiceTest {

    /**
     * Set only once the service has been built, so stop() skips destroy when the test fails before
     * that point.
     */
    private ServiceController<WlanOnlineService> wlan;
    private HttpServer sdkServer;
    /**
     * Every request URI the local server receives; the test expects it to stay empty because the
     * register step ends before any request is sent.
     */
    private final List<String> sdkRequests = new ArrayList<>();

    @After
    public void stop() {
        // Both fields may still be null if setup failed early, hence the checks.
        if (wlan != null) {
            wlan.destroy();
        }
        if (sdkServer != null) {
            sdkServer.stop(0);
        }
    }

    @Test
    public void signInStartsWlanServiceWhichReportsTheSdkRegisterResult() throws Exception {
        // the SDK server: a plain stand-in on loopback, reached through the SDK's stored server setting
        sdkServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Port 0 above lets the system pick a free port. The handler records the URI and answers
        // 404 with no body (length -1), so any request the SDK did make would show up in
        // sdkRequests.
        sdkServer.createContext("/", exchange -> {
            sdkRequests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        sdkServer.start();
        // The SDK reads its server from ConfigCache under Constants.SERVER_URL, and this is
        // written before sign-in so it is already there when the service starts.
        ConfigCache.getInstance().putString(Constants.SERVER_URL, "http://127.0.0.1:" + sdkServer.getAddress().getPort() + "/");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.application.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("CMCC", "00:11:22:33:44:55"), scan("Cafe", "66:77:88:99:aa:bb")));

        SignIn.signIn("13800200001", "secret1");
        Intent started = null;
        // Drains every started-service intent and keeps the last one for WlanOnlineService, since
        // sign-in starts other services as well.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.application).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(WlanOnlineService.class.getName())) {
                started = i;
            }
        }
        assertNotNull("sign-in starts the WLAN service", started);
        // startCommand(0, 1) passes flags 0 and start id 1; isRunning() reads the service's own
        // static state.
        wlan = Robolectric.buildService(WlanOnlineService.class, started).create().startCommand(0, 1);
        assertTrue(WlanOnlineService.isRunning());

        // Waits up to 20 s on the main looper for the SDK session to hold any result at all.
        MainLooper.waitFor(() -> SessionManager.getInstance().getLastResult() != null, 20000);
        // The negotiate request's field names are hidden strings of the SDK: the register step ends
        // with the SDK's own result before anything is sent, so no query runs and nothing is stored.
        assertEquals(WLANSDKManager.Result.CommunicateServerError, SessionManager.getInstance().getLastResult());
        // The service logs under its simple class name as tag, which logged() searches.
        MainLooper.waitFor(() -> logged("register result: CommunicateServerError"), 5000);
        assertTrue(sdkRequests.isEmpty());
        // A zero row count shows that no query result reached the wifi table.
        try (Cursor c = new WlanDBHelper(RuntimeEnvironment.application).getWritableDatabase()
                .rawQuery("SELECT ssid FROM " + WlanDBHelper.TABLENAME, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /**
     * Needs an exact match of the whole message, not a substring.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WlanOnlineService.class.getSimpleName())) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the scan entry through public fields: an open network ("[ESS]" with no security
     * flags) at -50 dBm on 2412 MHz, channel 1 of the 2.4 GHz band.
     */
    private static ScanResult scan(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = "[ESS]";
        r.level = -50;
        r.frequency = 2412;
        return r;
    }
}
