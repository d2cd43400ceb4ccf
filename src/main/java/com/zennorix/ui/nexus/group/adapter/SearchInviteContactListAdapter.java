package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GUser;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results can span several roles, so each row shows where the user comes from. Selection
 * works as in InviteContactListAdapter.
 */
public class SearchInviteContactListAdapter extends GBaseAdapter<GUser> {

    private List<GUser> selectedList = new ArrayList<GUser>();
    private InviteContactListAdapter.OnSelectContactListener onSelectContactListener;


    public void setOnSelectContactListener(InviteContactListAdapter.OnSelectContactListener onSelectContactListener) {
        this.onSelectContactListener = onSelectContactListener;
    }

    public SearchInviteContactListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(List<GUser> d) {
        super.setData(d);
        selectedList.clear();
        for (int i = 0; i < d.size(); i++) {
            if (d.get(i).isSelected()) {
                selectedList.add(d.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_search_invite_contact_list_item, null);
            viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            viewHolder.iv_select_status = (ImageView) convertView.findViewById(R.id.iv_select_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GUser user = data.get(position);
        // Unlike the contact list, this checks the role, not the user id, and GONE removes the
        // toggle's space as well.
        if (user.getRole().startsWith("10000000000000000"))
            viewHolder.iv_select_status.setVisibility(View.GONE);
        else
            viewHolder.iv_select_status.setVisibility(View.VISIBLE);
        viewHolder.tv_name.setText(user.getDiaplayName());
        viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(user.getHeadPhoto(), R.drawable.ic_avatar));
        viewHolder.tv_role.setText("来自" + GConstant.getTargetRoleName(user.getRole()));
        viewHolder.iv_select_status.setImageResource(user.isSelected() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
        final ViewHolder holder = viewHolder;
        // The listener is set again on every bind, so a recycled row always toggles the user it
        // currently shows.
        viewHolder.iv_select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setIsSelected(!user.isSelected());
                holder.iv_select_status.setImageResource(user.isSelected() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
                if (user.isSelected()) {
                    selectedList.add(user);
                    if (onSelectContactListener != null) {
                        onSelectContactListener.onSelectContact(user);
                    }
                } else {
                    removeContact(user);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_name;
        private TextView tv_role;
        private ImageView iv_select_status;
    }


    private void removeContact(GUser contactListItem) {
        // The scan continues past the first match, and the listener is told once per matching
        // entry.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getUserId().equals(contactListItem.getUserId())) {
                if (onSelectContactListener != null) {
                    onSelectContactListener.onRemoveContact(contactListItem);
                    selectedList.remove(i);
                }
            }
        }
    }

}
