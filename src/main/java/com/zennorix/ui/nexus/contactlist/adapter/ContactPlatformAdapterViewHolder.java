/*
 * Binds one platform contact row: the user's nickname, plus a header image loaded from the head
 * photo through Fresco. The letter heading in the row layout is hidden for every row. Clicks
 * anywhere on the row go to an optional listener along with the current layout position.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.UserInfoData;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 描述：通讯录列表的条目
 */

public class ContactPlatformAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private View contentView;
    private TextView tv_title, tv_name;
    private SimpleDraweeView sdv_header;
    private ItemOnClickListener mOnItemClickListener;

    /**
     * With no listener, onClick ignores taps on the row.
     */
    public ContactPlatformAdapterViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
        initView();
        contentView.setOnClickListener(this);
    }

    public ContactPlatformAdapterViewHolder(View itemView, ItemOnClickListener itemOnClickListener) {
        super(itemView);
        contentView = itemView;
        mOnItemClickListener = itemOnClickListener;
        initView();
        contentView.setOnClickListener(this);
    }

    /**
     * Inflates the row layout without attaching it; the parent supplies the layout params.
     */
    public static ContactPlatformAdapterViewHolder create(Context context,ViewGroup viewGroup, ItemOnClickListener itemOnClickListener){
       return new ContactPlatformAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.template_contact_list_item,viewGroup,false),itemOnClickListener);
    }


    private void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.tv_letter);
        // Hidden in both constructors, so no row built here shows the letter heading.
        tv_title.setVisibility(View.GONE);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
    }

    public void setData(UserInfoData userInfoData){
        tv_name.setText(userInfoData.getNickName());

        // The head photo path is converted by FrescoUtil.uriHttp before the image loads.
        sdv_header.setImageURI(FrescoUtil.uriHttp(userInfoData.getHeadPhoto()));

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // getLayoutPosition gives the position as currently laid out, which can lag behind
            // pending adapter updates.
            mOnItemClickListener.onItemClick(v,getLayoutPosition());
        }
    }
}
