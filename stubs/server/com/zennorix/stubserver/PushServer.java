// Plain stand-in (test side) for the IM push server (netty TCP), which cannot be had here. Frame as the client's
// push/netty Writer writes it: 82-byte big-endian header (0-3 payload length, 4 dest, 5 type, 6-13 senderId,
// 14-21 receiverId, 22-53 msgId, 54-61 sendTime, 62 confirm, 63 secret, 64 compress, 65-68 businessCode, 69 cover,
// 70-73 checkCode, 74 OS, 75 APNs, 76 temp conversation, 77-81 reserved) + payload. It accepts the register frame
// (type 5: payload = AES(authToken + last 3 chars of authToken) with the user's IM AES key, checked against the auth
// token ApiServer issued on imservice/secu/get_auth_tk; a wrong one closes the connection), answers each heartbeat
// (type 7) with a heartbeat, relays a chat frame (given a msgId when it has none) to its receiver when that user is connected (dest 1;
// dest 2 to the members of the crowd record ApiServer keeps) and acks the sender (type 1, confirm 1, msgId and dest
// copied, senderId = the receiver, receiverId = the sender, payload int 0 = empty json and text). Acks the clients
// send (confirm 1) are taken, not relayed. A chat frame for a receiver who is not connected is kept by ApiServer
// for imservice/message/offlineList (until updateMsg names it). Business pushes (type 6, dest 3, the body as
// payload) go to a connected user; one for a user who is not connected is kept by ApiServer for
// imservice/message/pageOfflineMsg (until updateMsg's pushIds names it).
package com.zennorix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class PushServer {

    public static final int HEADER = 82;
    public static final byte TYPE_TEXT = 1;
    public static final byte TYPE_REGISTER = 5;
    public static final byte TYPE_BUSINESS = 6;
    public static final byte TYPE_HEARTBEAT = 7;
    public static final byte DEST_P2P = 1;
    public static final byte DEST_P2G = 2;
    public static final byte DEST_SINGLE_PUSH = 3;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ApiServer api;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;
    /** registered user id -> its connection */
    private final Map<Long, Channel> users = new ConcurrentHashMap<Long, Channel>();
    private final Map<Channel, Long> channels = new ConcurrentHashMap<Channel, Long>();
    /** every frame the server took from a registered client (for tests), as header fields + raw bytes */
    private final List<Frame> received = new CopyOnWriteArrayList<Frame>();

    /** Drops every connection and the frames taken so far: each test starts from an empty server. */
    public void reset() {
        for (Channel ch : channels.keySet()) {
            ch.close();
        }
        channels.clear();
        users.clear();
        received.clear();
    }

    /** The header fields of one frame and its raw bytes. */
    public static class Frame {
        public byte dest;
        public byte type;
        public long senderId;
        public long receiverId;
        public String msgId;
        public long sendTime;
        public byte confirm;
        public int businessCode;
        public byte[] payload;
        public byte[] raw;

        static Frame read(ByteBuf in) {
            Frame f = new Frame();
            int start = in.readerIndex();
            f.dest = in.getByte(start + 4);
            f.type = in.getByte(start + 5);
            f.senderId = in.getLong(start + 6);
            f.receiverId = in.getLong(start + 14);
            byte[] id = new byte[32];
            in.getBytes(start + 22, id);
            f.msgId = new String(id, UTF_8).replace("\u0000", "");
            f.sendTime = in.getLong(start + 54);
            f.confirm = in.getByte(start + 62);
            f.businessCode = in.getInt(start + 65);
            f.raw = new byte[in.readableBytes()];
            in.getBytes(start, f.raw);
            f.payload = new byte[Math.max(0, f.raw.length - HEADER)];
            System.arraycopy(f.raw, Math.min(HEADER, f.raw.length), f.payload, 0, f.payload.length);
            return f;
        }

        /** Types whose payload is int jsonLength + json + text (or file bytes for voice, type 2). */
        public boolean hasJson() {
            return type == 1 || type == 2 || type == 3 || type == 8 || type == 9 || type == 10 || type == 15;
        }

        /** For voice (type 2): the file bytes after the json. */
        public byte[] file() {
            if (payload.length < 4) {
                return new byte[0];
            }
            int len = ((payload[0] & 0xff) << 24) | ((payload[1] & 0xff) << 16) | ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
            int off = 4 + Math.min(len, payload.length - 4);
            byte[] out = new byte[payload.length - off];
            System.arraycopy(payload, off, out, 0, out.length);
            return out;
        }

        /** For json types (1, 3, 8, 9, 10, 15, 2): the json part of the payload. */
        public String json() {
            if (payload.length < 4) {
                return "";
            }
            int len = ((payload[0] & 0xff) << 24) | ((payload[1] & 0xff) << 16) | ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
            return new String(payload, 4, Math.min(len, payload.length - 4), UTF_8);
        }

        /** For types 1, 3, 8, 9, 10, 15: the text after the json. */
        public String text() {
            if (payload.length < 4) {
                return new String(payload, UTF_8);
            }
            int len = ((payload[0] & 0xff) << 24) | ((payload[1] & 0xff) << 16) | ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
            int off = 4 + Math.min(len, payload.length - 4);
            return new String(payload, off, payload.length - off, UTF_8);
        }
    }

    public PushServer(ApiServer api) {
        this.api = api;
        api.pushServer = this;
    }

    /** Starts on 127.0.0.1, port 0 = any free port. */
    public synchronized PushServer start(int port) throws InterruptedException {
        // daemon threads: a test run ends without stopping the server
        boss = new NioEventLoopGroup(1, Executors.newCachedThreadPool(StubCrypto.daemonThreads("stub-push-boss")));
        workers = new NioEventLoopGroup(2, Executors.newCachedThreadPool(StubCrypto.daemonThreads("stub-push")));
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childOption(ChannelOption.TCP_NODELAY, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        ch.pipeline().addLast("frame", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 78, 0));
                        ch.pipeline().addLast("push", new Handler());
                    }
                });
        serverChannel = b.bind("127.0.0.1", port).sync().channel();
        return this;
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close();
            serverChannel = null;
        }
        for (Channel c : channels.keySet()) {
            c.close();
        }
        if (boss != null) {
            boss.shutdownGracefully();
            workers.shutdownGracefully();
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public boolean isConnected(String userId) {
        Channel c = users.get(Long.valueOf(userId));
        return c != null && c.isActive();
    }

    /** Number of registered, connected users. */
    public int connectedCount() {
        int n = 0;
        for (Channel c : users.values()) {
            if (c.isActive()) {
                n++;
            }
        }
        return n;
    }

    public List<Frame> received() {
        return new ArrayList<Frame>(received);
    }

    /**
     * Sends a push-business frame (type 6, dest 3 single push) to a connected user; for a user who is not connected
     * ApiServer keeps it (imservice/message/pageOfflineMsg) and the answer is false.
     */
    public boolean pushBusiness(String userId, int businessCode, String body) {
        Channel c = users.get(Long.valueOf(userId));
        String msgId = StubCrypto.randomText(32);
        if (c == null || !c.isActive()) {
            api.storeOfflinePush(userId, msgId, businessCode, body);
            return false;
        }
        byte[] payload = body.getBytes(UTF_8);
        ByteBuf buf = header(payload.length, DEST_SINGLE_PUSH, TYPE_BUSINESS, 0L, Long.valueOf(userId), msgId,
                System.currentTimeMillis(), (byte) 0, businessCode);
        buf.writeBytes(payload);
        c.writeAndFlush(buf);
        return true;
    }

    private static ByteBuf header(int bodyLength, byte dest, byte type, long senderId, long receiverId, String msgId,
                                  long sendTime, byte confirm, int businessCode) {
        ByteBuf b = Unpooled.buffer(HEADER + bodyLength);
        b.writeInt(bodyLength);
        b.writeByte(dest);
        b.writeByte(type);
        b.writeLong(senderId);
        b.writeLong(receiverId);
        byte[] id = new byte[32];
        byte[] given = msgId.getBytes(UTF_8);
        System.arraycopy(given, 0, id, 0, Math.min(32, given.length));
        b.writeBytes(id);
        b.writeLong(sendTime);
        b.writeByte(confirm);
        b.writeByte(0);
        b.writeByte(0);
        b.writeInt(businessCode);
        b.writeByte(1);
        b.writeInt(78 + bodyLength + (int) (sendTime & 0x7FFF));
        b.writeZero(8);
        return b;
    }

    private class Handler extends ChannelHandlerAdapter {

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            ByteBuf in = (ByteBuf) msg;
            try {
                Frame f = Frame.read(in);
                handle(ctx.channel(), f);
            } finally {
                in.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            Long userId = channels.remove(ctx.channel());
            if (userId != null) {
                users.remove(userId, ctx.channel());
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            ctx.close();
        }
    }

    private void handle(Channel ch, Frame f) {
        if (f.type == TYPE_HEARTBEAT) {
            ch.writeAndFlush(header(0, (byte) 0, TYPE_HEARTBEAT, 0L, f.senderId, "", 0L, (byte) 0, 0));
            return;
        }
        if (f.type == TYPE_REGISTER) {
            register(ch, f);
            return;
        }
        Long userId = channels.get(ch);
        if (userId == null || userId != f.senderId) {
            // not registered (or posing as someone else)
            ch.close();
            return;
        }
        received.add(f);
        if (f.confirm == 1) {
            // a client's ack of a frame it got: taken
            return;
        }
        if (f.msgId.isEmpty()) {
            // the client leaves the id to the server: each relayed chat frame gets one
            f.msgId = UUID.randomUUID().toString().replace("-", "");
            System.arraycopy(f.msgId.getBytes(UTF_8), 0, f.raw, 22, 32);
        }
        List<Long> targets = new ArrayList<Long>();
        if (f.dest == DEST_P2G) {
            for (JSONObject crowd : api.records("user/crowd")) {
                if (String.valueOf(f.receiverId).equals(crowd.getString("crowdId"))) {
                    for (String m : ApiServer.crowdMembers(crowd)) {
                        try {
                            long id = Long.parseLong(m);
                            if (id != f.senderId && !targets.contains(id)) {
                                targets.add(id);
                            }
                        } catch (NumberFormatException e) {
                            // skip
                        }
                    }
                }
            }
        } else {
            targets.add(f.receiverId);
        }
        for (Long target : targets) {
            Channel to = users.get(target);
            if (to != null && to.isActive()) {
                to.writeAndFlush(Unpooled.wrappedBuffer(f.raw));
            } else {
                api.storeOffline(String.valueOf(target), f.dest == DEST_P2G ? String.valueOf(f.receiverId) : null, f);
            }
        }
        ByteBuf ack = header(4, f.dest, TYPE_TEXT, f.receiverId, f.senderId, f.msgId, System.currentTimeMillis(), (byte) 1, 0);
        ack.writeInt(0);
        ch.writeAndFlush(ack);
    }

    private void register(Channel ch, Frame f) {
        ApiServer.ImSession s = api.imSession(String.valueOf(f.senderId));
        String plain = s == null ? null : StubCrypto.aesDecrypt(new String(f.payload, UTF_8), s.aesKey);
        String token = s == null ? null : s.authToken;
        if (plain == null || token == null || token.length() < 3
                || !plain.equals(token + token.substring(token.length() - 3))) {
            ch.close();
            return;
        }
        Channel old = users.put(f.senderId, ch);
        if (old != null && old != ch) {
            channels.remove(old);
            old.close();
        }
        channels.put(ch, f.senderId);
    }
}
