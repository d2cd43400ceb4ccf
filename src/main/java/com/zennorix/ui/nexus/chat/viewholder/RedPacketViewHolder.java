/*
 * Binds a red-packet chat message to a list row and opens the packet when its image is tapped.
 * create picks the own-side or other-side layout. setMessage shows time, avatar and name, then
 * parses the JSON content into a RedBag whose remark becomes the caption. A tap marks the message
 * handled and opens a RedEnvelopeDialog. An incoming packet that is already handled opens
 * RedEnvelopeDetailActivity instead.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.redpacket.bean.RedBag;
import com.zennorix.ui.redenvelope.RedEnvelopeDetailActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeDialog;

public class RedPacketViewHolder extends BaseMsgViewHolder {
    private TextView tv_redpacket_desc;
    private ImageView iv_red_packet;
    /**
     * Parsed on every bind and read by onClick for the packet id and envelope type.
     */
    private RedBag redBag;

    public static RedPacketViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        View view;
        if (isFromMe) {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_red_packet_item_from_me, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_red_packet_item_from_other, viewGroup, false);
        }
        return new RedPacketViewHolder(context, view, isFromMe, chatDBHelper, dest);
    }

    public RedPacketViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        super(context, itemView, isFromMe, chatDBHelper, dest);
        initView();
    }

    private void initView() {
        tv_redpacket_desc = (TextView) contentView.findViewById(R.id.tv_redpacket_desc);
        // The caption font is set once per view rather than on each bind.
        tv_redpacket_desc.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
        iv_red_packet = (ImageView) contentView.findViewById(R.id.iv_red_packet);
        iv_red_packet.setOnClickListener(this);
    }

    public void setMessage(RedpacketMessage message, long previousChatTime, boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
        this.message = message;

        showTimeToUI(message, previousChatTime);
        showHeaderImage(message.getContactHeadPhoto());
        showName(message.getNickName(), message.getRemarkName());

        // Parsed on each bind without a changed-content check. Binding here never sends the
        // message or marks it handled.
        redBag = JSON.parseObject(message.getContent(), RedBag.class);
        // An empty or null remark falls back to a fixed default greeting.
        tv_redpacket_desc.setText(TextUtils.isEmpty(redBag.getRemark()) ? "恭喜发财,万事如意!" : redBag.getRemark());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_red_packet:
                // An own packet always opens the dialog, after the message is recorded as sent
                // successfully and handled.
                if (isFromMe) {
                    chatDBHelper.setMessageStatus(message.getId(), Message.MSG_STATUS_SEND_SUCCESSED, true);
                    message.setIsDealed(true);
                    // The name passed is the nickname, or the remark name when the nickname is
                    // empty.
                    RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(
                            mContext,
                            redBag.getRedBagId(),
                            TextUtils.isEmpty(message.getNickName()) ? message.getRemarkName() : message.getNickName(),
                            redBag.getRedEnvelopeType());
                    redEnvelopeDialog.show();
                } else {
                    // A handled incoming packet goes to the detail screen. An unhandled one is
                    // marked handled in the database and in memory before its first dialog, so a
                    // second tap opens the details.
                    if (message.isDealed()) {
                        RedEnvelopeDetailActivity.startAction(mContext, redBag.getRedBagId(), redBag.getRedEnvelopeType());
                    } else {
                        chatDBHelper.setMessageStatus(message.getId(), Message.MSG_STATUS_SEND_SUCCESSED, true);
                        message.setIsDealed(true);
                        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(
                                mContext,
                                redBag.getRedBagId(),
                                TextUtils.isEmpty(message.getNickName()) ? message.getRemarkName() : message.getNickName(),
                                redBag.getRedEnvelopeType());
                        redEnvelopeDialog.show();
                    }
                }
                break;
        }
    }
}
