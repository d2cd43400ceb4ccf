/*
 * Shows one gift entry in a RecyclerView row and forwards taps to a caller-supplied listener. Rows
 * use the same layout and view ids as CouponsHolder and WelFareHolder. create inflates that layout
 * and builds the holder, and the constructor caches the child views and registers the holder as
 * the row's click handler. setData then fills the name, title, time, price and state texts from a
 * GiftInfoBlock each time the adapter binds the row.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.GiftInfoBlock;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class GiftHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameText;
    private TextView tittleText;
    private TextView timeText;
    private TextView priceText;
    private TextView stateText;
    private ImageView iconImageView;

    private Context mContext;
    private View contentView;
    /**
     * Receives row taps; a null value is accepted and simply disables click reporting.
     */
    private ItemOnClickListener itemOnClickListener;

    /**
     * The view lookup needs contentView to be assigned first, which is why initView comes after
     * the field assignments.
     */
    public GiftHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);

        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;

        initView();
        contentView.setOnClickListener(this);
    }

    public static GiftHolder create(Context context,
                                     ItemOnClickListener itemOnClickListener) {
        // Same row layout as the coupon and welfare rows, so the ids looked up in initView must
        // exist in it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_welfare_gift_list_item, null);
        GiftHolder holder = new GiftHolder(itemView, context, itemOnClickListener);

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
     * Each call replaces all five texts, so a reused row never keeps values from the entry it
     * showed before.
     */
    public void setData(GiftInfoBlock giftInfoBlock){
        nameText.setText(giftInfoBlock.getName());
        tittleText.setText(giftInfoBlock.getTittle());
        timeText.setText(giftInfoBlock.getTime());
        priceText.setText(giftInfoBlock.getPrice());
        stateText.setText(giftInfoBlock.getState());
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped view together with the row's position at the moment of the tap.
        if (itemOnClickListener != null)
            itemOnClickListener.onItemClick(v, getPosition());
    }
}
