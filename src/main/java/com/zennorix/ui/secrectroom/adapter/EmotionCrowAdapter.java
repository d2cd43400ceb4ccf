/*
 * Shows each Praise in a list, either as an image built from its head photo or as emoji text from
 * its content. One flag decides the mode for every row at once. getView inflates a row only when
 * no recycled view is passed in, then sets the visibility of both child views so a row shows
 * exactly one of them. Changing the mode with setEmotionPhoto affects only rows bound after the
 * change, because nothing here asks the list to redraw.
 */
package com.zennorix.ui.secrectroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.ui.secrectroom.utils.ViewHolderUtil;
import com.zennorix.utils.FrescoUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

/**
 * 
 * @说明:表情群发 adapter
 */
public class EmotionCrowAdapter extends BaseAdapter {

    /**
     * The list is public and the adapter reads it directly on every call, so the caller and the
     * adapter share it.
     */
    public List<Praise> praiseLists;
    // 是否是图片
    private boolean emotionPhoto = false;
    private Context context;

    public EmotionCrowAdapter(Context context, List<Praise> praiseLists) {
        this.context = context;
        this.praiseLists = praiseLists;
    }

    @Override
    public int getCount() {
        return praiseLists.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old child views, so it is inflated only when no view is passed
        // in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_secretcrow_emotion_item, parent, false);
        }

        SimpleDraweeView sd = ViewHolderUtil.get(convertView, R.id.iv_emotion);
        EmojiconTextView emojiconEditText = ViewHolderUtil.get(convertView, R.id.editEmojicon);

        // Each branch sets the visibility of both views, because a recycled row may still carry
        // the other mode's state.
        if (emotionPhoto) {
            sd.setVisibility(View.VISIBLE);
            emojiconEditText.setVisibility(View.GONE);

            sd.setImageURI(FrescoUtil.uriHttpAvatarNormal(praiseLists.get(position).getHeadPhoto()));
        } else {
            sd.setVisibility(View.GONE);
            emojiconEditText.setVisibility(View.VISIBLE);

            emojiconEditText.setText(praiseLists.get(position).getContent());
        }

        return convertView;
    }

    public boolean isEmotionPhoto() {
        return emotionPhoto;
    }

    public void setEmotionPhoto(boolean emotionPhoto) {
        this.emotionPhoto = emotionPhoto;

    }
}
