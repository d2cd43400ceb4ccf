/*
 * Binds one product or service row with its name, first cover image, formatted time and price, and
 * hides the price unless the row's type is "product". Taps on the card go to the
 * ItemOnClickListener passed in by WorldPersonalProductAdapter, together with the row's current
 * position.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldPersonalProductDataBean;
import com.zennorix.ui.secrectroom.utils.TimeUtils;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WorldPersonalProductViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;
    private CardView cvReadContent;
    private TextView tvTitle;
    private SimpleDraweeView imgRight;
    private TextView tvTime;
    private TextView tvPrice;
    /**
     * Called without a check inside onClick, so it must be non-null before any card is tapped.
     */
    ItemOnClickListener mOnItemClickListener;
    public WorldPersonalProductViewHolder(View itemView, Context context, ItemOnClickListener mOnItemClickListener) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        this.mOnItemClickListener = mOnItemClickListener;
        assignViews();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPrice = (TextView) findViewById(R.id.tv_price);
    }

    public void setData(final WorldPersonalProductDataBean.RowsEntity databean) {
        tvTitle.setText(databean.getName());
        // The cover list must hold at least one entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        imgRight.setImageURI(Uri.parse(databean.getCoverImg().get(0)));
        tvTime.setText(TimeUtils.getTime(databean.getCdate()));
        // Concatenation puts the currency sign before the value, so a price of 25 shows as ￥25.
        tvPrice.setText("￥" + databean.getPrice());
        // equals is called on the type, so a null type throws; any value other than "product"
        // hides the price. Both branches set visibility, so a recycled row never keeps the
        // previous state.
        if (databean.getType().equals("product")){//是服务还是产品
            tvPrice.setVisibility(View.VISIBLE);
        }else {
            tvPrice.setVisibility(View.GONE);
        }
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read when the tap happens rather than at bind time, so the
                // reported position stays correct after rows move.
                mOnItemClickListener.onItemClick(cvReadContent,getLayoutPosition());
            }
        });
    }
}
