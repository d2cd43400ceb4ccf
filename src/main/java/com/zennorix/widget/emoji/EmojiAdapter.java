/*
 * Backs a grid of emoji cells from a list of Emojicon. Each cell shows either the emoji text or,
 * for the entry whose emoji equals EmojiLayout.DELETE_CODE, a delete icon. Cell views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.zennorix.widget.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private Context mContext;
    private List<Emojicon> emojiList = new ArrayList<Emojicon>();
    private LayoutInflater mInflater;

    public EmojiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the list reference without notifying; EmojiGridView.setEmojiData calls
     * notifyDataSetChanged right after.
     */
    public void setData(List<Emojicon> emojiList) {
        this.emojiList = emojiList;
    }

    @Override
    public int getCount() {
        return emojiList.size();
    }

    @Override
    public Emojicon getItem(int position) {
        return emojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so only the position identifies a cell.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_emoji_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_emoji = (EmojiconTextView) convertView.findViewById(R.id.iv_emoji);
            viewHolder.tv_delete = (ImageView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set both visibilities, because a recycled view may last have shown the
        // other kind of cell.
        if (EmojiLayout.DELETE_CODE.equals(emojiList.get(position).getEmoji())) {
            DLog.d("delete", "delete");
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_emoji.setVisibility(View.GONE);
        } else {
            viewHolder.tv_delete.setVisibility(View.GONE);
            viewHolder.iv_emoji.setVisibility(View.VISIBLE);
            viewHolder.iv_emoji.setText(emojiList.get(position).getEmoji());
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView tv_delete;
        private EmojiconTextView iv_emoji;
    }

}
