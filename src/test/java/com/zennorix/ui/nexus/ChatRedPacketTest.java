/*
 * Exercises red packets in a single chat against stub servers. The first test runs the publish
 * path from the chat's feature panel. Without a pay password the tap leads to SetCodeLockActivity.
 * The password is then set on the server and flagged in GCache, and a publish is tried before and
 * after a recharge, with Wallet.typePassword entering the digits each time. The second test checks
 * an amount with a decimal, and the third goes the other way: it creates a packet through the API
 * as the friend and polls NexusCache until it arrives. Each test ends with ChatTest's sign-out.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.core.NexusCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.redpacket.PublishSingleChatRedPacketActivity;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.StrUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packet from the chat's feature panel: without a pay password it leads to setting one; with one, the packet
 * goes to the server with the typed password's md5, refused while the balance is short, sent once it is recharged;
 * a friend's red packet reaches my chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class ChatRedPacketTest {

    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    @Test
    public void redPacketNeedsPayPasswordAndGoesOutOnlyWithTheBalanceForIt() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000351", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000352", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = SignIn.signIn("13800000351", "secret1");
        SingleChatActivity chat = ChatTest.openChat(main, b.userId, "Bob");
        // Opening the feature panel and idling 300 ms lets the panel's red packet entry take the
        // next tap.
        Screens.tap(chat.findViewById(R.id.iv_expand)); // the feature panel
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300);

        Screens.tap(chat.findViewById(R.id.ll_red_packet));
        Intent setLock = shadowOf(chat).getNextStartedActivity();
        assertEquals(SetCodeLockActivity.class.getName(), setLock.getComponent().getClassName());
        // The default of -1 makes a missing KEY_ID extra fail the check, so the lock screen is
        // shown to get an explicit 0.
        assertEquals(0, setLock.getIntExtra("KEY_ID", -1));

        // the pay password set on the lock screen
        Map<String, String> pay = new HashMap<>();
        // The server gets the md5 of the digits, and GCache is flagged as well; with both set, the
        // next tap in the chat takes the publish path instead of the lock screen.
        pay.put("payPassword", StrUtil.getMD5("135790"));
        api.callAs(a, "pay/user/setUserPayPassword", pay);
        GCache.setPayPassword(true);

        Screens.tap(chat.findViewById(R.id.ll_red_packet));
        Intent publishIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(PublishSingleChatRedPacketActivity.class.getName(), publishIntent.getComponent().getClassName());
        // Unlike the lock intent, the publish intent carries the friend's userId under the same
        // KEY_ID key.
        assertEquals(b.userId, publishIntent.getStringExtra("KEY_ID"));
        final PublishSingleChatRedPacketActivity publish = Robolectric.buildActivity(
                PublishSingleChatRedPacketActivity.class, publishIntent).setup().get();
        ((EditText) publish.findViewById(R.id.et_money)).setText("2000");
        // The total is formatted with a grouping separator, so the typed "2000" shows as
        // "￥2,000元".
        assertEquals("￥2,000元", ((TextView) publish.findViewById(R.id.tv_total_money)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_desc)).setText("for you");
        publish.findViewById(R.id.btn_publish).performClick();
        Wallet.typePassword("135790");
        // The account has no balance yet, so the attempt ends with the toast text for a short
        // balance, polled for up to 10 seconds.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // The refused attempt leaves the screen open and sets no result intent, so nothing is
        // passed back to the chat.
        assertFalse(publish.isFinishing());
        assertEquals(null, shadowOf(publish).getResultIntent());

        // with 2000 recharged the packet goes out: the envelope the server made comes back to the chat
        Wallet.recharged("13800000351", "2000");
        publish.findViewById(R.id.btn_publish).performClick();
        Wallet.typePassword("135790");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 10000);
        // The result's content is JSON. Its redBagId must equal the first one the server recorded
        // under pay/redBag, and its countMoney must be the typed 2000.
        com.zennorix.ui.nexus.chat.bean.RedpacketMessage sent =
                shadowOf(publish).getResultIntent().getParcelableExtra("KEY_RED_PACKET");
        assertEquals(api.records("pay/redBag").get(0).getString("redBagId"),
                com.alibaba.fastjson.JSON.parseObject(sent.getContent()).getString("redBagId"));
        assertEquals("2000", com.alibaba.fastjson.JSON.parseObject(sent.getContent()).getString("countMoney"));
    }

    @Test
    public void aRedPacketOfYuanAndJiaoGoesOutWithThatAmount() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000355", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000356", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = SignIn.signIn("13800000355", "secret1");
        // The password and a 20 balance are both in place before the chat opens, so the first tap
        // on the red packet entry goes straight to the publish screen.
        Map<String, String> pay = new HashMap<>();
        pay.put("payPassword", StrUtil.getMD5("135790"));
        api.callAs(a, "pay/user/setUserPayPassword", pay);
        GCache.setPayPassword(true);
        Wallet.recharged("13800000355", "20");
        SingleChatActivity chat = ChatTest.openChat(main, b.userId, "Bob");
        Screens.tap(chat.findViewById(R.id.iv_expand));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300);
        Screens.tap(chat.findViewById(R.id.ll_red_packet));
        final PublishSingleChatRedPacketActivity publish = Robolectric.buildActivity(
                PublishSingleChatRedPacketActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();

        // the amount field takes up to two decimals
        ((EditText) publish.findViewById(R.id.et_money)).setText("12.5");
        // "12.5" is shown as typed, without being padded to two decimals, and the server later
        // records the same "12.5".
        assertEquals("￥12.5元", ((TextView) publish.findViewById(R.id.tv_total_money)).getText().toString());
        Screens.tap(publish.findViewById(R.id.btn_publish));
        Wallet.typePassword("135790");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }, 10000);
        assertEquals("12.5", api.records("pay/redBag").get(0).getString("countMoney"));
    }

    @Test
    public void friendsRedPacketReachesMyChat() {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000353", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000354", "secret2", "Bob");
        api.makeFriends(a, b);
        // Bob's device is the one signed in and connected, so the packet Alice creates through the
        // API has to arrive over that connection.
        ChatTest.signInConnected(b.phone, "secret2", b.userId);

        // Alice's phone: money recharged, then a red packet sent in her chat with Bob
        Wallet.recharged(a.phone, "10");
        // Alice's password md5 is set on her account record directly, and it matches the
        // payPassword sent with the packet below.
        a.payPasswordMd5 = StrUtil.getMD5("135790");
        Map<String, String> packet = new HashMap<>();
        packet.put("payWay", "08");
        packet.put("roleType", "01");
        // orderId is Bob's userId, which addresses the packet to the chat with him. One packet of
        // 10 uses exactly the balance recharged above.
        packet.put("orderId", b.userId);
        packet.put("orderType", "3");
        packet.put("redBagType", "2");
        packet.put("redBagMoney", "10");
        packet.put("redBagNum", "1");
        packet.put("remark", "for you");
        packet.put("payPassword", StrUtil.getMD5("135790"));
        // The redBagId is read from the server's JSON reply so it can be matched against what
        // reaches Bob's chat.
        String sent = com.alibaba.fastjson.JSON.parseObject(api.callAs(a, "pay/redBag/insertRedBag", packet)).getString("redBagId");

        final List<Message> chat = new ArrayList<>();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is cleared before each reload so repeated polls do not add up, and the
                // wait is for exactly one message in the chat with Alice.
                chat.clear();
                NexusCache.getInstance().loadSingleChatMessage(chat, "01", a.userId, System.currentTimeMillis() + 10000, 10, false, false);
                return chat.size() == 1;
            }
        }, 10000);
        // The message is not from Bob himself, and its JSON body carries the server's redBagId and
        // the remark "for you".
        assertFalse(chat.get(0).isFromMe());
        assertEquals(sent, com.alibaba.fastjson.JSON.parseObject(chat.get(0).getContent()).getString("redBagId"));
        assertEquals("for you", com.alibaba.fastjson.JSON.parseObject(chat.get(0).getContent()).getString("remark"));
    }
}
