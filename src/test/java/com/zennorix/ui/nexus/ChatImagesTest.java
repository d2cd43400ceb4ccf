/*
 * Sets up two befriended stub accounts and signs in as Alice with two picture messages from Bob.
 * It then waits until NexusCache holds both messages before opening the chat settings. From there
 * it follows each intent by hand: it checks the started intent and builds the next activity from
 * it with Robolectric. The steps go from the image grid to the big picture pager, and then to the
 * forward choice offered by a long press on a picture.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.core.NexusCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatImageGridListActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatSetingActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings' "chat images": the pictures a friend sent, and the big picture pager they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class ChatImagesTest {

    /**
     * Reuses ChatTest's sign-out after every test so accounts and state do not carry into the next
     * test.
     */
    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    @Test
    public void receivedPicturesAreListedAndOpenInThePager() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000351", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000352", "secret2", "Bob");
        api.makeFriends(a, b);
        String[] pictures = {"http://127.0.0.1/files/first.jpg", "http://127.0.0.1/files/second.jpg"};
        // Each message body puts 480, 640 and a picture URL together with '#' separators.
        ContentActivity main = new ChatTest().signInWithMessagesFrom(b, "secret2", a, "secret1", (byte) 3,
                "480#640#" + pictures[0], "480#640#" + pictures[1]);
        // Reloads the stored chat with a time bound 10 seconds ahead, so messages stamped just now
        // are included. It polls for up to 20 seconds until both pictures are stored.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Message> stored = new ArrayList<>();
                NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId,
                        System.currentTimeMillis() + 10000, 10, false, false);
                return stored.size() == 2;
            }
        }, 20000);

        SingleChatSetingActivity settings = ChatSettingTest.openSettings(main, b.userId, "Bob");
        settings.findViewById(R.id.ll_chat_image).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(SingleChatImageGridListActivity.class.getName(), open.getComponent().getClassName());
        SingleChatImageGridListActivity images = Robolectric.buildActivity(SingleChatImageGridListActivity.class, open)
                .setup().get();
        assertEquals("2张", ((TextView) images.findViewById(R.id.tv_album_count)).getText().toString());
        GridView grid = ((com.zennorix.widget.PullToRefreshGridViewWithHeaderAndFooter)
                images.findViewById(R.id.gv_chat_image)).getRefreshableView();
        // The grid's top edge equals the title's bottom edge, so the grid starts directly under
        // the title.
        assertEquals(images.findViewById(R.id.tv_title).getBottom(), images.findViewById(R.id.gv_chat_image).getTop()); // under the title
        // Tapping the second picture (index 1) opens the pager at item 1, which is why its counter
        // reads "2/2".
        Screens.tap(grid.getChildAt(1));

        Intent pagerIntent = shadowOf(images).getNextStartedActivity();
        assertEquals(BigImagePagerActivity.class.getName(), pagerIntent.getComponent().getClassName());
        BigImagePagerActivity pager = Robolectric.buildActivity(BigImagePagerActivity.class, pagerIntent).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_num)).getText().toString());
        ViewPager pages = pager.getViewPager();
        assertEquals(1, pages.getCurrentItem());
        String shown = pager.getPaths().get(1).getImageUrl();
        // Either URL is accepted, so the check does not depend on the order in which the pager
        // holds the pictures.
        assertTrue(shown, java.util.Arrays.asList(pictures).contains(shown));
        pages.setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.tv_num)).getText().toString());

        // a long press on the shown picture (once it has loaded) offers forwarding it to a chat
        ImageView photo = (ImageView) pages.findViewWithTag(0);
        // A plain drawable is set by hand, since nothing is loaded from the picture URLs here.
        photo.setImageDrawable(new ColorDrawable(Color.GRAY));
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched. Idling the main looper for one second then lets the
        // long-press timeout fire with no UP event.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clicking the dialog's first item must open ContactListActivity, set isSendImageToOther,
        // and store page 0's picture, the page shown at that moment, as GConstant.sendImage.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(ContactListActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GConstant.isSendImageToOther);
        assertEquals(pager.getPaths().get(0).getImageUrl(), GConstant.sendImage.getImageUrl());
    }
}
