/*
 * ViewHolder for one award record. create inflates list_item_award, and the constructor caches the
 * child views. setData copies an Award's avatar, nickname, amount, formatted update time and
 * remark into those views, and picks which of the two remark views to show.
 */
package com.zennorix.ui.assets.award.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.assets.award.bean.Award;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

public class AwardViewHolder extends RecyclerView.ViewHolder {

    private View contentView;
    private Context mContext;
    private SimpleDraweeView sdv_header;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_messageFrom;
    private TextView tv_messageTo;

    public static AwardViewHolder create(Context context) {
        AwardViewHolder holder = new AwardViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_award, null), context);
        return holder;
    }

    public AwardViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;

        contentView = itemView;
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_messageTo = (TextView) contentView.findViewById(R.id.tv_message_to);
        tv_messageFrom = (TextView) contentView.findViewById(R.id.tv_message_from);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
    }

    public void setData(Award award) {
        // A null award returns before any view is touched, so a recycled holder keeps showing its
        // previous record.
        if (award == null) return;
        String headPhoto = award.getHeadPhoto();
        String nickName = award.getNickName();
        // Remark visibility by case: a sender with a remark shows both views, and a sender with an
        // empty remark hides both. A non-sender shows only tv_messageTo, even when the remark is
        // empty.
        int fromVisible = (award.isSender() && !TextUtils.isEmpty(award.getRemark())) ? View.VISIBLE : View.GONE;
        int toVisible = (award.isSender() && TextUtils.isEmpty(award.getRemark())) ? View.GONE: View.VISIBLE;

        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(headPhoto));
        tv_name.setText(nickName);
        tv_price.setText(award.getAwardMoney());
        tv_time.setText(DateUtil.getStringByFormat(award.getUpdateTime(), DateUtil.dateFormatYMDHM));
        // Both remark views always get the same text; only the visibility set below decides which
        // of them appear.
        tv_messageFrom.setText(award.getRemark());
        tv_messageTo.setText(award.getRemark());
        tv_messageFrom.setVisibility(fromVisible);
        tv_messageTo.setVisibility(toVisible);
    }
}
