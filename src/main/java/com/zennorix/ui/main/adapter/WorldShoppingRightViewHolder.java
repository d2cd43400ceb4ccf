/*
 * Binds one product row of the right shopping list: cover, store logo and store name, product name
 * and price, with the price hidden unless the type is "product". Tapping the card opens
 * WorldPersonalProductListAcitvity with the same bundle keys that WorldShoppingLeftViewHolder
 * sends, so both lists lead to the same product page.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.activity.WorldPersonalProductListAcitvity;
import com.zennorix.ui.main.bean.WorldShoppingRightDataBean;

public class WorldShoppingRightViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;
    private CardView cvReadContent;
    private SimpleDraweeView imgRight;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private View divider;
    private SimpleDraweeView imgUser;
    private ImageView imgArrowRight;
    private TextView tvTypename;

    public WorldShoppingRightViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        assignViews();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        divider = findViewById(R.id.divider);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        imgArrowRight = (ImageView) findViewById(R.id.img_arrow_right);
        tvTypename = (TextView) findViewById(R.id.tv_typename);
    }

    public void setData(final WorldShoppingRightDataBean.RowsEntity data) {
        // Cover and logo are single URL strings here and are parsed straight into Uris, with no
        // JSON or list step.
        imgRight.setImageURI(Uri.parse(data.getCoverImg()));
        imgUser.setImageURI(Uri.parse(data.getLogo()));
        tvTypename.setText(data.getStoreName());
        tvProductName.setText(data.getName());
        // A price of 30 shows as ￥30 and stays hidden for non-products. Both branches below set
        // visibility, so recycled rows are always right.
        tvProductPrice.setText("￥" + data.getPrice());
        // The type must be non-null because equals is called on it.
        if (data.getType().equals("product")){//是服务还是产品
            tvProductPrice.setVisibility(View.VISIBLE);
        }else {
            tvProductPrice.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled card opens the page for the row it
        // currently shows.
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The ids become strings by concatenation, so a store id of 3 is sent as "3". They
                // go into a Bundle under the extra key "bundle" together with the type.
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
