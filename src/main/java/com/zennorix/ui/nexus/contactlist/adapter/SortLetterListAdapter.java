/*
 * Base for letter-indexed lists: subclasses only say how to read an item's sort letters, avatar
 * and name, and getView builds each row from those. A row's section is the upper-cased first char
 * of its sort letters. getPositionForSection scans from the top for the first row with a given
 * section, and getView uses it to decide whether to show the letter header. Because the scan
 * returns the first match in the whole list, rows of one letter must be contiguous, as after
 * sorting by sort letter.
 */
package com.zennorix.ui.nexus.contactlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows sorted by sort letter, each with an avatar and a name. A letter header shows only on the
 * first row of each letter, so the rows must arrive grouped by letter.
 */
public abstract class SortLetterListAdapter<T> extends GBaseAdapter<T> {

    public SortLetterListAdapter(Context context) {
        super(context);
    }

    /**
     * Only keeps the list (a null list counts as empty). The callers hand the data over from a
     * worker thread and call notifyDataSetChanged on the UI thread themselves, so this must not
     * touch the list view.
     */
    @Override
    public void setData(List<T> list) {
        // Keeps the caller's list object, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.data = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_contact_list_item, parent, false);
            viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        T item = data.get(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // Shows the whole sort-letter text, not just the section char. For rows with A, A, B,
            // rows 0 and 2 show "A" and "B", and row 1 hides its letter.
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(getSortLetters(item));
        } else {
            // Hidden explicitly because a recycled row may still show a letter from its previous
            // item.
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(getAvatar(item), R.drawable.ic_avatar));
        viewHolder.tv_name.setText(getName(item));
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值; a row without sort letter counts as '#'.
     */
    public int getSectionForPosition(int position) {
        String sortStr = getSortLetters(data.get(position));
        // Upper-casing puts "a" and "A" in one section: "b" gives 'B' (66), while null or "" gives
        // '#' (35).
        return sortStr == null || sortStr.length() == 0 ? '#' : sortStr.toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置; -1 when no row has it.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first matching row wins.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * May return null or empty; getSectionForPosition files such a row under '#'.
     */
    protected abstract String getSortLetters(T item);

    protected abstract String getAvatar(T item);

    protected abstract String getName(T item);

    private class ViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_letter;
        private TextView tv_name;
    }
}
