/*
 * Shows one welfare entry in a RecyclerView row and reports taps to a listener given by the
 * caller. It shares its row layout and view ids with the coupon and gift rows. create inflates the
 * layout and builds the holder. The constructor caches the child views once and sets the holder as
 * the row's click handler, and setData copies name, title, time, price and state from a
 * WelfareInfoBlock into those views on each bind.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.WelfareInfoBlock;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WelFareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameText;
    private TextView tittleText;
    private TextView timeText;
    private TextView priceText;
    private TextView stateText;
    private ImageView iconImageView;

    private Context mContext;
    private View contentView;
    /**
     * May be null, which turns taps into no-ops.
     */
    private ItemOnClickListener itemOnClickListener;

    /**
     * The order matters: contentView is stored before initView searches it, and the click handler
     * is attached after the listener field is set.
     */
    public WelFareHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);

        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;

        initView();
        contentView.setOnClickListener(this);
    }

    public static WelFareHolder create(Context context,
                                     ItemOnClickListener itemOnClickListener) {
        // Inflated without a parent, so the RecyclerView attaches the row itself when it uses the
        // holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_welfare_gift_list_item, null);
        WelFareHolder holder = new WelFareHolder(itemView, context, itemOnClickListener);

        return holder;
    }

    private void initView() {
        nameText = (TextView) contentView.findViewById(R.id.tv_gift_name);
        tittleText = (TextView) contentView.findViewById(R.id.tv_gift_tittle);
        timeText = (TextView) contentView.findViewById(R.id.tv_gift_time);
        priceText = (TextView) contentView.findViewById(R.id.tv_gift_price);
        stateText = (TextView) contentView.findViewById(R.id.tv_gift_case);
        iconImageView = (ImageView) contentView.findViewById(R.id.img_gift_hv);

    }

    /**
     * Writes all five text fields on every bind, so a recycled row shows only the new entry.
     */
    public void setData(WelfareInfoBlock welfareInfoBlock){
         nameText.setText(welfareInfoBlock.getName());
         tittleText.setText(welfareInfoBlock.getTittle());
         timeText.setText(welfareInfoBlock.getTime());
         priceText.setText(welfareInfoBlock.getPrice());
         stateText.setText(welfareInfoBlock.getState());

    }

    @Override
    public void onClick(View v) {
        // Sends the tapped view and the row's current position, read at the moment of the tap.
        if (itemOnClickListener != null)
            itemOnClickListener.onItemClick(v, getPosition());
    }
}
