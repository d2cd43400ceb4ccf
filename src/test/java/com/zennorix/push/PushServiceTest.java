/*
 * Runs PushService end to end against the stub API and push servers from StubServers. A user signs
 * in through SignIn, and the service is built and started by hand from the start intent the app
 * recorded. The test then waits until the push server reports that user as connected. Other
 * clients are played by raw sockets in sendAs, which writes frames in the client's own layout, and
 * sentFrame searches the frames the push server received. signOut runs after every test and also
 * mid-test to switch users, so it must leave no login, chat cache or channel behind.
 */
package com.zennorix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.app.GCache;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.netty.Writer;
import com.zennorix.push.netty.interfaces.OnWriteToNettyListener;
import com.zennorix.push.service.PushService;
import com.zennorix.service.OfflinePushService;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;
import com.zennorix.stubserver.StubCrypto;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM push jobs after sign-in: connect + register, chat frames out and in, offline messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushServiceTest {

    /**
     * The controller of the running push service, or null when none is running. signOut destroys
     * it.
     */
    private ServiceController<PushService> push;

    /** As SystemActivity.quitOut signs out: login info cleared, no push restart, chat cache released, link closed. */
    @After
    public void signOut() {
        GCache.clearUserLoginInfo();
        PushService.isRunPush = false;
        if (push != null) {
            push.destroy();
            push = null;
        }
        NexusCache.getInstance().release();
        NettyConnection.closeChannel();
    }

    @Test
    public void pushConnectsSendsAndReceivesChat() throws Exception {
        // friends takes B's phone first, so here 13800100001 is B and 13800100002 is A, and B
        // signs in first.
        friends("13800100001", "13800100002");
        // B must have signed in and connected before sendAs can write as B. Its session is then
        // ended so that A holds the app.
        final String bId = signInAndConnect("13800100001");
        signOut();
        final String aId = signInAndConnect("13800100002");

        // outgoing: a text to B, as the chat screen writes it
        TextMessage out = new TextMessage();
        out.setSenderId(aId);
        out.setReceiverId(bId);
        out.setContent("hello B");
        out.setRole("01");
        // The write listener is empty: delivery is checked on the server side instead, by waiting
        // for the frame through sentFrame.
        Writer.writeToServer(out.messageToPushPacket(1), new OnWriteToNettyListener() {
            public void onWriteSuccess() { }
            public void onWriteFail() { }
        });
        // Waits until the server has a type-1, confirm-0 frame from A to B that carries this text.
        MainLooper.waitFor(() -> sentFrame(aId, bId, "hello B") != null, 10000);

        // incoming: B (another client) writes a text to A; the server relays it
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("ACTION_RECEIVE_MSG"));
        // The receiver is registered before sendAs, so the broadcast for the relayed message
        // cannot be missed.
        sendAs(bId, aId, "hi A");
        MainLooper.waitFor(() -> broadcasts.size() == 1, 10000);
        RecentChatData recent = NexusCache.getInstance().getTargetRecentChat("01", bId);
        assertEquals("hi A", recent.getLastMsgContent2());
        List<Message> stored = new ArrayList<>();
        NexusCache.getInstance().loadSingleChatMessage(stored, "01", bId, Long.MAX_VALUE, 10, false, false);
        // the server's ack of "hello B" (sender B, confirm 1) is not a chat message
        assertEquals(1, stored.size());
        assertEquals("hi A", stored.get(0).getContent());
        // The broadcast's KEY_DEST_ID is the other side of the chat, B, not the receiving user.
        assertEquals(bId, broadcasts.get(0).getStringExtra("KEY_DEST_ID"));
    }

    @Test
    public void offlineMessagesAreFetchedAndStoredAfterRegister() throws Exception {
        // Here 13800100003 is B and 13800100004 is A. B connects only to set up its IM session,
        // then signs out before writing.
        final String aId = friends("13800100003", "13800100004");
        final String bId = signInAndConnect("13800100003");
        signOut();
        // B (another client) writes to A, who is not connected: the server keeps it
        sendAs(bId, aId, "while you were away");

        signInAndConnect("13800100004");
        // the register frame written starts the offline pull
        MainLooper.waitFor(() -> started(OfflinePushService.class) != null, 10000);
        // Robolectric records the start but does not run the service, so the test builds it from
        // the recorded intent and calls create.
        Robolectric.buildService(OfflinePushService.class, started(OfflinePushService.class)).create();
        // Waiting ends once the fetched message has created a recent chat with B.
        MainLooper.waitFor(() -> NexusCache.getInstance().getTargetRecentChat("01", bId) != null, 10000);
        List<Message> stored = new ArrayList<>();
        NexusCache.getInstance().loadSingleChatMessage(stored, "01", bId, Long.MAX_VALUE, 10, false, false);
        assertEquals(1, stored.size());
        assertEquals("while you were away", stored.get(0).getContent());
    }

    @Test
    public void registerRefreshesAnExpiredImTokenFirst() {
        SignIn.signIn("13800100005", "secret1");
        final String userId = UserInfoUtil.getUserId();
        // Makes the stub reject the current IM tokens, so the service's first token check fails.
        StubServers.api().expireImTokens();
        // startCommand(0, 1) passes no flags and start id 1.
        push = Robolectric.buildService(PushService.class, started(PushService.class)).create().startCommand(0, 1);
        // get_auth_tk answers 6666666: the client takes a new IM token (refresh_at) and registers with it
        MainLooper.waitFor(() -> StubServers.push().isConnected(userId), 20000);
        // The IM token GCache saved equals the one the stub now holds for this user, so the
        // refreshed token was stored.
        assertEquals(StubServers.api().imSession(userId).imToken, GCache.getImToken(RuntimeEnvironment.application));
    }

    /** Two friends (so each is in the other's contact list); returns the second one's id. */
    private static String friends(String phoneB, String phoneA) {
        ApiServer.Account b = StubServers.api().addAccount(phoneB, "secret1", "B");
        ApiServer.Account a = StubServers.api().addAccount(phoneA, "secret1", "A");
        StubServers.api().makeFriends(a, b);
        return a.userId;
    }

    private String signInAndConnect(String phone) {
        SignIn.signIn(phone, "secret1");
        push = Robolectric.buildService(PushService.class, started(PushService.class)).create().startCommand(0, 1);
        final String userId = UserInfoUtil.getUserId();
        MainLooper.waitFor(() -> StubServers.push().isConnected(userId), 20000);
        return userId;
    }

    /**
     * Peeks at the queue of started services. Intents for other services are removed so the loop
     * moves on, but a match is only peeked and stays queued, so a second call still finds it, as
     * the offline test relies on.
     */
    private static Intent started(Class<?> service) {
        for (Intent i = shadowOf(RuntimeEnvironment.application).peekNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.application).peekNextStartedService()) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                return i;
            }
            shadowOf(RuntimeEnvironment.application).getNextStartedService();
        }
        return null;
    }

    private static PushServer.Frame sentFrame(String from, String to, String text) {
        for (PushServer.Frame f : StubServers.push().received()) {
            // Filters out acks (confirm 1) and other frame types. Ids are compared as numbers
            // because the header holds longs.
            if (f.type == 1 && f.confirm == 0 && f.senderId == Long.parseLong(from)
                    && f.receiverId == Long.parseLong(to) && text.equals(f.text())) {
                return f;
            }
        }
        return null;
    }

    /** Another client of user from (signed in before, so the stand-in knows its IM keys) writes a text to user to. */
    private static void sendAs(String from, String to, String text) throws Exception {
        // The socket closes when the try block ends, so the wait at the end keeps it open until
        // the server has the text frame.
        try (Socket socket = new Socket(StubServers.pushHost(), StubServers.pushPort())) {
            DataOutputStream o = new DataOutputStream(socket.getOutputStream());
            ApiServer.ImSession s = StubServers.api().imSession(from);
            String t = s.authToken;
            // The first frame, type 5 with receiver 0 and an empty msgId, carries the IM auth
            // token followed by its own last three characters, AES-encrypted with the session key.
            // Only after it comes the type-1 chat frame.
            frame(o, 5, from, "0", "", StubCrypto.aesEncrypt(t + t.substring(t.length() - 3), s.aesKey).getBytes("UTF-8"));
            // The chat frame gets a random 32-character id, which fills the whole id field.
            frame(o, 1, from, to, StubCrypto.randomText(32),
                    chatPayload("{\"userId\":\"" + from + "\",\"userName\":\"B\",\"role\":\"01\"}", text));
            MainLooper.waitFor(() -> sentFrame(from, to, text) != null, 10000);
        }
    }

    static byte[] chatPayload(String json, String text) throws Exception {
        byte[] j = json.getBytes("UTF-8");
        byte[] t = text.getBytes("UTF-8");
        // ByteBuffer is big-endian by default, like DataOutputStream, so the json length reads
        // back the same way on both sides.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 + j.length + t.length);
        b.putInt(j.length).put(j).put(t);
        return b.array();
    }

    /** One frame as push/netty Writer lays it out (dest 1). */
    static void frame(DataOutputStream o, int type, String from, String to, String msgId, byte[] payload) throws Exception {
        long now = System.currentTimeMillis();
        byte[] id = new byte[32];
        // The id is copied into a zero-filled 32-byte field, as in the other frame helper.
        System.arraycopy(msgId.getBytes("UTF-8"), 0, id, 0, msgId.length());
        o.writeInt(payload.length);
        o.writeByte(1);
        o.writeByte(type);
        o.writeLong(Long.parseLong(from));
        o.writeLong(Long.parseLong(to));
        o.write(id);
        o.writeLong(now);
        // Three zero bytes fill the confirm byte and two padding bytes, so confirm is always 0
        // here. The int after them is a business code of 0.
        o.write(new byte[3]);
        o.writeInt(0);
        o.writeByte(1);
        // Same computed field as PushFrameRulesTest's frame, but with the low 15 bits of the send
        // time in place of 1000. For example, a 10-byte payload and a time whose low bits are 5
        // give 78 + 10 + 5 = 93.
        o.writeInt(78 + payload.length + (int) (now & 0x7FFF));
        o.write(new byte[8]);
        o.write(payload);
        o.flush();
    }
}
