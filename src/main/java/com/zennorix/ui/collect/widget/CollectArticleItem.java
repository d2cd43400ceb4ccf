/*
 * Compound view for the body of a collected-article row. Every constructor inflates the same
 * layout into this LinearLayout and caches its three child views, and the setters push data
 * straight into them. Callers set picture, title and source after construction; the view keeps no
 * data of its own.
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
 * Body of a collected article row: cover picture, title and source.
 */
public class CollectArticleItem extends LinearLayout {
    private SimpleDraweeView sdv_avatar;
    private TextView tv_title;
    private TextView tv_source;

    public CollectArticleItem(Context context) {
        super(context);
        initView();
    }

    public CollectArticleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectArticleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true makes the layout's views children of this view, which is why the
        // findViewById calls on this view find them next.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_collect_article, this, true);
        sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_source = (TextView) findViewById(R.id.tv_source);
    }

    public void setAvatar(String url) {
        // The URL goes through FrescoUtil.uriHttp before reaching the drawee view, which then
        // loads the image itself.
        sdv_avatar.setImageURI(FrescoUtil.uriHttp(url));
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setSource(String source) {
        tv_source.setText(source);
    }
}
