/*
 * Builds tip messages that exist only on this device and show inline in a chat. Each factory
 * stamps the current time and marks the tip as dealt with and successfully sent, so it shows as
 * finished without ever being sent. secretMessage picks a resource string from a secret-chat code
 * and from who acted, and generateMessage wraps caller-supplied text. grabRedpacket parses a JSON
 * extension string and branches on whether roleId is empty. An empty roleId means a group chat,
 * using cached group details and role "999"; otherwise it is a private chat, using the cached user
 * for that role.
 */
package com.zennorix.ui.nexus.chat.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.utils.DateUtil;

public class TipMessage extends Message {


    public TipMessage() {
        this.setType(TYPE_TIP);
    }

    /**
     * 生成秘聊的tips
     * @param type 秘聊提示码 707/708/709
     * @param isMyAction  是否是自己发起的
     * @param fromUserId 发送者id
     * @param toUserId 接收者id
     * @return TipMessage
     */
    public static TipMessage secretMessage(Context context, int type, boolean isMyAction, String fromUserId, String toUserId){
        // The default applies in both branches whenever type is not 707, 708 or 709, so an unknown
        // code from the other side still yields this "me" recovery string.
        int stringId = R.string.secret_chat_me_recovery_tips;
        if (isMyAction){
            switch (type){
                case 707:
                    stringId = R.string.secret_chat_me_recovery_tips; break;
                case 708:
                    stringId = R.string.secret_chat_me_separate_tips; break;
                case 709:
                    stringId = R.string.secret_chat_me_break_tips; break;
            }
        }else {
            // The same three codes map to the other-party wording when the action came from the
            // other side.
            switch (type){
                case 707:
                    stringId = R.string.secret_chat_other_recovery_tips; break;
                case 708:
                    stringId = R.string.secret_chat_other_separate_tips; break;
                case 709:
                    stringId = R.string.secret_chat_other_break_tips; break;
            }
        }
        TipMessage tipMessage = new TipMessage();
        tipMessage.setSenderId(fromUserId);
        tipMessage.setReceiverId(toUserId);
        tipMessage.setContent(context.getString(stringId));
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsFromMe(isMyAction);
        tipMessage.setRole("01");
        return tipMessage;
    }

    /**
     * The parameter named context is the tip text itself, not an Android Context, and the group id
     * becomes the receiver.
     */
    public static TipMessage generateMessage(String context, boolean isFromMe, String userId, String groupId) {
        TipMessage tipMessage = new TipMessage();
        tipMessage.setSenderId(userId);
        tipMessage.setReceiverId(groupId);
        tipMessage.setContent(context);
        tipMessage.setTime(System.currentTimeMillis());
        tipMessage.setIsDealed(true);
        tipMessage.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsFromMe(isFromMe);
        tipMessage.setRole("01");
        return tipMessage;
    }

    /**
     * 抢到红包显示标记
     * @param jsonContent 扩展字段
     * @return TipMessage
     */
    public static TipMessage grabRedpacket(String jsonContent){
        // Missing string keys read as null, while getLongValue and getIntValue return 0, so a
        // payload without redBagNum takes the "all grabbed" path below.
        JSONObject jsonObject = JSON.parseObject(jsonContent);
        String role = jsonObject.getString("roleId");
        String nickName = jsonObject.getString("nickName");
        String gradNickName = jsonObject.getString("getNickName");
        String gradUserId = jsonObject.getString("getUserId");
        String userId = jsonObject.getString("userId");
        String orderId = jsonObject.getString("orderId");
        long gradTotalTime = jsonObject.getLongValue("grabTotalTime");
        int redPacketNum = jsonObject.getIntValue("redBagNum");
        TipMessage tipMessage = new TipMessage();
        tipMessage.setSendStatus(MSG_STATUS_SEND_SUCCESSED);
        tipMessage.setIsDealed(true);
        tipMessage.setTime(System.currentTimeMillis());
        GUser user;
        if (TextUtils.isEmpty(role)) {
            // In a group, orderId doubles as the group key for the cache lookup and is also used
            // as the receiver below.
            GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(orderId);
            tipMessage.setContactHeadPhoto(groupChatInfo.getGroupLogo());
            tipMessage.setNickName(groupChatInfo.getGroupName());
            tipMessage.setContactId(groupChatInfo.getGroupId());
            tipMessage.setRole("999");// 显示在群聊界面
        } else {
            // In a private chat, the grabber is looked up within the given role and shown as the
            // contact.
            user = NexusCache.getInstance().getTargetRoleUserById(role, gradUserId);
            tipMessage.setContactHeadPhoto(user.getHeadPhoto());
            tipMessage.setNickName(user.getDiaplayName());
            tipMessage.setContactId(gradUserId);
            tipMessage.setRole(role);
        }
        if (TextUtils.isEmpty(role)) {//表示群聊界面
                tipMessage.setSenderId(userId);
                tipMessage.setReceiverId(orderId);
                // If the logged-in user sent the red packet, the sender's name is replaced by "您"
                // so the text reads as the reader's own packet.
                if (GCache.getUserLoginInfo().getUserInfo().getUserId().equals(userId)) //表示红包是自己发的
                    nickName = "您";
                // The text carries HTML font tags, so the view showing it must render HTML.
                tipMessage.setContent(gradNickName + "领取了"
                        + nickName + "的<font color='#FF0000'>红包</font>");
            // When no packets remain, the content set just above is overwritten. For example,
            // redBagNum 0 with grabTotalTime 5000 gives the "grabbed out" text with the time
            // formatted by DateUtil.getFriendTimeOffer.
            if (redPacketNum == 0) {//表示红包已被抢完
                tipMessage.setSenderId(userId);
                tipMessage.setReceiverId(orderId);
                tipMessage.setContent(nickName + "的<font color='#FF0000'>红包</font>已经被抢完"
                        + ",共耗时<font color='#FF0000'>"
                        + DateUtil.getFriendTimeOffer(gradTotalTime)
                        + "</font>");
            }
        } else {//表示私聊
            // In a private chat the grabber is the sender and the packet owner the receiver. The
            // text always says "your" red packet, so it is written for the owner.
            tipMessage.setSenderId(gradUserId);
            tipMessage.setReceiverId(userId);
            tipMessage.setContent(gradNickName + "领取了您的"
                    + "<font color='#FF0000'>红包</font>");
        }
        return tipMessage;
    }
}
