/*
 * Checks the first tab's role list. The ListView lv_role lists the user's roles, which start with
 * "0", and then fixed entries, with 999 and 998 at five and four positions from the end. Chats for
 * a role live in a fragment tagged with its module number, one level down in the child fragments.
 * Tapping the 998 entry adds a CircleSelfFragment under that tag to the nexus fragment's child
 * manager. Its list must then show the two published talks, newest first.
 */
package com.zennorix.ui.main;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.Role;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.fragment.CircleSelfFragment;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first tab (角色列表): the user's roles then the fixed entries; 好友圈 slides in the friends' circle feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NexusTabTest {

    /**
     * The warning suppression covers the generic adapter type that Screens.loadList returns.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void roleListAndFriendsCircle() {
        ContentActivity main = SignIn.signIn("13800001201", "secret1");
        Screens.publishTalk(main, "circle talk one");
        Screens.publishTalk(main, "circle talk two");
        Screens.texts(main); // lays the list out
        Fragment nexus = main.getSupportFragmentManager().findFragmentByTag("tab0");
        ListView roles = (ListView) nexus.getView().findViewById(R.id.lv_role);
        // Positions are counted back from the end, so the checks hold however many roles the user
        // has.
        int count = roles.getAdapter().getCount();
        // the fixed entries follow the roles of the signed-in user
        assertEquals("999", ((Role) roles.getAdapter().getItem(count - 5)).getModuleNumber());
        assertEquals("998", ((Role) roles.getAdapter().getItem(count - 4)).getModuleNumber());
        assertTrue(((Role) roles.getAdapter().getItem(0)).getModuleNumber().startsWith("0"));
        // a role shows its recent chats
        Fragment roleChats = nexus.getChildFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(((Role) roles.getAdapter().getItem(0)).getModuleNumber());
        // The chats fragment is looked up by the first role's module number in the child manager
        // of the nexus fragment's first child. isVisible requires it to be added, not hidden and
        // shown on screen.
        assertTrue(roleChats != null && roleChats.isVisible());

        // performItemClick needs a row view, so getView with a null convertView builds one for the
        // 998 position.
        roles.performItemClick(roles.getAdapter().getView(count - 4, null, roles), count - 4, 0);
        // The short pause lets the fragment transaction started by the click run before the
        // lookup.
        Screens.pass(10);
        Fragment circle = nexus.getChildFragmentManager().findFragmentByTag("998");
        assertTrue(circle instanceof CircleSelfFragment);
        BaseReclyerViewAdapter<ArticleDetailData> list = Screens.loadList(circle.getView().findViewById(R.id.grlv_list), 2);
        assertEquals("circle talk two", list.getData().get(0).getContent());
        assertEquals("circle talk one", list.getData().get(1).getContent());
    }
}
