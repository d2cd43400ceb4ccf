/*
 * Checks that "love" votes on the luck card's photo bag are changed on the server and survive a
 * reopen. Before the screen opens, the server is given a cover and two bag photos, plus one vote
 * from another user on the first photo and one from the signed-in user on the second. The test
 * taps love on each photo in LuckPhotoBagCommentActivity, then closes it while catching the album
 * list it posts on EventBus. Last, a fresh luck screen reads the counts back. The activity
 * controller is kept so the screen can be closed step by step.
 */
package com.zennorix.ui.luck;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.luck.activity.LuckPhotoBagCommentActivity;
import com.zennorix.ui.luck.bean.Albums;
import com.zennorix.ui.luck.widget.DragPhotoBag;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo bag on the luck card, kept by the stand-in; its photos' "love" votes added and taken back are kept too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LuckPhotoBagTest {

    /** LuckMeActivity is the real subscriber of the list posted on close. */
    public static class Back {
        /**
         * Raw ArrayList because EventBus picks the subscriber by the posted object's class, and
         * the screen posts an ArrayList.
         */
        final List<ArrayList> got = new ArrayList<>();

        /**
         * EventBus 2 finds this method by its name; a post made on the main thread reaches it at
         * once, so got is filled before destroy() returns.
         */
        public void onEventMainThread(ArrayList list) {
            got.add(list);
        }
    }

    /**
     * The love button is expected to stop taking clicks while its request runs. Waiting until it
     * is clickable again, for up to 10 seconds, means the server has answered.
     */
    private static void tapLoveAndWait(final LuckPhotoBagCommentActivity bag) {
        Screens.tap(bag.findViewById(R.id.rl_love));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bag.findViewById(R.id.rl_love).isClickable(); // released when the answer came
            }
        }, 10000);
        MainLooper.runFor(100); // butterknife takes the next click after this one is handled
    }

    /** The luck screen, once it shows the card's photo bag. */
    private static LuckMeActivity luckScreen(ContentActivity main) {
        // Waits until the card's info has arrived with both bag photos, so the bag view has items
        // to tap.
        final LuckMeActivity luck = Robolectric.buildActivity(LuckMeActivity.class, new Intent(main, LuckMeActivity.class))
                .setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return luck.getLuckRootData().getLuckInfo() != null && luck.getLuckRootData().getLuckInfo().getAlbums().size() == 2;
            }
        }, 15000);
        return luck;
    }

    private static Albums bagPhoto(LuckMeActivity luck, int i) {
        return luck.getLuckRootData().getLuckInfo().getAlbums().get(i);
    }

    @Test
    public void loveIsAddedOnOnePhotoAndTakenBackOnAnotherAndKept() {
        ContentActivity main = SignIn.signIn("13800001201", "secret1");
        ApiServer api = StubServers.api();
        ApiServer.Account me = api.account("13800001201");
        ApiServer.Account other = api.addAccount("13800001202", "secret2", "Other");
        // the cover and a bag of two photos, as the luck screen sent them earlier
        api.callAs(me, "luck/setCoverPhoto", Collections.singletonMap("coverPhoto", "http://127.0.0.1/files/cover.png"));
        api.callAs(me, "luck/addAlbumBag", Collections.singletonMap("attachs",
                "[{\"imgUrl\":\"http://127.0.0.1/files/a1.png\",\"width\":\"40\",\"height\":\"30\",\"orderNumber\":\"1\"},"
                        + "{\"imgUrl\":\"http://127.0.0.1/files/b1.png\",\"width\":\"40\",\"height\":\"30\",\"orderNumber\":\"2\"}]"));
        // The server's onlineCount answer is read to learn the album ids it assigned to the two
        // photos.
        JSONArray bag = JSON.parseObject(api.callAs(me, "luck/onlineCount", Collections.<String, String>emptyMap()))
                .getJSONObject("luckInfo").getJSONArray("albums");
        java.util.Map<String, String> love = new java.util.HashMap<>();
        love.put("item", "good");
        love.put("id", bag.getJSONObject(0).getString("albumId"));
        // After this, photo 0 has good = 1 and good_flag = 0 for me; after the next call, photo 1
        // has good = 1 and good_flag = 1.
        api.callAs(other, "luck/addComment", love); // another user loves the first photo
        love.put("id", bag.getJSONObject(1).getString("albumId"));
        api.callAs(me, "luck/addComment", love); // I loved the second

        LuckMeActivity luck = luckScreen(main);
        ((DragPhotoBag) luck.findViewById(R.id.dpb_photoBag)).onClickSudokuImage(null, 0); // the first photo tapped
        ActivityController<LuckPhotoBagCommentActivity> c = Robolectric.buildActivity(LuckPhotoBagCommentActivity.class,
                shadowOf(luck).getNextStartedActivity()).setup();
        LuckPhotoBagCommentActivity screen = c.get();
        // Loving photo 0 takes it from 1 to 2 votes with my flag set, so the filled soloveyes icon
        // shows.
        tapLoveAndWait(screen);
        assertEquals(R.drawable.soloveyes, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_love)).getDrawable()).getCreatedFromResId());
        ((ViewPager) screen.findViewById(R.id.vp_photo)).setCurrentItem(1);
        // On photo 1 my vote is taken back, from 1 to 0, so the empty solove icon shows.
        tapLoveAndWait(screen);
        assertEquals(R.drawable.solove, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_love)).getDrawable()).getCreatedFromResId());

        // Back is registered only around the close, so only the list posted on close is caught;
        // finally unregisters it even if a lifecycle step throws.
        Back back = new Back();
        EventBus.getDefault().register(back);
        try {
            c.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(back);
        }
        assertEquals(1, back.got.size());
        // The posted list carries photo 0's new count of 2.
        assertEquals(2, ((Albums) back.got.get(0).get(0)).getComments().getGood());

        // A fresh screen loads from the server, so these counts prove the votes were kept there
        // rather than only on screen.
        LuckMeActivity again = luckScreen(main); // opened again: the votes were kept
        assertEquals(2, bagPhoto(again, 0).getComments().getGood());
        assertEquals(1, bagPhoto(again, 0).getComments().getGood_flag());
        assertEquals(0, bagPhoto(again, 1).getComments().getGood());
        assertEquals(0, bagPhoto(again, 1).getComments().getGood_flag());
    }
}
