/*
 * Compound view for the body of a collected-voice row. Each constructor inflates the voice layout
 * into this LinearLayout and keeps the picture and duration views, which the setters update
 * directly; nothing else is stored.
 */
package com.zennorix.ui.collect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;

/**
 * Body of a collected voice row: picture and voice length.
 */
public class CollectVoiceItem extends LinearLayout {
    private SimpleDraweeView sdv_avatar;
    private TextView tv_duration;

    public CollectVoiceItem(Context context) {
        super(context);
        initView();
    }

    public CollectVoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectVoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true adds the inflated views under this view, so findViewById on it
        // succeeds.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_collect_voice, this, true);
        sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
    }

    public void setAvatar(String url) {
        sdv_avatar.setImageURI(FrescoUtil.uriHttp(url));
    }

    public void setDuration(String duration) {
        // The duration text is shown as given; formatting the length is left to the caller.
        tv_duration.setText(duration);
    }
}
