/*
 * Holds one row of the red-envelope list and fills it from a RedEnvelopeOrder. create inflates the
 * row layout, and the constructor looks up its six views once. setData then shows those views in
 * one of two modes, sent or received, chosen by comparing the type argument with the list
 * activity's TYPE_SEND constant.
 */
package com.zennorix.ui.redenvelope.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.redenvelope.RedEnvelopeMineListActivity;
import com.zennorix.ui.redenvelope.bean.RedEnvelopeOrder;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

public class RedEnvelopeMineViewHolder extends RecyclerView.ViewHolder {

    private View contentView;
    private Context mContext;

    private SimpleDraweeView			sdv_header;
    private TextView 					tv_name;
    private TextView					tv_content;
    private TextView 					tv_money;
    private TextView 					tv_tag;
    private TextView 					tv_time;

    public static RedEnvelopeMineViewHolder create(Context context) {
    	// Inflating with a null parent drops the root element's layout attributes from the XML.
    	RedEnvelopeMineViewHolder holder = new RedEnvelopeMineViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_red_envelope, null),context);
        return holder;
    }
    
    public RedEnvelopeMineViewHolder(View itemView,Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        sdv_header = (SimpleDraweeView)contentView.findViewById(R.id.sdv_header);
        tv_name = (TextView)contentView.findViewById(R.id.tv_name);
        tv_content = (TextView)contentView.findViewById(R.id.tv_content);
        tv_money = (TextView)contentView.findViewById(R.id.tv_money);
        tv_tag = (TextView)contentView.findViewById(R.id.tv_tag);
        tv_time = (TextView)contentView.findViewById(R.id.tv_time);
    }
    
	public void setData(RedEnvelopeOrder redEnvelopeOrder, int type) {
		// A null order leaves the row showing whatever values it held from its previous binding.
		if(redEnvelopeOrder != null) {
			sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(redEnvelopeOrder.getHeadPhoto()));
			tv_time.setText(DateUtil.getStringByFormat(redEnvelopeOrder.getUpdateTime(),DateUtil.dateFormatM_D));
			// Sent rows hide the avatar, and received rows show the sender's avatar loaded above.
			sdv_header.setVisibility(type == RedEnvelopeMineListActivity.TYPE_SEND ? View.GONE : View.VISIBLE);
			if(type == RedEnvelopeMineListActivity.TYPE_SEND) { // 发的
				tv_name.setText(redEnvelopeOrder.getRedEnvelopeTypeName());
				tv_tag.setVisibility(View.VISIBLE);
				// Shows claimed versus total: a getNum of 3 and a redBagNum of 10 read as 3 of 10
				// claimed. The amount shown is the order's total money.
				tv_tag.setText(String.format("已领%s/%s个", redEnvelopeOrder.getGetNum(), redEnvelopeOrder.getRedBagNum()));
				tv_money.setText(mContext.getString(R.string.red_envelope_format_money,redEnvelopeOrder.getCountMoney()));
			} else { // 收到
				tv_name.setText(redEnvelopeOrder.getNickName());
				// Received rows show the tag only for an order marked lucky. The amount is the sum
				// this user got rather than the order's total.
				tv_tag.setVisibility(redEnvelopeOrder.isLuck() ? View.VISIBLE : View.GONE);
				tv_money.setText(mContext.getString(R.string.red_envelope_format_money,redEnvelopeOrder.getMoney()));
			}
		}
	}

}
