/*
 * Binds a GIF sticker chat message to a list row. create picks the own-side or other-side layout,
 * and the constructor looks up the image view, plus the send progress bar for own messages only.
 * setMessage decodes the sticker whose key is the message content, starts a send for an unsent own
 * message, and marks an incoming one handled. It then updates the status icons, time, avatar and
 * name. onWriteSuccess and onWriteFail hide the progress bar when a send reports back.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zennorix.R;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.widget.face.GifFace;
import com.zennorix.utils.DLog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifFaceViewHolder extends BaseMsgViewHolder {
    private GifImageView giv_image;
    /**
     * Looked up only for own messages, so it stays null in rows built for incoming ones.
     */
    private ProgressBar pb_loading;

    public static GifFaceViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        View view;
        if (isFromMe) {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_gif_item_from_me, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_gif_item_from_other, viewGroup, false);
        }
        return new GifFaceViewHolder(context, view, isFromMe, chatDBHelper, dest);
    }

    public GifFaceViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        super(context, itemView, isFromMe, chatDBHelper, dest);
        giv_image = (GifImageView) contentView.findViewById(R.id.giv_image);
        if (isFromMe) {
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }
    }

    private GifDrawable gifDrawable;

    /**
     * Rows are recycled, so the drawable is rebuilt only when nothing is bound yet or the content
     * key differs from the bound message; rebinding the same sticker keeps the current animation.
     */
    public void setMessage(GifFaceMessage msg, long previousChatTime, boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
        // Decode errors are printed and swallowed, so the row still binds time, avatar and name. A
        // key with no matching sticker leaves the previous image in place.
        try {
            if (message == null || !message.getContent().equals(msg.getContent())) {
                GifFace gifFace = GifFace.getGifResByKey(msg.getContent());
                if (gifFace != null) {
                    DLog.v(GifFaceViewHolder.class.getSimpleName(), "getValue:" + gifFace.getValue());
                    GifDrawable gifDrawable = new GifDrawable(mContext.getResources(), gifFace.getValue());
                    giv_image.setImageDrawable(gifDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned only after the comparison above, which needs the previously bound message.
        message = msg;


        // An own message still marked not sent is sent as soon as it is shown.
        if (isFromMe && message.getSendStatus() == Message.MSG_STATUS_NOSEND) {
            sendMessage();
        }
        // On first display an incoming message is marked handled in the database and in memory,
        // keeping its send status, so later binds skip this step.
        if (!isFromMe && !message.isDealed()) {
            chatDBHelper.setMessageStatus(message.getId(), message.getSendStatus(), true);
            message.setIsDealed(true);
        }
        controlLoadingVisibility(msg);
        showTimeToUI(msg, previousChatTime);
        showHeaderImage(msg.getContactHeadPhoto());
        showName(msg.getNickName(), msg.getRemarkName());
    }


    /**
     * Only own rows have a progress bar, and every branch hides it; the branches differ in which
     * status icon they set. Fail and refuse count only once the message is handled; otherwise the
     * last branch just hides the refuse icon.
     */
    private void controlLoadingVisibility(GifFaceMessage msg) {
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
            // post queues the change on the view's UI thread, so this callback can be called from
            // another thread.
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }
}
