/*
 * Tracks the liveness of the push link through NettyConnection's shared failure counter. Every
 * inbound frame resets that counter. Frames with payload type 7 stop here, while all others travel
 * on down the pipeline. Each reader-idle event bumps the counter and sends a heartbeat, and
 * reaching 3 closes the link and broadcasts a connect failure.
 */
package com.zennorix.push.netty;

import com.zennorix.base.GBaseApplication;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.utils.DLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.ReferenceCountUtil;

public class HeartBeatHandler extends ChannelHandlerAdapter {
    private static String TAG = HeartBeatHandler.class.getName();

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        //收到服务器的数据,则服务器连接正常,清0失败次数
        NettyConnection.clearConnectionFailCount();
        ByteBuf input = (ByteBuf) msg;
        // Reading by absolute index leaves the reader index untouched, so a forwarded frame
        // reaches the next handler intact.
        byte payloadType = input.getByte(PushConstant.PACKAGE_TYPE_OFFSET);//payload type in the protocol

        if (payloadType == 7) {
            DLog.e(TAG, "receive from server heart beat. fail count:" + NettyConnection.NETTY_CONNECTION_FAIL_COUNT);
            // This frame goes no further, so it must be released here or its buffer is never
            // freed.
            ReferenceCountUtil.release(msg);
        } else {
            ctx.fireChannelRead(msg);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;

            if (IdleState.READER_IDLE == e.state()) {//read over time
                NettyConnection.connectionFailCountPlus();//连接失败次数加1
                Writer.writeHeartBeatPacket();//发送心跳包
            }

        }
        // With the 120-second reader timeout, a count of 3 means three idle periods with no
        // inbound frame, about 360 seconds of silence.
        if (3 == NettyConnection.NETTY_CONNECTION_FAIL_COUNT) {//当前连接失败次数=3
            DLog.e(TAG, "连续3次发送心跳包失败，关闭链路！");
            ctx.close();
            // ctx.close already closes this channel; closeChannel also nulls the shared field so
            // checkChannelIsEnabled reports false.
            NettyConnection.closeChannel();//关闭通道
            LocalBroadcastUtil.sendNettyServiceConnectFail(GBaseApplication.getInstance());
        }
    }
}
