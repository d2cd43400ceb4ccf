/*
 * Signs in, builds the world popup over the signed-in screen and checks its role list against the
 * cached login roles. The list must hold a leading "世界" row, then every role whose module number
 * is not "01", sorted by module number and then name. Clicking the first role row must pass that
 * role's two-character module number to the listener as its type. Building the popup must also
 * leave the cached roles in the same order and count.
 */
package com.zennorix.ui.world;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.Role;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.widget.WorldPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldPopupWindowTest {

    /** The role filter lists "世界" then my roles other than "01" by module number, and leaves my login roles as they were. */
    @Test
    public void roleFilterLeavesOutModule01AndKeepsMyRoles() {
        ContentActivity main = SignIn.signIn("13800000801", "secret1");
        List<Role> mine = GCache.getUserLoginInfo().getRoles();
        List<String> before = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (Role r : mine) {
            before.add(r.getModuleNumber());
            if (!"01".equals(r.getModuleNumber())) {
                // Each key is module number plus name, so sorting orders by number first. The
                // checks below split a key back with substring(2) and substring(0, 2), which holds
                // only while every module number is two characters.
                expected.add(r.getModuleNumber() + r.getModuleName());
            }
        }
        // Without a "01" role the filtering would not be exercised, so the signed-in account must
        // have one.
        assertTrue(before.contains("01"));
        Collections.sort(expected);

        // Holds the listener's two arguments; it is an array because the anonymous listener can
        // only capture final locals.
        final String[] picked = new String[2];
        WorldPopupWindow popup = new WorldPopupWindow(main);
        popup.setOnWorldPopupListener(new WorldPopupWindow.OnWorldPopupListener() {
            @Override
            public void onItemClick(String string, String type) {
                picked[0] = string;
                picked[1] = type;
            }
        });
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_role);
        ListAdapter adapter = list.getAdapter();
        // One extra row for "世界". For example, roles 01, 03 and 02 give three rows: 世界, then the
        // names of 02 and 03.
        assertEquals(expected.size() + 1, adapter.getCount());
        assertEquals("世界", adapter.getItem(0));
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).substring(2), adapter.getItem(i + 1));
        }
        // Position 1 is the first role after "世界", so its type must be the lowest remaining module
        // number.
        list.performItemClick(null, 1, 1);
        assertEquals(expected.get(0).substring(0, 2), picked[1]);

        List<String> after = new ArrayList<>();
        for (Role r : GCache.getUserLoginInfo().getRoles()) {
            after.add(r.getModuleNumber());
        }
        // The lists are compared in order, so a popup that sorted or filtered the cached list in
        // place would fail here.
        assertEquals(before, after);
    }
}
