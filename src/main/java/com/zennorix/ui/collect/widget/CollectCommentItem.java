/*
 * Compound view for the body of a collected-comment row. All three constructors inflate one layout
 * into this LinearLayout and keep its picture and text views, which the two setters then fill
 * directly. No data is stored besides the view references.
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
 * Body of a collected comment row: picture and comment text.
 */
public class CollectCommentItem extends LinearLayout {
    private SimpleDraweeView sdv_avatar;
    private TextView tv_content;

    public CollectCommentItem(Context context) {
        super(context);
        initView();
    }

    public CollectCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectCommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the child views belong to this view and can be found
        // by id right after.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_collect_comment, this, true);
        sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    public void setAvatar(String url) {
        // The address is turned into a Uri by FrescoUtil.uriHttp; the drawee view loads and shows
        // it.
        sdv_avatar.setImageURI(FrescoUtil.uriHttp(url));
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }
}
