/*
 * Fills group-member rows from NexusAssistantGroupMemberBean entries with a member name and an
 * avatar. getView reuses a recycled row or inflates the member row layout, keeping its two child
 * views in a holder stored as the row's tag. It then binds the bean at the given position.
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
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantGroupMemberBean;
import com.zennorix.utils.FrescoUtil;

public class NexusAssistantGroupMemberAdapter extends GBaseAdapter<NexusAssistantGroupMemberBean> {
    public NexusAssistantGroupMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NexusAssistantGroupMemberViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_nexus_assistant_group_member_list_item, null);
            viewHolder = new NexusAssistantGroupMemberViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NexusAssistantGroupMemberViewHolder) convertView.getTag();
        }

        // Binding is skipped when the inherited data list is null or empty or the item at position
        // is null, so such a row keeps its earlier content.
        if (data != null && data.size() > 0) {
            NexusAssistantGroupMemberBean memberBean = data.get(position);
            if (memberBean != null) {
                viewHolder.tv_name.setText(memberBean.getMemberName());
                // A null or empty member image URL shows the bundled ic_avatar drawable rather
                // than leaving a recycled row's old image.
                if (TextUtils.isEmpty(memberBean.getMemberImgUrl())) {
                    viewHolder.sd_headerimg.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                } else {
                    viewHolder.sd_headerimg.setImageURI(Uri.parse(memberBean.getMemberImgUrl()));
                }

            }
        }
        return convertView;
    }


    private class NexusAssistantGroupMemberViewHolder {
        private SimpleDraweeView sd_headerimg;
        private TextView tv_name;

        public NexusAssistantGroupMemberViewHolder(View contentView) {
            sd_headerimg = (SimpleDraweeView) contentView.findViewById(R.id.sd_headerimg);
            tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        }
    }
}
