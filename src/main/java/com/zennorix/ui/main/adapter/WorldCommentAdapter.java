/*
 * Feeds a ListView of world comments from commentLists, filling each row with the author's photo,
 * name, a friendly time, the text, the praise count and an optional quoted parent comment. A tap
 * on the comment body is passed straight to the onclickCommentAndPraiseListener. A tap on the
 * praise count first plays a "+1" or "-1" animation and reports the praise one second later. The
 * adapter never changes praiseFlag or praiseNum itself, so the listener's owner must update the
 * model and refresh the list. setData and addData notify the list themselves.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.main.bean.WorldComment;
import com.zennorix.ui.secrectroom.utils.ViewHolderUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class WorldCommentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Public and replaced wholesale by setData, so callers holding the old list will not see later
     * changes.
     */
    public List<WorldComment> commentLists = new ArrayList<WorldComment>();
    private Animation animation;



    public WorldCommentAdapter(Context context) {
        this.context = context;
        // One Animation instance is loaded once and shared by every row's praise effect.
        animation = AnimationUtils.loadAnimation(context,R.anim.anim_applaud);
    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int pos) {
        return commentLists.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Keeps the given list by reference instead of copying it, then redraws.
     */
    public void setData(List<WorldComment> commentLists){
        this.commentLists = commentLists;
        this.notifyDataSetChanged();
    }

    public void addData(WorldComment mComment){
        // New comments are put at index 0, so the newest one shows first.
        commentLists.add(0, mComment);
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        final SimpleDraweeView sdv_photo = ViewHolderUtil.get(convertView,R.id.sdv_photo);
        final RelativeLayout rl_comment_layout =ViewHolderUtil.get(convertView,R.id.rl_comment_layout);
        TextView tv_comment_name = ViewHolderUtil.get(convertView,R.id.tv_comment_name);
        TextView tv_comment_time = ViewHolderUtil.get(convertView,R.id.tv_comment_time);
        final TextView tv_zan = ViewHolderUtil.get(convertView,R.id.tv_zan);
        final TextView tv_zan_animation = ViewHolderUtil.get(convertView,R.id.tv_zan_animation);

        EmojiconTextView tv_comment_content = ViewHolderUtil.get(convertView,R.id.tv_comment_content);
        EmojiconTextView tv_to_comment_content = ViewHolderUtil.get(convertView,R.id.tv_to_comment_content);
        final WorldComment worldComment = commentLists.get(position);
        sdv_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(worldComment.getFromUserHeadPhoto(), 100)));
        tv_comment_name.setText(worldComment.getFromUserNickname());
        // createTime must be a numeric string of a long; anything else makes Long.valueOf throw
        // NumberFormatException while binding.
        tv_comment_time.setText(DateUtil.getfriendlyTime(Long.valueOf(worldComment.getCreateTime())));
        tv_comment_content.setText(worldComment.getCommentContent());
        tv_zan.setText(worldComment.getPraiseNum()+"赞");

        // A reply shows its parent as "nickname:content" under the text; other comments hide that
        // line so recycled rows do not keep stale quotes.
        if(worldComment.getParent()!=null){
            tv_to_comment_content.setVisibility(View.VISIBLE);
            tv_to_comment_content.setText(worldComment.getParent().getFromUserNickname()+":"+worldComment.getParent().getCommentContent());
        }else {
            tv_to_comment_content.setVisibility(View.GONE);
        }
        tv_zan_animation.setSelected(true);
        // A praiseFlag of 1 colours the count red, and any other value colours it white.
        if(worldComment.getPraiseFlag() == 1){
            tv_zan.setFocusable(true);
            tv_zan.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tv_zan.setFocusable(true);
            tv_zan.setTextColor(context.getResources().getColor(R.color.white));
        }
        rl_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickCommentAndPraiseListener!=null){
                   onclickCommentAndPraiseListener.onclickComment(position);
                }
            }
        });
        // Nothing happens when no listener is set. Otherwise the label is "-1" if the comment is
        // already praised (flag 1) and "+1" if not.
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickCommentAndPraiseListener!=null){
                    if(worldComment.getPraiseFlag()!=1){
                        tv_zan_animation.setText("+1");

                    }else{
                        tv_zan_animation.setText("-1");
                    }
                    tv_zan_animation.setVisibility(View.VISIBLE);
                    tv_zan_animation.startAnimation(animation);
                    // After 1000 ms the label is hidden and onclickPraise gets the position
                    // captured at bind time; if the list changed during that second, that position
                    // may point to another comment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_zan_animation.setVisibility(View.GONE);
                            onclickCommentAndPraiseListener.onclickPraise(position);
                        }
                    },1000);
                }
            }
        });
        return convertView;
    }

    /**
     * Callbacks from the comment rows; both receive the row position in commentLists.
     */
    public interface onclickCommentAndPraiseListener{
        void onclickComment(int position);
        void onclickPraise(int position);
    }
    private onclickCommentAndPraiseListener onclickCommentAndPraiseListener;

    public void setOnclickCommentAndPraiseListener(WorldCommentAdapter.onclickCommentAndPraiseListener onclickCommentAndPraiseListener) {
        this.onclickCommentAndPraiseListener = onclickCommentAndPraiseListener;
    }
}
