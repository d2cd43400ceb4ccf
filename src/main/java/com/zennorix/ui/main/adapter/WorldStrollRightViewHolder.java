/*
 * Binds one WorldStrollRightDataBean.ListDataEntity to a row: cover and logo images, the supplier
 * name and a distance label. A tap on the content card opens the shop through
 * ShopMainActivity.startAction. The views are found once in the constructor and refilled on each
 * setData call.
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
import com.zennorix.ui.main.activity.shop.ShopMainActivity;
import com.zennorix.ui.main.bean.WorldStrollRightDataBean;

import java.text.DecimalFormat;

/**********************************************
 * 类名称：WorldStrollRightViewHolder
 **********************************************/
public class WorldStrollRightViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imgRight;
    private CardView cvReadContent;
    private View mContentView;
    private SimpleDraweeView imgUser;
    private TextView tvStorename;
    private TextView tvKilometer;

    public WorldStrollRightViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        mContext=context;
        assignViews();
    }

    private View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    private void assignViews() {
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        imgRight = (SimpleDraweeView) findViewById(R.id.img_right);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvStorename = (TextView) findViewById(R.id.tv_storename);
        tvKilometer = (TextView) findViewById(R.id.tv_kilometer);
    }

    /**
     * Set in the constructor and used only by the content card's click handler.
     */
    private Context mContext;

    public void setData(final WorldStrollRightDataBean.ListDataEntity data) {
        imgRight.setImageURI(Uri.parse(data.getCoverPic()));
        imgUser.setImageURI(Uri.parse(data.getLogo()));

        tvStorename.setText(data.getSuppliersName());

        try {
            // The distance arrives as text and is divided by 1000 before being shown in KM with
            // three decimals. For example, "1500" becomes 1.5 and shows as "1.500 KM".
            double _distance = Double.parseDouble(data.getDistance());
            DecimalFormat df = new DecimalFormat("0.000");
            String distance   =df.format(_distance/1000);
            tvKilometer.setText(distance + " KM");
        } catch (Exception e) {
            tvKilometer.setText( "1 KM");
        }

        // Replaced on every bind so the click opens the shop of the entity now shown.
        cvReadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopMainActivity.startAction(mContext, data.getShop());
            }
        });
    }


}
