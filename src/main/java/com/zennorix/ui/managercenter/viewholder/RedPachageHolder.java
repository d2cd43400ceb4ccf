/*
 * Binds one red-package entry to a RecyclerView row and forwards taps to a listener given by the
 * caller. It inflates its own red-package row layout, but initView looks up the same tv_gift and
 * img_gift ids as the gift rows, so that layout must define all of them. The constructor caches
 * the views and registers the click handler. setData fills five texts from a RedPackageBlock on
 * every bind.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.RedPackageBlock;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class RedPachageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private TextView nameText;
    private TextView tittleText;
    private TextView timeText;
    private TextView priceText;
    private TextView stateText;
    private ImageView iconImageView;

    private Context mContext;
    private View contentView;
    /**
     * Optional; when null, taps on the row are ignored.
     */
    private ItemOnClickListener itemOnClickListener;

    /**
     * Fields are assigned before initView and before the click handler is attached, because both
     * depend on them.
     */
    public RedPachageHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);

        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;

        initView();
        contentView.setOnClickListener(this);
    }

    public static RedPachageHolder create(Context context,
                                     ItemOnClickListener itemOnClickListener) {
        // Uses the red-package layout while reusing the gift view ids, so renaming an id in either
        // layout affects this holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_welfare_red_list_item, null);
        RedPachageHolder holder = new RedPachageHolder(itemView, context, itemOnClickListener);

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
     * Each bind replaces all five texts, so nothing carries over from a previously shown entry.
     */
    public void setData(RedPackageBlock redPackageBlock){
        nameText.setText(redPackageBlock.getName());
        tittleText.setText(redPackageBlock.getTittle());
        timeText.setText(redPackageBlock.getTime());
        priceText.setText(redPackageBlock.getPrice());
        stateText.setText(redPackageBlock.getState());

    }

    @Override
    public void onClick(View v) {
        // The reported position is taken at tap time, so it matches the row's place in the list
        // when it is tapped.
        if (itemOnClickListener != null)
            itemOnClickListener.onItemClick(v, getPosition());
    }
}
