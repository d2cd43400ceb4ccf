/*
 * Shows search hits from SearchResult as rows with an avatar, a name and a second line giving the
 * kind of hit. The data list and the inflater come from GBaseAdapter, and this class fills the
 * list through setData. Each row keeps a ViewHolder in its view tag, so a recycled row is rebound
 * without new findViewById calls.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.nexus.contactlist.bean.SearchResult;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hits of the local contact search: contacts and group chats in one list. The second line names
 * the role of a contact, or "群聊" for a group (role "999").
 */
public class SearchContactListAdapter extends GBaseAdapter<SearchResult> {

    public SearchContactListAdapter(Context context) {
        super(context);
    }

    /**
     * Only keeps the list (a null list counts as empty). The callers hand the data over from a
     * worker thread and call notifyDataSetChanged on the UI thread themselves, so this must not
     * touch the list view.
     */
    @Override
    public void setData(List<SearchResult> list) {
        // Keeps the caller's list object, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.data = list == null ? new ArrayList<SearchResult>() : list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_search_contact_list_item, parent, false);
            viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchResult result = data.get(position);
        viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(result.getImageUrl(), R.drawable.ic_avatar));
        viewHolder.tv_name.setText(result.getName());
        // Role "999" marks a group hit and is shown as the fixed text; any other role is looked up
        // by GConstant.getTargetRoleName. Because "999".equals is null-safe, a hit with a null
        // role falls through to the lookup.
        viewHolder.tv_role.setText("999".equals(result.getRole()) ? "群聊" : GConstant.getTargetRoleName(result.getRole()));
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_name;
        private TextView tv_role;
    }
}
