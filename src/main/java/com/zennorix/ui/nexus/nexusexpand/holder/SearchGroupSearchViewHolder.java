/*
 * Row holder for group search results, built on the shared search list row layout. The constructor
 * stores the listener and context, looks up the views in initView, and makes the whole row
 * clickable. setData shows the group name, description and head picture, and always hides the sex
 * icon, since groups have none.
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
import com.zennorix.ui.nexus.nexusexpand.bean.SearchGroupResultItemBean;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class SearchGroupSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private Context mContext;
    private View contentView;

    public static SearchGroupSearchViewHolder create(Context context, ViewGroup viewGroup, ItemOnClickListener itemOnClickListener) {
        return new SearchGroupSearchViewHolder(
                LayoutInflater.from(context).inflate(R.layout.template_search_list_item, viewGroup, false),
                context, itemOnClickListener);
    }

    private ItemOnClickListener itemOnClickListener;
    public SearchGroupSearchViewHolder(View itemView, Context mContext,ItemOnClickListener itemOnClickListener) {
        super(itemView);
        this.itemOnClickListener = itemOnClickListener;
        this.mContext = mContext;
        this.contentView = itemView;
        // initView must run before setData, because setData writes to the fields it fills; the
        // fields are declared below but are set here during construction.
        initView();
        contentView.setOnClickListener(this);
    }

    private TextView nameText;
    private TextView tittleText;
    private SimpleDraweeView iconImageView;
    private ImageView iv_sex;

    private void initView(){
        nameText = (TextView) contentView.findViewById(R.id.tv_detail_name);
        iv_sex = (ImageView) contentView.findViewById(R.id.iv_sex);
        tittleText = (TextView) contentView.findViewById(R.id.tv_detail_title);
        iconImageView = (SimpleDraweeView) contentView.findViewById(R.id.im_hv_icon);
        // The group logo is set as the placeholder, so it shows until the head picture loads.
        iconImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_group_logo);
    }


    public void setData( SearchGroupResultItemBean bean) {
        nameText.setText(bean.getName());
        tittleText.setText(bean.getDescription());
        // The shared row layout has a sex icon; group rows always hide it.
        iv_sex.setVisibility(View.GONE);
        // The group logo resource is also passed along with the head picture URL.
        iconImageView.setImageURI(FrescoUtil.uriHttpAvatarNormal(bean.getHeadPic(), R.drawable.ic_group_logo));
    }

    /**
     * The holder is its own click listener; it passes on the clicked view and the position, and
     * ignores the click if no listener was given.
     */
    @Override
    public void onClick(View v) {
        if(itemOnClickListener!=null){
            itemOnClickListener.onItemClick(v,getPosition());
        }
    }
}
