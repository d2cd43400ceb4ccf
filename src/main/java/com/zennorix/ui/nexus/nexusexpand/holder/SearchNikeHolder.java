/*
 * Row holder for user search results, built on the same shared search row layout as the group
 * holder. The constructor looks up the views and makes the row clickable. setData shows the
 * nickname, profile text, a sex icon, and either the remote head photo or a local default avatar
 * when none is set.
 */
package com.zennorix.ui.nexus.nexusexpand.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.bean.UserInfoData;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class SearchNikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private Context mContext;
    private View contentView;

    public static SearchNikeHolder create(Context context, ViewGroup viewGroup, ItemOnClickListener itemOnClickListener) {
        return new SearchNikeHolder(
                LayoutInflater.from(context).inflate(R.layout.template_search_list_item, viewGroup, false),
                context, itemOnClickListener);
    }

    private ItemOnClickListener itemOnClickListener;
    public SearchNikeHolder(View itemView, Context mContext,ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;
        initView();
        contentView.setOnClickListener(this);
    }

    private TextView nameText;
    private TextView tittleText;
    private ImageView iv_sex;
    private SimpleDraweeView iconImageView;

    /**
     * Unlike the group holder, no placeholder is set here; the avatar instead comes from a local
     * resource when there is no photo.
     */
    private void initView(){
        nameText = (TextView) contentView.findViewById(R.id.tv_detail_name);
        iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
        tittleText = (TextView) contentView.findViewById(R.id.tv_detail_title);
        iconImageView = (SimpleDraweeView) contentView.findViewById(R.id.im_hv_icon);
    }

    public void setData( UserInfoData userInfoData) {
        nameText.setText(userInfoData.getNickName());
        tittleText.setText(userInfoData.getProfile());
        // Each branch sets visibility itself because a recycled row may have hidden the icon; male
        // is checked first, and neither flag hides it.
        if (userInfoData.isMan()) {
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_man);
        } else if (userInfoData.isWomen()) {
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_women);
        } else {
            iv_sex.setVisibility(View.GONE);
        }
        // A null or empty head photo shows the local ic_avatar resource; otherwise the normal-size
        // URL of the photo is loaded.
        if (!TextUtils.isEmpty(userInfoData.getHeadPhoto())) {
            iconImageView.setImageURI(FrescoUtil.uriHttp(GImage.getNomalImageUrl(userInfoData.getHeadPhoto())));
        } else {
            iconImageView.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
        }
    }

    /**
     * The position is read at click time, so it reflects where the row is bound now; with no
     * listener the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if(itemOnClickListener!=null){
            itemOnClickListener.onItemClick(v,getPosition());
        }
    }
}
