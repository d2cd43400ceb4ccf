/*
 * Robolectric tests for the assistant hub's three searches: groups by name, users by condition and
 * users nearby. fromHub signs in and follows the assistant tab to the hub and on to one entry,
 * returning the intent that entry started; waitForRows and text then read the RecyclerView the
 * result screens fill. These helpers are package-visible statics, so other tests in the package
 * can share them. The nearby tests rely on lookAround, which starts each user from a clean process
 * with a chosen device location, so every earlier search has left that user's position on the stub
 * server before the next user searches.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;
import com.zennorix.ui.nexus.nexusAssistant.activity.NexusAssistantHomeActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.ConditionSearchActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.ConditionSearchListActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchGroupActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchNearbyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assistant hub's searches: groups by name, users by condition, users nearby. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class NexusSearchTest {

    @After
    public void signOut() {
        // Clears the stubbed device location, so a later test does not start with a fix left over
        // from this one.
        com.baidu.location.LocationClient.setDeviceLocation(null);
        new ChatTest().signOut();
    }

    /** Signs in and opens the hub entry with that id, as the assistant tab's secretary row leads there. */
    static Intent fromHub(String phone, int entry) {
        // Every account in these tests that signs in through here has the password secret1.
        ContentActivity main = SignIn.signIn(phone, "secret1");
        main.findViewById(R.id.tv_tab_assistant).performClick();
        MainLooper.runFor(100);
        main.findViewById(R.id.rl_assistant_nexus).performClick();
        NexusAssistantHomeActivity hub = Robolectric.buildActivity(NexusAssistantHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.tap(hub.findViewById(entry));
        // The hub's entry starts its screen by intent; the caller builds it, so it can check the
        // class first.
        return shadowOf(hub).getNextStartedActivity();
    }

    static void waitForRows(final RecyclerView list, final int count) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, and it includes the footer row, so a list still
                // loading or holding extra rows keeps the wait going.
                return list.getAdapter().getItemCount() == count;
            }
        }, 20000);
    }

    static String text(RecyclerView list, int position, int id) {
        // Screens.rowOf gives the row view at that adapter position, and the text is read from the
        // child with the given id.
        return ((TextView) Screens.rowOf(list, position).findViewById(id)).getText().toString();
    }

    /** A crowd its owner created (from another phone); answers the crowd record. */
    private static com.alibaba.fastjson.JSONObject crowd(String name, ApiServer.Account owner) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("description", name + " topics");
        c.put("userIds", "");
        // Created through callAs, so Bob owns the crowd and Alice, who searches, is not in it; the
        // parsed answer carries the crowdId and code checked later.
        return com.alibaba.fastjson.JSON.parseObject(StubServers.api().callAs(owner, "user/crowd/create", c));
    }

    @Test
    public void groupSearchFindsCrowdsByNameAndOpensOne() {
        ApiServer api = StubServers.api();
        api.addAccount("13960000001", "secret1", "Alice");
        ApiServer.Account owner = api.addAccount("13960000002", "secret2", "Bob");
        com.alibaba.fastjson.JSONObject hiking = crowd("Hiking Club", owner);
        // Chess does not contain "Hiking", so it must stay out of the results.
        crowd("Chess", owner);
        com.alibaba.fastjson.JSONObject night = crowd("Night Hiking", owner);
        Intent open = fromHub("13960000001", R.id.layout_search_group);
        assertEquals(SearchGroupActivity.class.getName(), open.getComponent().getClassName());
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class, open).setup().get();
        EditText field = (EditText) search.findViewById(R.id.ed_search);
        field.setText("Hiking");
        // The search starts from the keyboard's search action, as if the user had pressed it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        com.zennorix.widget.grefreshlistview.GRefreshListView refresh =
                (com.zennorix.widget.grefreshlistview.GRefreshListView) search.findViewById(R.id.grlv_list);
        refresh.onRefresh(); // what the auto-refresh animation ends in (its clock does not run here)
        RecyclerView list = refresh.getRecyclerView();
        waitForRows(list, 3); // two crowds + the footer
        List<String> names = new ArrayList<>();
        names.add(text(list, 0, R.id.tv_detail_name));
        names.add(text(list, 1, R.id.tv_detail_name));
        // The order of the two hits is not fixed, so only membership is checked.
        assertTrue(names.toString(), names.contains("Hiking Club") && names.contains("Night Hiking"));

        Screens.tap(Screens.rowOf(list, 1));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Picks the created record whose name is on the tapped row, since that row could be either
        // crowd.
        com.alibaba.fastjson.JSONObject opened = names.get(1).equals("Hiking Club") ? hiking : night;
        long crowdId = opened.getLongValue("crowdId");
        // The id is put in the extra as a long, so it is compared as one.
        assertEquals(crowdId, detail.getExtras().getLong("KEY_GROUP_ID"));

        // not a member yet: the group page offers to join, with a note for the owner
        final GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.btn_join_group).getVisibility() == android.view.View.VISIBLE;
            }
        }, 20000);
        org.junit.Assert.assertNotNull(opened.getString("code"));
        // The page title shows the crowd name followed by its code in parentheses, for example
        // "Hiking Club(" + code + ")".
        final String nameAndNumber = names.get(1) + "(" + opened.getString("code") + ")";
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameAndNumber.equals(((android.widget.TextView) page.findViewById(R.id.tv_group_name)).getText().toString());
            }
        }, 20000);
        // Only a non-member sees the join button, and it leads to the apply screen where the note
        // for the owner is typed.
        page.findViewById(R.id.btn_join_group).performClick();
        final com.zennorix.ui.nexus.nexusexpand.activity.ApplyJoinGroupActivity apply = Robolectric.buildActivity(
                com.zennorix.ui.nexus.nexusexpand.activity.ApplyJoinGroupActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_verify_info)).setText("I hike on Sundays");
        apply.findViewById(R.id.tv_complete).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.isFinishing();
            }
        }, 20000);
        // The first apply record on the server must name this crowd and carry the typed note as
        // its remark.
        com.alibaba.fastjson.JSONObject asked = StubServers.api().records("user/crowd/apply").get(0);
        assertEquals(String.valueOf(crowdId), asked.getString("crowdId"));
        assertEquals("I hike on Sundays", asked.getString("remark"));
    }

    @Test
    public void conditionSearchListsUsersOfTheDefaultAgeRange() {
        ApiServer api = StubServers.api();
        api.addAccount("13960000011", "secret1", "Alice");
        // One year is taken as 365 days in milliseconds, 31,536,000,000.
        long year = 365L * 24 * 3600 * 1000;
        // Born 20 years and 30 days ago, Benny is 20 and inside the default range of 18 to 22.
        api.addAccount("13960000012", "secret2", "Benny").info.put("birthday", System.currentTimeMillis() - 20 * year - 30L * 86400000);
        // Cora is 40, outside the default range.
        api.addAccount("13960000013", "secret3", "Cora").info.put("birthday", System.currentTimeMillis() - 40 * year);
        api.addAccount("13960000014", "secret4", "Dario"); // no birthday given: no age to match
        ApiServer.Account ella = api.addAccount("13960000015", "secret5", "Ella");
        // Ella is also 20, but her industry is set to Industry array 1 while the search picks
        // Industry array 2, so she should not be listed.
        ella.info.put("birthday", System.currentTimeMillis() - 20 * year - 30L * 86400000);
        ella.info.put("industry", "Industry array 1");
        // Benny gets the industry that the picker's position 1 shows, so he matches both the age
        // and the industry.
        api.account("13960000012").info.put("industry", "Industry array 2");
        Intent open = fromHub("13960000011", R.id.layout_search_condition);
        ConditionSearchActivity condition = Robolectric.buildActivity(ConditionSearchActivity.class, open).setup().get();
        // The age range starts at 18 to 22 with nothing chosen.
        assertEquals("18-22岁", ((TextView) condition.findViewById(R.id.tv_age)).getText().toString());
        // the industry comes back from its picker (request 110, result 120)
        condition.findViewById(R.id.rl_industry).performClick();
        Intent pick = shadowOf(condition).getNextStartedActivity();
        com.zennorix.ui.nexus.nexusexpand.activity.ChoooseIndustryActivity industries = Robolectric.buildActivity(
                com.zennorix.ui.nexus.nexusexpand.activity.ChoooseIndustryActivity.class, pick).setup().get();
        android.widget.ListView choices = (android.widget.ListView) industries.findViewById(R.id.lv_industry);
        // Clicks position 1 in the industry list; the picker records its choice as its result.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // Hands the picker's result code and intent back to the condition screen, as Android does
        // when the picker closes.
        shadowOf(condition).receiveResult(pick, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        assertEquals("Industry array 2", ((TextView) condition.findViewById(R.id.tv_industry)).getText().toString());
        // The search button starts the list screen with the chosen conditions.
        condition.findViewById(R.id.bt_search_coupons).performClick();
        ConditionSearchListActivity result = Robolectric.buildActivity(ConditionSearchListActivity.class,
                shadowOf(condition).getNextStartedActivity()).setup().get();
        RecyclerView list = ((com.zennorix.widget.grefreshlistview.GRefreshListView)
                result.findViewById(R.id.grlv_condition)).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 2; // header, users, footer
            }
        }, 20000);
        // The first row is a header and the last a footer, so the users are the count minus 2.
        int found = list.getAdapter().getItemCount() - 2;
        assertEquals(result.getString(R.string.nexus_expand_condition_search_user_count, String.valueOf(found)),
                text(list, 0, R.id.tv_count));
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= found; i++) {
            // Rows 1 to found are the users, between the header and the footer.
            names.add(text(list, i, R.id.tv_name));
        }
        assertTrue(names.toString(), names.contains("Benny") && !names.contains("Cora") && !names.contains("Dario")
                && !names.contains("Ella"));
    }

    @Test
    public void nearbyListsOnlyUsersWithinTheRadius() throws Exception {
        ApiServer api = StubServers.api();
        // (the request sends the profile: GRequest.searchUserByNearby cannot send a user without one)
        api.addAccount("13960000021", "secret1", "Alice").info.put("profile", "hi");
        api.addAccount("13960000022", "secret1", "Bob").info.put("profile", "runner");
        api.addAccount("13960000023", "secret1", "Carol").info.put("profile", "reader");
        // Bob searched from 1 km north of Alice, Carol from 20 km away
        lookAround("13960000022", 22.5490, 114.0600);
        // Latitudes 22.5490 and 22.7200 differ from Alice's 22.5400 by 0.009 and 0.18 degrees,
        // about 1 km and 20 km, since one degree of latitude is about 111 km.
        lookAround("13960000023", 22.7200, 114.0600);
        // Alice searches last, so Bob's and Carol's positions are already on the server.
        SearchNearbyActivity alice = lookAround("13960000021", 22.5400, 114.0600);
        RecyclerView list = ((com.zennorix.widget.grefreshlistview.GRefreshListView) alice.findViewById(R.id.grlv_around))
                .getRecyclerView();
        waitForRows(list, 2); // Bob + footer (Alice herself is left out)
        assertEquals("Bob", text(list, 0, R.id.tv_name));
        // The sign line shows the profile text set on the account.
        assertEquals("runner", text(list, 0, R.id.tv_sign));
    }

    @Test
    public void nearbyLocatesAgainWhenTheUserComesBackBeforeTheFirstFix() throws Exception {
        ApiServer api = StubServers.api();
        api.addAccount("13960000031", "secret1", "Alice").info.put("profile", "hi");
        api.addAccount("13960000032", "secret1", "Bob").info.put("profile", "runner");
        // Bob's search leaves his position on the server before Alice starts.
        lookAround("13960000032", 30.2590, 120.1600);
        signOut();
        // Both calls run before Alice opens the screen, so no device location is set then and the
        // first locate gets no fix.
        new ChatTest().newProcess();
        // no fix yet: Alice leaves the screen (to turn location on) and comes back to it
        org.robolectric.android.controller.ActivityController<SearchNearbyActivity> screen = Robolectric.buildActivity(
                SearchNearbyActivity.class, fromHub("13960000031", R.id.layout_search_near)).setup();
        MainLooper.runFor(500);
        // The screen is taken through pause and stop before the location becomes available, as
        // when the user leaves it.
        screen.pause().stop();
        // Alice comes back 0.009 degrees south of Bob, about 1 km, so he falls within the radius.
        com.baidu.location.LocationClient.setDeviceLocation(30.2500, 120.1600, "");
        // The screen has to locate again on restart and resume; without that the list would stay
        // empty and the wait below would run out.
        screen.restart().resume();
        RecyclerView list = ((com.zennorix.widget.grefreshlistview.GRefreshListView) screen.get()
                .findViewById(R.id.grlv_around)).getRecyclerView();
        waitForRows(list, 2); // Bob + footer
        assertEquals("Bob", text(list, 0, R.id.tv_name));
        // Takes the controller through to destroy, so the screen does not outlive the test.
        screen.pause().stop().destroy();
    }

    private SearchNearbyActivity lookAround(String phone, double lat, double lng) throws Exception {
        // Clears the last user's session and device location before this user signs in.
        signOut();
        new ChatTest().newProcess();
        // The location is set before the screen opens, so its first locate already gets this fix.
        com.baidu.location.LocationClient.setDeviceLocation(lat, lng, "");
        Intent open = fromHub(phone, R.id.layout_search_near);
        final SearchNearbyActivity nearby = Robolectric.buildActivity(SearchNearbyActivity.class, open).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the answer holds at least the user: the empty picture goes
                return nearby.findViewById(R.id.iv_empty).getVisibility() == android.view.View.GONE;
            }
        }, 20000);
        // Returns the built screen, so the caller can read the list it filled.
        return nearby;
    }
}
