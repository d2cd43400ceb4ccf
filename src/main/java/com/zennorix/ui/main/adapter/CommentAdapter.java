/*
 * Renders each comment row of a list: the author's avatar, nickname, formatted date, content
 * clipped to two lines, an image grid and three counters. getView reads one CommentItem per
 * position, taking the display text from its Comment and the counters from its AttachInfo. Tapping
 * a grid image opens the image pager at that image. Tapping the comment icon opens a popup whose
 * praise, pity and reply buttons are passed on to the listener set through setListener, tagged
 * with the row position, the item and a view id naming the action.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.main.activity.images.ImagePagerActivity;
import com.zennorix.ui.main.bean.AttachInfo;
import com.zennorix.ui.main.bean.Comment;
import com.zennorix.ui.main.bean.CommentItem;
import com.zennorix.ui.world.widget.CommentPopupWindow;
import com.zennorix.ui.world.widget.SudokuImageLayout3;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

import java.util.List;

public class CommentAdapter extends AbsAdapter<CommentItem>
{
    /**
     * Shared by all rows; each tap on a comment icon replaces it with a fresh popup, so it holds
     * the one shown most recently.
     */
    private CommentPopupWindow commentPopupWindow;

    /**
     * Receives the popup actions; while it is null, those taps do nothing.
     */
    private AbsAdapter.OnClickItemViewListener<CommentItem> listener;

    public CommentAdapter(Context context, List<CommentItem> datas)
    {
        super(context, datas);
        commentPopupWindow = new CommentPopupWindow(context);
    }

    public void setListener(OnClickItemViewListener<CommentItem> listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Rows are reused when a convertView is passed in, and since no holder is kept, the child
        // views are looked up again on every bind.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
        }

        SimpleDraweeView sdv_header = findView(convertView, R.id.sdv_header);
        TextView tv_nick_name = findView(convertView, R.id.tv_nick_name);
        TextView tv_date = findView(convertView, R.id.tv_date);
        TextView tv_content = findView(convertView, R.id.tv_content);
        SudokuImageLayout3 sil_image_content = findView(convertView, R.id.sil_image_content);
        TextView tv_zan_count = findView(convertView, R.id.tv_zan_count);
        TextView tv_lian_count = findView(convertView, R.id.tv_lian_count);
        TextView tv_comment_count = findView(convertView, R.id.tv_comment_count);
        View iv_comment = findView(convertView, R.id.iv_comment);


        tv_content.setMaxLines(2);// 最大的显示行数，超出显示省略号
        tv_content.setEllipsize(TextUtils.TruncateAt.END);// 多余的部分是省略号

        final CommentItem commentItem = datas.get(position);

        Comment comment = commentItem.getComment();

        final AttachInfo attachInfo = commentItem.getAttachinfo();

        sdv_header.setImageURI(FrescoUtil.uriHttp(comment.getHeadPhoto()));
        tv_date.setText(DateUtil.getStringByFormat(comment.getCreateTime(),DateUtil.dateFormatMDofChinese));
        tv_nick_name.setText(comment.getNickname());
        tv_content.setText(comment.getContent());

        // The grid lays out the images built from comment.getExt() and returns them; the click
        // handler is attached only when that list has at least one image.
        final List<GImage> imageList = sil_image_content.setImageCompatibility(comment.getExt());
        if (imageList != null && !imageList.isEmpty())
        {
            sil_image_content.setOnClickSudokuImageListener(new SudokuImageLayout3.OnClickSudokuImageListener()
            {
                @Override
                public void onClickSudokuImage(View v, int position)
                {
                    // Here position is the tapped image's index inside the grid, not the row
                    // position, so the pager opens at that image.
                    ImagePagerActivity.startGImages(context, imageList, position);
                }
            });
        }

        // Concatenating with an empty string turns each count into text before it is shown.
        tv_zan_count.setText(attachInfo.getPraise1Num()+"");
        tv_lian_count.setText(attachInfo.getPraise2Num()+"");
        tv_comment_count.setText(attachInfo.getCommentNum()+"");

        // Built on every bind so each callback carries this row's position and item; the view ids
        // tv_praise, tv_pity and tv_reply serve as action codes the listener can switch on.
        final CommentPopupWindow.IControlPopupWindowListener controlPopupWindowListener = new CommentPopupWindow.IControlPopupWindowListener() {
            @Override
            public void onClickPraise() {
                if (listener!=null)
                    listener.onClick(position,commentItem,R.id.tv_praise);
            }

            @Override
            public void onClickPity() {
                if (listener!=null)
                    listener.onClick(position,commentItem,R.id.tv_pity);
            }

            @Override
            public void onClickReply() {
                if (listener!=null)
                    listener.onClick(position,commentItem,R.id.tv_reply);
            }
        };
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopupWindow = new CommentPopupWindow(context);
                commentPopupWindow.setControlListener(controlPopupWindowListener);
                commentPopupWindow.showPopupWindow(v);
            }
        });

        return convertView;
    }
}
