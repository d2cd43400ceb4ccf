/*
 * Binds one coupon entry to a RecyclerView row and passes taps on that row to a listener supplied
 * by the caller. create inflates the row layout and builds the holder. The constructor looks up
 * the child views once and makes the holder the row's click handler, so each later setData call
 * only copies five text values from a CouponsInfoBlock into the cached views. A tap reports the
 * row view and the row's adapter position.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.CouponsInfoBlock;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class CouponsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameText;
    private TextView tittleText;
    private TextView timeText;
    private TextView priceText;
    private TextView stateText;
    private ImageView iconImageView;

    private Context mContext;
    private View contentView;
    /**
     * May be null, in which case taps on the row do nothing.
     */
    private ItemOnClickListener itemOnClickListener;

    /**
     * initView must run after contentView is assigned because it searches inside that view, and
     * the click handler is attached last, once the listener field is set.
     */
    public CouponsHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);

        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;

        initView();
        contentView.setOnClickListener(this);
    }

    public static CouponsHolder create(Context context,
                                     ItemOnClickListener itemOnClickListener) {
        // Inflated without a parent view, so the row is not attached anywhere yet; the
        // RecyclerView adds it when it lays out the holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_welfare_gift_list_item, null);
        CouponsHolder holder = new CouponsHolder(itemView, context, itemOnClickListener);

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
     * Runs on every bind, including when a recycled row is reused, so each of the five text fields
     * is overwritten with the new entry's values.
     */
    public void setData(CouponsInfoBlock couponsInfoBlock){
         nameText.setText(couponsInfoBlock.getName());
         tittleText.setText(couponsInfoBlock.getTittle());
         timeText.setText(couponsInfoBlock.getTime());
         priceText.setText(couponsInfoBlock.getPrice());
         stateText.setText(couponsInfoBlock.getState());

    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens rather than stored at bind time, so it
        // reflects where the row sits at that moment.
        if (itemOnClickListener != null)
            itemOnClickListener.onItemClick(v, getPosition());
    }
}
