/*
 * Sets up each push socket's pipeline in the order the data needs it: frames are cut from the byte
 * stream, idle reads are timed, heartbeat frames are filtered out, and the rest reach
 * ReceiverClientHandler.
 */
package com.zennorix.push.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class PushClientChannelInitializer extends ChannelInitializer<SocketChannel> {
    /**
     * Frames use a 4-byte length at offset 0 with an adjustment of 78, and no bytes are stripped.
     * For example, a length value of 10 gives a 10 + 78 + 4 = 92-byte frame, passed on whole with
     * its header.
     */
    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        /**     int maxFrameLength, 发送的数据包最大长度, 注意单位是字节;
         *     int lengthFieldOffset, 长度域偏移量, 指的是长度域位于整个数据包字节数组中的下标;
         *     int lengthFieldLength, 长度域的自己的字节数长度;
         *     int lengthAdjustment, 长度域的偏移量矫正, 如果长度域的值,除了包含有效数据域的长度外,还包含了其他域(如长度域自身)长度, 那么,就需要进行矫正,
         *                           矫正的值为: 包长 - 长度域的值 - 长度域偏移 - 长度域长;
         *     int initialBytesToStrip, 丢弃的起始字节数, 丢弃处于有效数据前面的字节数量;
         */
        ch.pipeline().addLast("lengthFieldBasedFrame", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 78, 0));

        //120s内没有收到消息，触发读空闲事件
        ch.pipeline().addLast("idleStateHandler", new IdleStateHandler(120, 0, 0, TimeUnit.SECONDS));
        // It must come after the idle handler to receive idle events, and before
        // ReceiverClientHandler so heartbeat frames are consumed first.
        ch.pipeline().addLast("heatbeat", new HeartBeatHandler());//心跳处理
        ch.pipeline().addLast("chatMessageHandler", new ReceiverClientHandler());
    }
}
