/*
 * Shows a custom GIF face message on the sender's or the other side's layout. setMessage strips
 * "0#0#" from the content to get a URL and loads it as an animation when the content changed. It
 * also adds a long-press dialog that sends that URL to GRequest.emojiAdd. It then sends or marks
 * the message and sets the status icons, date, avatar and name, like the other message rows. The
 * write callbacks from the base send path hide the progress bar.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

public class GifCustomFaceViewHolder extends BaseMsgViewHolder {
    private SimpleDraweeView sdv_image;
    private ProgressBar pb_loading;

    /**
     * Chooses the from-me or from-other GIF layout; viewGroup only supplies layout parameters and
     * the view stays unattached.
     */
    public static GifCustomFaceViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe,ChatDBHelper chatDBHelper, int dest){
        View view = null;
        if(isFromMe){
            view= LayoutInflater.from(context).inflate(R.layout.template_group_chat_gif_custom_item_from_me,viewGroup,false);
        }else{
            view= LayoutInflater.from(context).inflate(R.layout.template_group_chat_gif_custom_item_from_other,viewGroup,false);
        }
        GifCustomFaceViewHolder holder= new GifCustomFaceViewHolder(context,view,isFromMe,chatDBHelper, dest);
        return holder;
    }

    public GifCustomFaceViewHolder(Context context, View itemView,boolean isFromMe,ChatDBHelper chatDBHelper, int dest) {
        super(context,itemView,isFromMe,chatDBHelper, dest);
        sdv_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_image);
        // The progress bar exists only in the from-me layout, so pb_loading is null for incoming
        // rows.
        if (isFromMe){
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }
    }

    private void requestAddGif(String url) {
        GRequest.emojiAdd(url, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The server's result message is shown as a toast. onError below does nothing, so
                // a failed add shows no feedback.
                ToastUitl.showShort(mContext, result.getMsg());
                EventBus.getDefault().post("ACTION_CUSTOM_GIF_REFRESH");//添加成功，获取最新的数据
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    public void setMessage(GifCustomFaceMessage msg,long previousChatTime,boolean isShowNickName) {
        this.isShowNickName=isShowNickName;

        try {
            // replace drops every occurrence of "0#0#", not just a leading one. The resulting
            // string is also what the add dialog later sends.
            final String url = msg.getContent().replace("0#0#", "");
            // The controller and listeners are rebuilt only on the first bind or when the content
            // differs from the last bound message. Any exception in this block, such as one from a
            // null content, is printed and binding continues.
            if (message == null || !message.getContent().equals(msg.getContent())) {
                // Only content that passes StrUtil.isUrl gets a new image controller.
                if (StrUtil.isUrl(url)){
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(url)).build())
                            .setAutoPlayAnimations(true) // 设置自动播放
                            .build();
                    sdv_image.setController(controller);
                }

                // The listener captures this bind's url, so a long press offers to add the GIF
                // that was current when the listener was set.
                sdv_image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext).setItems(new String[]{"添加表情"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestAddGif(url);
                            }
                        }).show();
                        return true;
                    }
                });
                sdv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // message is replaced only after the comparison above, which needs the previously bound
        // message.
        message=msg;

        // An unsent outgoing message is sent on bind. An incoming one is marked dealt with once,
        // keeping its stored status.
        if (isFromMe){
            if (message.getSendStatus()==Message.MSG_STATUS_NOSEND){
                sendMessage();
            }
        }else{
            if(!message.isDealed()){
                chatDBHelper.setMessageStatus(message.getId(),message.getSendStatus(),true);
                message.setIsDealed(true);
            }
        }

        controlLoadingVisibility(msg);
        showTimeToUI(msg,previousChatTime);
        showHeaderImage(msg.getContactHeadPhoto());
        showName(msg.getNickName(),msg.getRemarkName());
    }

    /**
     * Every branch hides the progress bar. The success, send-fail and refused states apply only to
     * dealt-with messages. Any other case hides only the refused icon.
     */
    private void controlLoadingVisibility(GifCustomFaceMessage msg) {
        if (isFromMe){
            if(msg.getSendStatus()==Message.MSG_STATUS_SEND_SUCCESSED && msg.isDealed()){
                pb_loading.setVisibility(View.GONE);
                setMsgSuccessedStatus();
            }else if (msg.getSendStatus() == Message.MSG_STATUS_SENDFAIL && msg.isDealed()) {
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
        // super records the failure in the message and the database and shows the fail icon; then
        // the progress bar is hidden.
        super.onWriteFail();
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        // The hide is posted to run on the UI thread, and only for outgoing rows, where pb_loading
        // exists.
        if (isFromMe){
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }
}
