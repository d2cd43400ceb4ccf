/*
 * ViewHolder for the header of an award list. create inflates include_award_header, and the
 * constructor looks up the avatar, amount and count views once. setData fills those views on each
 * bind.
 */
package com.zennorix.ui.assets.award.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;

/**
 * 设置赏金的页头
 */

public class AwardHeaderViewHolder extends RecyclerView.ViewHolder {

    private View contentView;
    private Context mContext;
    private SimpleDraweeView sdv_header;
    private TextView tv_money;
    private TextView tv_count;

    public static AwardHeaderViewHolder create(Context context, ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false applies the layout root's params
        // and leaves attachment to RecyclerView.
        AwardHeaderViewHolder holder = new AwardHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.include_award_header, viewGroup, false), context);
        return holder;
    }

    public AwardHeaderViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;

        contentView = itemView;
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        tv_count = (TextView) contentView.findViewById(R.id.tv_count);
    }

    public void setData(String count, String money) {
        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormalSelf());
        // A null count is replaced by two spaces so the format string still gets its argument. The
        // avatar never comes from an argument; it is always FrescoUtil.uriHttpAvatarNormalSelf.
        tv_count.setText(mContext.getString(R.string.award_format_award_count, count == null? "  " : count));
        tv_money.setText(money);
    }
}
