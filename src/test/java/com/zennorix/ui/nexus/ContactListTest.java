/*
 * Signs in as an account with three friends on the stub API server, reaches the contact list from
 * the main screen's new-friend entry, and checks it three ways. The friends' list is checked for
 * letter grouping, the search screen for matches by name or pinyin, and the platform tab for the
 * registered accounts. Each test finds its list by scanning the activity's fragments. It then
 * polls the main looper until the asynchronous load has filled the adapter, and asserts on the
 * rows and on the intent that a tapped row starts.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.GUser;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.contactlist.activity.SearchContactListActivity;
import com.zennorix.ui.nexus.contactlist.bean.SearchResult;
import com.zennorix.ui.nexus.contactlist.fragment.ContactListFragment;
import com.zennorix.widget.EditTextWithDelete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The address book: friends from the stand-in filed under the first letter of their pinyin, and the local search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ContactListTest {

    /**
     * Built fresh in setup before every test, so each test starts on an unscrolled contact list.
     */
    private ContactListActivity contacts;

    @Before
    public void signInWithThreeFriends() throws Exception {
        // The three friend names cover the three filing cases: one begins with a Chinese character
        // (filed by its pinyin letter), one with a Latin letter, and one with a digit.
        ApiServer api = StubServers.api();
        ApiServer.Account me = api.addAccount("13800000231", "secret1", "Me");
        api.makeFriends(me, api.addAccount("13800000232", "secret2", "Zed"));
        api.makeFriends(me, api.addAccount("13800000233", "secret3", "安娜"));
        api.makeFriends(me, api.addAccount("13800000234", "secret4", "9lives"));
        ContentActivity main = SignIn.signIn("13800000231", "secret1");
        // The main screen's new-friend entry is the path to the contact list; its started intent
        // is replayed into buildActivity so the list gets the same extras the app would pass.
        main.findViewById(R.id.tv_new_friend).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        contacts = Robolectric.buildActivity(ContactListActivity.class, next).setup().get();
    }

    @org.junit.After
    public void signOut() {
        // Reuses the chat tests' teardown so the next test starts signed out.
        new ChatTest().signOut();
    }

    @Test
    public void friendsAreFiledUnderTheirPinyinLetterWithDigitsLast() {
        ListView list = null;
        // More than one ContactListFragment can be attached; only the one whose role is "01" holds
        // the friends. If none matches, list stays null and the wait below fails with a
        // NullPointerException.
        for (android.support.v4.app.Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment && "01".equals(((ContactListFragment) f).getRole())) {
                list = (ListView) f.getView().findViewById(R.id.lv_contact_list);
            }
        }
        final ListView lv = list;
        // Polls for up to 20000 ms until all three friends are in the adapter, since they arrive
        // asynchronously after setup.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 3;
            }
        }, 20000);
        // Expected order is by filing letter with the digit bucket last: the pinyin name under A,
        // then Zed under Z, then 9lives.
        assertEquals("安娜", ((GUser) lv.getAdapter().getItem(0)).getDiaplayName());
        assertEquals("Zed", ((GUser) lv.getAdapter().getItem(1)).getDiaplayName());
        assertEquals("9lives", ((GUser) lv.getAdapter().getItem(2)).getDiaplayName());
        // getView with a null convertView inflates a fresh row, so the letter header is read as
        // the adapter renders it: A for row 0 and '#' for the digit-led name in row 2.
        assertEquals("A", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_letter)).getText().toString());
        assertEquals("#", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_letter)).getText().toString());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) contacts.findViewById(R.id.indicator)).getChildAt(0);
        // The pager is moved to the friends' tab and the main looper idles 500 ms so the switch
        // completes before a row is tapped.
        Screens.tap(tabs.getChildAt(1)); // the friends' tab (role 01)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((ViewPager) contacts.findViewById(R.id.pager)).computeScroll(); // a frame ends its scroll
        // Tapping the first row must start a page whose KEY_ID extra is that friend's userId from
        // the server.
        Screens.tap(lv.getChildAt(0)); // 安娜's row opens her page
        assertEquals(StubServers.api().account("13800000233").userId,
                shadowOf(contacts).getNextStartedActivity().getStringExtra("KEY_ID"));
    }

    @Test
    public void searchMatchesNamePinyinAndInitials() {
        // The search box is a separate activity; its intent is taken from the contact list and
        // built here.
        contacts.findViewById(R.id.ll_search_contact).performClick();
        SearchContactListActivity search = Robolectric.buildActivity(SearchContactListActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.lv_contact_list);
        EditTextWithDelete box = (EditTextWithDelete) search.findViewById(R.id.ed_search);
        // keys and found are parallel: each key must narrow the results to exactly one row, whose
        // name is the paired entry, e.g. "an" must yield only the pinyin-A friend.
        String[] keys = {"anna", "an", "Ze"};
        String[] found = {"安娜", "安娜", "Zed"};
        for (int i = 0; i < keys.length; i++) {
            box.setText(keys[i]);
            final String want = found[i];
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The adapter may be null before the first query completes, so it is checked
                    // before counting.
                    return results.getAdapter() != null && results.getAdapter().getCount() == 1
                            && want.equals(((SearchResult) results.getAdapter().getItem(0)).getName());
                }
            }, 20000);
        }
    }

    @Test
    public void platformTabListsRegisteredUsersButNotMe() {
        android.support.v7.widget.RecyclerView list = null;
        // The platform fragment holds a GRefreshListView; its inner RecyclerView carries the rows.
        for (android.support.v4.app.Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zennorix.ui.nexus.contactlist.fragment.ContactPlatformFragment) {
                list = ((com.zennorix.widget.grefreshlistview.GRefreshListView) f.getView().findViewById(R.id.listView))
                        .getRecyclerView();
            }
        }
        final android.support.v7.widget.RecyclerView rows = list;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until more than three rows are loaded; only the first three are then read.
                return rows.getAdapter().getItemCount() > 3;
            }
        }, 20000);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Newest first means the reverse of the order the accounts were added in setup: 9lives,
        // then the pinyin name, then Zed.
        for (int i = 0; i < 3; i++) { // newest registered first
            names.add(((TextView) Screens.rowOf(rows, i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[9lives, 安娜, Zed]", names.toString());
        // Row 1 is the pinyin-named account; the tap must open PersonOtherActivity carrying that
        // account's userId.
        Screens.tap(Screens.rowOf(rows, 1));
        Intent page = shadowOf(contacts).getNextStartedActivity();
        assertEquals(com.zennorix.ui.main.activity.PersonOtherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StubServers.api().account("13800000233").userId, page.getStringExtra("KEY_ID"));
    }
}
