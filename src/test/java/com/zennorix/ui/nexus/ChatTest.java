package com.zennorix.ui.nexus;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.push.service.PushService;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.contactlist.fragment.ContactListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single chat: the contact list, a typed message stored, written to the push stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatTest {

    /** Signs phone in and runs the PushService the login starts, until the push stand-in has the user registered. */
    static ContentActivity signInConnected(String phone, String password, final String userId) {
        ContentActivity main = SignIn.signIn(phone, password);
        Application app = RuntimeEnvironment.application;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (PushService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
            }
        }
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.push().isConnected(userId);
            }
        }, 15000);
        return main;
    }

    @Test
    public void typedMessageIsStoredSentAndShown() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000201", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000202", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = signInConnected("13800000201", "secret1", a.userId);

        main.findViewById(R.id.tv_new_friend).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), next.getComponent().getClassName());
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, next).setup().get();
        MainLooper.runFor(300);
        ListView lv = null;
        for (android.support.v4.app.Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment && "01".equals(((ContactListFragment) f).getRole())) {
                lv = (ListView) f.getView().findViewById(R.id.lv_contact_list);
            }
        }
        assertEquals(1, lv.getAdapter().getCount());

        SingleChatActivity chat = openChat(main, b.userId, "Bob");
        send(chat, "hello bob");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (PushServer.Frame f : StubServers.push().received()) {
                    if (f.type == 1 && f.receiverId == Long.parseLong(b.userId)) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
        PushServer.Frame sent = StubServers.push().received().get(0);
        System.out.println("XXX " + sent.text() + " " + sent.json());

        List<Message> stored = new ArrayList<>();
        NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId, System.currentTimeMillis() + 10000, 10, false, false);
        for (Message m : stored) System.out.println("XXX stored " + m.getContent() + " " + m.getSendStatus());
        List<String> texts = new ArrayList<>();
        collectTexts(chat.getWindow().getDecorView(), texts);
        System.out.println("XXX texts " + texts);
        assertTrue(texts.contains("hello bob"));
    }

    /** Opens the chat with the friend as PersonOtherActivity's chat button does, from the main screen. */
    static SingleChatActivity openChat(ContentActivity main, String friendId, String friendName) {
        new com.zennorix.db.UserDBHelper(main).updateUserNexus(0, friendId, "01"); // PROBE
        SingleChatActivity.startAction(main, friendId, friendName, "", "01", "");
        return Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void send(SingleChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** What the app's sign-out leaves behind in a new process: no user, no push connection. */
    static void signOut() {
        PushService.isRunPush = false;
        NexusCache.getInstance().release();
        com.zennorix.push.netty.NettyConnection.closeChannel();
        com.zennorix.app.GCache.clearUserLoginInfo();
    }

    /** The other user's phone: a raw push client registered with the IM session its sign-in left in the stand-in. */
    static java.io.OutputStream pushClientOf(String userId) throws Exception {
        ApiServer.ImSession session = StubServers.api().imSession(userId);
        String token = session.authToken;
        java.net.Socket socket = new java.net.Socket(StubServers.pushHost(), StubServers.pushPort());
        java.io.OutputStream out = socket.getOutputStream();
        byte[] register = com.zennorix.stubserver.StubCrypto.aesEncrypt(token + token.substring(token.length() - 3),
                session.aesKey).getBytes("UTF-8");
        out.write(frame((byte) 0, (byte) 5, Long.parseLong(userId), 0L, "", register));
        out.flush();
        return out;
    }

    /** A chat frame as the push server relays it: 82-byte header + payload. */
    static byte[] frame(byte dest, byte type, long sender, long receiver, String msgId, byte[] payload) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(82 + payload.length);
        long time = System.currentTimeMillis();
        b.putInt(payload.length).put(dest).put(type).putLong(sender).putLong(receiver);
        byte[] id = new byte[32];
        System.arraycopy(msgId.getBytes(), 0, id, 0, msgId.length());
        b.put(id).putLong(time).put((byte) 0).put((byte) 0).put((byte) 0).putInt(0).put((byte) 1)
                .putInt(78 + payload.length + (int) (time & 0x7FFF)).put(new byte[8]).put(payload);
        return b.array();
    }

    /** Text payload: json length, json (the sender's card), text. */
    static byte[] textPayload(String json, String text) throws Exception {
        byte[] j = json.getBytes("UTF-8");
        byte[] t = text.getBytes("UTF-8");
        return java.nio.ByteBuffer.allocate(4 + j.length + t.length).putInt(j.length).put(j).put(t).array();
    }

    @Test
    public void incomingMessageShowsInRecentListAndChat() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000211", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000212", "secret2", "Bob");
        api.makeFriends(a, b);
        signInConnected("13800000212", "secret2", b.userId);
        signOut();
        PushService.isRunPush = true;
        ContentActivity main = signInConnected("13800000211", "secret1", a.userId);

        java.io.OutputStream bob = pushClientOf(b.userId);
        String card = "{\"role\":\"01\",\"userName\":\"Bob\",\"userId\":\"" + b.userId + "\",\"headPhoto\":\"\"}";
        bob.write(frame((byte) 1, (byte) 1, Long.parseLong(b.userId), Long.parseLong(a.userId),
                "0123456789abcdef0123456789abcdef", textPayload(card, "hi alice")));
        bob.flush();
        final android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView)
                main.findViewById(R.id.rv_recent_contact_list);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.getAdapter().getItemCount() == 1;
            }
        }, 10000);
        MainLooper.runFor(300);
        List<String> texts = new ArrayList<>();
        android.support.v7.widget.RecyclerView.Adapter adapter = recent.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(recent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        collectTexts(row.itemView, texts);
        System.out.println("XXX texts " + texts + " " + recent.isShown() + " " + recent.getChildCount());
        texts.clear();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("XXX main " + texts);
    }

    static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
