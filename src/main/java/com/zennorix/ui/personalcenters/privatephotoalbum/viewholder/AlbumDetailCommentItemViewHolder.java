/*
 * RecyclerView row that shows one comment: avatar, text, date and commenter name. create inflates
 * the layout, the constructor looks up the views once, and setComment fills them for each bind.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.Comment;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

public class AlbumDetailCommentItemViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView sdv_head;
    private TextView tv_date;
    private TextView tv_replaceMan;
    private TextView tv_commentContent;
    private View contentView;

    public static AlbumDetailCommentItemViewHolder create(Context context) {
        // With a null parent the layout's root layout_ attributes are not applied, so the row's
        // size comes from the RecyclerView's defaults.
        return new AlbumDetailCommentItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_album_detail_comment_item, null));
    }

    public AlbumDetailCommentItemViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
        initView();
    }

    private void initView() {
        sdv_head = (SimpleDraweeView) contentView.findViewById(R.id.sdv_head);
        tv_commentContent = (TextView) contentView.findViewById(R.id.tv_commentContent);
        tv_replaceMan = (TextView) contentView.findViewById(R.id.tv_replaceMan);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
    }

    /**
     * The comment's head portrait must be non-null, because its URL is read without a check; the
     * time is formatted with DateUtil's Chinese month-day pattern.
     */
    public void setComment(Comment comment) {
        sdv_head.setImageURI(FrescoUtil.uriHttp(comment.getReplaceManHeadPortrait().getImageUrl()));
        tv_commentContent.setText(comment.getCommentContent());
        tv_date.setText(DateUtil.getStringByFormat(comment.getReplaceTime(), DateUtil.dateFormatMDofChinese));
        tv_replaceMan.setText(comment.getReplaceManName());
    }
}
