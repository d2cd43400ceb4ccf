package com.zennorix.ui.nexus;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.push.service.PushService;
import com.zennorix.service.OfflinePushService;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.util.Player;
import com.zennorix.ui.personalcenters.privatephotoalbum.PrivateAlbumTest;
import com.zennorix.utils.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single chat: the contact list, a typed message stored, written to the push stand-in and shown; voices played by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class ChatTest {

    /** Drops the contact cache singleton, as a new process starts without it (between two users' sign-ins). */
    public void newProcess() throws Exception {
        // Reflection clears the static field named instance, so the object that held the previous
        // user's contacts is no longer reachable through it.
        java.lang.reflect.Field instance = NexusCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Signs phone in and runs the PushService the login starts, until the push stand-in has the user registered. */
    public static ContentActivity signInConnected(String phone, String password, final String userId) {
        // SignIn.signIn only queues the PushService intent and does not run it, so this method
        // drains the started-service queue itself.
        ContentActivity main = SignIn.signIn(phone, password);
        Application app = RuntimeEnvironment.application;
        Intent service;
        // getNextStartedService removes each intent it returns, so every queued service intent is
        // consumed here, PushService or not; only PushService intents are run.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (PushService.class.getName().equals(service.getComponent().getClassName())) {
                // Each controller is kept so that signOut can destroy it; startCommand(0, 1)
                // passes no flags and start id 1.
                pushServices.add(Robolectric.buildService(PushService.class, service).create().startCommand(0, 1));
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

    /** Alice signs in connected, Bob (signed in once) asks to be her friend and she agrees in "new friends". */
    ContentActivity aliceWithNewFriend(ApiServer.Account a, ApiServer.Account b) throws Exception {
        SignIn.signIn(b.phone, "secret2");
        signOut();
        // Alice's sign-in must not find Bob's cached contacts from the session just ended.
        newProcess();
        final ContentActivity main = signInConnected(a.phone, "secret1", a.userId);
        NotifyListTest.requestFriendship(b, a.userId);
        // The new-friends badge reads "1" once the pushed friend request from Bob has reached
        // Alice's connected client.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) main.findViewById(R.id.tv_new_friend_count)).getText().toString());
            }
        }, 10000);
        NotifyListTest.agreeFirstRequest(main, b.nickName());
        return main;
    }

    /** Waits until the push stand-in has taken a chat frame of type from the signed-in user to receiverId. */
    static PushServer.Frame frameTo(final String receiverId, final int type) {
        // The one-element array lets the anonymous Callable hand its match back, since it may only
        // capture effectively final locals.
        final PushServer.Frame[] found = new PushServer.Frame[1];
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (PushServer.Frame f : StubServers.push().received()) {
                    // receiverId is parsed to a long because the frame header carries ids as
                    // 8-byte numbers.
                    if (f.type == type && f.receiverId == Long.parseLong(receiverId)) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
        return found[0];
    }

    @Test
    public void typedMessageIsStoredSentAndShown() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13960000201", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13960000202", "secret2", "Bob");
        // Alice is left signed in and connected, with Bob accepted as her friend.
        ContentActivity main = aliceWithNewFriend(a, b);

        SingleChatActivity chat = openChat(main, b.userId, "Bob");
        send(chat, "hello bob");
        // Type 1 is the text frame, as in the doc comment of signInWithMessagesFrom.
        assertEquals("hello bob", frameTo(b.userId, 1).text());
        final List<Message> stored = new ArrayList<>();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stored.clear();
                // A cutoff 10 s in the future includes every message stored so far, up to 10 of
                // them; "01" is the role that openChat also passes.
                NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId, System.currentTimeMillis() + 10000, 10, false, false);
                // The message is stored before the server answers, so the count alone is not
                // enough; the poll waits for send status 1 as well.
                return stored.size() == 1 && stored.get(0).getSendStatus() == 1; // sent once the server's answer is in
            }
        }, 10000);
        assertEquals("hello bob", stored.get(0).getContent());
        List<String> texts = new ArrayList<>();
        // collectTexts walks the whole window, so the check passes wherever the bubble is drawn.
        collectTexts(chat.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("hello bob"));
        Screens.tap(chat.findViewById(R.id.iv_expand)); // one tap on + opens the feature panel
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300); // it shows 250 ms later
        assertTrue(chat.findViewById(R.id.cefl_layout).isShown());
        // the role's recent-chat list on the main screen
        android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView)
                main.findViewById(R.id.rv_recent_contact_list);
        // Running the main looper for 100 ms lets the recent-chat adapter redraw with the new
        // conversation before row 0 is read.
        MainLooper.runFor(100);
        texts.clear();
        collectTexts(Screens.rowOf(recent, 0), texts);
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("hello bob"));
    }

    /**
     * Opens the chat with the friend as PersonOtherActivity's chat button does, from the main screen.
     */
    static SingleChatActivity openChat(ContentActivity main, String friendId, String friendName) {
        // startAction only records the intent on the shadow of main; getNextStartedActivity pops
        // that intent and setup runs create, start and resume.
        SingleChatActivity.startAction(main, friendId, friendName, "", "01", "");
        return Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void send(SingleChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        // The send button reads the text just set in et_content, so the two steps must stay in
        // this order.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Static, so the static signInConnected can add to it and the signOut instance method can
     * empty it; entries left over would leak into the next test.
     */
    private static final List<org.robolectric.android.controller.ServiceController<PushService>> pushServices = new ArrayList<>();

    /**
     * The app's sign-out (SystemActivity): no user, push service stopped, no push connection. A service the sign-in
     * asked for but no test ran is stopped too (else the next user's signInConnected would run it as a second push
     * client of that user, and the stand-in's closing of one of the two would set their reconnects off).
     */
    @After
    public void signOut() {
        // The flag on PushService is cleared before its controllers are destroyed.
        PushService.isRunPush = false;
        for (org.robolectric.android.controller.ServiceController<PushService> service : pushServices) {
            service.destroy();
        }
        pushServices.clear();
        // Intents queued but never run are dropped, so a later drain in signInConnected cannot
        // start a stale PushService for the previous user.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        NexusCache.getInstance().release();
        com.zennorix.push.netty.NettyConnection.closeChannel();
        // The login info is cleared last, after the cache release and the channel close.
        com.zennorix.app.GCache.clearUserLoginInfo();
    }

    /** The other user's phone: a raw push client registered with the IM session its sign-in left in the stand-in. */
    static java.net.Socket pushClientOf(String userId) throws Exception {
        ApiServer.ImSession session = StubServers.api().imSession(userId);
        String token = session.authToken;
        java.net.Socket socket = new java.net.Socket(StubServers.pushHost(), StubServers.pushPort());
        java.io.OutputStream out = socket.getOutputStream();
        // The register payload is the auth token followed by its own last three characters,
        // AES-encrypted with the session key; a token shorter than 3 characters would make
        // substring throw.
        byte[] register = com.zennorix.stubserver.StubCrypto.aesEncrypt(token + token.substring(token.length() - 3),
                session.aesKey).getBytes("UTF-8");
        // The register frame carries the user id as sender, receiver 0 and an empty message id;
        // the socket stays open and the caller owns it.
        out.write(frame((byte) 0, (byte) 5, Long.parseLong(userId), 0L, "", register));
        out.flush();
        return socket;
    }

    /** Reads frames the push stand-in relays to a raw client until one's payload ends with text (false at timeout). */
    static boolean receives(java.net.Socket socket, String text) throws Exception {
        socket.setSoTimeout(10000);
        java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
        while (true) {
            int length = in.readInt();
            // The 4-byte length has been read, so 78 header bytes and then length payload bytes
            // remain; for a 16-byte payload, 94 bytes are read.
            byte[] rest = new byte[78 + length];
            in.readFully(rest);
            // The payload starts 78 bytes into rest; frames whose text does not match are skipped
            // and the loop reads the next one.
            if (new String(rest, 78, length, "UTF-8").endsWith(text)) {
                return true;
            }
        }
    }

    /** A chat frame as the push server relays it: 82-byte header + payload. */
    static byte[] frame(byte dest, byte type, long sender, long receiver, String msgId, byte[] payload) {
        // Header bytes: 4 length + 1 dest + 1 type + 8 sender + 8 receiver + 32 id + 8 time + 3
        // flag bytes + 4 int + 1 byte + 4 int + 8 bytes = 82, followed by the payload.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(82 + payload.length);
        // The same millisecond value goes into the time field and into the check number below.
        long time = System.currentTimeMillis();
        b.putInt(payload.length).put(dest).put(type).putLong(sender).putLong(receiver);
        // msgId is copied into a zero-filled 32-byte field, so it must be at most 32 characters;
        // the "%032d" ids used here are exactly 32 digits.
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
        // A 10-byte json and the text "hi" give 4 + 10 + 2 = 16 bytes; the text runs to the end of
        // the payload with no length of its own.
        return java.nio.ByteBuffer.allocate(4 + j.length + t.length).putInt(j.length).put(j).put(t).array();
    }

    @Test
    public void incomingMessageShowsInRecentListAndChat() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000211", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000212", "secret2", "Bob");
        ApiServer.Account c = api.addAccount("13800000213", "secret3", "Carol");
        api.makeFriends(a, b);
        api.makeFriends(a, c);
        // Carol signs in once so her push session exists for messagesFrom, then signs out before
        // Alice signs in.
        signInConnected(c.phone, "secret3", c.userId);
        signOut();
        // Bob's two texts go first, so Carol's single text is the newest of the three.
        ContentActivity main = signInWithMessagesFrom(b, "secret2", a, "secret1", (byte) 1, "hi alice", "are you there");
        messagesFrom(c, a, (byte) 1, "hello from carol");
        final android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView)
                main.findViewById(R.id.rv_recent_contact_list);
        final TextView badge = (TextView) main.findViewById(R.id.tv_nexus_count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two conversations and a total unread badge of 3 (Bob's 2 plus Carol's 1) show
                // that all three frames were handled.
                return recent.getAdapter().getItemCount() == 2 && "3".equals(badge.getText().toString());
            }
        }, 10000);
        // both conversations are drawn at once, Carol's (the newer) first
        MainLooper.runFor(100);
        // Each row must have a view holder that is shown and has a visible rectangle, so both rows
        // are drawn on screen, not just bound.
        View[] rows = new View[2];
        for (int i = 0; i < 2; i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = recent.findViewHolderForAdapterPosition(i);
            assertTrue("row " + i + " is not drawn", row != null && row.itemView.isShown()
                    && row.itemView.getGlobalVisibleRect(new android.graphics.Rect()));
            rows[i] = row.itemView;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(rows[0], texts);
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("hello from carol"));
        texts.clear();
        collectTexts(rows[1], texts);
        // The "2" is Bob's unread count on his row.
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("are you there") && texts.contains("2"));

        // Tapping Bob's row only records the chat intent, which the next line pops.
        Screens.tap(rows[1]);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The row passes the friend's id in the KEY_ID extra.
        assertEquals(b.userId, open.getStringExtra("KEY_ID"));
        org.robolectric.android.controller.ActivityController<SingleChatActivity> controller =
                Robolectric.buildActivity(SingleChatActivity.class, open).setup();
        SingleChatActivity chat = controller.get();
        texts.clear();
        collectTexts(chat.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("hi alice") && texts.contains("are you there"));
        // Pausing the chat is what the unread count is checked after; the count for Bob's
        // conversation must then be 0.
        controller.pause();
        assertEquals(0, NexusCache.getInstance().getTargetRecentChat("01", b.userId).getNoReadMsgCount());
    }

    @Test
    public void tempChatStaysTempBothWays() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000291", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000292", "secret2", "Bob");
        // Bob signs in once only so that his push session exists; Bob and Alice are never made
        // friends.
        signInConnected(b.phone, "secret2", b.userId);
        signOut();
        ContentActivity main = signInConnected(a.phone, "secret1", a.userId);
        String card = "{\"role\":\"01\",\"userName\":\"Bob\",\"userId\":\"" + b.userId + "\",\"headPhoto\":\"\"}";
        // A 32-digit zero-padded nanoTime gives the message id its full 32 bytes.
        byte[] temp = frame((byte) 1, (byte) 1, Long.parseLong(b.userId), Long.parseLong(a.userId),
                String.format("%032d", System.nanoTime()), textPayload(card, "a stranger says hi"));
        // Byte 76 lies inside the header's last eight bytes, which frame leaves zero (offsets 74
        // to 81).
        temp[76] = 1; // the header's temp-conversation flag
        // The socket is opened as Bob's phone, registered with his stored session.
        java.io.OutputStream bob = pushClientOf(b.userId).getOutputStream();
        bob.write(temp);
        bob.flush();
        android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView)
                main.findViewById(R.id.rv_recent_contact_list);
        NexusSearchTest.waitForRows(recent, 1);
        // The recent-chat entry the app built from the incoming frame keeps the temp flag.
        assertTrue(NexusCache.getInstance().getTargetRecentChat("01", b.userId).isTempConversation());

        // the reply from the row's chat goes out as a temp conversation too
        Screens.tap(Screens.rowOf(recent, 0));
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        send(chat, "hi stranger");
        // The reply frame's own byte 76 must be 1, so the flag carries over to what Alice sends
        // back.
        assertEquals(1, frameTo(b.userId, 1).raw[76]);
    }

    @Test
    public void incomingVoiceShownUnplayedAndVoicesPlayWhenTapped() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000293", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000294", "secret2", "Bob");
        api.makeFriends(a, b);
        // Type 2 frames carry the voice clip's bytes as the text after the sender card.
        ContentActivity main = signInWithMessagesFrom(b, "secret2", a, "secret1", (byte) 2, "voice bytes");
        final List<Message> stored = new ArrayList<>();
        final String bobId = b.userId;
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stored.clear();
                // The poll waits for the voice message to be stored before the chat opens, so the
                // opened chat can show it.
                NexusCache.getInstance().loadSingleChatMessage(stored, "01", bobId, System.currentTimeMillis() + 10000, 10, false, false);
                return stored.size() == 1;
            }
        }, 10000);
        SingleChatActivity.startAction(main, b.userId, "01");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.runFor(100);
        List<String> texts = new ArrayList<>();
        collectTexts(chat.getWindow().getDecorView(), texts);
        // "0'" is the duration label the voice row shows for this clip.
        assertTrue("the voice row is shown: " + texts, texts.contains("0'"));
        stored.clear();
        NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId, System.currentTimeMillis() + 10000, 10, false, false);
        assertEquals(2, stored.get(0).getType());
        // An incoming voice starts undealt, here read as not yet played.
        assertFalse(stored.get(0).isDealed());

        // a tap plays the clip the app saved, a second tap stops it
        String clip = stored.get(0).getContent();
        // The stored content is a file path; the file holds exactly the bytes Bob's frame carried
        // after his card.
        assertArrayEquals("voice bytes".getBytes("UTF-8"), FileUtil.getBytesFromFile(clip)); // Bob's
        assertPlaysWhenTapped(voiceRows(chat).get(0), clip);
        // her own take, held on the voice button, plays the same way
        chat.findViewById(R.id.chatInputBar).findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.btn_voice);
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The record view's private mFileName is read to learn where this recording will be saved.
        String take = ReflectionHelpers.getField(chat.findViewById(R.id.rd_record), "mFileName");
        FileOutputStream out = new FileOutputStream(take);
        // The test writes the recording file itself, standing in for the microphone.
        out.write("#!AMR\nher own voice reply".getBytes("UTF-8")); // what the microphone wrote
        out.close();
        // The real sleep makes more than a second pass while recording, matching the 1100 ms gap
        // between the down and up events.
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        MainLooper.runFor(100);
        // After release the recording is added as a second voice row after Bob's.
        List<View> rows = voiceRows(chat);
        assertEquals(2, rows.size());
        assertPlaysWhenTapped(rows.get(1), take);
    }

    /** The chat's voice rows (ll_voice), oldest first. */
    static List<View> voiceRows(SingleChatActivity chat) {
        List<View> rows = new ArrayList<>();
        // Voice rows are looked up only inside fl_content, in depth-first order.
        collectById(chat.findViewById(R.id.fl_content), R.id.ll_voice, rows);
        return rows;
    }

    static void collectById(View v, int id, List<View> out) {
        // The root is checked too, and views are collected whatever their visibility.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * A tap on the voice row: the player plays the clip (the device's decoder knows it) and the row's animation runs
     * in place of its icon; a second tap stops both.
     */
    public static void assertPlaysWhenTapped(View voice, String clip) {
        // Registering the path with a 60 s duration and no preparation delay lets the shadow
        // player accept this file as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The icon and animation views are looked up in the parent of the tapped view, not in the
        // tapped view itself.
        View row = (View) voice.getParent();
        View anim = row.findViewById(R.id.iv_voice_anim);
        assertEquals(View.GONE, anim.getVisibility());
        voice.performClick();
        // The player is a static field of Player, read by reflection, so both clips in one test
        // share it.
        MediaPlayer player = ReflectionHelpers.getStaticField(Player.class, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(clip), shadowOf(player).getDataSource());
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        assertEquals(View.GONE, row.findViewById(R.id.iv_voice).getVisibility());
        voice.performClick();
        // The second tap stops the same player object, and the row goes back to its still icon.
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, anim.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_voice).getVisibility());
    }

    /** Holding the voice button records; sliding the finger up off it tells that letting go cancels, sliding back resumes. */
    @Test
    public void slidingOffTheVoiceButtonTellsTheCancel() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000295", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000296", "secret2", "Bob");
        api.makeFriends(a, b);
        SingleChatActivity chat = openChat(SignIn.signIn(a.phone, "secret1"), b.userId, "Bob");
        chat.findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.btn_voice);
        TextView tip = (TextView) chat.findViewById(R.id.tv_tip);
        android.graphics.drawable.AnimationDrawable loading = (android.graphics.drawable.AnimationDrawable)
                ((android.widget.ImageView) chat.findViewById(R.id.iv_recover_loading)).getDrawable();
        // The recording panel stays hidden until the finger first moves.
        assertEquals(View.GONE, chat.findViewById(R.id.rd_record).getVisibility());
        touch(hold, android.view.MotionEvent.ACTION_DOWN, 10);
        // The first tip is shown while the finger is on the button.
        assertEquals("向上滑动取消录音", tip.getText().toString());
        touch(hold, android.view.MotionEvent.ACTION_MOVE, -300);
        // A move to y -300, above the button, shows the panel and switches to the second tip; the
        // loading animation is stopped.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rd_record).getVisibility());
        assertEquals("松开手指取消录音", tip.getText().toString());
        assertFalse(loading.isRunning());
        // Moving back to y 10 restores the first tip and restarts the loading animation.
        touch(hold, android.view.MotionEvent.ACTION_MOVE, 10);
        assertEquals("向上滑动取消录音", tip.getText().toString());
        assertTrue(loading.isRunning());
        // Letting go while above the button cancels; after the looper has run for 1 s the panel is
        // hidden again.
        touch(hold, android.view.MotionEvent.ACTION_UP, -300);
        MainLooper.runFor(1000);
        assertEquals(View.GONE, chat.findViewById(R.id.rd_record).getVisibility());
    }

    static void touch(View v, int action, float y) {
        // Down time and event time are both 0 and x is fixed at 10; only the action and y vary.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void messageSentWhileOfflineArrivesAtSignIn() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000281", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000282", "secret2", "Bob");
        api.makeFriends(a, b);
        signInConnected(b.phone, "secret2", b.userId);
        signOut();
        // Bob's raw client registers with the session his signed-out sign-in left, while Alice has
        // no connection at all.
        java.net.Socket bob = pushClientOf(b.userId);
        String card = "{\"role\":\"01\",\"userName\":\"Bob\",\"userId\":\"" + b.userId + "\",\"headPhoto\":\"\"}";
        bob.getOutputStream().write(frame((byte) 1, (byte) 1, Long.parseLong(b.userId), Long.parseLong(a.userId), "",
                textPayload(card, "while you were away")));
        bob.getOutputStream().flush();
        assertEquals(b.userId, String.valueOf(frameTo(a.userId, 1).senderId));

        // The offline message is not delivered over the new connection; it has to come from the
        // offline fetch.
        ContentActivity main = signInConnected(a.phone, "secret1", a.userId);
        // registered, the connection starts the offline fetch: when the client sees its register frame written, which
        // may be after the stand-in has already taken it
        runOfflineFetch();
        android.support.v7.widget.RecyclerView recent = (android.support.v7.widget.RecyclerView)
                main.findViewById(R.id.rv_recent_contact_list);
        // The offline text appears as Alice's only recent conversation.
        NexusSearchTest.waitForRows(recent, 1);
        List<String> texts = new ArrayList<>();
        collectTexts(Screens.rowOf(recent, 0), texts);
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("while you were away"));
    }

    /** A picture still uploading when the list reuses its row for an older picture is sent once its upload is in. */
    @Test
    public void pictureIsSentThoughItsRowIsReusedDuringTheUpload() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000297", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000298", "secret2", "Bob");
        api.makeFriends(a, b);
        SingleChatActivity chat = openChat(signInConnected(a.phone, "secret1", a.userId), b.userId, "Bob");
        chat.onDealSingleImageComplete(picture(chat, "first.png", 40, 30));
        // Type 3 is the image frame, whose text is "w#h#url"; the first picture's upload answers
        // before the second picture is chosen.
        assertTrue(frameTo(b.userId, 3).text().startsWith("40#30#http"));
        chat.onDealSingleImageComplete(picture(chat, "second.png", 80, 60));
        android.widget.ListView list = ((com.zennorix.ui.nexus.chat.widget.chatlistview.ChatRelativeLayout)
                chat.findViewById(R.id.lv_chat)).getChatListView();
        // Measure and layout use the list's current size, which binds the new bottom row and
        // starts its upload.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()); // the second row starts its upload
        List<View> pictures = new ArrayList<>();
        collectById(list, R.id.sdv_image, pictures);
        // Index 1 is the second picture's image view; the walk climbs its parents up to the list's
        // direct child, the reusable row.
        View row = pictures.get(1);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // scrolled back, the list rebinds that row to the first picture before the upload answers
        ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, row, list);
        final List<Message> stored = new ArrayList<>();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stored.clear();
                NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId, System.currentTimeMillis() + 10000, 10, false, false);
                // Both messages must reach send status 1, so the second upload's answer is not
                // lost once its row was rebound.
                return stored.size() == 2 && stored.get(0).getSendStatus() == 1 && stored.get(1).getSendStatus() == 1;
            }
        }, 10000);
        boolean secondSent = false;
        for (PushServer.Frame f : StubServers.push().received()) {
            // Any type 3 frame carrying the second picture's 80#60 size prefix counts.
            secondSent |= f.type == 3 && f.text().startsWith("80#60#http");
        }
        assertTrue(secondSent);
    }

    private static com.zennorix.bean.GImage picture(SingleChatActivity chat, String name, int w, int h) throws Exception {
        // PrivateAlbumTest.png makes an image of the given name and size for the chat, and the
        // same size is set on the GImage.
        com.zennorix.bean.GImage image = new com.zennorix.bean.GImage(PrivateAlbumTest.png(chat, name, w, h));
        image.setW(w);
        image.setH(h);
        return image;
    }

    /** Runs the offline fetch (OfflinePushService) the push registration starts, as Android would, until it stops. */
    public static void runOfflineFetch() {
        final List<Intent> started = new ArrayList<>();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll pops at most one queued service and keeps only an OfflinePushService
                // intent; other services popped here are dropped.
                Intent service = shadowOf(RuntimeEnvironment.application).getNextStartedService();
                if (service != null && OfflinePushService.class.getName().equals(service.getComponent().getClassName())) {
                    started.add(service);
                }
                return !started.isEmpty();
            }
        }, 10000);
        // Only onCreate is called here, with no startCommand; the wait below then lasts until the
        // service calls stopSelf, for up to 10 s.
        final OfflinePushService fetch = Robolectric.buildService(OfflinePushService.class, started.get(0)).create().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(fetch).isStoppedBySelf();
            }
        }, 10000);
    }

    /** Other signs in once (so the stand-in knows its push session), then me signs in connected and other's phone
     * sends me messages of one type (1 text, 3 image "w#h#url") through the push stand-in, each at its own time. */
    ContentActivity signInWithMessagesFrom(ApiServer.Account other, String otherPassword, ApiServer.Account me,
                                           String password, byte type, String... texts) throws Exception {
        // The other user's sign-in leaves an IM session that pushClientOf reads; signOut must come
        // before the second sign-in.
        signInConnected(other.phone, otherPassword, other.userId);
        signOut();
        ContentActivity main = signInConnected(me.phone, password, me.userId);
        // The messages are sent only after me is connected, so they arrive live rather than
        // offline.
        messagesFrom(other, me, type, texts);
        return main;
    }

    /** Other's phone (signed in once before) sends me messages of one type through the push stand-in. */
    static void messagesFrom(ApiServer.Account other, ApiServer.Account me, byte type, String... texts) throws Exception {
        // One raw client sends every message, and its socket is left open.
        java.io.OutputStream out = pushClientOf(other.userId).getOutputStream();
        // The card json is the sender's profile that the payload carries before the text.
        String card = "{\"role\":\"01\",\"userName\":\"" + other.nickName() + "\",\"userId\":\"" + other.userId
                + "\",\"headPhoto\":\"\"}";
        for (int i = 0; i < texts.length; i++) {
            out.write(frame((byte) 1, type, Long.parseLong(other.userId), Long.parseLong(me.userId),
                    String.format("%032d", System.nanoTime() + i), textPayload(card, texts[i])));
            out.flush();
            // The 5 ms pause gives each frame its own header time, so the messages have a set
            // order.
            Thread.sleep(5);
        }
    }

    static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden text never
        // counts.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Texts are gathered depth-first, parents before children, including EditText and
            // Button since they extend TextView.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
