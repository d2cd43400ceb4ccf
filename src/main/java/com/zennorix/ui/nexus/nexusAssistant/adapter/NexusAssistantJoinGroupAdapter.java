/*
 * Fills join-group rows from NexusAssistantJoinGroupBean entries: the text from getTitleAndNum,
 * the group owner, the group info and an image. getView reuses a recycled row when given one, and
 * otherwise inflates the join-group layout and caches its five child views in a holder set as the
 * row's tag. It then binds the bean at the requested position.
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
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantJoinGroupBean;
import com.zennorix.utils.FrescoUtil;

public class NexusAssistantJoinGroupAdapter extends GBaseAdapter<NexusAssistantJoinGroupBean> {
    public NexusAssistantJoinGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NexusAssistantJoinGroupViewHolder viewHolder;
        // A new row is tagged with its holder so that later calls passing this row back skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_nexus_assistant_join_group, null);
            viewHolder = new NexusAssistantJoinGroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NexusAssistantJoinGroupViewHolder) convertView.getTag();
        }

        // Nothing is bound when the inherited data list is null or empty or the bean at position
        // is null. The position is expected to lie within the list.
        if (data != null && data.size() > 0) {
            NexusAssistantJoinGroupBean itemBean = data.get(position);
            if (itemBean != null) {
                viewHolder.tv_title.setText(itemBean.getTitleAndNum());
                viewHolder.tv_groupowner.setText(itemBean.getGroupOwner());
                viewHolder.tv_groupinfo.setText(itemBean.getGroupInfo());
                // A null or empty image URL falls back to the bundled ic_avatar drawable, so a
                // reused row does not show the previous group's image.
                if (TextUtils.isEmpty(itemBean.getImgUrl())) {
                    viewHolder.sd_headerimg.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                } else {
                    viewHolder.sd_headerimg.setImageURI(Uri.parse(itemBean.getImgUrl()));
                }
                viewHolder.tv_joinin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
        return convertView;
    }


    private class NexusAssistantJoinGroupViewHolder {
        private SimpleDraweeView sd_headerimg;
        private TextView tv_title;
        private TextView tv_groupowner;
        private TextView tv_groupinfo;
        private TextView tv_joinin;

        public NexusAssistantJoinGroupViewHolder(View contentView) {
            sd_headerimg = (SimpleDraweeView) contentView.findViewById(R.id.sd_headerimg);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            tv_groupowner = (TextView) contentView.findViewById(R.id.tv_groupowner);
            tv_groupinfo = (TextView) contentView.findViewById(R.id.tv_groupinfo);
            tv_joinin = (TextView) contentView.findViewById(R.id.tv_joinin);
        }
    }
}
