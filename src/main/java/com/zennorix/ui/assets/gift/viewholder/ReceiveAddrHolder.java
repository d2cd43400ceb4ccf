/*
 * Shows one receiving address in a RecyclerView row and reports taps and long presses on that row
 * to listeners the caller supplies. The static factory inflates the row layout and passes it to
 * the constructor. The constructor registers the holder itself as the row's click and long-click
 * handler, then looks up the text views and the container once. Each bind goes through setData,
 * which fills the contact name, phone and address. It also switches the whole row between a dark
 * scheme for the default address and a light scheme for the others.
 */
package com.zennorix.ui.assets.gift.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ReceiveAddrBlock;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class ReceiveAddrHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

    private TextView nameText;
    private TextView numberText;
    private TextView addText;
    private TextView tv_default;
    private TextView tv_gift_name;
    private Context mContext;

    private ItemLongOnClickListener itemLongOnClickListener;
    private ItemOnClickListener itemOnClickListener;

    private View contentView;

    private RelativeLayout addrlayout;

    /**
     * Either listener may be null, and the two handlers below check before calling them. setData
     * depends on the view fields, which the constructor fills by calling initView.
     */
    public ReceiveAddrHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener
            itemLongOnClickListener) {
        super(itemView);
        DLog.e("----------->" + itemView);
        this.itemOnClickListener = itemOnClickListener;
        this.itemLongOnClickListener = itemLongOnClickListener;
        this.mContext = mContext;
        contentView = itemView;
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        initView();
    }

    public static ReceiveAddrHolder create(Context context, ItemOnClickListener itemOnClickListener, ItemLongOnClickListener itemLongOnClickListener) {
        return new ReceiveAddrHolder(LayoutInflater.from(context).inflate(R.layout.template_addr_add_item, null), context, itemOnClickListener, itemLongOnClickListener);
    }

    private void initView() {
        nameText = (TextView) contentView.findViewById(R.id.tv_gift_name_content);
        numberText = (TextView) contentView.findViewById(R.id.tv_gift_phone);
        addText = (TextView) contentView.findViewById(R.id.tv_gift_default_content);
        tv_default = (TextView) contentView.findViewById(R.id.tv_default);
        tv_gift_name = (TextView) contentView.findViewById(R.id.tv_gift_name);
        // addrlayout is the row background that setData recolours for default and non-default
        // addresses.
        addrlayout = (RelativeLayout) contentView.findViewById(R.id.ry_add_addr);
    }


    public void setData(ReceiveAddrBlock receiveAddrBlock) {
        nameText.setText(receiveAddrBlock.getContactPerson());
        numberText.setText(receiveAddrBlock.getContactPhone());
        addText.setText(receiveAddrBlock.getDetailedAddress());
        // Calling equals on the literal sends a null flag to the light branch, as it does any
        // value other than "1", such as "0".
        if ("1".equals(receiveAddrBlock.getIsDefault())) {
            // Both branches set the same six views, so a recycled row that last showed the default
            // address gets every colour reset instead of keeping the black background.
            addrlayout.setBackgroundColor(Color.BLACK);
            nameText.setTextColor(Color.WHITE);
            numberText.setTextColor(Color.WHITE);
            addText.setTextColor(Color.WHITE);
            tv_default.setTextColor(Color.WHITE);
            tv_gift_name.setTextColor(Color.WHITE);
        } else {
            addrlayout.setBackgroundColor(Color.WHITE);
            nameText.setTextColor(Color.BLACK);
            numberText.setTextColor(Color.BLACK);
            addText.setTextColor(Color.GRAY);
            tv_default.setTextColor(Color.GRAY);
            tv_gift_name.setTextColor(Color.BLACK);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DLog.e("--onLongClick--"+itemLongOnClickListener);
        if (null != itemLongOnClickListener) {
            DLog.e("--onLongClick--");
            // getPosition gives the row's current place in the list, which the listener can use to
            // find the matching address.
            itemLongOnClickListener.onItemLongClick(v, getPosition());
        }
        // Returning false leaves the long press unconsumed, so the row may go on to handle the
        // same touch as a click as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        DLog.e("--onClick--"+itemOnClickListener);
        if (null != itemOnClickListener) {
            DLog.e("--onClick--");
            itemOnClickListener.onItemClick(v, getPosition());
        }
    }
}
