/*
 * Receives an in-app broadcast that carries a pushed event: an integer business code, a JSON
 * payload and a message id. dealBusiness routes the event by its code to one handler. Each handler
 * parses the payload with fastjson and then updates local state in NexusCache, the notify and
 * notify-center tables, and the group member, message and notice tables. It may also raise a
 * system notification through GNotification and tell open screens through LocalBroadcastUtil or
 * EventBus. Group conversations are keyed with role "999", and the secret-room chats use role
 * "01". Every handler runs inside the try in onReceive, so an exception stops the handler where it
 * happens: earlier writes stay and later writes and UI signals are skipped.
 */
package com.zennorix.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.base.GroupMember;
import com.zennorix.bean.GNotify;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupChatNotice;
import com.zennorix.bean.NexusNotify;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.db.GroupChatNoticeDBHelper;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.SecretMessageDBHelper;
import com.zennorix.notification.GNotification;
import com.zennorix.ui.card.bean.CardReceive;
import com.zennorix.ui.card.bean.CardReceiveResult;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.nexus.notify.activity.NotifyListActivity;
import com.zennorix.ui.nexus.notify.bean.ApplyJoinGroupNotify;
import com.zennorix.ui.nexus.notify.bean.ReceiveFriendsRequest;
import com.zennorix.ui.nexus.notify.bean.TipNotify;
import com.zennorix.ui.nexus.redpacket.bean.RedBag;
import com.zennorix.ui.secrectroom.bean.SecretMessagePush;
import com.zennorix.ui.secrectroom.secretevent.CircleRoomStatusEvent;
import com.zennorix.ui.secrectroom.secretevent.SecretStatusChangeEvent;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.UserInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * A manifest-registered or dynamically registered receiver. It keeps no state between pushes:
 * every database helper is created and closed inside the handler that uses it.
 */
public class PushBroadcast extends BroadcastReceiver {

    /**
     * The log tag reuses the broadcast action string, so every log line from this class carries
     * that action as its tag.
     */
    private final String TAG = ACTION_PUSH_NOTIFICATION;

