/*
 * Renders a plain text chat bubble that can show emoji, for either the user's own messages or
 * other people's. setMessage sets the text, sends an own message that has not been sent yet, marks
 * an incoming message dealed in the database, and then updates the status icons and the shared
 * header views. A long press on the text opens a dialog whose one item copies the displayed text.
 * The write callbacks hide the own-side progress bar on the UI thread.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.app.SysConfig;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.rockerhieu.emojicon.EmojiconTextView;

public class TextViewHolder extends BaseMsgViewHolder {

    private EmojiconTextView tv_message;
    private ProgressBar pb_loading;

    /**
     * Chooses the own or other text layout from isMe and inflates it without attaching it to the
     * parent.
     */
    public static TextViewHolder create(Context context, ViewGroup parent, boolean isMe,ChatDBHelper chatDBHelper,int dest) {
        View view=null;
        if(isMe){
             view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_text_item_from_me, parent, false);

        }else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_text_item_from_other, parent, false);
        }
        return new TextViewHolder(context,view,isMe,chatDBHelper,dest);

    }

    public TextViewHolder(Context context, View itemView, boolean isFromMe,ChatDBHelper chatDBHelper,int dest) {
        super(context, itemView, isFromMe,chatDBHelper,dest);


        tv_message = (EmojiconTextView) contentView.findViewById(R.id.tv_message);
        // Returning true consumes the long press, so it does not also act as a click.
        tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSingleChooseDialog(mContext);
                return true;
            }
        });
        // The typeface is applied once here, with false as the second argument; binding a message
        // does not change it again.
        tv_message.setTypeface(TypefaceSwitch.getTypeface(GConstant.CHAT_FONT_TYPE,false));
        if(isFromMe) {
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }
    }

    public void setMessage(TextMessage msg,long previousChatTime,boolean isShowNickName) {

        this.isShowNickName=isShowNickName;
        // Compares the shown text with getContent() but displays getTextContent(). Binding the
        // same content again skips setText, and null content leaves the previous text in place.
        if(!tv_message.getText().toString().equals(msg.getContent())) {
            if(msg.getContent()!=null) {
                tv_message.setText(msg.getTextContent());

            }
        }

        // The message is stored after the text is set. The send and dealed checks below read this
        // field.
        message = msg;
        if(isFromMe && message.getSendStatus() == Message.MSG_STATUS_NOSEND){
            sendMessage();
        }

        // Marking the message dealed both in the database and in memory means a later bind skips
        // the database write.
        if(!isFromMe && !message.isDealed()){
            chatDBHelper.setMessageStatus(message.getId(), message.getSendStatus(), true);
            message.setIsDealed(true);
        }
        controlLoadingVisibility(msg);
        showTimeToUI(msg,previousChatTime);
        showHeaderImage(msg.getContactHeadPhoto());
        showName(msg.getNickName(),msg.getRemarkName());


    }

    /**
     * Has an effect only for own messages, where pb_loading exists, and hides the progress bar in
     * every branch.
     */
    private void controlLoadingVisibility(TextMessage msg) {
        if(isFromMe) {
            if (msg.getSendStatus() == Message.MSG_STATUS_SEND_SUCCESSED&&msg.isDealed()) {

                pb_loading.setVisibility(View.GONE);
                setMsgSuccessedStatus();
            } else if(msg.getSendStatus() == Message.MSG_STATUS_NOSEND&&msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                iv_send_fail.setVisibility(View.VISIBLE);
                iv_send_refuse.setVisibility(View.GONE);


            }else if(msg.getSendStatus() == Message.MSG_STATUS_REFUSE&&msg.isDealed()) {
                pb_loading.setVisibility(View.GONE);
                setMsgRefuseStatus();
            }else {
                pb_loading.setVisibility(View.GONE);
                iv_send_refuse.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds a list dialog from the items array. Each tap runs the matching case with which set to
     * that item's index.
     */
    private void showSingleChooseDialog(final Context context) {
        final String[] items = { "复制"};

        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        // Copies the bubble's current displayed text, not the message field, and
                        // then shows a short toast.
                        AppUtil.copy(context,tv_message.getText().toString());
                        ToastUitl.showShort(context,"已复制");

                        break;
                    case 1:
                        if(SysConfig.getChatFont(context)== TypefaceSwitch.SYSTEM_FONTS_SANS){
                            SysConfig.setChatFont(context, TypefaceSwitch.CUSTOM_FONTS_HZPEN);
                        }else{
                            SysConfig.setChatFont(context, TypefaceSwitch.SYSTEM_FONTS_SANS);
                        }
                        TypefaceSwitch.getTypeface(GConstant.CHAT_FONT_TYPE,true);
                        TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN,true);
                        context.sendBroadcast(new Intent("ACTION_CHANGE_CHAT_FONT"));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();


    }



    @Override
    public void onWriteFail() {
        super.onWriteFail();
        // Guarded by isFromMe because pb_loading is looked up only for own messages.
        if(isFromMe) {
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
            pb_loading.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        if(isFromMe) {
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }
}
