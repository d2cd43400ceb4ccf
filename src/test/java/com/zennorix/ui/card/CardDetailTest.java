/*
 * Shows how a card appears to a user who does not own it. One test creates a card through the app
 * as the first user, then switches to a second user. It finds the card in the others' list by
 * owner name and checks the detail header. The other test opens the switch screen with a card
 * parsed from JSON and checks its labels.
 */
package com.zennorix.ui.card;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.activity.CardCaseListActivity;
import com.zennorix.ui.card.activity.CardCaseListOtherActivity;
import com.zennorix.ui.card.activity.CardCaseSwitchOtherActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CardDetailTest {

    @Test
    public void othersCardShowsInMyCaseAndOpensItsDetail() throws Exception {
        // The create helper waits for this address on the location screen.
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        final CardCaseListActivity mine = CardCaseTest.openCardCase(SignIn.signIn("13800000311", "secret1"));
        // A new user's case is empty, so the create button is the one shown.
        CardCaseTest.create(mine, R.id.tv_create, "赵六", "13612345678");

        // another user on another phone: the app starts again without the first user
        NettyConnection.closeChannel();
        // The first user's login data is cleared so the next sign-in starts without it.
        GCache.clearUserLoginInfo();
        CardCaseListActivity list = CardCaseTest.openCardCase(SignIn.signIn("13800000312", "secret1"));
        click(list.findViewById(R.id.iv_card_case));
        CardCaseListOtherActivity other = next(list, CardCaseListOtherActivity.class);
        final ListView cards = (ListView) other.findViewById(R.id.listView);
        // A one-element array lets the polling callback hand the found position back.
        final int[] row = {-1};
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each try moves the clock 100 ms and keeps the last matching position, for up to
                // 10 s.
                Flow.elapse(100);
                ListAdapter a = cards.getAdapter();
                for (int i = 0; i < a.getCount(); i++) {
                    if (a.getItem(i) instanceof Card && "赵六".equals(((Card) a.getItem(i)).getUserName())) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        }, 10000);
        // The row is built from the adapter off-screen to reach its card view.
        View item = cards.getAdapter().getView(row[0], null, cards);
        click(item.findViewById(R.id.cardView));
        final CardCaseDetailActivity detail = next(other, CardCaseDetailActivity.class);
        final ListView comments = (ListView) detail.findViewById(R.id.listView);
        // Position 0 of the detail list is the card itself, shown above the comments with owner
        // name, company and tv_baike.
        assertEquals("赵六", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_name)).getText().toString());

        assertEquals("Zennorix", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_company)).getText().toString());
        assertEquals(View.VISIBLE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_baike).getVisibility());
    }

    @Test
    public void anotherUsersCardShowsWithItsOwnerName() {
        ContentActivity main = SignIn.signIn("13800000313", "secret1");
        Card card = JSON.parseObject("{\"cardId\":\"9\",\"userName\":\"钱七\",\"organization\":\"七号公司\","
                + "\"position\":\"经理\",\"mobilePhone\":\"13512345678\"}", Card.class);
        CardCaseSwitchOtherActivity.startAction(main, card);
        CardCaseSwitchOtherActivity other = next(main, CardCaseSwitchOtherActivity.class);
        // The name label is the card_owner_name string formatted with the owner, not the bare
        // name.
        assertEquals(other.getString(R.string.card_owner_name, "钱七"),
                ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
        View cardView = other.findViewById(R.id.cardView);
        assertEquals("七号公司", ((TextView) cardView.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("经理", ((TextView) cardView.findViewById(R.id.tv_job)).getText().toString());
    }
}
