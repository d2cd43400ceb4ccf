/*
 * Binds each GImage in the inherited data list to a recycled grid cell. getView inflates the cell
 * layout only when no view is offered for reuse, caches its SimpleDraweeView in a ViewHolder kept
 * as the view tag, and on every call loads the URL that getTagterImageUrl builds for THUMB_WIDTH.
 */
package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GImage;

/**
 * Square thumbnails of the images sent in a chat (group or single), newest first as loaded. The
 * thumbnail asks the image server for a 200 px wide copy.
 */
public class GroupChatImageGridViewAdapter extends GBaseAdapter<GImage> {
    private static final int THUMB_WIDTH = 200;

    public GroupChatImageGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_chat_image_grid_item, parent, false);
            viewHolder.sdv_image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
            // An aspect ratio of 1.0 makes the height equal the width, so the cell stays square
            // whatever the column width; it is set once because the reused view keeps it.
            viewHolder.sdv_image.setAspectRatio(1.0f);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries the holder set at inflation, so findViewById is not
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GImage image = data.get(position);
        viewHolder.sdv_image.setImageURI(Uri.parse(image.getTagterImageUrl(THUMB_WIDTH)));
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView sdv_image;
    }
}
