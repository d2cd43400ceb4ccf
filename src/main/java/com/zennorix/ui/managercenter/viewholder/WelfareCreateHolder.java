/*
 * Binds one welfare coupon to a row of its own create-coupons layout and forwards row taps to a
 * caller-supplied listener. create inflates that layout and builds the holder. The constructor
 * caches the title, content, time, price and number texts and the icon, hides the row's checkbox,
 * and makes the holder the click handler. setData copies the five text values from a
 * WelfareCouponsBlock into the cached views on every bind.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.WelfareCouponsBlock;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WelfareCreateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView title;
    private TextView content;
    private TextView limitTime;
    private TextView price;
    private TextView number;
    private ImageView iconImageView;

    private Context mContext;
    private View contentView;
    /**
     * Null is allowed and means taps on the row are not reported.
     */
    private ItemOnClickListener itemOnClickListener;

    /**
     * contentView must be set before initView runs, because both the lookups and the checkbox
     * hiding search inside it.
     */
    public WelfareCreateHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);

        this.mContext = mContext;
        this.contentView = itemView;
        this.itemOnClickListener = itemOnClickListener;

        initView();
        contentView.setOnClickListener(this);
    }

    public static WelfareCreateHolder create(Context context,
                                             ItemOnClickListener itemOnClickListener) {
        // This layout's view ids use the tv_coupons prefix, not the tv_gift prefix used by the
        // other welfare rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_create_coupons_item, null);
        WelfareCreateHolder holder = new WelfareCreateHolder(itemView, context, itemOnClickListener);

        return holder;
    }

    private void initView() {
        title = (TextView) contentView.findViewById(R.id.tv_coupons_tittle);
        content = (TextView) contentView.findViewById(R.id.tv_coupons_content);
        limitTime = (TextView) contentView.findViewById(R.id.tv_coupons_time);
        price = (TextView) contentView.findViewById(R.id.tv_coupons_price);
        number = (TextView) contentView.findViewById(R.id.tv_coupons_num);
        iconImageView = (ImageView) contentView.findViewById(R.id.im_hv_icon);


        // The checkbox is hidden once, when the holder is built, and setData never shows it again.
        // GONE also removes the space it took up, so the remaining views close the gap.
        contentView.findViewById(R.id.iv_item_checkbox).setVisibility(View.GONE);

    }

    /**
     * Every bind overwrites all five texts, including the number field, so reused rows keep
     * nothing from earlier entries.
     */
    public void setData(WelfareCouponsBlock welfareCouponsBlock) {
        title.setText(welfareCouponsBlock.getTittle());
        content.setText(welfareCouponsBlock.getContent());
        limitTime.setText(welfareCouponsBlock.getTime());
        price.setText(welfareCouponsBlock.getPrice());
        number.setText(welfareCouponsBlock.getNumber());

    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap occurs, so it reflects the row's place at that moment.
        if (itemOnClickListener != null)
            itemOnClickListener.onItemClick(v, getPosition());
    }
}
