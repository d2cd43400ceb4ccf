/*
 * Binds a chat message that carries a shop product card to a list row, with own-side and
 * other-side layouts picked in create. The message content is Base64-encoded JSON. setMessage
 * decodes it into the product and loads its picture, then runs the send, handled-marking and
 * status steps before showing time, avatar and name. The buy and preview buttons send their clicks
 * to this holder, which passes them to the base handler. For own rows the progress bar is hidden
 * by the status check and again by the write callbacks.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GmallProduct;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.utils.FrescoUtil;

public class GmallProductViewHolder extends BaseMsgViewHolder {
    private Button btn_buy, btn_preview;
    /**
     * Product parsed from the bound message; replaced only when the content changes.
     */
    private GmallProduct gmallProduct;
    private SimpleDraweeView sdv_product_image;
    /**
     * Present only in rows built for own messages, and null otherwise.
     */
    private ProgressBar pb_loading;

    public static GmallProductViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        View view;
        if (isFromMe) {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_gmall_product_item_from_me, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_gmall_product_item_from_other, viewGroup, false);
        }
        return new GmallProductViewHolder(context, view, isFromMe, chatDBHelper, dest);
    }

    public GmallProductViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        super(context, itemView, isFromMe, chatDBHelper, dest);
        sdv_product_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_product_image);
        btn_buy = (Button) contentView.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        btn_preview = (Button) contentView.findViewById(R.id.btn_preview);
        btn_preview.setOnClickListener(this);
        if (isFromMe) {
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }
    }

    public void setMessage(GmallProductMessage msg, long previousChatTime, boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
        // Decoding and the image request run only for a fresh row or changed content, so rebinding
        // the same message does not restart the picture load.
        if (message == null || !message.getContent().equals(msg.getContent())) {
            byte[] txt = Base64Util.decode(msg.getContent());
            // When the Base64 decode returns null, this parses an empty string instead of building
            // a String from null.
            gmallProduct = JSON.parseObject(txt == null ? "" : new String(txt), GmallProduct.class);
            // The picture URL is built through GImage at 100 by 100 and then wrapped as an http
            // URI for Fresco.
            sdv_product_image.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(gmallProduct.getProductPicture(), 100, 100)));
        }
        message = msg;

        // An own message still marked not sent is sent when it is first shown.
        if (isFromMe && msg.getSendStatus() == Message.MSG_STATUS_NOSEND) {
            sendMessage();
        }
        // An incoming message is flagged handled once, in the database and in memory, and keeps
        // its send status.
        if (!isFromMe && !message.isDealed()) {
            chatDBHelper.setMessageStatus(message.getId(), message.getSendStatus(), true);
            message.setIsDealed(true);
        }
        controlLoadingVisibility(msg);
        showTimeToUI(msg, previousChatTime);
        showHeaderImage(msg.getContactHeadPhoto());
        showName(msg.getNickName(), msg.getRemarkName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch has no cases, so clicks on both buttons get only the base handling above.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Only own rows have a progress bar, and all branches hide it. Success and refuse use the
     * shared status helpers, and fail shows the fail icon. Fail and refuse count only after the
     * message is marked handled.
     */
    private void controlLoadingVisibility(GmallProductMessage msg) {
        if (isFromMe) {
            if (msg.getSendStatus() == Message.MSG_STATUS_SEND_SUCCESSED && msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                setMsgSuccessedStatus();
            } else if (msg.getSendStatus() == Message.MSG_STATUS_SENDFAIL && msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                iv_send_fail.setVisibility(View.VISIBLE);
                iv_send_refuse.setVisibility(View.GONE);
            } else if (msg.getSendStatus() == Message.MSG_STATUS_REFUSE && msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                setMsgRefuseStatus();
            } else {
                pb_loading.setVisibility(View.GONE);
                iv_send_refuse.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWriteFail() {
        super.onWriteFail();
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        if (isFromMe) {
            // Posted so the visibility change runs on the view's UI thread.
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }
}
