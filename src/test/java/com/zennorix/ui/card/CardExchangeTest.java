/*
 * Drives the business-card exchange screen end to end under Robolectric. signInWithPush signs in,
 * builds the PushService that the login asked to start, and waits for its connection on the push
 * stub. Each test then seeds accounts and cards on the API stub, opens CardCaseSwitchActivity, and
 * watches both the CardSwitchView and the stub's visitingCard/sendRecord records. The screen and
 * push controllers are kept in fields so that the @After method can tear them down in sign-out
 * order: screen first, then the push flag, the service, the channel and the login info.
 */
package com.zennorix.ui.card;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.service.PushService;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.card.activity.CardCaseSwitchActivity;
import com.zennorix.ui.card.bean.CardReceiveResult;
import com.zennorix.ui.card.widget.CardSwitchView;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.world.Flow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CardExchangeTest {

    /**
     * Set only when signInWithPush finds a started PushService intent, so it can still be null in
     * teardown.
     */
    private ServiceController<PushService> push;
    /**
     * Kept so that teardown can take the exchange screen through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<CardCaseSwitchActivity> switchScreen;

    /** Sign-out as SystemActivity does: push service stopped, no push connection, no user. */
    @After
    public void signOut() {
        // Null when a test fails before building the screen, so teardown must not touch the
        // controller.
        if (switchScreen != null) {
            // leaving the exchange screen stops its online timer
            switchScreen.pause().stop().destroy();
        }
        // The flag is cleared before the service is destroyed, matching the order of the sign-out
        // this method copies.
        PushService.isRunPush = false;
        if (push != null) {
            push.destroy();
        }
        // The channel is closed through a static call and the cached login is dropped, so the next
        // test starts signed out.
        NettyConnection.closeChannel();
        GCache.clearUserLoginInfo();
    }

    /**
     * Seeds one card record on the API stub, owned by the given account's userId. Only cardId,
     * userId, userName and a phone number are set.
     */
    private static void addCard(ApiServer.Account owner, String cardId, String name) {
        Map<String, String> card = new HashMap<>();
        card.put("cardId", cardId);
        card.put("userId", owner.userId);
        card.put("userName", name);
        card.put("mobilePhone", "13712345678");
        StubServers.api().addRecord("visitingCard/visitingCard", card);
    }

    /**
     * Pairs its arguments as key, value, key, value. For example, params("a", "1", "b", "2") gives
     * {a=1, b=2}, and params() gives an empty map. An odd count makes kv[i + 1] throw
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** Signs in and waits until the push service the login starts is connected to the push stand-in. */
    private ApiServer.Account signInWithPush(String phone) {
        SignIn.signIn(phone, "secret1");
        final ApiServer.Account me = StubServers.api().account(phone);
        Intent started;
        // Robolectric records service starts without running them, so every queued start is
        // drained. Only the PushService intent is built, created and given a start command (flags
        // 0, startId 1), which makes the push connection really open.
        while ((started = shadowOf(RuntimeEnvironment.application).getNextStartedService()) != null) {
            if (PushService.class.getName().equals(started.getComponent().getClassName())) {
                push = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
            }
        }
        // Waits, with 15000 as the limit, until the push stub reports this userId as connected.
        // Pushes sent before then could not reach the device.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.push().isConnected(me.userId);
            }
        }, 15000);
        return me;
    }

    @Test
    public void bothSidesOnTheExchangeScreenSwapCards() {
        // Fixes the location the location client reports before anything on the screen asks for
        // it.
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        final ApiServer.Account me = signInWithPush("13800000731");
        // This account exists only on the stub and never signs in on this device; it acts through
        // callAs.
        ApiServer.Account other = StubServers.api().addAccount("13800000732", "secret1", "对方");
        addCard(me, "7310", "张三");
        addCard(other, "7320", "李四");
        // the other user has the exchange screen open on another phone
        StubServers.api().callAs(other, "visitingCard/visitingCard/online", params());

        // Taken before the screen is built, so that the online request the screen makes while
        // opening is among the answered URLs checked below.
        final List<String> sent = Flow.answeredUrls();
        switchScreen = Robolectric.buildActivity(CardCaseSwitchActivity.class,
                new Intent(RuntimeEnvironment.application, CardCaseSwitchActivity.class)).setup();
        final CardCaseSwitchActivity sw = switchScreen.get();
        final CardSwitchView view = (CardSwitchView) sw.findViewById(R.id.card_switch_view);
        // Both the online answer and a first card must be in place before the current card can be
        // asserted.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.anyContains(sent, "visitingCard/online") && view.getCurrentCard() != null;
            }
        }, 10000);
        // The card shown must be my own card, 7310, not the other user's.
        assertEquals("7310", view.getCurrentCard().getCardId());

        // my card dropped on the send area: the view's drop animation posts this at its end
        EventBus.getDefault().post("ACTION_CARD_SWITCH_SEND");
        // The send is complete once the stub has kept at least one sendRecord.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StubServers.api().records("visitingCard/sendRecord").isEmpty();
            }
        }, 10000);
        // Only one card is sent in this test, so the first record is the one just made.
        JSONObject send = StubServers.api().records("visitingCard/sendRecord").get(0);
        assertEquals(me.userId, send.getString("senderId"));
        assertEquals("7310", send.getString("cardId"));

        // the other side accepts: its card reaches me as push 802
        StubServers.api().callAs(other, "visitingCard/visitingCard/confirm",
                params("sendRecordId", send.getString("sendRecordId"), "cardId", "7320", "status", "1"));
        // Until a card arrives, getCurrentCardReceive throws IndexOutOfBoundsException; that is
        // taken as "not yet" rather than a failure.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    return view.getCurrentCardReceive() instanceof CardReceiveResult;
                } catch (IndexOutOfBoundsException nothingReceivedYet) {
                    return false;
                }
            }
        }, 10000);
        // The received card must be the other user's card, 7320, carrying the name that was seeded
        // for it.
        assertEquals("李四", view.getCurrentCardReceive().getUserName());

        // I confirm the swap: the exchange is done on both sides and counted
        Screens.tap(sw.findViewById(R.id.tv_switch));
        // The confirm is finished once this counter reads "1", after a single completed exchange.
        final TextView count = (TextView) sw.findViewById(R.id.tv_receive_count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(count.getText().toString());
            }
        }, 10000);
        // Read again after both confirmations; the status checks below use this fresh read.
        send = StubServers.api().records("visitingCard/sendRecord").get(0);
        // Both confirm statuses must be "1", and the receiver must be the account that confirmed.
        assertEquals("1", send.getString("receiverConfirmStatus"));
        assertEquals("1", send.getString("senderConfirmStatus"));
        assertEquals(other.userId, send.getString("receiverId"));
    }

    /**
     * With no card of my own, receiving a card and tapping swap must leave the screen still
     * showing the received card.
     */
    @Test
    public void swappingForAReceivedCardWithNoCardOfMyOwnKeepsTheScreen() {
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        // The returned account is not needed here, because only the other user acts on the stub.
        signInWithPush("13800000733");
        ApiServer.Account other = StubServers.api().addAccount("13800000734", "secret1", "对方");
        addCard(other, "7340", "李四");

        // I have made no card yet and open the exchange screen
        final List<String> sent = Flow.answeredUrls();
        switchScreen = Robolectric.buildActivity(CardCaseSwitchActivity.class,
                new Intent(RuntimeEnvironment.application, CardCaseSwitchActivity.class)).setup();
        final CardCaseSwitchActivity sw = switchScreen.get();
        final CardSwitchView view = (CardSwitchView) sw.findViewById(R.id.card_switch_view);
        // Only the online call is waited for; with no card of my own there is no current card to
        // wait on.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.anyContains(sent, "visitingCard/online");
            }
        }, 10000);

        // the other user sends me a card, and I tap swap
        StubServers.api().callAs(other, "visitingCard/visitingCard/sendVisitingCard", params("cardId", "7340"));
        // The same IndexOutOfBoundsException stands for "nothing received yet" as in the first
        // test.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    return view.getCurrentCardReceive() != null;
                } catch (IndexOutOfBoundsException nothingReceivedYet) {
                    return false;
                }
            }
        }, 10000);
        Screens.tap(sw.findViewById(R.id.tv_switch));
        // Runs the main looper for 300 so that any reaction to the tap has happened before the
        // assertion.
        MainLooper.runFor(300);
        assertEquals("李四", view.getCurrentCardReceive().getUserName());
    }
}