    /**
     * The sender must use this action and fill the extras KEY_PUSH_BUSINESS_CODE, KEY_PUSH_MESSAGE
     * and KEY_PUSH_MESSAGE_ID that onReceive reads.
     */
    public static final String ACTION_PUSH_NOTIFICATION = "com.zennorix.broadcast.NotificationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three push fields come from the same extras bundle, which the sending side builds.
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, and no case matches 0, so a push without
        // a code only reaches the default log branch.
        int businessCode = bundle.getInt("KEY_PUSH_BUSINESS_CODE");
        // The raw JSON payload is passed on unparsed. Each handler decides how to read it: whole,
        // or through the GNotify wrapper.
        String message = bundle.getString("KEY_PUSH_MESSAGE");
        // The message id is only used by the secret-room request handlers (701 to 706), which use
        // it as the id of the SecretMessage they store.
        String msgId = bundle.getString("KEY_PUSH_MESSAGE_ID");
        // 处理此推送
        try {
            // Handlers run synchronously on the receiver's thread and do database work inline, so
            // a slow handler delays the end of onReceive.
            dealBusiness(context, msgId, message, businessCode);
        } catch (Exception e) {
            // Any parse error, missing field or failed lookup in a handler ends here. The
            // broadcast completes normally, and rows written before the failure are not rolled
            // back.
            e.printStackTrace();
        }
    }

    /**
     * 按业务编码分发推送
     * 1        :接收到好友请求
     * 2        :好友同意我的好友请求
     * 4        :被移除好友关系
     * 8        :单方面删除好友，之后重新添加好友
     * 9        :添加关注
     * 10        :取消关注
     *
     * @param message
     * @param businessCode
     */
    private void dealBusiness(Context context, String msgId, String message, int businessCode) {
        // The full payload is logged at debug level before any parsing, so a payload that fails to
        // parse can still be found in the logs.
        DLog.d(TAG, "message:" + message);
        // The payload is parsed into the GNotify wrapper for every code, but only the group,
        // transfer and assistant cases use it. The friend, red-packet, user-center, secret-room
        // and card cases read the raw string again themselves. A payload that fastjson cannot
        // parse into GNotify throws here, before the switch, for every code.
        GNotify notify = JSON.parseObject(message, GNotify.class);
        // The codes fall into groups by range: 1 to 10 for friends and follows, 200 to 221 for
        // groups, 301 to 334 for payment and red packets, 5xx for the user center, 601 for the
        // assistant, 7xx for secret rooms and circles, and 8xx for cards.
        switch (businessCode) {
            case 1: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "接收到好友请求");
                // Friend requests store the raw payload, not notify.getData(), because the handler
                // reads makeFriendId, display and message from the top level.
                showFriendRequestNotify(context, businessCode, message);
            }
            break;
            case 2: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "好友同意我的好友请求");
                FriendAgreeMeFriendRequest(context, businessCode, message);
            }
            break;
            case 4: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "被移除好友关系");
                removeFriend(context, businessCode, message);
            }
            break;
            case 8: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "单方面删除好友，之后重新添加好友");
                addFriendAgain(context, businessCode, message);
            }
            break;
            case 9: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "添加关注");
                addAttention(context, businessCode, message);
            }
            break;
            case 10: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "取消关注");
                cancelAttention(context, businessCode, message);
            }
            break;
            // Code 200 is only logged. No local state changes for a created group.
            case 200: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "创建群");
            }
            break;
            case 201: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "申请加群");
                // The data part carries the join application, and the message part becomes the
                // applicant nickname field inside otherApplyJoinGroup.
                otherApplyJoinGroup(context, businessCode, notify.getData(), notify.getMessage());
            }
            break;
            case 202: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "同意加群");
                // The display flag from the wrapper is passed along, but joinGroupApplySucceed
                // never reads it.
                joinGroupApplySucceed(context, businessCode, notify.getData(), notify.getMessage(), notify.isDisplay());
            }
            break;
            case 203: {
                // Code 203 is only logged.
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "拒绝加群");
            }
            break;
            case 204: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "邀请加群");
                inveitJoinGroup(context, businessCode, notify.getData());
            }
            break;
            case 205: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "别人同意加群邀请");
                // The argument order here differs from the other group handlers: data comes before
                // businessCode.
                insertGroupMemeber(context, notify.getData(), businessCode, notify.isDisplay());
            }
            break;
            case 206: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "别人拒绝邀请加群");
            }
            break;
            case 207: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "禁止发言");
                // Codes 207 and 208 share one handler. The ban direction comes from isBanToPost in
                // the data, not from which code arrived.
                setGroupChatBanSpeak(context, businessCode, notify.getData());
            }
            break;
            case 208: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "取消禁止发言");
                setGroupChatBanSpeak(context, businessCode, notify.getData());
            }
            break;
            case 209: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "禁止表情");
                // Codes 209 and 210 share one handler in the same way. The flag comes from
                // isBanToExpression in the data.
                setGroupChatBanEmoji(context, businessCode, notify.getData());
            }
            break;
            case 210: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "取消禁止表情");
                setGroupChatBanEmoji(context, businessCode, notify.getData());
            }
            break;
            case 211: {
                // Codes 211, 212 and 214 change nothing locally; they are only logged.
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "设置群助理");
            }
            break;
            case 212: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "取消群助理");
            }
            break;
            case 213: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "更新群资料");
                updateGroupChatInfo(context, businessCode, notify.getData());
            }
            break;
            case 214: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "设置助理权限");
            }
            break;
            case 215: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "添加群话题");
                receviceNewGroupChatNotice(context, businessCode, notify.getData());
            }
            break;
            case 216: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "修改群话题");
                receviceUpdateGroupChatNotice(context, businessCode, notify.getData());
            }
            break;
            case 217: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "解散群");
                // Dissolution only adds a tip to the group conversation. The group info and the
                // member rows are left in place.
                groupChatDissolution(context, businessCode, notify.getData(), notify.getMessage());
            }
            break;
            case 218: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "退出群");
                // quitGroupChat takes the whole wrapper and reads notify.getData() itself, unlike
                // its neighbours, which receive the fields already unpacked.
                quitGroupChat(context, businessCode, notify);
            }
            break;
            case 219: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "移除群成员");
                // The message is the tip text shown in the group, and the data names the removed
                // user and the group.
                removeGroupChatMember(context, businessCode, notify.getMessage(), notify.getData());
            }
            break;
            case 220: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "更新群用户信息");
                groupMemberUpdateRemark(context, businessCode, notify.getData());

            }
            break;
            case 221: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "推荐别人加入群");
                recommendOtherJoinGroupChat(context, businessCode, notify.getData());

            }
            break;
            // -----------------支付
            case 301: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "重置支付密码");
                // Codes 301 to 305 call methods whose bodies are empty, so these pushes only
                // produce the log line.
                resetPayPassword();
            }
            break;
            case 302: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "设置支付密码");
                setPayPassword();
            }
            break;
            case 303: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "绑定卡");
                bundleCard();
            }
            break;
            case 304: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "删除绑定卡");
                deleteCard();
            }
            break;
            case 305: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "打赏别人");
                awardSend();
            }
            break;
            case 306: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "收到别人打赏");
                awardReceiver();
            }
            break;
            case 307: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "更改支付密码");
                updatePayPassword();
            }
            case 308: {
                // Code 308 is only logged.
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "下发支付校验码");
            }
            break;
            case 309: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "提现");
                // Codes 309 to 312 show a system notification that uses the wrapper's data string
                // as the title and its message as the text.
                withdraw(context, notify.getData(), notify.getMessage());
            }
            break;
            case 310: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "充值");
                recharge(context, notify.getData(), notify.getMessage());
            }
            break;
            case 311: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "发出转账");
                transferSend(context, notify.getData(), notify.getMessage());
            }
            break;
            case 312: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "收到转账");
                transferReceiver(context, notify.getData(), notify.getMessage());
            }
            break;
            case 333: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "聊天红包");
                // Red-packet handlers parse the raw payload themselves, because roleId, orderId
                // and the sender fields sit at its top level.
                receiveChatRedPacket(context, message, businessCode);
            }
            break;
            case 334: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "抢聊天红包");
                receiveGradChatRedPacket(context, message, businessCode);
            }
            break;
            // -----------------用户中心
            case 501: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                // Codes 501 to 503 are stored under the local codes 11 to 13. Of these, 12 and 13
                // get a merged notify id in receviceUserCenterNotice, while 11 gets a timestamp
                // id.
                receviceUserCenterNotice(context, 11, message);
            }
            break;
            case 502: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                receviceUserCenterNotice(context, 12, message);
            }
            break;
            case 503: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                receviceUserCenterNotice(context, 13, message);
            }
            break;
            // ---------------通知会话
            case 601: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "收到软件助手推送");
                // The assistant push needs only the message text from the wrapper, which becomes
                // the tip content.
                receiveSystemSoftwareAssitant(context, businessCode, notify);
            }
            break;
            // ---------密室
            case 701: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "申请开启密室");
                // The six request and answer codes 701 to 706 all pass msgId through, so the
                // stored SecretMessage keeps the server's id instead of a local one.
                secretApply(context, businessCode, msgId, message);
            }
            break;
            case 702: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "申请恢复密室");
                secretApplyRecovery(context, businessCode, msgId, message);
            }
            break;
            case 703: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "同意申请开启密室");
                secretApplyAgree(context, businessCode, msgId, message);
            }
            break;
            case 704: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "同意申请恢复密室");
                secretApplyRecoveryAgree(context, businessCode, msgId, message);
            }
            break;
            case 705: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "拒绝申请开启密室");
                secretApplyRefuse(context, businessCode, msgId, message);
            }
            break;
            case 706: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "拒绝申请恢复密室");
                secretApplyRecoveryRefuse(context, businessCode, msgId, message);
            }
            break;
            case 707: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "密室恢复");
                // Codes 707 to 709 set the secret-room status to "1", "2" and "3" respectively,
                // and announce it both by local broadcast and on EventBus.
                secretRecovery(context, businessCode, message);
            }
            break;
            case 708: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "暂时分离");
                secretSeparate(context, businessCode, message);
            }
            break;
            case 709: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "彻底决裂");
                secretBreak(context, businessCode, message);
            }
            break;
            case 710: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "密室密信推送");
                // Codes 710 to 712 are secret-room content pushes. Only 710 adds a chat tip; 711
                // and 712 are stored as notices.
                secretMessage(context, businessCode, message);
            }
            break;
            case 711: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "密室评论推送");
                secretComment(context, businessCode, message);
            }
            break;
            case 712: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "密室心情推送");
                secretMood(context, businessCode, message);
            }
            break;
            case 713: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "小圈子恢复正常");
                // Codes 713 and 714 change no stored data. They only post a status event for open
                // circle screens.
                circleNormal();
            }
            break;
            case 714: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "小圈子关闭");
                circleClose();
            }
            break;
            case 715: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "小圈子新信件推送");
                // Codes 715 to 717 are circle pushes. All three are stored in the notify-center
                // table, and only 715 also adds a group chat tip.
                circleMessage(context, businessCode, message);
            }
            break;
            case 716: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "小圈子新评论推送");
                circleComment(context, businessCode, message);
            }
            break;
            case 717: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + "小圈子新心情推送");
                circleMood(context, businessCode, message);
            }
            break;
            // ----------------名片
            case 801: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                // Card pushes are turned into EventBus posts. Nothing about them is written to the
                // database in this class.
                cardReceive(context, businessCode, message);
            }
            break;
            case 802: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                cardReceiverConfirm(context, businessCode, message);
            }
            break;
            case 803: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                cardSenderConfirm(context, businessCode, message);
            }
            break;
            case 804: {
                DLog.e(TAG, "业务编码：" + businessCode + ":" + "业务:" + message);
                cardSenderRefuse(context, businessCode, message);
            }
            break;
            default: {
                // Unknown codes, including a missing code read as 0, are logged and otherwise
                // ignored.
                DLog.e(TAG, "业务编码：" + businessCode + "业务:未知");
            }
            break;
        }
    }

    private void cardSenderRefuse(Context context, int businessCode, String message) {
        CardReceiveResult object = JSON.parseObject(message, CardReceiveResult.class);
    }

    /**
     * This posts a plain String event and ignores the payload. Subscribers must match it by
     * comparing the string value.
     */
    private void cardSenderConfirm(Context context, int businessCode, String message) {
        //发送方确认接收成功
        EventBus.getDefault().post("ACTION_CARD_SWITCH_SUCCESS");
    }

    private void cardReceiverConfirm(Context context, int businessCode, String message) {
        CardReceiveResult object = JSON.parseObject(message, CardReceiveResult.class);
        // convent() runs before the post, so subscribers receive the object in the state that call
        // leaves it in.
        object.convent();
        EventBus.getDefault().post(object);
    }

    private void cardReceive(Context context, int businessCode, String message) {
        // The receive push is delivered to subscribers as a typed CardReceive object, so only
        // subscribers of that type react.
        CardReceive object = JSON.parseObject(message, CardReceive.class);
        EventBus.getDefault().post(object);
    }

    /**
     * 小圈子关闭
     */
    private void circleClose() {
        // The status "2" posted here pairs with the "1" posted by circleNormal. Both events leave
        // the first argument empty.
        EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("", "2"));
    }

    /**
     * 小圈子状态改为正常
     */
    private void circleNormal() {
        EventBus.getDefault().post(CircleRoomStatusEvent.getInstant("", "1"));
    }

    private void circleMood(Context context, int businessCode, String message) {
        // The notice is stored before the event is posted, so a subscriber that reloads from the
        // notify-center table on this event sees the new row.
        circlePushToDatabase(context, businessCode, message);
        EventBus.getDefault().post("ACTION_NOTIFY_CIRCLE_MOOD");
    }

    private void circleComment(Context context, int businessCode, String message) {
        // This follows the same store-then-post order as circleMood, with its own event string.
        circlePushToDatabase(context, businessCode, message);
        EventBus.getDefault().post("ACTION_NOTIFY_CIRCLE_COMMENT");
    }

    /**
     * The work runs in a fixed order: a tip is built from the payload, inserted into the group's
     * recent-chat list, the group list is refreshed, the tip is forwarded to an open chat screen,
     * the raw payload is stored as a notice, and the circle event is posted last.
     */
    private void circleMessage(Context context, int businessCode, String message) {
        //插入到最近联系人
        //发送广播通知会话升级
        //发送小圈子新的信息通知

        Map<String, String> map = JSON.parseObject(message, Map.class);
        // The payload is read as a raw Map cast to String values. crowdId and message must
        // therefore arrive as JSON strings, because a numeric value would fail the implicit cast
        // when it is assigned.
        String crowdId = map.get("crowdId");
        String content = map.get("message");
        // The tip text is the payload's message, with the signed-in user id and the crowd id as
        // the two ids passed to generateMessage.
        TipMessage tipMessage = TipMessage.generateMessage(content, false, UserInfoUtil.getUserId(), crowdId);
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(crowdId);
        // Role "999" files this tip under group conversations, as the other group handlers do,
        // with the crowd id as the contact.
        recentChatData.setRole("999");

        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        // The group list is refreshed with the tip itself, while the single-chat handlers refresh
        // only by role.
        LocalBroadcastUtil.updateGroupRecentContactListUI(context, tipMessage);
        // The forwarded body is the tip serialized back to JSON. An open chat whose role and id
        // match "999" and crowdId can show it directly.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "999", crowdId);
        circlePushToDatabase(context, businessCode, message);

        EventBus.getDefault().post("ACTION_NOTIFY_CIRCLE_MESSAGE");
    }

    /**
     * Each call inserts a new row and never merges. The id is the crowd id, an underscore and the
     * current milliseconds: crowdId "5" at 1234 ms gives "5_1234". A missing crowdId makes the id
     * start with "null_".
     */
    private void circlePushToDatabase(Context context, int businessCode, String message) {
        NexusNotifyCenterDBHelper dbHelper = new NexusNotifyCenterDBHelper(context);
        JSONObject obj = JSON.parseObject(message);
        String objId = obj.getString("crowdId");
        String notifyId = objId + "_" + System.currentTimeMillis();
        // currentTimeMillis is read again for the stored time, so it can differ by a millisecond
        // from the value inside notifyId.
        dbHelper.insert(businessCode, notifyId, message, System.currentTimeMillis() + "");
        dbHelper.close();
    }

    private void secretMood(Context context, int businessCode, String message) {
        // The push is first stored in the secret-message table through SecretMessagePush, which
        // receives the code and the raw payload.
        SecretMessagePush object = SecretMessagePush.getInstance(businessCode, message);
        SecretMessageDBHelper secretMessageDBHelper = new SecretMessageDBHelper(context);
        secretMessageDBHelper.insert(object);

        // businessCode 712 is not in the merge list of receviceUserCenterNotice, so that call
        // stores a row with a timestamp id and posts ACTION_ARTICLE_NOTIFY. The next call then
        // adds a second notify-center row whose id is based on fromUserId.
        receviceUserCenterNotice(context, businessCode, message);
        secretPushToDatabase(context, businessCode, message);
        EventBus.getDefault().post("ACTION_NOTIFY_SECRET_MOOD");
    }

    private void secretComment(Context context, int businessCode, String message) {
        // The comment push follows the same three writes as secretMood: the secret table, then two
        // notify-center rows, then its own event string.
        SecretMessagePush object = SecretMessagePush.getInstance(businessCode, message);
        SecretMessageDBHelper secretMessageDBHelper = new SecretMessageDBHelper(context);
        secretMessageDBHelper.insert(object);

        receviceUserCenterNotice(context, businessCode, message);
        secretPushToDatabase(context, businessCode, message);
        EventBus.getDefault().post("ACTION_NOTIFY_SECRET_COMMENT");
    }

    private void secretMessage(Context context, int businessCode, String message) {
        SecretMessagePush object = SecretMessagePush.getInstance(businessCode, message);
        // The secret-message text becomes a tip between the sender and the receiver. It is filed
        // under the existing role "01" recent chat with the sender.
        TipMessage tipMessage = TipMessage.generateMessage(object.getMessage(), false, object.getFromUserId(), object.getToUserId());
        // The recent chat entry is looked up from the cache instead of built here, so it keeps its
        // stored name and head image.
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        // Only the role "01" contact list is refreshed. Unlike secretMood and secretComment, this
        // push writes no notify-center row.
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        EventBus.getDefault().post("ACTION_NOTIFY_SECRET_MESSAGE");
    }

    private void secretPushToDatabase(Context context, int businessCode, String message) {
        NexusNotifyCenterDBHelper dbHelper = new NexusNotifyCenterDBHelper(context);
        JSONObject obj = JSON.parseObject(message);
        // The id is keyed on the sender, for example fromUserId "7" at 1234 ms gives "7_1234". As
        // in circlePushToDatabase, every call adds a new row.
        String objId = obj.getString("fromUserId");
        String notifyId = objId + "_" + System.currentTimeMillis();
        dbHelper.insert(businessCode, notifyId, message, System.currentTimeMillis() + "");
        dbHelper.close();
    }

    private void secretBreak(Context context, int businessCode, String message) {
        // Codes 707 to 709 share this body. They differ only in the status string, "1", "2" or
        // "3", sent by the two final calls.
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        // TipMessage.secretMessage receives the business code, so the tip text depends on which of
        // 707 to 709 arrived.
        TipMessage tipMessage = TipMessage.secretMessage(context, businessCode, false, object.getFromUserId(), object.getToUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        // The status goes out twice: a local broadcast with the bare status, and an EventBus event
        // that also names the user. Listeners of either kind see the change.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "3");
        EventBus.getDefault().post(new SecretStatusChangeEvent("3", object.getFromUserId()));
    }

    private void secretSeparate(Context context, int businessCode, String message) {
        // Code 708 sends status "2". Apart from that, the order is the same as in secretBreak.
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        TipMessage tipMessage = TipMessage.secretMessage(context, businessCode, false, object.getFromUserId(), object.getToUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "2");
        EventBus.getDefault().post(new SecretStatusChangeEvent("2", object.getFromUserId()));
    }

    private void secretRecovery(Context context, int businessCode, String message) {
        // Code 707 sends status "1" after the same insert, refresh and forward steps.
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        TipMessage tipMessage = TipMessage.secretMessage(context, businessCode, false, object.getFromUserId(), object.getToUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");

        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "1");
        EventBus.getDefault().post(new SecretStatusChangeEvent("1", object.getFromUserId()));
    }

    private void secretApplyRecoveryRefuse(Context context, int businessCode, String msgId, String message) {
        // Secret requests and answers (701 to 706) are stored as full SecretMessage objects, not
        // plain tips. The business code is set first so that generate can see it.
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);
        // The system notification is raised before the local store. A failure in the cache insert
        // that follows still leaves the notification shown.
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        // A refused recovery sends status "3" by local broadcast only. No EventBus event is
        // posted.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "3");
    }

    private void secretApplyRecoveryAgree(Context context, int businessCode, String msgId, String message) {
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        // An agreed recovery sends status "1" by local broadcast only.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "1");
    }

    private void secretApplyRecovery(Context context, int businessCode, String msgId, String message) {
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        // A recovery request sends no status broadcast. The status only changes once an answer
        // arrives through 704 or 706.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
    }

    private void secretApplyRefuse(Context context, int businessCode, String msgId, String message) {
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");

        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        // A refused opening request also sends status "3", the same value as a refused recovery.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "3");
    }

    private void secretApplyAgree(Context context, int businessCode, String msgId, String message) {
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
        // An agreed opening request sends status "1", the same value as an agreed recovery.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_FRIEND_SECRET_STATUS", "1");
    }

    private void secretApply(Context context, int businessCode, String msgId, String message) {
        SecretMessage.SecretData object = JSON.parseObject(message, SecretMessage.SecretData.class);
        object.setBusinessCode(businessCode);
        SecretMessage tipMessage = SecretMessage.generate(msgId, object, false);

        // An opening request, like a recovery request, raises a notification and stores the
        // message but sends no status.
        secretNotification(context, object.getFromUserId());
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRoleRecentChatById("01", object.getFromUserId());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");


        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "01", object.getToUserId());
    }

    private void secretNotificationMessage(Context context, String userId) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("KEY_SINGLE_ENTER_MODE", 1);
        intent.putExtra("KEY_ROLE", "01");
        intent.putExtra("KEY_ID", userId);
        GNotification.sendNotification(context, GNotification.ID_SECRET_MESSAGE_TIPS, intent, context.getString(R.string.app_name), "您有新的密室未读消息");
    }

    /**
     * Tapping the notification opens SingleChatActivity with enter mode 1, role "01" and the
     * sender's id. The id and role are also passed to sendNotification together with the fixed
     * notification id.
     */
    private void secretNotification(Context context, String userId) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("KEY_SINGLE_ENTER_MODE", 1);
        intent.putExtra("KEY_ROLE", "01");
        intent.putExtra("KEY_ID", userId);
        // The text names the role through GConstant.getTargetRoleName("01"), so it reads as that
        // role's unread-message notice.
        GNotification.sendNotification(context, GNotification.ID_HAVE_NEW_MESSAGE, intent, context.getString(R.string.app_name), "您有新的" + GConstant.getTargetRoleName("01") + "未读消息", userId, "01");
    }


    /**
     * This adds the pushed message as a tip in the role "01" conversation with the fixed receiver
     * id used on the next line.
     */
    public void receiveSystemSoftwareAssitant(Context context, int businessCode, GNotify notify) {
        TipMessage tipMessage = new TipMessage();
        tipMessage.setReceiverId("100000000000000000");
        tipMessage.setContent(notify.getMessage());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setRole("01");
        // The contact's name and head image come from the cached user with that id. If the cache
        // has no such user, the first getter throws and nothing is stored.
        GUser user = NexusCache.getInstance().getTargetRoleUserById("01", "100000000000000000");
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(user.getUserId());
        recentChatData.setHeadImageUrl(user.getHeadPhoto());
        recentChatData.setName(user.getDiaplayName());
        recentChatData.setRole("01");
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.updateRecentContactListUI(context, "01");
    }

    public void recommendOtherJoinGroupChat(Context context, int businessCode, String message) {
        // This notification is always shown; there is no display flag to check. Tapping it opens
        // NotifyListActivity.
        GNotification.sendNotification(context, GNotification.ID_NEW_FRIEND, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), "别人推荐你加入群");
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        // The parse result is discarded. Its only effect is that a malformed payload throws here,
        // before the notice is stored.
        JSON.parseObject(message);
        NexusNotify nexusNotify = new NexusNotify();
        nexusNotify.setType(businessCode);
        // The id is the current milliseconds, so two recommendations always make two separate
        // rows.
        nexusNotify.setNotifyId(String.valueOf(System.currentTimeMillis()));
        nexusNotify.setIsReaded(false);
        // STATUS_NO_APPLY is the initial status here, where the invitation and application
        // handlers use STATUS_NO_DEAL.
        nexusNotify.setStatus(NexusNotify.STATUS_NO_APPLY);
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(message);
        nexusNotifyDBHelper.insertNewNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    public void updateGroupChatInfo(Context context, int businessCode, String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        //updField  0--群名称 1-- 群头像
        int updateField = jsonObject.getIntValue("updField");
        JSONObject jcrowd = jsonObject.getJSONObject("crowd");
        String crowdId = jcrowd.getString("crowdId");
        String name = jcrowd.getString("name");
        String headPic = jcrowd.getString("headPic");
        // The cached group info is edited in place and then written back by
        // insertOrUpdateGroupChatInfo after the switch.
        GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(crowdId);
        String tip = "";
        // Only updField 0 or 1 changes anything. Any other value leaves the info unchanged and the
        // tip empty, but the write-back and the tip insert below still run.
        switch (updateField) {
            case 0: {
                groupChatInfo.setGroupName(name);
                tip = "群名字已经变更为" + name;
            }
            break;
            case 1: {
                groupChatInfo.setGroupLogo(headPic);
                tip = "群头像已经变更";
            }
            break;
        }
        NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
        TipMessage tipMessage = new TipMessage();
        tipMessage.setReceiverId(crowdId);
        tipMessage.setContent(tip);
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setTime(System.currentTimeMillis());
        // The recent chat entry takes both the name and the head image from the payload, whichever
        // field changed.
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(crowdId);
        recentChatData.setName(name);
        recentChatData.setHeadImageUrl(headPic);
        recentChatData.setRole("999");
        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        // Unlike most handlers, this forwards the plain tip text rather than a serialized
        // TipMessage.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, tip, businessCode, "999", crowdId);
    }

    private void groupMemberUpdateRemark(Context context, int businessCode, String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        String newRemark = jsonObject.getString("nickName");//昵称
        String userId = jsonObject.getString("userId");//用户Id
        jsonObject.getString("remark");
        String crowdId = jsonObject.getString("crowdId");//群Id
        GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(context);
        String tip;
        // The member is looked up before the rename so that the tip can name the old display name.
        // Moving the update above this line would put the new name in the tip.
        GroupMember groupMember = groupChatMemberDBHelper.getGroupMemberById(crowdId, userId);
        if (groupMember == null) {
            tip = "修改昵称为" + newRemark;
        } else {
            // The old name is the member's remark if set, otherwise the nickname. For example,
            // remark empty, nickname "A" and new name "B" give the text A修改昵称为"B".
            tip = (TextUtils.isEmpty(groupMember.getUserRemark()) ? groupMember.getUserNickName() : groupMember.getUserRemark()) + "" + "修改" + "昵称为" + "\"" + newRemark + "\"";
        }
        // Only the stored remark changes. The nickname column is left as it was.
        groupChatMemberDBHelper.updateGroupChatMemberRemarkName(crowdId, userId, newRemark);

        // This message helper is bound to the crowd, so the one-argument writeTipMessage writes
        // into that group's messages.
        GroupChatMessageDBHelper groupChatMessageDBHelper = new GroupChatMessageDBHelper(context, crowdId);
        groupChatMessageDBHelper.writeTipMessage(tip);
        groupChatMessageDBHelper.close();

        groupChatMemberDBHelper.close();
        // The forwarded body joins userId, the new name and the tip with underscores, for example
        // 7_B_<tip>, for the chat screen to update the member and show the tip.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, userId + "_" + newRemark + "_" + tip, businessCode, "999", crowdId);
    }

    private void addAttention(Context context, int businessCode, String message) {
        JSONObject obj = JSON.parseObject(message);
        // getIntValue returns 0 when display is absent, so the notification only shows for an
        // explicit 1.
        int display = obj.getIntValue("display");
        boolean isDisplay = (1 == display);
        String tip = obj.getString("message");
        if (isDisplay) {
            GNotification.sendNotificationMulti(context, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), tip);
        }
        GUser targetUser = new GUser();
        // moduleNumber chooses which role's user list receives the new contact, so the same person
        // can be added under different roles.
        targetUser.setRole(obj.getString("moduleNumber"));
        DLog.e(TAG, "user role:" + targetUser.getRole());
        targetUser.setNickName(obj.getString("nickName"));
        targetUser.setUserId(obj.getString("friendId"));
        targetUser.setHeadPhoto(obj.getString("headPhoto"));
        NexusCache.getInstance().insertGUser2TargetRoleUserList(targetUser.getRole(), targetUser);
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        NexusNotify nexusNotify = new NexusNotify();
        // Follows are stored as TYPE_TIP with STATUS_NO_SHOW and a timestamp id, with the raw
        // payload as content.
        nexusNotify.setType(NexusNotify.TYPE_TIP);
        nexusNotify.setNotifyId(String.valueOf(System.currentTimeMillis()));
        nexusNotify.setIsReaded(false);
        nexusNotify.setStatus(NexusNotify.STATUS_NO_SHOW);//添加关注
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(message);
        nexusNotifyDBHelper.insertNewNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    private void cancelAttention(Context context, int businessCode, String message) {
        JSONObject obj = JSON.parseObject(message);
        int display = obj.getIntValue("display");
        boolean isDisplay = (1 == display);
        String tip = obj.getString("message");
        if (isDisplay) {
            GNotification.sendNotificationMulti(context, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), tip);
        }
        String role = obj.getString("moduleNumber");
        String friendId = obj.getString("friendId");
        // The contact is removed from the cached list of the role given by moduleNumber. The
        // stored notice keeps the raw payload.
        NexusCache.getInstance().delTargetRoleUser(role, friendId);
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        NexusNotify nexusNotify = new NexusNotify();
        nexusNotify.setType(NexusNotify.TYPE_TIP);
        nexusNotify.setNotifyId(String.valueOf(System.currentTimeMillis()));
        nexusNotify.setIsReaded(false);
        nexusNotify.setStatus(NexusNotify.STATUS_NO_SHOW);//取消关注
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(message);
        nexusNotifyDBHelper.insertNewNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    /**
     * The departure is written in three places: the member row is deleted, a tip is added to the
     * group messages, and the cached member count is decreased. The same tip text is then
     * forwarded to an open chat.
     */
    private static void quitGroupChat(Context context, int businessCode, GNotify notify) {
        JSONObject object = JSON.parseObject(notify.getData());
        GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(context);
        String groupId = object.getString("crowdId");
        String userId = object.getString("userId");
        String nickName = object.getString("nickName");
        // The member row is deleted here. removeGroupChatMember instead keeps the row and only
        // changes its level.
        groupChatMemberDBHelper.delGroupMember(groupId, userId);
        groupChatMemberDBHelper.close();
        GroupChatMessageDBHelper groupChatMessageDBHelper = new GroupChatMessageDBHelper(context);
        // This helper has no crowd id, so the group id is given to writeTipMessage as the second
        // argument.
        groupChatMessageDBHelper.writeTipMessage(nickName + "已经退出群聊", groupId);
        groupChatMessageDBHelper.close();
        // The count is decreased once per push. The same quit arriving twice lowers it twice.
        NexusCache.getInstance().updateTargetGroupChatMemberCountMinus(groupId);
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, nickName + "已经退出群聊", businessCode, "999", groupId);
    }

    private void removeFriend(Context context, int businessCode, String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        String friendRole = jsonObject.getString("moduleNumber");
        String friendId = jsonObject.getString("friendId");
        // The friend's name and photo come from the cached user under the pushed role. If that
        // user is not cached, the getter call throws before anything is stored.
        GUser targetUser = NexusCache.getInstance().getTargetRoleUserById(friendRole, friendId);
        String friendHeadImageUrl = targetUser.getHeadPhoto();
        String friendNickName = targetUser.getDiaplayName();
        DLog.e(TAG, "------------------------>ROLE:" + friendRole);
        DLog.e(TAG, "------------------------>friendId:" + friendId);
        TipMessage tip = new TipMessage();
        tip.setReceiverId(friendId);
        tip.setSenderId(friendId);
        // The tip text uses the cached display name, read before the relation is updated below.
        tip.setContent("你已经被" + targetUser.getDiaplayName() + "拉黑...");
        tip.setIsDealed(true);
        tip.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tip.setTime(System.currentTimeMillis());
        tip.setRole(friendRole);
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setHeadImageUrl(friendHeadImageUrl);
        recentChatData.setContactId(friendId);
        recentChatData.setName(friendNickName);
        recentChatData.setRole(friendRole);
        NexusCache.getInstance().insertSingleChatData(tip, recentChatData, true);
        // The relation value for this friend is set to 1 here, and addFriendAgain and
        // FriendAgreeMeFriendRequest set it back to 0.
        NexusCache.getInstance().updateTargetRoleUserNexus(friendRole, friendId, 1);
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tip), businessCode, friendRole, friendId);
    }

    private void addFriendAgain(Context context, int businessCode, String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        String friendRole = jsonObject.getString("moduleNumber");
        String friendId = jsonObject.getString("friendId");
        // Unlike removeFriend, the name and photo come from the payload, so a friend missing from
        // the cache still gets a recent chat entry.
        String friendHeadImageUrl = jsonObject.getString("headPhoto");
        String friendNickName = jsonObject.getString("nickName");
        DLog.e(TAG, "------------------------>ROLE:" + friendRole);
        DLog.e(TAG, "------------------------>friendId:" + friendId);
        TipMessage tip = new TipMessage();
        tip.setReceiverId(friendId);
        tip.setSenderId(friendId);
        tip.setContent("对方已经重新加你为好友...");
        tip.setIsDealed(true);
        tip.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tip.setRole(friendRole);
        tip.setTime(System.currentTimeMillis());
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setHeadImageUrl(friendHeadImageUrl);
        recentChatData.setContactId(friendId);
        recentChatData.setName(friendNickName);
        recentChatData.setRole(friendRole);
        NexusCache.getInstance().insertSingleChatData(tip, recentChatData, true);
        // The relation value is set back to 0, the opposite of the 1 written by removeFriend.
        NexusCache.getInstance().updateTargetRoleUserNexus(friendRole, friendId, 0);
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tip), businessCode, friendRole, friendId);
    }

    private void showFriendRequestNotify(Context context, int businessCode, String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        // display 为 1 时显示通知
        boolean isDisplay = 1 == jsonObject.getIntValue("display");
        String tip = jsonObject.getString("message");
        if (isDisplay) {
            DLog.e("display:" + isDisplay);
            GNotification.sendNotification(context, GNotification.ID_NEW_FRIEND, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), tip);
        }
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        NexusNotify nexusNotify = new NexusNotify();
        nexusNotify.setType(businessCode);
        // The notice id is the request's makeFriendId, and it is written with insertOrUpdateNotify
        // where other handlers use insertNewNotify with a timestamp id.
        nexusNotify.setNotifyId(jsonObject.getString("makeFriendId"));
        nexusNotify.setIsReaded(false);
        // STATUS_NO_DEAL marks the request as awaiting the user's answer in the notify list.
        nexusNotify.setStatus(NexusNotify.STATUS_NO_DEAL);
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(message);
        nexusNotifyDBHelper.insertOrUpdateNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    private void FriendAgreeMeFriendRequest(Context context, int businessCode, String message) {
        // The whole payload maps onto ReceiveFriendsRequest, and its fields fill a new GUser for
        // the role given by moduleNumber.
        ReceiveFriendsRequest friendRequestPushBean = JSON.parseObject(message, ReceiveFriendsRequest.class);
        GUser targetUser = new GUser();
        targetUser.setHeadPhoto(friendRequestPushBean.getHeadPhoto());
        targetUser.setNickName(friendRequestPushBean.getNickName());
        targetUser.setUserId(friendRequestPushBean.getFriendId());
        targetUser.setRole(friendRequestPushBean.getModuleNumber());
        // The group id from the payload is kept on the cached user, so the new friend is filed
        // under that group.
        targetUser.setGroup(friendRequestPushBean.getGroupId());
        if (friendRequestPushBean.isDisplay()) {
            GNotification.sendNotification(context, GNotification.ID_NEW_FRIEND, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), friendRequestPushBean.getMessage());
        }
        // The user is added to the role's cached list before the tip is inserted and before the
        // relation value is set to 0.
        NexusCache.getInstance().insertGUser2TargetRoleUserList(targetUser.getRole(), targetUser);
        TipMessage tipMessage = new TipMessage();
        tipMessage.setContent(friendRequestPushBean.getMessage());
        tipMessage.setSenderId(targetUser.getUserId());
        tipMessage.setReceiverId(targetUser.getUserId());
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsDealed(true);
        tipMessage.setRole(targetUser.getRole());
        tipMessage.setTime(System.currentTimeMillis());
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(targetUser.getUserId());
        recentChatData.setName(targetUser.getNickName());
        recentChatData.setHeadImageUrl(targetUser.getHeadPhoto());
        recentChatData.setRole(targetUser.getRole());
        NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
        NexusCache.getInstance().updateTargetRoleUserNexus(targetUser.getRole(), targetUser.getUserId(), 0);
        // The forwarded body is the serialized tip, addressed by the friend's role and id so that
        // only a matching open chat shows it.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, targetUser.getRole(), targetUser.getUserId());
    }

    public static void inveitJoinGroup(Context context, int businessCode, String message) {
        // The notification is always shown, whatever the display flag says.
        GNotification.sendNotification(context, GNotification.ID_NEW_FRIEND, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), "别人邀请你加入群");
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        JSONObject object = JSON.parseObject(message);
        NexusNotify nexusNotify = new NexusNotify();
        nexusNotify.setType(businessCode);
        // The notice id is the inviteId from the data. STATUS_NO_DEAL leaves the invitation open
        // for the user to answer.
        nexusNotify.setNotifyId(object.getString("inviteId"));
        nexusNotify.setIsReaded(false);
        nexusNotify.setStatus(NexusNotify.STATUS_NO_DEAL);
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(message);
        nexusNotifyDBHelper.insertNewNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    /**
     * This is reached for code 205. An empty data string returns early, after closing the helper,
     * and changes nothing.
     */
    public static void insertGroupMemeber(Context context, String data, int businessCode, boolean isDisplay) {
        GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(context);
        if (TextUtils.isEmpty(data)) {
            groupChatMemberDBHelper.close();
            return;
        }
        JSONObject object = JSON.parseObject(data);
        String name = object.getString("inviteeName");
        // inviteeId must be present, because it is compared with the signed-in user's id below by
        // calling equals on it.
        String userId = object.getString("inviteeId");
        String headPhoto = object.getString("headPic");
        String crowdId = object.getString("crowdId");
        GroupMember groupMember = new GroupMember();
        groupMember.setUserId(userId);
        groupMember.setGroupId(crowdId);
        groupMember.setUserHeadImgUrl(headPhoto);
        groupMember.setUserNickName(name);
        groupMember.setUserLevel(GroupMember.USER_LEVEL_NOMAL);
        // The existing row for this user and group is deleted before the insert, so a repeated
        // push leaves one member row instead of two.
        groupChatMemberDBHelper.delGroupMember(crowdId, groupMember.getUserId());
        groupChatMemberDBHelper.insertGroupMember(groupMember);
        // The cached count is increased on every push, even when the delete above removed an
        // existing row.
        NexusCache.getInstance().updateTargetGroupChatMemberCountPlus(crowdId);
        // If the new member is the signed-in user, this is their own request being accepted: they
        // get a system notification and a notify-list tip. Otherwise the group gets a join tip.
        if (userId.equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            String nameTip = name + "已经同意您的加群请求";
            GNotification.sendNotification(context, GNotification.ID_NEW_FRIEND, new Intent(context, NotifyListActivity.class), context.getString(R.string.app_name), nameTip);
            groupChatMemberDBHelper.close();
            NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
            NexusNotify nexusNotify = new NexusNotify();
            nexusNotify.setType(NexusNotify.TYPE_TIP);
            nexusNotify.setNotifyId(String.valueOf(System.currentTimeMillis()));
            nexusNotify.setIsReaded(false);
            nexusNotify.setStatus(NexusNotify.STATUS_NO_SHOW); //this is tip message
            nexusNotify.setTime(System.currentTimeMillis());
            TipNotify notifyBean = new TipNotify();
            notifyBean.setHeadphoto(headPhoto);
            notifyBean.setNickName(name);
            notifyBean.setMessage(nameTip);
            // The tip notice stores a TipNotify built here, serialized, instead of the raw
            // payload.
            nexusNotify.setContent(JSON.toJSONString(notifyBean));
            nexusNotifyDBHelper.insertNewNotify(nexusNotify);
            nexusNotifyDBHelper.close();
        } else {
            String nameTip = name + "已经加入群聊";
            TipMessage tipMessage = new TipMessage();
            tipMessage.setContent(nameTip);
            // The join tip uses the crowd id as both sender and receiver, so it is filed as a
            // group tip with no member sender.
            tipMessage.setSenderId(crowdId);
            tipMessage.setReceiverId(crowdId);
            tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
            tipMessage.setIsDealed(true);
            tipMessage.setTime(System.currentTimeMillis());
            RecentChatData recentChatData = new RecentChatData();
            recentChatData.setContactId(crowdId);
            recentChatData.setRole("999");
            NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
            LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "999", crowdId);
        }
    }

    //isBanToExpression 是否禁止对群表情 1是 0 否
    public static void setGroupChatBanEmoji(Context context, int businessCode, String message) {
        JSONObject object = JSON.parseObject(message);
        String tip = object.getString("message");
        // Any value other than 1, including a missing field, which getIntValue returns as 0,
        // clears the ban.
        boolean isBanToExpression = object.getIntValue("isBanToExpression") == 1 ? true : false; //1是 0 否
        String crowdId = object.getString("crowdId");
        GroupChatInfoDBHelper groupChatInfoDBHelper = new GroupChatInfoDBHelper(context);
        // The flag is stored on the group's info row before the tip is written, so the chat screen
        // sees the new rule when it handles the forwarded tip.
        groupChatInfoDBHelper.updateGroupBanEmoji(crowdId, isBanToExpression);
        groupChatInfoDBHelper.close();
        GroupChatMessageDBHelper groupChatMessageDBHelper = new GroupChatMessageDBHelper(context, crowdId);
        groupChatMessageDBHelper.writeTipMessage(tip, crowdId);
        groupChatMessageDBHelper.close();
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, tip, businessCode, "999", crowdId);
    }

    //isBanToPost 是否禁止对群发言 1是 0否
    //crowdId 群ID
    public static void setGroupChatBanSpeak(Context context, int businessCode, String message) {
        JSONObject object = JSON.parseObject(message);
        // As with emoji, only 1 sets the ban. The pushed message text becomes the tip shown in the
        // group.
        boolean isBanSpeak = object.getIntValue("isBanToPost") == 1 ? true : false; // 1 是 0否
        String crowdId = object.getString("crowdId");
        String tip = object.getString("message");
        GroupChatInfoDBHelper groupChatInfoDBHelper = new GroupChatInfoDBHelper(context);
        // The speaking ban is stored on the group's info row. The tip is then written into that
        // group's messages and forwarded as plain text.
        groupChatInfoDBHelper.updateGroupBanSpeak(crowdId, isBanSpeak);
        groupChatInfoDBHelper.close();
        GroupChatMessageDBHelper groupChatMessageDBHelper = new GroupChatMessageDBHelper(context, crowdId);
        groupChatMessageDBHelper.writeTipMessage(tip, crowdId);
        groupChatMessageDBHelper.close();
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, tip, businessCode, "999", crowdId);
    }

    /**
     * The application is stored as a notify-list notice that a group admin can act on. No group or
     * member data changes.
     */
    private static void otherApplyJoinGroup(Context context, int businessCode, String data, String message) {
        //保存申请加群的通知，供管理员处理
        NexusNotifyDBHelper nexusNotifyDBHelper = new NexusNotifyDBHelper(context);
        ApplyJoinGroupNotify groupJoinApply = JSON.parseObject(data, ApplyJoinGroupNotify.class);
        // The wrapper's message string is stored in the nickname field of the application bean,
        // and the bean is then serialized as the notice content.
        groupJoinApply.setUserNickName(message);
        NexusNotify nexusNotify = new NexusNotify();
        nexusNotify.setType(businessCode);
        // The notice id is the applyId, and STATUS_NO_DEAL keeps the application pending until it
        // is handled.
        nexusNotify.setNotifyId(groupJoinApply.getApplyId());
        nexusNotify.setIsReaded(false);
        nexusNotify.setStatus(NexusNotify.STATUS_NO_DEAL);
        nexusNotify.setTime(System.currentTimeMillis());
        nexusNotify.setContent(JSON.toJSONString(groupJoinApply));
        nexusNotifyDBHelper.insertNewNotify(nexusNotify);
        nexusNotifyDBHelper.close();
    }

    private static void joinGroupApplySucceed(Context context, int businessCode, String data, String message, boolean isDisplay) {
        // The data must carry the group's id, name, head picture and description together with the
        // joining user. The group info is written first, then the member, then the tip.
        JSONObject object = JSON.parseObject(data);
        GroupChatInfo groupChatInfo = new GroupChatInfo();
        groupChatInfo.setGroupLogo(object.getString("crowdHeadPic"));
        groupChatInfo.setGroupName(object.getString("crowdName"));
        groupChatInfo.setGroupId(object.getString("crowdId"));
        groupChatInfo.setGroudDesc(object.getString("description"));
        NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);

        String userName = object.getString("userName");
        String userHeaderImage = object.getString("userHeadPic");
        String userId = object.getString("userId");
        GroupMember groupMember = new GroupMember();
        groupMember.setUserNickName(userName);
        groupMember.setUserLevel(GroupMember.USER_LEVEL_NOMAL);
        groupMember.setJoinTime(System.currentTimeMillis());
        groupMember.setUserId(userId);
        groupMember.setGroupId(groupChatInfo.getGroupId());
        groupMember.setUserHeadImgUrl(userHeaderImage);
        GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(context);
        // The member is inserted without first deleting an earlier row, unlike insertGroupMemeber.
        groupChatMemberDBHelper.insertGroupMember(groupMember);
        groupChatMemberDBHelper.close();

        TipMessage tipMessage = new TipMessage();
        // The group id is parsed as a long for the tip receiver. A non-numeric id throws here,
        // after the group info and the member have already been written.
        tipMessage.setReceiverId(Long.valueOf(groupChatInfo.getGroupId()).longValue());
        tipMessage.setContent(message);
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsFromMe(false);
        tipMessage.setRole("999");
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(groupChatInfo.getGroupId());
        recentChatData.setHeadImageUrl(groupChatInfo.getGroupLogo());
        recentChatData.setName(groupChatInfo.getGroupName());
        recentChatData.setRole("999");
        // The cached count is increased before the tip insert, so the recent entry is written
        // after the count change.
        NexusCache.getInstance().updateTargetGroupChatMemberCountPlus(groupChatInfo.getGroupId());
        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        // ACTION_RECENT_GROUP_UPDATE asks the group list to reload before the message itself is
        // forwarded to any open chat.
        LocalBroadcastUtil.sendLocalBroadcast(context, "ACTION_RECENT_GROUP_UPDATE");
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, message, businessCode, "999", groupChatInfo.getGroupId());
    }

    private static void receviceNewGroupChatNotice(Context context, int businessCode, String message) {
        GroupChatNoticeDBHelper groupChatNoticeDBHelper = new GroupChatNoticeDBHelper(context);
        JSONObject object = JSON.parseObject(message);
        // getLong returns a boxed Long, so a missing createTime throws when it is unboxed into the
        // primitive, before anything is stored.
        String noticeContent = object.getString("crowdNoticeContent");
        String groupId = object.getString("crowdId");
        String noticeId = object.getString("crowdNoticeId");
        long createTime = object.getLong("createTime");
        int createrType = object.getIntValue("creatorType");
        GroupChatNotice groupChatNotice = new GroupChatNotice();
        groupChatNotice.setNoticeId(noticeId);
        groupChatNotice.setGroupId(groupId);
        groupChatNotice.setNoticeContent(noticeContent);
        groupChatNotice.setCreateTime(createTime);
        groupChatNotice.setCreaterType(createrType);
        // The notice is stored before the tip is built, so the notice row exists even if the
        // numeric group-id parse below fails.
        groupChatNoticeDBHelper.insertNewNotice(groupChatNotice);
        groupChatNoticeDBHelper.close();
        // creatorType 1 names the group owner; any other value, including a missing one read as 0,
        // names the assistant. For example, 2 gives 群助理创建了一个新的群话题.
        String tip = (createrType == 1 ? "群主" : "群助理") + "创建了一个新的群话题";
        TipMessage tipMessage = new TipMessage();
        tipMessage.setReceiverId(Long.valueOf(groupId).longValue());
        tipMessage.setContent(tip);
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsFromMe(false);
        tipMessage.setRole("999");
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(groupId);
        recentChatData.setRole("999");
        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        // Listeners receive the tip text and the notice object together, not a serialized tip.
        LocalBroadcastUtil.haveNewGroupChatNotice(context, tip, businessCode, groupChatNotice);
    }

    private static void receviceUpdateGroupChatNotice(Context context, int businessCode, String message) {
        GroupChatNoticeDBHelper groupChatNoticeDBHelper = new GroupChatNoticeDBHelper(context);
        JSONObject object = JSON.parseObject(message);
        String noticeContent = object.getString("crowdNoticeContent");
        String groupId = object.getString("crowdId");
        String noticeId = object.getString("crowdNoticeId");
        object.getIntValue("creatorType");
        int createrType = 1;
        GroupChatNotice groupChatNotice = new GroupChatNotice();
        groupChatNotice.setNoticeId(noticeId);
        groupChatNotice.setGroupId(groupId);
        groupChatNotice.setNoticeContent(noticeContent);
        // The update time is set locally to now; the payload's own time fields are not read.
        groupChatNotice.setUpdateTime(System.currentTimeMillis());
        groupChatNotice.setCreaterType(createrType);
        // The notice is updated by its id through updateGroupChatNotice, while
        // receviceNewGroupChatNotice inserts a new row.
        groupChatNoticeDBHelper.updateGroupChatNotice(groupChatNotice);
        groupChatNoticeDBHelper.close();
        String tip = (createrType == 1 ? "群主" : "群助理") + "修改了一个当前的群话题";
        TipMessage tipMessage = new TipMessage();
        tipMessage.setReceiverId(Long.valueOf(groupId).longValue());
        tipMessage.setContent(tip);
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsFromMe(false);
        tipMessage.setRole("999");
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(groupId);
        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        LocalBroadcastUtil.haveNewGroupChatNotice(context, tip, businessCode, groupChatNotice);
    }

    private static void removeGroupChatMember(Context context, int businessCode, String message, String data) {
        JSONObject object = JSON.parseObject(data);
        String groupId = object.getString("crowdId");
        String userId = object.getString("userId");
        String groupChatImageUrl = object.getString("crowdHeadPic");
        String groupChatName = object.getString("crowdName");
        GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(context);
        // The member row is kept and its level is set to USER_LEVEL_REMOVE, so the record survives
        // while it is marked as removed.
        groupChatMemberDBHelper.updateGroupMemberLevel(GroupMember.USER_LEVEL_REMOVE, groupId, userId);
        groupChatMemberDBHelper.close();
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setHeadImageUrl(groupChatImageUrl);
        recentChatData.setName(groupChatName);
        recentChatData.setContactId(groupId);
        recentChatData.setRole("999");
        TipMessage tipMessage = new TipMessage();
        tipMessage.setReceiverId(groupId);
        tipMessage.setContent(message);
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setTime(System.currentTimeMillis());
        // The cached count is decreased once per push, as in quitGroupChat.
        NexusCache.getInstance().updateTargetGroupChatMemberCountMinus(groupId);
        NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
        // The forwarded body joins userId and the tip with a comma, so the chat screen can tell
        // which member was removed.
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, userId + "," + message, businessCode, "999", groupId);
    }

    private static void groupChatMemberQuit(Context context, int businessCode, String message) {
    }

    private static void groupChatDissolution(Context context, int businessCode, String data, String message) {
        JSONObject jsonObject = JSON.parseObject(data);
        String destId = jsonObject.getString("crowdId");
        String crowdName = jsonObject.getString("crowdName");
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setName(crowdName);
        // The group info and members are not deleted here. Only the tip records the dissolution in
        // the conversation.
        recentChatData.setContactId(destId);
        recentChatData.setRole("999");
        TipMessage tip = new TipMessage();
        tip.setReceiverId(destId);
        tip.setSenderId(destId);
        tip.setContent(message);
        tip.setIsDealed(true);
        tip.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tip.setTime(System.currentTimeMillis());
        tip.setRole("999");
        // The group's recent chat gets the pushed message as the last line, under role "999".
        NexusCache.getInstance().insertGroupChatData(tip, recentChatData, true);
        LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tip), businessCode, "999", destId);
    }

    public void receiveGradChatRedPacket(Context context, String data, int businessCode) {
        JSONObject object = JSON.parseObject(data);
        // An empty or missing roleId means a group packet. orderId then carries the group id, and
        // getUserId is not used as the contact.
        String role = object.getString("roleId");
        String nickName = object.getString("nickName");
        String getNickName = object.getString("getNickName");
        String getUserId = object.getString("getUserId");
        String userId = object.getString("userId");
        String groupId = object.getString("orderId");
        long grabTotalTime = object.getLongValue("grabTotalTime");
        // redBagNum is the count left after this grab. 0 triggers a second tip saying the packet
        // is gone.
        int num = object.getIntValue("redBagNum");
        TipMessage tipMessage = new TipMessage();
        tipMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsDealed(true);
        tipMessage.setTime(System.currentTimeMillis());
        RecentChatData recentChatData = new RecentChatData();
        // 角色为空表示群聊，否则为单聊
        if (TextUtils.isEmpty(role)) {
            //group
            GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(groupId);
            // In the group case, the recent entry is built from the cached group info. If the
            // group is not cached, this throws and no tip is stored.
            recentChatData.setHeadImageUrl(groupChatInfo.getGroupLogo());
            recentChatData.setName(groupChatInfo.getGroupName());
            recentChatData.setContactId(groupChatInfo.getGroupId());
            recentChatData.setRole("999");
        } else {
            //user
            GUser friend = NexusCache.getInstance().getTargetRoleUserById(role, getUserId);
            // In the single case, the contact is the grabber, looked up under the pushed role.
            recentChatData.setHeadImageUrl(friend.getHeadPhoto());
            recentChatData.setName(friend.getDiaplayName());
            recentChatData.setContactId(getUserId);
            recentChatData.setRole(role);
        }
        if (TextUtils.isEmpty(role)) {
            //群聊
            tipMessage.setSenderId(userId);
            tipMessage.setReceiverId(groupId);
            // When the signed-in user sent the packet, their name is replaced by 您. For example,
            // grabber "B" gives B领取了您的红包.
            if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(userId)) {
                nickName = "您";
            }
            tipMessage.setContent(getNickName + "领取了" + nickName + "的<font color='#FF0000'>红包</font>");
            NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
            LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, "999", groupId);
            if (num == 0) {
                // The same TipMessage object is reused with a new time and text, and inserted a
                // second time as a separate tip.
                tipMessage.setTime(System.currentTimeMillis());
                tipMessage.setContent(nickName + "的<font color='#FF0000'>红包</font>已经被抢完,"
                        + "共耗时<font color='#FF0000'>" + DateUtil.getFriendTimeOffer(grabTotalTime) + "</font>");
                NexusCache.getInstance().insertGroupChatData(tipMessage, recentChatData, true);
                LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, role, groupId);
            }
        } else {
            //单聊
            tipMessage.setSenderId(getUserId);
            tipMessage.setReceiverId(userId);
            // A single packet can only be grabbed by the other party, so the text always says 您.
            tipMessage.setContent(getNickName + "领取了您的<font color='#FF0000'>红包</font>");
            NexusCache.getInstance().insertSingleChatData(tipMessage, recentChatData, true);
            LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(tipMessage), businessCode, role, getUserId);
        }
    }

    private void receiveChatRedPacket(Context context, String message, int businessCode) {
        JSONObject object = JSON.parseObject(message);
        // As with grabs, an empty roleId marks a group packet addressed by orderId.
        String role = object.getString("roleId"); //空是群
        String redBagType = object.getString("redBagType");
        String remark = object.getString("remark");
        String senderId = object.getString("userId");
        String orderId = object.getString("orderId");
        String headPhoto = object.getString("headPhoto");
        String nickName = object.getString("nickName");
        RedBag redBag = new RedBag();
        redBag.setRedBagType(redBagType);
        redBag.setRedBagId(object.getString("redBagId"));
        redBag.setRemark(remark);
        // The RedBag collects the sender's id, avatar, nickname, remark and type. It is the object
        // forwarded to an open chat, while the stored message keeps the raw payload as its
        // content.
        redBag.setUserId(senderId);
        redBag.setSenderAvatar(headPhoto);
        redBag.setSenderNickName(nickName);
        RedpacketMessage redpacketMessage = new RedpacketMessage();
        redpacketMessage.setSenderId(redBag.getUserId());
        if (TextUtils.isEmpty(role)) {
            //group
            redpacketMessage.setReceiverId(orderId);
        } else {
            //user
            redpacketMessage.setReceiverId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        }
        redpacketMessage.setRole(role);
        redpacketMessage.setIsFromMe(false);
        // isDealed is false here, while every tip in this class uses true, so the packet arrives
        // as unopened.
        redpacketMessage.setIsDealed(false);
        redpacketMessage.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        redpacketMessage.setTime(System.currentTimeMillis());
        redpacketMessage.setContent(message);
        RecentChatData recentChatData = new RecentChatData();
        if (TextUtils.isEmpty(role)) {
            //group
            GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(orderId);
            recentChatData.setHeadImageUrl(groupChatInfo.getGroupLogo());
            recentChatData.setName(groupChatInfo.getGroupName());
            recentChatData.setContactId(groupChatInfo.getGroupId());
            // The sender's head photo is set after the group logo, so it overwrites the logo on
            // the recent entry.
            recentChatData.setHeadImageUrl(headPhoto);
            redpacketMessage.setRole("999");
        } else {
            //user
            GUser friend = NexusCache.getInstance().getTargetRoleUserById(role, redBag.getUserId());
            recentChatData.setHeadImageUrl(friend.getHeadPhoto());
            recentChatData.setName(friend.getDiaplayName());
            // In the single case the sender's head photo likewise overwrites the cached friend
            // photo.
            recentChatData.setHeadImageUrl(headPhoto);
            recentChatData.setContactId(redBag.getUserId());
            recentChatData.setRole(role);
        }
        if (TextUtils.isEmpty(role)) {
            //群聊
            NexusCache.getInstance().insertGroupChatData(redpacketMessage, recentChatData, true);
            // The forwarded body is the serialized RedBag, not the stored message, so the chat
            // screen gets the packet details directly.
            LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(redBag), businessCode, "999", orderId);
        } else {
            //单聊
            NexusCache.getInstance().insertSingleChatData(redpacketMessage, recentChatData, true);
            LocalBroadcastUtil.receiveChatBusinessFromNetty(context, JSON.toJSONString(redBag), businessCode, role, redBag.getUserId());
        }
    }

    /**
     * This is reached with the local codes 11 to 13 from 501 to 503, and with 711 and 712 from the
     * secret-room handlers. The notice is stored and ACTION_ARTICLE_NOTIFY is posted.
     */
    private void receviceUserCenterNotice(Context context, int businessCode, String message) {
        NexusNotifyCenterDBHelper dbHelper = new NexusNotifyCenterDBHelper(context);
        JSONObject obj = JSON.parseObject(message);
        String notifyId = obj.getString("targetId");//targetId
        String fromUserId = obj.getString("fromUserId");
        // For the listed codes the id joins targetId, fromUserId and the code. For example, target
        // "42", user "7" and code 12 give "42_7_12", so repeat notices from one user on one target
        // share an id.
        if (businessCode == 12
                || businessCode == 13
                || businessCode == 22
                || businessCode == 23
                || businessCode == 32
                || businessCode == 33
                || businessCode == 42
                || businessCode == 43) {
            notifyId = notifyId + "_" + fromUserId + "_" + businessCode;
        } else {
            // Every other code gets a millisecond id, so each push becomes its own row.
            notifyId = System.currentTimeMillis() + "";
        }
        // The stored time is read separately from the id, as in the circle and secret helpers.
        dbHelper.insert(businessCode, notifyId, message, System.currentTimeMillis() + "");
        dbHelper.close();
        EventBus.getDefault().post("ACTION_ARTICLE_NOTIFY");
    }

    private void resetPayPassword() {
    }

    private void setPayPassword() {
    }

    private void updatePayPassword() {
    }

    private void awardReceiver() {
    }

    private void awardSend() {
    }

    private void deleteCard() {
    }

    private void bundleCard() {
    }

    private void withdraw(Context context, String title, String message) {
        // The data field arrives here as the title, and the null intent means the notification
        // opens nothing when tapped.
        GNotification.sendNotificationMulti(context, null, title, message);
    }

    private void recharge(Context context, String title, String message) {
        // Recharge shows the same kind of notification as withdraw, with the same null intent.
        GNotification.sendNotificationMulti(context, null, title, message);
    }

    private void transferSend(Context context, String title, String message) {
        // An outgoing transfer uses the same title and text mapping as withdraw.
        GNotification.sendNotificationMulti(context, null, title, message);

    }

    private void transferReceiver(Context context, String title, String message) {
        // An incoming transfer uses the same title and text mapping as the other payment
        // notifications.
        GNotification.sendNotificationMulti(context, null, title, message);

    }
}
