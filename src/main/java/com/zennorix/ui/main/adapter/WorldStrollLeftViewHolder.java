/*
 * Binds one WorldStrollLeftDataBean to a list row: it loads the cover and logo images, shows the
 * supplier name, address and category name, and shades the category card by the bean's selected
 * flag. Views are looked up once in the constructor and reused on each setData call as the
 * RecyclerView recycles the row. A tap on the category card posts a WorldLeftCategoryEvent
 * carrying the supplier category id on the default EventBus. A tap on the content card opens the
 * shop through ShopMainActivity.startAction.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.activity.shop.ShopMainActivity;
import com.zennorix.ui.main.bean.WorldStrollLeftDataBean;
import com.zennorix.ui.main.event.WorldLeftCategoryEvent;

import de.greenrobot.event.EventBus;

/**********************************************
 * 类名称：WorldStrollLeftViewHolder
 **********************************************/
public class WorldStrollLeftViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imgLeft;
    private CardView cvReadContent;
    private View mContentView;
    private SimpleDraweeView imgUser;
    private TextView tvAddress;
    private Context mContext;
    private TextView tvAddressDetail;
    private CardView cvCategory;
    private TextView tvTypeName;

    public WorldStrollLeftViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        // Kept so the content card's click handler can start the shop screen.
        mContext=context;
        assignViews();
    }

    private View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        imgLeft = (SimpleDraweeView) findViewById(R.id.img_right);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        cvCategory = (CardView) findViewById(R.id.cv_category);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
    }

    public void setData(final WorldStrollLeftDataBean dataBean) {
        imgLeft.setImageURI(Uri.parse(dataBean.getCoverPic()));
        imgUser.setImageURI(Uri.parse(dataBean.getLogo()));

        tvAddress.setText(dataBean.getSuppliersName());
        tvAddressDetail.setText(dataBean.getAddress());

        tvTypeName.setText(dataBean.getCategoryName());
        // Listeners are set again on every bind, so each closure captures the bean now shown and
        // not one from a row this holder displayed earlier.
        cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suppliersCategoryId = dataBean.getSuppliersCategoryId();
                WorldLeftCategoryEvent strollEvent = new WorldLeftCategoryEvent();
                strollEvent.setTagId(suppliersCategoryId);
                // The event goes to whatever has registered with the default EventBus for this
                // event type. The holder itself does not change which item is selected.
                EventBus.getDefault().post(strollEvent);
            }
        });
        // Both branches set both colours because a recycled holder would otherwise keep the
        // previous row's black or white styling.
        if (dataBean.isSelected()){
            cvCategory.setCardBackgroundColor(Color.BLACK);
            tvTypeName.setTextColor(Color.WHITE);
        }else {
            cvCategory.setCardBackgroundColor(Color.WHITE);
            tvTypeName.setTextColor(Color.BLACK);
        }
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopMainActivity.startAction(mContext, dataBean.getShop());
            }
        });
    }


}
