/*
 * Binds one WorldWearBean to a row that shows a cover image and a business-name category card
 * shaded by the bean's selected flag. Taps on the category card go back, with the row's position,
 * to the ItemOnClickListener given at construction, so the caller handles selection. A tap on the
 * content card starts WorldPersonalProductListAcitvity with the bean's store id, id and type.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.activity.WorldPersonalProductListAcitvity;
import com.zennorix.ui.main.bean.WorldWearBean;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WorldWearLeftViewHolder extends RecyclerView.ViewHolder {
    private CardView cvReadContent;
    private SimpleDraweeView imgRight;
    private View mContentView;
    private CardView cvCategory;
    private TextView        tvTypeName;
    private Context mContext;
    private ItemOnClickListener mOnItemClickListener;

    public WorldWearLeftViewHolder(View itemView, Context mContext,ItemOnClickListener onItemClickListener) {
        super(itemView);
        mContentView = itemView;
        this.mContext = mContext;
        this.mOnItemClickListener=onItemClickListener;
        assignViews();
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        cvCategory = (CardView) findViewById(R.id.cv_category);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void setData(final WorldWearBean data) {
        imgRight.setImageURI(Uri.parse(data.getCoverImg()));
        tvTypeName.setText(data.getBusinessName());
        // Each branch sets both colours because a recycled holder keeps whatever styling the last
        // bound item left.
        if (data.isSelected()) {
            cvCategory.setCardBackgroundColor(Color.BLACK);
            tvTypeName.setTextColor(Color.WHITE);
        } else {
            cvCategory.setCardBackgroundColor(Color.WHITE);
            tvTypeName.setTextColor(Color.BLACK);
        }
        cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so the listener gets the row's current
                // position even if items moved after binding. The listener passed to the
                // constructor must be non-null, or the tap throws.
                mOnItemClickListener.onItemClick(cvCategory , getLayoutPosition());
            }
        });
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Appending "" turns the value into a String, so a null value arrives as the text
                // "null".
                bundle.putString("storeId", data.getStoreId()+"");
                bundle.putString("topId", data.getId()+"");
                bundle.putString("type", data.getType());
                Intent intent = new Intent(mContext,
                        WorldPersonalProductListAcitvity.class);
                // The three values travel inside a nested Bundle under the key "bundle", so the
                // receiving screen must read them from that extra.
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
