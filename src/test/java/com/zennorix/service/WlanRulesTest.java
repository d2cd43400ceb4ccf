/*
 * Checks two rules directly, without running the service. The first is how WlanDBHelper's wifi
 * table merges scan results, cloud wifi records and failure marks for each SSID. The second is how
 * PortalManager decides whether to probe a check page from the user-data JSON it is given. The
 * table test writes scan rows, then a cloud record, then a failure, and reads the row back after
 * each step through row() and remark(). The portal test starts a local page server and calls
 * authenticate twice. The first call has an empty JSON object and the second a checkUrl with
 * checkMarkers.
 */
package com.zennorix.service;

import android.database.Cursor;
import android.net.wifi.ScanResult;

import com.lorleza.wlan.sdk.api.LorleZaCloudWifiInfo;
import com.lorleza.wlan.sdk.api.WLANSDKManager;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.db.WlanDBHelper;
import com.zennorix.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the WLAN job rests on: the wifi table it fills, and the portal probe taken from the SDK's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WlanRulesTest {

    @Test
    public void wifiTableKeepsOneRowPerSsidWithCloudAndFailureMarks() {
        WlanDBHelper db = new WlanDBHelper(RuntimeEnvironment.application);
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Joe's Cafe";
        cafe.BSSID = "66:77:88:99:aa:bb";
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.BSSID = "00:11:22:33:44:55";
        // Scan rows start with wifiType -1 and both flags false. The cafe SSID contains an
        // apostrophe, so it must be stored and matched intact; row() binds it as a query
        // parameter.
        db.updateWifiList(Arrays.asList(cafe, home));
        assertEquals("Joe's Cafe|66:77:88:99:aa:bb|-1|false|false", row(db, "Joe's Cafe"));

        LorleZaCloudWifiInfo cloud = new LorleZaCloudWifiInfo();
        cloud.mSsid = "Joe's Cafe";
        cloud.mBssid = "66:77:88:99:aa:bb";
        cloud.mWiFiType = 1;
        // Updates the existing row for the same SSID: wifiType becomes 1 from mWiFiType and
        // isCloudWifi becomes true.
        db.updateCloudWifiList(Collections.singletonList(cloud));
        assertEquals("Joe's Cafe|66:77:88:99:aa:bb|1|true|false", row(db, "Joe's Cafe"));

        // Sets isCloudWifiFaild to true and stores the result's name as cloudWifiRemark; split
        // index 4 is the fifth column that row() returns.
        db.updateCloudWifiFaild(cloud, WLANSDKManager.Result.PortalLoginFailed);
        assertEquals("true|PortalLoginFailed", row(db, "Joe's Cafe").split("\\|")[4] + "|" + remark(db, "Joe's Cafe"));
        // The other SSID keeps its scan-only values, showing that each update touched only the
        // matching row.
        assertEquals("Home|00:11:22:33:44:55|-1|false|false", row(db, "Home"));
    }

    @Test
    public void portalProbeGoesOnlyWhereTheSdkServerSaysAndNowhereWithoutIt() throws Exception {
        AtomicInteger probes = new AtomicInteger();
        // Counts requests so the test can show that exactly one probe was made across both
        // authenticate calls.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        page.createContext("/", exchange -> {
            probes.incrementAndGet();
            byte[] body = "<html>you are online</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            // no network table from the SDK server yet: no probe page, the login fails on its own
            PortalManager.getInstance().setUserData("{}");
            assertNull(PortalManager.PORTAL_CHECK_URL);
            assertEquals(WLANSDKManager.Result.PortalLoginFailed,
                    PortalManager.getInstance().authenticate(PortalManager.LoginCallback.NormalType));

            // the table names a probe page (loopback here) and the text it shows once logged in
            PortalManager.getInstance().setUserData("{\"checkUrl\":\"http://127.0.0.1:" + page.getAddress().getPort()
                    + "/\",\"checkMarkers\":[\"you are online\"]}");
            // The page answers 200 with a body containing the marker text, so authenticate reports
            // AlreadyLogin. A final count of 1 shows the first call sent nothing and this one sent
            // one request.
            assertEquals(WLANSDKManager.Result.AlreadyLogin,
                    PortalManager.getInstance().authenticate(PortalManager.LoginCallback.NormalType));
            assertEquals(1, probes.get());
        } finally {
            page.stop(0);
            // PortalManager is reached through getInstance() and keeps a static PORTAL_CHECK_URL,
            // so the user data is reset to keep the probe page from reaching later tests.
            PortalManager.getInstance().setUserData("{}");
        }
    }

    /**
     * Joins the five columns of the first row for the SSID with "|". The columns are read as
     * strings, so the flags appear as "true"/"false" and wifiType as "-1".
     */
    private static String row(WlanDBHelper db, String ssid) {
        try (Cursor c = db.getWritableDatabase().rawQuery(
                "SELECT ssid, bssid, wifiType, isCloudWifi, isCloudWifiFaild FROM " + WlanDBHelper.TABLENAME + " WHERE ssid = ?",
                new String[]{ssid})) {
            c.moveToFirst();
            return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4);
        }
    }

    private static String remark(WlanDBHelper db, String ssid) {
        try (Cursor c = db.getWritableDatabase().rawQuery(
                "SELECT cloudWifiRemark FROM " + WlanDBHelper.TABLENAME + " WHERE ssid = ?", new String[]{ssid})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
