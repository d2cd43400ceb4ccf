package com.zennorix.ui.luck;

import android.support.v4.view.ViewPager;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckPhotoBagCommentActivity;
import com.zennorix.ui.luck.bean.Albums;
import com.zennorix.ui.luck.bean.comments;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** LuckPhotoBagCommentActivity (from the photo bag on the luck card): "love" votes added and taken back; the list goes back on close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LuckPhotoBagTest {

    /** LuckMeActivity is the real subscriber of the list posted on close. */
    public static class Back {
        final List<ArrayList> got = new ArrayList<>();

        public void onEventMainThread(ArrayList list) {
            got.add(list);
        }
    }

    private static Albums album(String id, int good, int goodFlag) {
        comments c = new comments();
        c.setGood(good);
        c.setGood_flag(goodFlag);
        Albums a = new Albums();
        a.setAlbumId(id);
        a.setImgUrl("http://127.0.0.1/files/" + id + ".png");
        a.setWidth("40");
        a.setHeight("30");
        a.setComments(c);
        return a;
    }

    private static void tapLoveAndWait(final LuckPhotoBagCommentActivity bag) {
        bag.findViewById(R.id.rl_love).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bag.findViewById(R.id.rl_love).isClickable(); // released when the answer came
            }
        }, 10000);
        MainLooper.runFor(100); // butterknife takes the next click after this one is handled
    }

    @Test
    public void loveIsAddedOnOnePhotoAndTakenBackOnAnother() {
        ContentActivity main = SignIn.signIn("13800001201", "secret1");
        ArrayList<Albums> bag = new ArrayList<>();
        bag.add(album("a1", 3, 0));
        bag.add(album("b1", 0, 1)); // loved already, but its count reads 0
        LuckPhotoBagCommentActivity.startAction(main, "", 0, bag); // as DragPhotoBag
        ActivityController<LuckPhotoBagCommentActivity> c = Robolectric.buildActivity(LuckPhotoBagCommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LuckPhotoBagCommentActivity screen = c.get();
        int addsBefore = StubServers.api().records("luck").size();

        tapLoveAndWait(screen);
        assertEquals(R.drawable.soloveyes, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_love)).getDrawable()).getCreatedFromResId());
        assertEquals("good", StubServers.api().records("luck").get(0).getString("item"));
        assertEquals(addsBefore + 1, StubServers.api().records("luck").size());

        ((ViewPager) screen.findViewById(R.id.vp_photo)).setCurrentItem(1);
        tapLoveAndWait(screen);
        assertEquals(R.drawable.solove, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_love)).getDrawable()).getCreatedFromResId());

        Back back = new Back();
        EventBus.getDefault().register(back);
        try {
            c.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(back);
        }
        assertEquals(1, back.got.size());
        Albums first = (Albums) back.got.get(0).get(0);
        Albums second = (Albums) back.got.get(0).get(1);
        assertEquals(4, first.getComments().getGood());
        assertEquals(1, first.getComments().getGood_flag());
        assertEquals(0, second.getComments().getGood()); // taken back, never below zero
        assertEquals(0, second.getComments().getGood_flag());
    }
}
