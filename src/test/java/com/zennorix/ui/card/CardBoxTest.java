/*
 * Exercises the card box from a second user's side against the stub API server. Cards reach the
 * server either through the app's create screen, using CardCaseTest helpers while signed in as one
 * user, or straight into the stub through addCard. A different user then sees them through the
 * search screen or the others' list. waitForCards polls a list until it shows exactly the expected
 * owner names in order. shownRow checks that a row has really been laid out before it is tapped.
 */
package com.zennorix.ui.card;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.activity.CardCaseListActivity;
import com.zennorix.ui.card.activity.CardCaseListOtherActivity;
import com.zennorix.ui.card.activity.CardCaseSearchListActivity;
import com.zennorix.ui.card.activity.CardChooseIndustry;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CardBoxTest {

    /**
     * Stores a card owned by a fresh stub account without going through the app. The cardId is "c"
     * plus the phone, so each phone gives a distinct card, and the organisation is the name
     * followed by 公司.
     */
    private static void addCard(String phone, String name, String industry) {
        ApiServer.Account owner = StubServers.api().addAccount(phone, "secret1", name);
        Map<String, Object> card = new HashMap<>();
        card.put("cardId", "c" + phone);
        card.put("userId", owner.userId);
        card.put("userName", name);
        card.put("industry", industry);
        card.put("organization", name + "公司");
        StubServers.api().addRecord("visitingCard/visitingCard", card);
    }

    /**
     * Polls for up to 20 s, moving the clock 100 ms per try, until the owner names of the Card
     * items equal the given names in the same order; other adapter items are skipped. For example,
     * ("周九", "孙八") keeps waiting while the list reads 孙八 then 周九. With no names it waits for an
     * empty list.
     */
    private static void waitForCards(final ListView cards, final String... names) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Flow.elapse(100);
                ListAdapter a = cards.getAdapter();
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < a.getCount(); i++) {
                    if (a.getItem(i) instanceof Card) {
                        shown.add(((Card) a.getItem(i)).getUserName());
                    }
                }
                return shown.equals(Arrays.asList(names));
            }
        }, 20000);
    }

    /** The list's row at a position as laid out on screen: shown, with a height. */
    private static View shownRow(ListView cards, int position) {
        // Pending main-thread work, layout included, runs first so the child views reflect the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row: position 1 with first visible position
        // 0 is child 1.
        View row = cards.getChildAt(position - cards.getFirstVisiblePosition());
        assertTrue("row " + position + " not on screen", row != null && row.isShown() && row.getHeight() > 0);
        return row;
    }

    /**
     * The card search (opened with a plain Intent; nothing in the app starts it) matches name or organisation of the
     * cards another user made; a tapped row opens that card as another's.
     */
    @Test
    public void searchFindsCardsByNameOrOrganisationAndOpensOne() throws Exception {
        // fill waits for this address on the location screen, so it must be set before any card is
        // created.
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        CardCaseListActivity mine = CardCaseTest.openCardCase(SignIn.signIn("13880000331", "secret1"));
        for (String[] c : new String[][]{{"孙八", "13912345678"}, {"周九", "18612345678"}}) {
            CardCaseTest.create(mine, R.id.tv_right_title, c[0], c[1]);
        }
        NettyConnection.closeChannel(); // another user on another phone
        GCache.clearUserLoginInfo();
        SignIn.signIn("13880000333", "secret1");
        CardCaseSearchListActivity search = Robolectric.buildActivity(CardCaseSearchListActivity.class).setup().get();
        ListView cards = (ListView) search.findViewById(R.id.listView);
        EditText field = (EditText) search.findViewById(R.id.ios_edit_text);
        // fill gives every card the company Zennorix, so this term matches both cards by
        // organisation.
        field.setText("Zennorix");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The newer card, 周九, comes first.
        waitForCards(cards, "周九", "孙八");
        shownRow(cards, 1);
        Flow.elapse(1500); // the pull-down header closes before the next search pulls it again
        // A name narrows the same search to one card.
        field.setText("孙八");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCards(cards, "孙八");
        View row = shownRow(cards, 0);
        assertEquals("孙八", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Zennorix", ((TextView) row.findViewById(R.id.tv_company)).getText().toString());
        click(row.findViewById(R.id.cardView));
        Intent opened = Flow.started(search, CardCaseDetailActivity.class);
        // The searcher does not own the card, so it opens in the OTHER mode.
        assertEquals(CardDetailMode.OTHER, opened.getSerializableExtra("KEY_TYPE"));
        Card card = opened.getParcelableExtra("KEY_DATA");
        assertEquals("孙八", card.getUserName());
        // the stand-in keeps the newest card first
        assertEquals(StubServers.api().records("visitingCard/visitingCard").get(1).getString("cardId"), card.getCardId());
    }

    /** The others' cards list narrows to one industry; a one-way delete takes the card out of my box. */
    @Test
    public void othersCardsFilterByIndustryAndADeletedCardLeavesMyBox() {
        // Two cards in different industries, stored straight into the stub.
        addCard("13880000321", "孙八", "金融");
        addCard("13880000322", "周九", "教育");
        CardCaseListActivity list = CardCaseTest.openCardCase(SignIn.signIn("13880000323", "secret1"));
        click(list.findViewById(R.id.iv_card_case));
        CardCaseListOtherActivity other = next(list, CardCaseListOtherActivity.class);
        ListView cards = (ListView) other.findViewById(R.id.listView);
        waitForCards(cards, "周九", "孙八");
        shownRow(cards, 1);

        // The industry picker is started for a result. The test builds it from that intent, taps a
        // tag, and hands its result code and data back to the list by hand.
        click(other.findViewById(R.id.tv_industry));
        Intent chooseIntent = Flow.forResult(other, CardChooseIndustry.class);
        CardChooseIndustry choose = Robolectric.buildActivity(CardChooseIndustry.class, chooseIntent)
                .setup().get();
        choose.onTagClick("金融");
        shadowOf(other).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Only the 金融 card, 孙八, remains.
        waitForCards(cards, "孙八");

        click(shownRow(cards, 0).findViewById(R.id.cardView));
        final CardCaseDetailActivity detail = next(other, CardCaseDetailActivity.class);
        // The right title opens a chooser whose first entry is taken, and the detail screen
        // closing marks the delete as done.
        click(detail.findViewById(R.id.tv_right_title));
        Flow.choose(0);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        }, 20000);
        // With no names, this waits for the list to become empty once the card has left the box.
        waitForCards(cards);
    }
}
