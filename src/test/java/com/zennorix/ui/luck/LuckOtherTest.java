/*
 * Checks LuckOtherActivity with cards built in the test rather than fetched. startAction is called
 * on the signed-in ContentActivity the way the fate screen calls it. The intent it starts is then
 * taken from main's shadow to build the activity, so startAction must come before
 * getNextStartedActivity. One test checks the start page and the title following the shown card.
 * The other checks that an empty list shows a toast and closes the screen.
 */
package com.zennorix.ui.luck;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.luck.activity.LuckOtherActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LuckOtherActivity: other people's luck cards in a pager, titled with the shown card's name; nothing to show -> it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LuckOtherTest {

    /**
     * Builds the smallest card the pager needs. Only the user id and nickname differ between
     * cards, and the cover is set to an empty string for every card.
     */
    private static LuckInfo card(String userId, String name) {
        LuckInfo info = new LuckInfo();
        info.setUserId(userId);
        info.setNickName(name);
        info.setCoverPhoto("");
        return info;
    }

    @Test
    public void opensAtTheChosenCardAndTitlesTheShownOne() {
        ContentActivity main = SignIn.signIn("13800001401", "secret1");
        ArrayList<LuckInfo> cards = new ArrayList<>();
        cards.add(card("20000001", "阿紫"));
        cards.add(card("20000002", "阿青"));
        cards.add(card("20000003", "阿朱"));
        // Index 1 is the card to open at, so the pager should start on the second card, "阿青".
        LuckOtherActivity.startAction(main, 1, cards); // as NexusAssistantFateActivity
        LuckOtherActivity other = Robolectric.buildActivity(LuckOtherActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.runFor(200);
        ViewPager pager = (ViewPager) other.findViewById(R.id.viewpager);
        TextView title = (TextView) other.findViewById(R.id.tv_title);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("阿青", title.getText().toString());
        // setCurrentItem updates the title before it returns, so the new name can be checked
        // without running the looper.
        pager.setCurrentItem(2);
        assertEquals("阿朱", title.getText().toString());
    }

    @Test
    public void noCardsClosesWithItsMessage() {
        ContentActivity main = SignIn.signIn("13800001402", "secret1");
        // An empty list with index 0 gives the screen nothing to show.
        LuckOtherActivity.startAction(main, 0, new ArrayList<LuckInfo>());
        LuckOtherActivity other = Robolectric.buildActivity(LuckOtherActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // setup() alone is enough: the toast and finish() happen while the activity is being
        // created, before any looper run.
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }
}
