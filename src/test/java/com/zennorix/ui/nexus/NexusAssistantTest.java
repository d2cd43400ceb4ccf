/*
 * A Robolectric test of the assistant tab's intelligent recommendation. recommend puts plain user
 * records on the stub server; the test signs in, goes from the assistant tab to the hub and from
 * the hub to the recommendation screen, building each activity from the intent the one before it
 * started. It waits for the found-count text, checks one grid cell's name and address, and checks
 * that tapping that cell opens the person's page with their user id.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantHomeActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantIntellRecommendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The assistant tab's secretary: its intelligent recommendation lists the users the server recommends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class NexusAssistantTest {

    @After
    public void signOut() {
        // Same teardown as the chat tests, so no session carries over to the next test.
        new ChatTest().signOut();
    }

    private static void recommend(String userId, String nick, String city) {
        // The records go under user/user, separate from the signed-in account made with
        // addAccount; every one has the same province and only the city differs.
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("nickName", nick);
        user.put("province", "广东");
        user.put("city", city);
        StubServers.api().addRecord("user/user", user);
    }

    @Test
    public void intelligentRecommendListsUsersAndOpensTheirPage() {
        ApiServer api = StubServers.api();
        api.addAccount("13800000331", "secret1", "Alice");
        recommend("20000001", "Carol", "深圳");
        recommend("20000002", "Dave", "广州");
        ContentActivity main = SignIn.signIn("13800000331", "secret1");
        main.findViewById(R.id.tv_tab_assistant).performClick();
        // Gives the tab switch a moment on the main looper before the secretary row is clicked.
        MainLooper.runFor(100);
        main.findViewById(R.id.rl_assistant_nexus).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(NexusAssistantHomeActivity.class.getName(), home.getComponent().getClassName());
        NexusAssistantHomeActivity hub = Robolectric.buildActivity(NexusAssistantHomeActivity.class, home).setup().get();
        Screens.tap(hub.findViewById(R.id.layout_recommend));
        final NexusAssistantIntellRecommendActivity recommend = Robolectric.buildActivity(
                NexusAssistantIntellRecommendActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        final TextView found = (TextView) recommend.findViewById(R.id.tv_new_friends_num);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header text only shows the count 2 once the recommendation answer has
                // arrived.
                return "为你找到2位新朋友".equals(found.getText().toString());
            }
        }, 10000);
        GridView grid = (GridView) recommend.findViewById(R.id.recommend_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 holds Carol although she was added first, so the grid does not keep the order
        // the records were added in.
        android.view.View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Carol", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        // The address joins province and city with one space.
        assertEquals("广东 深圳", ((TextView) cell.findViewById(R.id.tv_address)).getText().toString());

        // Clicks position 1 with id 1, the same cell checked above, so the started page must
        // belong to Carol, user 20000001.
        grid.performItemClick(cell, 1, 1);
        Intent page = shadowOf(recommend).getNextStartedActivity();
        assertEquals(PersonOtherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("20000001", page.getStringExtra("KEY_ID"));
    }
}
