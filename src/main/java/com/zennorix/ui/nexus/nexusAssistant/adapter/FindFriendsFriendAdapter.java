/*
 * Fills list rows from FindFriendsFriendBean entries with a name, an address and an avatar.
 * getView reuses a recycled row when given one, and otherwise inflates the row layout and caches
 * its child views in a holder kept as the row's tag. It then binds the bean at the requested
 * position into that holder's views.
 */
package com.zennorix.ui.nexus.nexusAssistant.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.FindFriendsFriendBean;
import com.zennorix.utils.FrescoUtil;

public class FindFriendsFriendAdapter extends GBaseAdapter<FindFriendsFriendBean> {
    public FindFriendsFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FindFriendsFriendViewHolder viewHolder;
        // With no recycled row, a new one is inflated and tagged with its holder. Later calls that
        // receive this row read the holder back instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_nexus_assistant_intell_recommend_list_item, null);
            viewHolder = new FindFriendsFriendViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FindFriendsFriendViewHolder) convertView.getTag();
        }

        if (data != null && data.size() > 0) {
            FindFriendsFriendBean friendBean = data.get(position);
            if (friendBean != null) {
                viewHolder.tv_name.setText(friendBean.getPersonName());
                viewHolder.tv_address.setText(friendBean.getPersonAddress());
                // A null or empty image URL falls back to the bundled ic_avatar drawable, so a
                // reused row never keeps the previous person's picture.
                if (TextUtils.isEmpty(friendBean.getPersonImgUrl())) {
                    viewHolder.sd_headerimg.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                } else {
                    viewHolder.sd_headerimg.setImageURI(Uri.parse(friendBean.getPersonImgUrl()));
                }

            }
        }
        return convertView;
    }


    private class FindFriendsFriendViewHolder {
        private SimpleDraweeView sd_headerimg;
        private TextView tv_name;
        private TextView tv_address;

        public FindFriendsFriendViewHolder(View contentView) {
            sd_headerimg = (SimpleDraweeView) contentView.findViewById(R.id.sd_headerimg);
            tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        }
    }
}
