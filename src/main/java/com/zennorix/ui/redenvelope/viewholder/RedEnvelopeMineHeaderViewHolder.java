/*
 * Builds and fills the header row of the user's own red-envelope list. create inflates the header
 * layout, and the constructor looks up the avatar and the two text views once. setData can then
 * show the logged-in user's avatar, the formatted total amount, and a count whose wording depends
 * on whether the list shows sent or received envelopes.
 */
package com.zennorix.ui.redenvelope.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.ui.redenvelope.RedEnvelopeMineListActivity;
import com.zennorix.utils.FrescoUtil;

public class RedEnvelopeMineHeaderViewHolder extends RecyclerView.ViewHolder {

    private View contentView;
    private Context mContext;

    private SimpleDraweeView			sdv_header;
    private TextView 					tv_money;
    private TextView 					tv_count;

    public static RedEnvelopeMineHeaderViewHolder create(Context context, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false lets the root take layout params suited to
        // the RecyclerView, while leaving the RecyclerView to add the view itself.
        RedEnvelopeMineHeaderViewHolder holder = new RedEnvelopeMineHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.include_red_envelope_header_mine, viewGroup,false),context);
        return holder;
    }
    
    public RedEnvelopeMineHeaderViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        sdv_header = (SimpleDraweeView)contentView.findViewById(R.id.sdv_header);
        tv_money = (TextView)contentView.findViewById(R.id.tv_money);
        tv_count = (TextView)contentView.findViewById(R.id.tv_count);
    }
    
	public void setData(int type, String money, String num) {
		sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto()));
		tv_money.setText(mContext.getString(R.string.red_envelope_format_money,money));
		// Any type other than TYPE_SEND picks the received-count wording.
		tv_count.setText(mContext.getString(type == RedEnvelopeMineListActivity.TYPE_SEND ? R.string.red_envelope_format_send_count : R.string.red_envelope_format_receiver_count,num));
	}
}
