/*
 * Row holder for condition-search results: create inflates the row layout, the constructor wires a
 * whole-row click to the given listener, and setData fills the avatar, nickname, profile text and
 * sex icon from a SearchConditionResult.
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
import com.zennorix.ui.nexus.nexusexpand.bean.SearchConditionResult;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class ConditionSearchViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View contentView;
    private ItemOnClickListener mItemOnClickListener;
    private SimpleDraweeView sdv_header;
    private TextView tv_name;
    private TextView tv_sign;
    private ImageView iv_sex;

    public static ConditionSearchViewHolder create(Context context, ViewGroup viewGroup, ItemOnClickListener itemOnClickListener) {
        return new ConditionSearchViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_conditionsearch, viewGroup, false),
                context, itemOnClickListener);
    }

    public ConditionSearchViewHolder(View itemView, Context mContext, final ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.mContext = mContext;
        mItemOnClickListener = itemOnClickListener;
        contentView = itemView;
        // The whole row is the click target, and the listener gets the clicked view and the
        // holder's position in the adapter.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; clicks are then ignored.
                if (null != itemOnClickListener) {
                    itemOnClickListener.onItemClick(view, getPosition());
                }
            }
        });
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_sign = (TextView) contentView.findViewById(R.id.tv_sign);
        iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
    }

    /**
     * A null result leaves every view as it was.
     */
    public void setData(SearchConditionResult result) {
        if (result != null) {
            sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(result.getHeadPhoto()));
            tv_name.setText(result.getNickName());
            tv_sign.setText(result.getProfile());
            // Visibility is reset to visible first because the holder is reused, and an earlier
            // row may have hidden the icon. The male check wins if both flags are true; neither
            // flag hides the icon.
            iv_sex.setVisibility(View.VISIBLE);
            if (result.isMan()) {
                iv_sex.setImageResource(R.mipmap.ic_sex_man);
            } else if (result.isWomen()) {
                iv_sex.setImageResource(R.mipmap.ic_sex_women);
            } else {
                iv_sex.setVisibility(View.GONE);
            }
        }
    }
}
