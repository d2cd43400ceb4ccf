package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GUser;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows are expected to arrive grouped by sort letter, because a letter header shows only on
 * the first row of each letter.
 */
public class InviteContactListAdapter extends GBaseAdapter<GUser> {

    private List<GUser> selectedList = new ArrayList<GUser>();
    private OnSelectContactListener onSelectContactListener;

    public void setOnSelectContactListener(OnSelectContactListener onSelectContactListener) {
        this.onSelectContactListener = onSelectContactListener;
    }


    public InviteContactListAdapter(Context context) {
        super(context);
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
            convertView = mInflater.inflate(R.layout.template_select_contact_list_item, null);
            viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nexus_count = (TextView) convertView.findViewById(R.id.tv_nexus_count);
            viewHolder.iv_select_status = (ImageView) convertView.findViewById(R.id.iv_select_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Selection state is kept on the GUser itself, so a recycled row redraws the right tick
        // from user.isSelected().
        final GUser user = data.get(position);
        //获取字母的assii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(user.getSortLetters());
        } else {
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        // Ids with this prefix and the user's own id keep the toggle's space but hide it, so they
        // cannot be ticked here.
        viewHolder.iv_select_status.setVisibility(user.getUserId().startsWith("10000000000000000") || UserInfoUtil.isSelf(user.getUserId())
                ? View.INVISIBLE : View.VISIBLE);
        viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(user.getHeadPhoto(), R.drawable.ic_avatar));
        viewHolder.iv_select_status.setImageResource(user.isSelected() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
        // The listener is set again on every bind, so a recycled row always toggles the user it
        // currently shows.
        final ViewHolder holder=viewHolder;
        viewHolder.iv_select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setIsSelected(!user.isSelected());
                holder.iv_select_status.setImageResource(user.isSelected() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
                // selectedList follows each tick, and the listener hears about every change.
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
        viewHolder.tv_name.setText(user.getDiaplayName());
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascill值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, so sort letters must be non-null and
        // non-empty here.
        return data.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan, called once per getView. Rows with null sort letters are skipped, and -1
        // means no row starts with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            if (sortStr != null) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    public interface OnSelectContactListener {
        void onSelectContact(GUser contact);

        void onRemoveContact(GUser contact);
    }

    private class ViewHolder {
        private SimpleDraweeView sdv_header;
        public TextView tv_letter;
        private TextView tv_name;
        private TextView tv_nexus_count;
        private ImageView iv_select_status;
    }


    /**
     * Matches by user id rather than object identity, and stops after the first match.
     */
    private void removeContact(GUser contactListItem) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getUserId().equals(contactListItem.getUserId())) {
                if (onSelectContactListener != null) {
                    onSelectContactListener.onRemoveContact(contactListItem);
                    selectedList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Only the first row with this id is updated. The whole list is redrawn even when no row
     * matches.
     */
    public void updateSelectUserStatus(String userId, boolean isSelected) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUserId().equals(userId)) {
                data.get(i).setIsSelected(isSelected);
                if (isSelected)
                    selectedList.add(data.get(i));
                break;
            }
        }
        notifyDataSetChanged();
    }

}
