/*
 * Row holder for nearby-search results. It uses the same row layout as the condition-search
 * holder, so that layout must contain tv_distance. create inflates the row, the constructor wires
 * a whole-row click to the listener, and setData fills the avatar, nickname, profile text, sex
 * icon and distance from a SearchNearbyResult.
 */
package com.zennorix.ui.nexus.nexusexpand.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchNearbyResult;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class NearbySearchViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View contentView;
    private ItemOnClickListener mItemOnClickListener;
    private SimpleDraweeView sdv_header;
    private TextView tv_name;
    private TextView tv_sign;
    private TextView tv_distance;
    private ImageView iv_sex;

    public static NearbySearchViewHolder create(Context context, ViewGroup viewGroup, ItemOnClickListener itemOnClickListener) {
        return new NearbySearchViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_conditionsearch, viewGroup, false),
                context, itemOnClickListener);
    }

    public NearbySearchViewHolder(View itemView, Context mContext, ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        // The click handler reads mItemOnClickListener when clicked, so assigning it a few lines
        // below still takes effect. A null listener makes clicks do nothing.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemOnClickListener) {
                    mItemOnClickListener.onItemClick(view, getPosition());
                }
            }
        });
        mItemOnClickListener = itemOnClickListener;
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_sign = (TextView) contentView.findViewById(R.id.tv_sign);
        tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
    }

    /**
     * A null result leaves all views unchanged, including the distance from the row shown before.
     */
    public void setData(SearchNearbyResult result) {
        if (result != null) {
            sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(result.getHeadPhoto()));
            tv_name.setText(result.getNickName());
            tv_sign.setText(result.getProfile());
            // The icon is made visible first because recycled rows may carry GONE; male takes
            // priority, and neither flag hides it.
            iv_sex.setVisibility(View.VISIBLE);
            if (result.isMan()) {
                iv_sex.setImageResource(R.mipmap.ic_sex_man);
            } else if (result.isWomen()) {
                iv_sex.setImageResource(R.mipmap.ic_sex_women);
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            // The distance text is taken ready-formatted from the result; nothing is computed
            // here.
            tv_distance.setText(result.getDistanceString());

        }
    }
}
