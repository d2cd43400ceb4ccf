/*
 * Checks the push client's frame rules in isolation: Reader.readPacket on hand-built buffers, and
 * HeartBeatHandler and ReceiverClientHandler inside Netty EmbeddedChannels. frame() builds an
 * 82-byte header followed by the payload, with a fixed sender, receiver and business code, so
 * readPacket's fields can be checked against known values. Heartbeat counting uses the static
 * NettyConnection fail count and the ACTION_PUSH_SERVER local broadcast. The ack test listens for
 * ACTION_RECEIVE_MSG. Both broadcasts arrive only after the main looper idles.
 */
package com.zennorix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zennorix.push.netty.HeartBeatHandler;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.netty.Reader;
import com.zennorix.push.netty.ReceiverClientHandler;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules of the push client's frames: decoding, heartbeat, acks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushFrameRulesTest {

    @Test
    public void readPacketSplitsHeaderAndPayloadByType() throws Exception {
        // text (type 1): int json length, json, text; the msgId's NUL padding is dropped
        PushPacket text = Reader.readPacket(frame(1, 1, 0, "id-1", PushServiceTest.chatPayload("{\"role\":\"01\"}", "hi")));
        // Dest 1, sender 7 and receiver 8 come straight from frame().
        assertEquals(1, text.getDest());
        assertEquals(7L, text.getSenderId());
        assertEquals(8L, text.getReceiverId());
        assertEquals("id-1", text.getMsgId());
        assertEquals("{\"role\":\"01\"}", text.getJsonBody());
        assertEquals("hi", text.getTextBody());
        // voice (type 2): the bytes after the json are the file
        PushPacket voice = Reader.readPacket(frame(1, 2, 0, "id-2", PushServiceTest.chatPayload("{}", "AMR")));
        // For voice, the bytes after the json, here "AMR", come back as the file bytes.
        assertArrayEquals("AMR".getBytes("UTF-8"), voice.getFileBtyes());
        // push business (type 6): the whole payload is the body, with the business code
        PushPacket business = Reader.readPacket(frame(3, 6, 0, "id-3", "{\"a\":1}".getBytes("UTF-8")));
        assertEquals("{\"a\":1}", business.getBody());
        // 333 is the business code frame() writes into every header.
        assertEquals(333, business.getBusinessCode());
        // shorter than a header: nothing
        assertNull(Reader.readPacket(Unpooled.wrappedBuffer(new byte[40])));
    }

    @Test
    public void heartbeatsAreSwallowedAndThreeIdleReadsCloseTheLink() throws Exception {
        // The count is static and shared between tests, so it is reset before idle events are
        // counted.
        NettyConnection.clearConnectionFailCount();
        EmbeddedChannel channel = new EmbeddedChannel(new HeartBeatHandler());
        final List<Intent> fails = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fails.add(intent);
            }
        }, new IntentFilter("ACTION_PUSH_SERVER"));

        channel.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
        // Each reader-idle event adds one to the fail count.
        assertEquals(1, NettyConnection.NETTY_CONNECTION_FAIL_COUNT);
        // the server's heartbeat: the link is alive again, and the frame goes no further
        ByteBuf beat = frame(0, 7, 0, "", new byte[0]);
        channel.writeInbound(beat);
        assertEquals(0, NettyConnection.NETTY_CONNECTION_FAIL_COUNT);
        assertNull(channel.readInbound());
        // A reference count of zero shows the handler released the heartbeat buffer after
        // consuming it.
        assertEquals(0, beat.refCnt());
        // any other frame goes on to the chat handler
        ByteBuf chat = frame(1, 1, 0, "id", PushServiceTest.chatPayload("{}", "x"));
        channel.writeInbound(chat);
        assertSame(chat, channel.readInbound());

        // The heartbeat reset the count to zero, so these three idle events raise it to three, and
        // only after the third is the channel closed.
        for (int i = 0; i < 3; i++) {
            assertTrue(channel.isOpen());
            channel.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
        }
        assertFalse(channel.isOpen());
        // LocalBroadcastManager delivers on the main looper, so the looper must run before the
        // receiver gets the intent.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, fails.size());
        // The status extra reads 3, the same number as the idle events that closed the channel.
        assertEquals(3, fails.get(0).getIntExtra("KEY_PUSH_SERVER_CONNECT_STATUS", 0));
        // Resets the static count again so later tests start from zero.
        NettyConnection.clearConnectionFailCount();
    }

    @Test
    public void theServersAckOfASentMessageIsNotAChatMessage() throws Exception {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("ACTION_RECEIVE_MSG"));
        // as the server acks: type 1, confirm 1, the msgId, payload int 0 (no json, no text)
        ByteArrayOutputStream ack = new ByteArrayOutputStream();
        new DataOutputStream(ack).writeInt(0);
        EmbeddedChannel channel = new EmbeddedChannel(new ReceiverClientHandler());
        // Confirm 1 marks the frame as the server's answer to a sent message. The int 0 payload
        // gives a json length of zero and no text.
        channel.writeInbound(frame(1, 1, 1, "id-sent", ack.toByteArray()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(received.isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Besides sending no broadcast, the handler must not log a packet failure while it
            // handles the ack.
            assertFalse(item.msg, item.msg.contains("deal with packet fail"));
        }
    }

    /** A frame as push/netty Writer lays it out: sender 7, receiver 8, business code 333. */
    private static ByteBuf frame(int dest, int type, int confirm, String msgId, byte[] payload) throws Exception {
        ByteBuf b = Unpooled.buffer();
        // Field order: payload length, dest, type, sender, receiver, a 32-byte id, time, confirm,
        // two zero bytes, business code, a byte of 1, a computed int, then eight zero bytes. That
        // makes 82 bytes before the payload.
        b.writeInt(payload.length);
        b.writeByte(dest);
        b.writeByte(type);
        b.writeLong(7L);
        b.writeLong(8L);
        // The msgId goes into a zero-filled 32-byte field, and the trailing zeros are the NUL
        // padding that readPacket strips.
        byte[] id = new byte[32];
        System.arraycopy(msgId.getBytes("UTF-8"), 0, id, 0, msgId.length());
        b.writeBytes(id);
        b.writeLong(1000L);
        b.writeByte(confirm);
        b.writeZero(2);
        b.writeInt(333);
        b.writeByte(1);
        b.writeInt(78 + payload.length + 1000);
        b.writeZero(8);
        b.writeBytes(payload);
        return b;
    }
}
