/*
 * Tests the world tab's search menu entry. Without a stored luck cover, tapping img_search opens
 * LuckMeActivity. After GRequest.LuckSetCoverPhoto stores a cover and a device location is set,
 * the same tap opens NexusAssistantFateActivity carrying the cover URL, and the URL is also kept
 * in SPUtil under a key built from the user id. The device location is cleared in finally so later
 * tests start with none.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantFateActivity;
import com.zennorix.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The world menu's search (缘分): without a luck card cover it leads to the card; with one it locates and searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldMenuTest {

    /**
     * Polls for up to 20 s with peek, which leaves the intent in place, then takes it with
     * getNextStartedActivity. Each intent is therefore returned once, and the second call waits
     * for a new start.
     */
    private static Intent nextStarted(final ContentActivity main) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        }, 20000);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void searchNeedsACoverThenSendsThePlaceAndOpensTheMatches() {
        ContentActivity main = SignIn.signIn("13950000401", "secret1");
        Screens.tap(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        // Checks that the collect, outside and search images each have a drawable set.
        for (int picture : new int[]{R.id.img_collect, R.id.img_outside, R.id.img_search}) { // each shows a picture
            assertNotNull(((ImageView) main.findViewById(picture)).getDrawable());
        }
        Screens.tap(main.findViewById(R.id.img_search));
        assertEquals(LuckMeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Waits for the cover request to finish, so the second tap finds a cover on the server
        // rather than leading to the card again.
        Screens.Done set = new Screens.Done();
        GRequest.LuckSetCoverPhoto(main, "http://127.0.0.1/files/cover.jpg", set);
        set.await();
        // Gives the search a location fix to send. The finally block clears it even if an
        // assertion fails, so other tests don't inherit it.
        LocationClient.setDeviceLocation(31.2304, 121.4737, "Shanghai");
        try {
            Screens.tap(main.findViewById(R.id.img_search));
            Intent fate = nextStarted(main);
            assertEquals(NexusAssistantFateActivity.class.getName(), fate.getComponent().getClassName());
            assertEquals("http://127.0.0.1/files/cover.jpg", fate.getStringExtra("backGround"));
            // the cover is kept, so the next search skips asking for it
            assertEquals("http://127.0.0.1/files/cover.jpg",
                    SPUtil.getString(main, GCache.getUserLoginInfo().getUserInfo().getUserId() + "isSettingBackGround"));
        } finally {
            LocationClient.setDeviceLocation((BDLocation) null);
        }
    }
}
