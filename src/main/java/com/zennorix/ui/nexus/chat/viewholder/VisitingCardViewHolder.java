/*
 * Renders a chat bubble that shares another user's contact card, using the "from me" or "from
 * other" layout picked at creation. setMessage must run before any click. It decodes the Base64
 * message content into JSON and parses it into visitingCardData, which holds the name, id and
 * avatar URL. A tap on the card later uses that data to open the profile screen. For outgoing
 * messages it starts sending unsent ones and drives the progress and status icons, and the
 * inherited write callbacks hide the progress bar when the write ends.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.VisitingCardMessage;

public class VisitingCardViewHolder extends BaseMsgViewHolder {
	private TextView tv_recommend_name;
	private SimpleDraweeView sdv_recommend_user_image;
	private ProgressBar pb_loading;
	private LinearLayout ll_visiting_card;
	/**
	 * Parsed from the message in setMessage and read by onClick, so it is null until setMessage
	 * has run.
	 */
	private VisitingCardMessage.VisitingCardData visitingCardData;

	public static VisitingCardViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
		View view;
		if (isFromMe) {
			view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_visiting_card_item_from_me, viewGroup, false);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_visiting_card_item_from_other, viewGroup, false);
		}
		return new VisitingCardViewHolder(context, view, isFromMe, chatDBHelper, dest);
	}

	public VisitingCardViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
		super(context, itemView, isFromMe, chatDBHelper, dest);
		if (isFromMe) {
			// Only the outgoing layout is searched for a progress bar, so pb_loading stays null
			// for incoming cards.
			pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
		}
		tv_recommend_name = (TextView) contentView.findViewById(R.id.tv_recommend_name);
		sdv_recommend_user_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_recommend_header);
		ll_visiting_card = (LinearLayout) contentView.findViewById(R.id.ll_visiting_card);
		ll_visiting_card.setOnClickListener(this);
	}

	public void setMessage(VisitingCardMessage msg, long previousChatTime, boolean isShowNickName) {
		this.message = msg;
		this.isShowNickName = isShowNickName;
		// The payload is Base64-encoded JSON, and new String(byte[]) decodes the bytes with the
		// platform default charset.
		String content = new String(Base64Util.decode(message.getContent()));

		visitingCardData = JSON.parseObject(content, VisitingCardMessage.VisitingCardData.class);
		tv_recommend_name.setText(visitingCardData.getName());
		sdv_recommend_user_image.setImageURI(Uri.parse(GImage.getNomalImageUrl(visitingCardData.getHeaderImageUrl())));

		// Binding an outgoing message that is still marked unsent starts its send.
		if (isFromMe && msg.getSendStatus() == Message.MSG_STATUS_NOSEND) {
			sendMessage();
		}
		// Incoming cards are flagged as handled once, both in the database and on the in-memory
		// message, so later binds skip the database write.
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
		switch (v.getId()) {
			case R.id.ll_visiting_card:
				PersonOtherActivity.startAction(mContext, visitingCardData.getId(), visitingCardData.getName(), visitingCardData.getHeaderImageUrl());
				break;
		}

	}

	/**
	 * Every outgoing branch hides the progress bar. Success, failure and refusal icons appear only
	 * once the message is marked handled, and otherwise the refuse icon is cleared.
	 */
	private void controlLoadingVisibility(Message msg) {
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
			// post queues the change on the view's UI thread, so this still works when the
			// callback runs off the main thread.
			pb_loading.post(new Runnable() {
				@Override
				public void run() {
					pb_loading.setVisibility(View.GONE);
				}
			});
		}
	}
}
