/*
 * Tests the custom GIF flow against the stub API server. It seeds three emoji records across two
 * friends, signs in as the owner of two of them, opens a one-to-one chat and follows the add tile
 * into the GIF list screen. The list must show only the signed-in user's GIFs plus an add cell.
 * Tidy mode then selects one GIF and deletes it, and the test checks both the adapter and the
 * server's records. After each test, ChatTest's sign-out runs.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.GifCustom;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.CustomGifListActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.adapter.GifListAdapter;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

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

/** The chat face panel's custom GIF "add" tile opens the user's own GIF list, where GIFs are tidied away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class CustomGifTest {

    @After
    public void signOut() {
        // Delegates to ChatTest's sign-out, so these tests end in the same signed-out state as the
        // chat tests.
        new ChatTest().signOut();
    }

    /**
     * Seeds one "user/emoji" record holding userId and url on the stub API server and returns the
     * stored record. Callers keep it so its "id" can be matched against adapter rows and server
     * records later.
     */
    private static JSONObject gif(String userId, String url) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("userId", userId);
        e.put("url", url);
        return StubServers.api().addRecord("user/emoji", e);
    }

    @Test
    public void ownGifsAreListedAndTheCheckedOneDeleted() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000371", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000372", "secret2", "Bob");
        api.makeFriends(a, b);
        // The first seeded GIF is the one the test deletes; its "id" identifies its row below and
        // shows it has gone from the server afterwards.
        final JSONObject first = gif(a.userId, "http://127.0.0.1/files/a1.gif");
        gif(a.userId, "http://127.0.0.1/files/a2.gif");
        gif(b.userId, "http://127.0.0.1/files/b1.gif"); // Bob's own, not hers
        ContentActivity main = SignIn.signIn("13800000371", "secret1");
        SingleChatActivity chat = ChatTest.openChat(main, b.userId, "Bob");
        // what the custom GIF grid's add tile (CustomGifFragment's first entry) hands the chat
        chat.onClickGifCustom(GifCustom.getInstance("GIF_ADD", "", ""));
        // Robolectric does not launch started activities itself. The chat's intent is therefore
        // taken from its shadow, and the list screen is built from that intent.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(CustomGifListActivity.class.getName(), open.getComponent().getClassName());
        final CustomGifListActivity list = Robolectric.buildActivity(CustomGifListActivity.class, open).setup().get();
        final RecyclerView grid = (RecyclerView) list.findViewById(R.id.grlv_list);
        final GifListAdapter adapter = (GifListAdapter) grid.getAdapter();
        // The list loads asynchronously. The test polls on the main looper for up to 20 seconds
        // until exactly two rows arrive: of three seeded records, only the two owned by the
        // signed-in user may appear.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 2;
            }
        }, 20000);
        assertEquals(3, adapter.getItemCount()); // two GIFs + the add cell

        // the add cell after the two GIFs opens the album to pick a new one
        Screens.tap(Screens.rowOf(grid, 2).findViewById(R.id.iv_photo));
        // Only the class name of the next started intent is checked; the picker itself is never
        // built.
        assertEquals(PhotoPickerNineActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.tv_right_title).performClick(); // 整理
        // In tidy mode the total label counts GIFs only, so it reads 共2个 even though three cells
        // were shown before.
        assertEquals("共2个", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(2, adapter.getItemCount()); // no add cell while tidying
        // Server row order is not assumed. With two rows, at is 0 when the first GIF sits in row 0
        // and 1 otherwise, so the tap lands on that GIF's selector either way.
        int at = first.getString("id").equals(adapter.getData().get(0).getId()) ? 0 : 1;
        Screens.tap(Screens.rowOf(grid, at).findViewById(R.id.v_selected));
        // The delete button's label carries the number selected, so one tap gives 删除(1).
        assertEquals("删除(1)", ((TextView) list.findViewById(R.id.bt_delete)).getText().toString());
        MainLooper.runFor(50); // ButterKnife takes one click per frame
        list.findViewById(R.id.bt_delete).performClick();
        // Deletion goes through the server before the adapter shrinks, so the test waits until one
        // row remains.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 1;
            }
        }, 20000);
        // The remaining row is the second GIF, which shows that the checked GIF was removed and
        // not the other one.
        assertEquals("http://127.0.0.1/files/a2.gif", adapter.getData().get(0).getUrl());
        // Server side: no stored emoji record may still carry the deleted GIF's id.
        for (JSONObject e : StubServers.api().records("user/emoji")) {
            assertEquals(false, first.getString("id").equals(e.getString("id")));
        }
    }
}
