/*
 * Shows bank card entries in a list, one row per item: addAll appends items and asks the list to
 * redraw, getCount reports how many items are held, and getView builds the row for a position from
 * the item stored there. Each row shows the bank name, a location line of the address, a colon,
 * then province and city, and the bank class id.
 */
package com.zennorix.ui.assets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.BankCardList;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends GBaseAdapter {
    /**
     * Backing list for the rows; it only grows through addAll, and the clear in the constructor
     * runs on a list that is still empty.
     */
    private List<BankCardList.BankCardItem> cardIfoList = new ArrayList<BankCardList.BankCardItem>();
    private View containView;
    private TextView tv_private_tip;
    private TextView tv_private_name;
    private TextView tv_y_open;
    private Context mContext;

    public BankCardAdapter(Context context) {
        super(context);
        this.mContext = context;
        cardIfoList.clear();
    }

    @Override
    public void addAll(List list) {
        cardIfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardIfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the card, so callers of getItem receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call because convertView is never reused; the view fields
        // are overwritten each time, so they refer only to the row built last.
        containView = mInflater.inflate(R.layout.template_bank_card_item, null);
        tv_private_tip = (TextView) containView.findViewById(R.id.tv_private_tip);
        tv_private_name = (TextView) containView.findViewById(R.id.tv_private_name);
        tv_y_open = (TextView) containView.findViewById(R.id.tv_y_open);
        tv_private_tip.setText(cardIfoList.get(position).getBankName());
        // Example: address "A", province "P" and city "C" give "A:PC", with no separator between
        // province and city.
        tv_private_name.setText(cardIfoList.get(position).getAddress() + ":" + cardIfoList.get(position).getProvince() + cardIfoList.get(position).getCity());
        tv_y_open.setText(cardIfoList.get(position).getBankClassId());
        return containView;
    }


}
