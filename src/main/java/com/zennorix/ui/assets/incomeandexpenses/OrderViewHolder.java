/*
 * Holds the views of one order row and fills them from an Order: name, month-day date, amount with
 * its fund type tag, status and a month label. The month label shows only when the adapter asks
 * for it and the date gives a non-empty month string.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.Order;
import com.zennorix.utils.DateUtil;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    private View contentView;

    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_status;
    private TextView tv_month;

    private Context mContext;

    /**
     * Inflates the row layout without a parent and wraps it; OrderAdapter.onCreateViewHolder calls
     * this for each new row.
     */
    public static OrderViewHolder create(Context context) {
        OrderViewHolder orderViewHolder = new OrderViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_item_order, null), context);
        return orderViewHolder;
    }

    public OrderViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;

        tv_type = (TextView) contentView.findViewById(R.id.tv_type);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        tv_status = (TextView) contentView.findViewById(R.id.tv_status);
        tv_month = (TextView) contentView.findViewById(R.id.tv_month);
    }

    public void setData(Order order, boolean hasMonth) {
        // A null order leaves the row's previous text and month visibility as they were.
        if (order != null) {
            tv_type.setText(order.getOrderName());
            tv_time.setText(DateUtil.getStringByFormat(order.getUpdateTime(), DateUtil.dateFormatM_D));
            tv_price.setText(order.getFundTypeTag() + order.getMoney());
            tv_status.setText(order.getStatusName());
            String month = DateUtil.getStringByFormat(order.getUpdateTime(), DateUtil.dateFormatMofChinese);
            // strip only the leading zero, e.g. "06" -> "6", "10" stays "10"
            if (month != null && month.startsWith("0")) {
                month = month.substring(1);
            }

            // Visibility is set on every bind, so a recycled row that showed a month hides it when
            // hasMonth is false. With hasMonth true, month "6" shows "6", while a null month hides
            // the label.
            tv_month.setVisibility(hasMonth && !TextUtils.isEmpty(month) ? View.VISIBLE : View.GONE);
            tv_month.setText(month);
        }
    }
}
