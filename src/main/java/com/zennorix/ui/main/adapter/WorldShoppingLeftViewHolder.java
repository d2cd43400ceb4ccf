/*
 * Binds one shop row of the left shopping list: cover, store logo, product name, price, and the
 * business name inside a category card, with the price shown only for items typed "product".
 * Category taps go to the ItemOnClickListener given by the adapter along with the current
 * position, and the bean's selected flag decides the card colours. Tapping the content card opens
 * WorldPersonalProductListAcitvity with the store id, the row id and the type.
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
import com.zennorix.ui.main.bean.WorldShoppingLeftDataBean;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WorldShoppingLeftViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;
    private CardView cvShoppingContent;
    private SimpleDraweeView imgRight;
    private SimpleDraweeView imgUser;
    private TextView tvProductName;
    private TextView tvPrice;
    private CardView cvCategory;
    private TextView tvTypeName;
    /**
     * Invoked without a check from the category card's click handler, so it must be non-null
     * before any tap.
     */
    ItemOnClickListener mOnItemClickListener;
    public WorldShoppingLeftViewHolder(View itemView, Context context, ItemOnClickListener mOnItemClickListener) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        this.mOnItemClickListener = mOnItemClickListener;
        assignViews();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * None of these views is null-checked later, so the layout must contain all seven ids.
     */
    private void assignViews() {
        cvShoppingContent = (CardView) findViewById(R.id.cv_shopping_content);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        cvCategory = (CardView) findViewById(R.id.cv_category);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);

    }

    public void setData(final WorldShoppingLeftDataBean data) {
        imgRight.setImageURI(Uri.parse(data.getCoverImg()));
        imgUser.setImageURI(Uri.parse(data.getLogo()));
        tvProductName.setText(data.getName());
        // A price of 12 shows as ￥12.
        tvPrice.setText("￥" + data.getPrice());
        tvTypeName.setText(data.getBusinessName());
        cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time through getLayoutPosition. The listener, not
                // this holder, decides how the selection changes, and the colours follow on the
                // next bind.
                mOnItemClickListener.onItemClick(cvCategory,getLayoutPosition());
            }
        });

        // Both branches set the background and the text colour, so a recycled card never keeps the
        // previous row's look.
        if (data.isSelected()){
            cvCategory.setCardBackgroundColor(Color.BLACK);
            tvTypeName.setTextColor(Color.WHITE);
        }else {
            cvCategory.setCardBackgroundColor(Color.WHITE);
            tvTypeName.setTextColor(Color.BLACK);
        }

        // The type must be non-null because equals is called on it; any value other than "product"
        // hides the price.
        if (data.getType().equals("product")){
            tvPrice.setVisibility(View.VISIBLE);
        }else {
            tvPrice.setVisibility(View.GONE);
        }
        cvShoppingContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Concatenating with an empty string turns each id into text, so a store id of 7
                // is sent as "7". The receiver must read storeId and topId with getString.
                bundle.putString("storeId",""+data.getStoreId());
                bundle.putString("topId",""+data.getId());
                bundle.putString("type",data.getType());
                Intent intent=new Intent(mContext, WorldPersonalProductListAcitvity.class);
                intent.putExtra("bundle",bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
