/*
 * Owns the single client connection to the push server. connection builds a Netty bootstrap,
 * blocks the calling thread until the socket closes, and keeps the live Channel in a static field
 * that closeChannel and checkChannelIsEnabled read. Once connected, and only if a login is cached,
 * it calls registerToNetty. That method fetches an auth token over HTTP, decrypts it with the AES
 * key and writes the registration through Writer, refreshing the token on one specific error code.
 * NETTY_CONNECTION_FAIL_COUNT is shared with HeartBeatHandler.
 */
package com.zennorix.push.netty;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.push.service.PushService;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.service.OfflinePushService;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * Netty连接类
 */
public class NettyConnection {

    private static final String TAG = NettyConnection.class.getName();
    /**
     * Counts consecutive reader-idle periods with no inbound data; HeartBeatHandler raises it on
     * each idle event, clears it on every read and closes the link when it equals 3.
     */
    public static int NETTY_CONNECTION_FAIL_COUNT = 0;

    /**
     * Set by the connect listener on success and cleared by closeChannel or the close-future
     * listener; null means there is no stored connection.
     */
    private static Channel channel;

    public static Channel getChannel() {
        return channel;
    }

    public static void clearConnectionFailCount() {
        NettyConnection.NETTY_CONNECTION_FAIL_COUNT = 0;
    }

    /**
     * 通道为空时返回false; 通道未激活时只发送连接失败广播
     */
    public static boolean checkChannelIsEnabled() {
        if (NettyConnection.getChannel() != null) {
            if (!NettyConnection.getChannel().isActive()) {
                LocalBroadcastUtil.sendNettyServiceConnectFail(GBaseApplication.getInstance());
            }
        } else {
            DLog.e(TAG, "channel is null");
            LocalBroadcastUtil.sendNettyServiceConnectFail(GBaseApplication.getInstance());
            return false;
        }
        return true;
    }

    public static void connectionFailCountPlus() {
        NettyConnection.NETTY_CONNECTION_FAIL_COUNT++;
    }

    /**
     * 关闭通道
     */
    public static void closeChannel() {
        // Read once: the connection thread also clears the field when the channel closes.
        Channel open = channel;
        if (open != null) {
            // close() is asynchronous; the field is cleared right away, so callers see null even
            // before the socket has finished closing.
            open.close();
            channel = null;
            DLog.e(TAG, "channel is close...");
        }
    }

    /**
     * Netty 连接
     */
    public static void connection(final Context context) {
        // Each call creates its own single-thread event loop, and the finally block shuts it down
        // when the call ends.
        EventLoopGroup workerGroup = new NioEventLoopGroup(1);//单线程
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(workerGroup);
            bootstrap.channel(NioSocketChannel.class);
            /**
             * 首先说明下SO_KEEPALIVE,这个参数保持连接检测对方主机是否崩溃，
             * 避免（服务器）永远阻塞于TCP连接的输入。
             * 设置这个选项后，如果2小时内在此套接口的任一方向都没有数据交换，
             * TCP就自动给对方 发一个保持存活探测分节(keepalive probe)。
             * 这是一个对方必须响应的TCP分节.它会导致以下三种情况：
             * 对方接收一切正常：以期望的ACK响应。
             * 2小时后,TCP将发出另一个探测分节。
             * 对方已崩溃且已重新启动：以RST响应。套接口的待处理错误 被置为ECONNRESET,套接 口本身则被关闭。
             * 对方无任何响应：源自berkeley的TCP发送另外8个探测分节，
             * 相隔75秒一个，试图得到一个响应。
             * 在发出第一个探测分节11分钟 15秒后若仍无响应就放弃。
             * 套接口的待处理错误被置为 ETIMEOUT，套接口本身则被关闭。 
             *  如ICMP错误是“host unreachable(主机不可达)”,说明对方主机并没有崩溃， 但是不可达，这种情况下待处理错误被置为EHOSTUNREACH。
             *  则以EHOSTUNREACH(主机不可达)  errno回应
             *  默认:SO_KEEPALIVE是关闭的
             **/
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);

            /**如果要求高实时性，有数据发送时就马上发送，就将该选项设置为true关闭Nagle算法 ;
             * 如果要减少发送次数减少Cpu消耗可是数据发送不及时，有数据时会合并一起发送（默认false）
             **/
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.handler(new PushClientChannelInitializer());
            // sync() blocks until the connect attempt finishes and rethrows its failure, so an
            // unreachable server goes straight to the catch block.
            ChannelFuture f = bootstrap.connect(GAddress.getPushServerIp(), GAddress.getPushServerPort()).sync();

