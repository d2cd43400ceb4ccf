/*
 * Inflates the own or other video bubble layout and wraps it in a BaseMsgViewHolder subclass.
 * Binding records only the nick-name flag and sets no video-specific view.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.VideoMessage;

public class VideoViewHolder extends BaseMsgViewHolder {

    /**
     * Chooses the own or other video layout from isMe and inflates it without attaching it to the
     * parent.
     */
    public static VideoViewHolder create(Context context, ViewGroup parent, boolean isMe,ChatDBHelper chatDBHelper,int dest) {
        View view=null;
        if(isMe) {
             view = LayoutInflater.from(context).inflate(
                    R.layout.template_group_chat_video_item_from_me, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.template_group_chat_video_item_from_other, parent, false);
        }
        return new VideoViewHolder(context,view,isMe,chatDBHelper,dest);
    }





    public VideoViewHolder(Context context, View itemView, boolean isFromMe,ChatDBHelper chatDBHelper,int dest) {
        super(context, itemView,isFromMe,chatDBHelper,dest);

        // Called after the base constructor, so base fields such as contentView are already set
        // when initView runs.
        initView();
    }

    private void initView() {

    }

    /**
     * Only isShowNickName is stored. The message argument and previousChatTime are not read here.
     */
    public void setMessage(VideoMessage message,long previousChatTime,boolean isShowNickName) {

        this.isShowNickName=isShowNickName;



    }
}
