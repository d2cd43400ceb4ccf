/*
 * Turns PushPacket objects and a fixed heartbeat frame into Netty ByteBufs and writes them to the
 * shared channel held by NettyConnection. Every public entry point first checks that channel (a
 * null check or checkChannelIsEnabled) and its isWritable flag. It then builds the frame with
 * getByteBuf or generateHeartbeatPacket and calls writeAndFlush. Callers learn the outcome in
 * different ways: writeToServer reports through OnWriteToNettyListener, registerToNettyServer
 * attaches the caller's ChannelFutureListener, and ACK and the heartbeat only log. All methods are
 * static and keep no state of their own.
 */
package com.zennorix.push.netty;

import com.zennorix.app.GCache;
import com.zennorix.push.netty.bean.PushPacket;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.push.netty.interfaces.OnWriteToNettyListener;
import com.zennorix.secret.AESManager;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public class Writer {

    /**
     * Log tag shared by every DLog call in this class.
     */
    private static final String TAG = "com.zennorix.push.netty";



    /**
     * 向服务器发送心跳包数据
     */
    public static void writeHeartBeatPacket() {
        // When the channel is missing or not writable, nothing is sent and nothing is logged, so a
        // skipped heartbeat is silent; the result of the write itself is never observed either.
        if(NettyConnection.getChannel() != null){
            //netty channel 可用的情况下
            if(NettyConnection.getChannel().isWritable()){
                ByteBuf  byteBuf = generateHeartbeatPacket();
                // generateHeartbeatPacket returns null only when no user is logged in, and that is
                // the only case logged here.
                if(byteBuf != null){
                    NettyConnection.getChannel().writeAndFlush(byteBuf);
                    DLog.d(TAG, "send the heart beat packet to push service, time:"+ DateUtil.getCurrentDate(DateUtil.dateFormatYMDHMS));
                } else {
                    DLog.d(TAG, "heart beat packe is null");
                }
            }
        }
    }

    /**
     * Builds an 82-byte heartbeat frame in the same fixed header layout getByteBuf uses, with no
     * body. Five zero bytes cover the length int (0-3) and the destination (4), the type byte 7
     * lands at offset 5, the user id fills the sender long at 6-13, and 68 zero bytes pad offsets
     * 14-81, giving 5+1+8+68 = 82.
     */
    private static ByteBuf generateHeartbeatPacket(){
        ByteBuf b = null;
        if(GCache.getUserLoginInfo() != null){
            b = Unpooled.buffer();
            b.writeZero(5);
            b.writeByte(7);
            // The user id string must parse as a long; otherwise Long.valueOf throws
            // NumberFormatException, which this method does not catch.
            b.writeLong(Long.valueOf(GCache.getUserLoginInfo().getUserInfo().getUserId()));
            b.writeZero(68);
        }
        return b;
    }


    /**
     * 发送数据包给netty服务器
     * @param pushPacket
     * @param onWriteToNettyListener
     */
    public static void writeToServer(final PushPacket pushPacket, final OnWriteToNettyListener onWriteToNettyListener){
        // Without a listener the packet is not sent at all, rather than sent without a report.
        if(onWriteToNettyListener ==null){
            return;
        }
        // Exactly one of onWriteSuccess or onWriteFail is called per invocation. It is called at
        // once for a missing channel, an unwritable channel or an exception while building or
        // starting the write, and later from the future listener once the write completes.
        if (NettyConnection.getChannel() == null) {
            //netty channel 为null
            DLog.e(TAG,"NettyConnection.getChannel() == null");
            onWriteToNettyListener.onWriteFail();
        } else {
            try {
                if (NettyConnection.getChannel().isWritable()) {
                    //netty channel 可用的情况下
                    ChannelFuture channelFuture = NettyConnection.getChannel().writeAndFlush(getByteBuf(pushPacket));
                    channelFuture.addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture channelFuture) throws Exception {
                            // isSuccess is false both for an I/O failure and for cancellation, and
                            // both are reported as onWriteFail.
                            if (channelFuture.isSuccess()) {
                                onWriteToNettyListener.onWriteSuccess();
                                DLog.e(TAG,"channelFuture successfully");
                            } else {
                                DLog.e(TAG,"channelFuture is fail");
                                onWriteToNettyListener.onWriteFail();
                            }
                        }
                    });

                } else {
                    //不可用的情况下
                    DLog.e(TAG,"NettyConnection.getChannel().isWritable() false");
                    onWriteToNettyListener.onWriteFail();
                }
            }catch (Exception e){
                e.printStackTrace();
                DLog.e(TAG,"Exception");
                onWriteToNettyListener.onWriteFail();
            }

        }
    }


    /**
     * 发送注册netty服务器消息
     * @param aesKey
     * @param token
     * @param userId
     * @param channelFutureListener
     */

    public static void registerToNettyServer(String aesKey, String token, String userId, ChannelFutureListener channelFutureListener){
        // If either the enabled check or the writable check fails, the method returns without
        // attaching the listener, so the caller gets no callback at all.
        if(NettyConnection.checkChannelIsEnabled()){
            //netty channel 可用的情况下
            if(NettyConnection.getChannel().isWritable()){
                String body = "";
                try {
                    //token 后接 token 的末3位
                    body = token+token.substring(token.length()-3, token.length());
                    // The key bytes come from aesKey.getBytes() in the platform default charset,
                    // and the resulting ciphertext string becomes the packet body.
                    body = AESManager.encrypt(body,aesKey.getBytes());
                    PushPacket pushPacket = new PushPacket();
                    pushPacket.setBody(body);
                    pushPacket.setSenderId(userId);
                    // Only type, sender and body are set; the other header fields keep their
                    // PushPacket defaults, and sendTime is the construction time, which also feeds
                    // the check value.
                    pushPacket.setType(PushConstant.PUSH_TYPE_REGISTER);
                    ChannelFuture channelFuture = NettyConnection.getChannel().writeAndFlush(getByteBuf(pushPacket));
                    // The listener is attached only once the write has been started; an exception
                    // before this point leaves it unattached.
                    if(channelFutureListener != null){
                        channelFuture.addListener(channelFutureListener);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 确认收到消息了
     * @param pushPacket
     */

    public static void ACK(final PushPacket pushPacket){
        // Acknowledges a received packet by echoing its msgId and dest with the confirm byte set
        // to 1 and the current user as sender; the type and body keep their defaults.
        if(NettyConnection.checkChannelIsEnabled()){
            //netty channel 可用的情况下
            if(NettyConnection.getChannel().isWritable()){
                try {
                    PushPacket ack = new PushPacket();
                    ack.setMsgId(pushPacket.getMsgId());
                    // Throws NullPointerException when no user is logged in; the catch below only
                    // prints it, and no ACK is sent.
                    ack.setSenderId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                    ack.setDest(pushPacket.getDest());
                    ack.setConfirm((byte) 1);
                    ChannelFuture channelFuture = NettyConnection.getChannel().writeAndFlush(getByteBuf(ack));
                    channelFuture.addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture future) throws Exception {
                            // The result is only logged; a failed ACK is not retried.
                            if(future.isSuccess()){
                                DLog.e(TAG,"确认消息接收成功");
                            } else {
                                DLog.e(TAG,"确认消息接收失败");
                            }
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Writes the header fields strictly in the offset order of the table below, then a payload
     * that depends on the type. Each DLog line prints readableBytes before the next field, which
     * equals that field's start offset, for example 22 before msgId. Returns null if anything
     * throws, such as a null jsonBody.
     */
    private static ByteBuf getByteBuf(PushPacket pushPacket){


        //包长度       int 4                              0-3
        //目的地       byte                             4
        //消息类型     byte                             5
        //发送方       long      8                             6-13
        //接收方       long      8                             14-21
        //消息ID       32个byte                              22-53
        //发送时间     long      8                            54-61
        //是否确认     byte                                   62
        //是否加密     byte                                   63
        //是否压缩     byte                                   64
        //业务码       int 4                                 65-68
        //覆盖方式                                         69
        //校验方式                                         70-73
        //OpenFire发送方式                                  74
        //APNs推送方式                                     75
        //临时会话                                         76
        //预留字节                                         77-81
        try {

            DLog.d(TAG,"---------------------------------------------------------------------");
            ByteBuf byteBuf = Unpooled.buffer();
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",BodyLenght:"+pushPacket.getBodyLenght());
            // getBodyLenght recomputes and stores bodyLenght as a side effect. getCheckCode, used
            // at the check-code step, reads that stored value, so this call must stay ahead of it.
            byteBuf.writeInt(pushPacket.getBodyLenght());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Dest:"+pushPacket.getDest());
            byteBuf.writeByte(pushPacket.getDest());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Type:"+pushPacket.getType());
            byteBuf.writeByte(pushPacket.getType());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",SenderId:"+pushPacket.getSenderId());
            byteBuf.writeLong(pushPacket.getSenderId());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",ReceiverId:"+pushPacket.getReceiverId());
            byteBuf.writeLong(pushPacket.getReceiverId());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",MsgId:"+pushPacket.getMsgId());
            // getMsgId yields 32 NUL characters when the id is empty, and these encode as 32
            // bytes. The fixed offsets after this field (sendTime at 54) hold only when the id
            // encodes to exactly 32 UTF-8 bytes.
            byteBuf.writeBytes(pushPacket.getMsgId().getBytes("UTF-8"));
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",SendTime:"+pushPacket.getSendTime());
            byteBuf.writeLong(pushPacket.getSendTime());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Confirm:"+pushPacket.getConfirm());
            byteBuf.writeByte(pushPacket.getConfirm());
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Secret:"+pushPacket.getSecret());
            byteBuf.writeByte(pushPacket.getSecret());//是否加密
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Compress:"+pushPacket.getCompress());
            byteBuf.writeByte(pushPacket.getCompress());//是否压缩
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",BusinessCode:"+pushPacket.getBusinessCode());
            byteBuf.writeInt(pushPacket.getBusinessCode()); //业务码
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",Cover:1");
            // The cover byte is written here as the constant 1, not taken from the packet.
            byteBuf.writeByte(1);  //覆盖方式
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",CheckCode:"+pushPacket.getCheckCode());
            // The value written is 78 plus the stored body length plus the low 15 bits of
            // sendTime, as computed in PushPacket.getCheckCode.
            byteBuf.writeInt(pushPacket.getCheckCode()); //校验方式
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",OperatingSystem:0");
            // Offsets 74 and 75 are always written as zero.
            byteBuf.writeZero(1);  //OpenFire发送方式
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",APNS:0");
            byteBuf.writeZero(1); //APNs推送方式
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",TempConversation:"+pushPacket.getTempConversation());
            byteBuf.writeByte(pushPacket.getTempConversation());// 临时会话
            DLog.d(TAG,"position:"+byteBuf.readableBytes()+",other: 00000");
            // After these five reserved bytes the header is 82 bytes long (offsets 0-81), and the
            // payload starts at offset 82.
            byteBuf.writeZero(5); //预留字节
            //文字、gif、商品、名片、自定义gif
            if (pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_TEXT || pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_GIF || pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_GMALL_PRODUCT || pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_VISITING_CARD || pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_GIF_CUSTOM) {

                // Payload for text, gif, product, card and custom gif: a 4-byte JSON length, the
                // JSON bytes, then the text bytes. There is no separator between the JSON and the
                // text, so they can only be split using the length prefix.
                byteBuf.writeInt(pushPacket.getJsonLenght());
                DLog.d(TAG,"JsonLenght:"+pushPacket.getJsonLenght()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getJsonBody().getBytes("UTF-8"));
                DLog.d(TAG,"JsonBody:"+pushPacket.getJsonBody()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getTextBody().getBytes("UTF-8"));
                DLog.d(TAG,"TextBody:"+pushPacket.getTextBody()+",lenght:"+byteBuf.readableBytes());

            } else if(pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_VOICE){
                //语音
                byteBuf.writeInt(pushPacket.getJsonLenght());
                // Voice carries the raw file bytes after the JSON instead of text. getFileBtyes
                // returns an empty array when no file is set, so the payload is then just the
                // length and the JSON.
                DLog.d(TAG,"JsonLenght:"+pushPacket.getJsonLenght()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getJsonBody().getBytes("UTF-8"));
                DLog.d(TAG,"JsonBody:"+pushPacket.getJsonBody()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getFileBtyes());
                DLog.d(TAG,"FileBtyes:"+pushPacket.getFileBtyes()+",lenght:"+byteBuf.readableBytes());
            } else if(pushPacket.getType() == PushConstant.PUSH_TYPE_CHAT_IMAGE){
                //图片
                byteBuf.writeInt(pushPacket.getJsonLenght());
                // Image uses the same length, JSON and text layout as the text group above.
                DLog.d(TAG,"JsonLenght:"+pushPacket.getJsonLenght()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getJsonBody().getBytes("UTF-8"));
                DLog.d(TAG,"JsonBody:"+pushPacket.getJsonBody()+",lenght:"+byteBuf.readableBytes());
                byteBuf.writeBytes(pushPacket.getTextBody().getBytes("UTF-8"));
                DLog.d(TAG,"TextBody:"+pushPacket.getTextBody()+",lenght:"+byteBuf.readableBytes());
            } else {
                // Any other type sends body as UTF-8 directly after the header with no prefix; its
                // size appears only in the length int at offset 0.
                byteBuf.writeBytes(pushPacket.getBody().getBytes("UTF-8"));
                //body 可能是加密后的注册凭证，只记录长度
                DLog.d(TAG,"Body length:"+pushPacket.getBody().length()+",lenght:"+byteBuf.readableBytes());

            }
            DLog.d(TAG,"---------------------------------------------------------------------");
            return byteBuf;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


}