            // The future is already complete at this point, so the listener runs as soon as it is
            // added; it stores the channel and, if a user login is cached, starts registration
            // with the cached IM token and key.
            f.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                    if (channelFuture.isSuccess()) {
                        DLog.d(TAG, "连接netty服务器,IP:" + GAddress.getPushServerIp() + ":" + GAddress.getPushServerPort() + " successfully");
                        channel = channelFuture.channel();
                        DLog.e(TAG, String.valueOf(channel));
                        if(null != GCache.getUserLoginInfo()) {
                            registerToNetty(GBaseApplication.getInstance(), GCache.getImToken(context), GCache.getUserLoginInfo().getUserInfo().getUserId() , GCache.getImAesKey(context));
                        }
                    }
                }
            });

            // Wait until the connection is closed.
            ChannelFuture future = f.channel().closeFuture().sync();//阻塞
            // The close has already happened by this point, so the listener runs at once and
            // clears the field; closeChannel may already have done so.
            future.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                    if (channelFuture.isSuccess()) {
                        channel = null;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(TAG, "连接Netty服务器失败...");
            // Clears any channel stored before the failure, so checkChannelIsEnabled then reports
            // false.
            closeChannel();
        } finally {
            // Runs on every exit, including a normal close, so the connect-fail broadcast also
            // follows an orderly shutdown; this method returns only after the connection has
            // ended.
            workerGroup.shutdownGracefully();
            System.out.println("workerGroup shutdown,connect to server again...");
            LocalBroadcastUtil.sendNettyServiceConnectFail(context);
        }
    }

    /**
     * 注册到服务器
     */

    public static void registerToNetty(final Context context, final String accessToken, final String userId , final String aesKey){
        // Token exchange: the response data is JSON whose retval field holds Base64 text, which is
        // AES-decrypted with aesKey to give the token sent in the registration packet.
        GRequest.getAuthToken(context, accessToken, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                String data = result.getData();
                String retval = JSON.parseObject(data).getString("retval");
                DLog.e("retval:" + retval);
                String token = AESManager.decrypt(Base64Util.decode(retval), aesKey);
                // Success is set only when the registration write completes; the flag and the
                // service restart happen in this callback, not when the token arrives.
                Writer.registerToNettyServer(aesKey , token , userId , new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        if (channelFuture.isSuccess()) {
                            DLog.d(TAG, "写入成功...");
                            AppConfig.IS_CONNECT_TO_IM_SUCCEED = true;
                            Intent offlinePushServiceIntent = new Intent(GBaseApplication.getInstance() , OfflinePushService.class);
                            // The service is stopped first and then started again, so the start
                            // comes after any running instance has been asked to stop.
                            GBaseApplication.getInstance().stopService(offlinePushServiceIntent);
                            GBaseApplication.getInstance().startService(offlinePushServiceIntent);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String message) {
                // Only this error code leads to a token refresh and a retry; every other code
                // gives up and closes the channel.
                if(errorCode.equals("6666666")){
                    GRequest.refreshAuthToken(context, UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String data = result.getData();
                            String retval = JSON.parseObject(data).getString("retval");
                            // The refreshed token is decrypted with the cached IM key rather than
                            // the aesKey argument, and it is cached before the retry reads it
                            // back.
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(context));
                            GCache.setImToken(context , imToken);
                            // Retries the whole registration; if the server answers with the same
                            // code again, the refresh cycle repeats.
                            registerToNetty(context, GCache.getImToken(context), userId , GCache.getImAesKey(context));
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            String msg = "服务器内部错误,请稍后再试...";
                            ToastUitl.showShort(context, msg);
                            AppConfig.IS_CONNECT_TO_IM_SUCCEED = false;
                            // A failed refresh also clears PushService.isRunPush, which the plain
                            // error branch below leaves alone.
                            PushService.isRunPush = false;
                            NettyConnection.closeChannel();
                        }
                    });
                } else {
                    DLog.e(TAG, "getAuthToken error:" + errorCode + " " + message);
                    AppConfig.IS_CONNECT_TO_IM_SUCCEED = false;
                    NettyConnection.closeChannel();
                }
            }
        });

    }
}
