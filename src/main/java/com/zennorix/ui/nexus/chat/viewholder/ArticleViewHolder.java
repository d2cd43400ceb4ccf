/*
 * Shows an article message in the chat list, using the layout for the sender's side or the other
 * side. setMessage fills in the title, description and image, and then either sends an unsent
 * outgoing message or marks an incoming one as dealt with. It then sets the status icons, date,
 * avatar and name through the base class. The base send path calls back into this class to hide
 * the progress bar, and tapping the article opens it in a web view.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.ui.nexus.chat.bean.ArticleMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.FrescoUtil;

public class ArticleViewHolder extends BaseMsgViewHolder {
    private TextView tv_click;
    private TextView tv_article_desc;
    private SimpleDraweeView sdv_article;
    private TextView tv_article_title;
    private View layout_article;
    private ProgressBar pb_loading;

    /**
     * Inflates the from-me or the from-other article layout. The view is not attached to
     * viewGroup, which only supplies layout parameters.
     */
    public static ArticleViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper chatDBHelper, int dest){
        View view = null;
        if(isFromMe){
            view= LayoutInflater.from(context).inflate(R.layout.template_group_chat_article_item_from_me,viewGroup,false);
        }else{
            view= LayoutInflater.from(context).inflate(R.layout.template_group_chat_article_item_from_other,viewGroup,false);
        }
        ArticleViewHolder holder= new ArticleViewHolder(context,view,isFromMe,chatDBHelper, dest);
        return holder;
    }

    /**
     * The base constructor runs first and sets contentView, so the lookups here can search it. The
     * progress bar exists only in the from-me layout, so pb_loading stays null otherwise and every
     * use checks isFromMe.
     */
    public ArticleViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        super(context,itemView,isFromMe,chatDBHelper, dest);
        tv_article_desc = (TextView) contentView.findViewById(R.id.tv_article_desc);
        sdv_article = (SimpleDraweeView) contentView.findViewById(R.id.sdv_article);
        tv_article_title = (TextView) contentView.findViewById(R.id.tv_article_title);
        layout_article=contentView.findViewById(R.id.layout_article);
        layout_article.setOnClickListener(this);
        contentView.findViewById(R.id.tv_click).setOnClickListener(this);
        if (isFromMe){
            pb_loading = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        }
    }

    public void setMessage(ArticleMessage msg,long previousChatTime,boolean isShowNickName) {
        this.isShowNickName=isShowNickName;
        // The check compares the shown description with msg.getContent(), but the fields are
        // filled from getArticleDetailData(). A null content leaves the previously bound article's
        // fields in place.
        if(!tv_article_desc.getText().toString().equals(msg.getContent()) && msg.getContent()!=null){
            tv_article_desc.setText(msg.getArticleDetailData().getContent());
            tv_article_title.setText(msg.getArticleDetailData().getTitle());
            sdv_article.setImageURI(FrescoUtil.uriHttp(msg.getArticleDetailData().getImgJsonListFirstUrl()));
        }
        this.message=msg;
        // An outgoing message still in the not-sent state is sent as soon as it is bound. An
        // incoming one is marked dealt with once, and its current send status is kept in the
        // database.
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
     * Every branch hides the progress bar. The success, not-sent and refused icon states apply
     * only when the message is dealt with. Any other case hides the refused icon and leaves the
     * fail icon as it was.
     */
    private void controlLoadingVisibility(ArticleMessage msg) {
        if (isFromMe){
            if(msg.getSendStatus()==Message.MSG_STATUS_SEND_SUCCESSED && msg.isDealed()){
                pb_loading.setVisibility(View.GONE);
                setMsgSuccessedStatus();
            }else if (msg.getSendStatus() == Message.MSG_STATUS_NOSEND && msg.isDealed()) {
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
        // super records the failure on the message and in the database and shows the fail icon.
        // The progress bar hide is then posted so it runs on the UI thread.
        super.onWriteFail();
        if (isFromMe){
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
        if (isFromMe){
            pb_loading.post(new Runnable() {
                @Override
                public void run() {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // super handles the avatar and the resend icon. The article block and the link text both
        // open the article detail of the bound message, which setMessage has set as an
        // ArticleMessage.
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_article:
            case R.id.tv_click:
                ArticleWebViewActivity.startAction(mContext,((ArticleMessage)message).getArticleDetailData());
                break;
        }
    }
}
