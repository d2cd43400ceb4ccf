/*
 * Inflates widget_text_item_view into this RelativeLayout and exposes its tip text, content text
 * and right arrow through setters and getters. The constructors that take attributes call initView
 * before getAttr, because getAttr writes through the text views that initView looks up. Calling
 * getAttr first would hit null fields.
 */
package com.zennorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

public class TextItemView extends RelativeLayout {

    private Context mContext;
    private TextView tv_content;
    private TextView tv_tip;
    private ImageView rightArrow;

    private View contentView;

    /**
     * Without attributes, both texts keep whatever the inflated layout defines.
     */
    public TextItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        getAttr(attrs);
    }

    public TextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        getAttr(attrs);
    }

    private void getAttr(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.TextItemView);
        // index 0: tip text, index 1: content text
        String tv_tipText = ta.getString(0);
        String tv_contentText = ta.getString(1);
        ta.recycle();

        setTipText(tv_tipText);
        setContentText(tv_contentText);
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this layout's inflated children.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_text_item_view, this, true);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content_text);
        rightArrow = (ImageView) contentView.findViewById(R.id.right_arrow);
    }

    public void setTipText(String text) {
        tv_tip.setText(text);
    }

    /**
     * Returns the current text converted with toString, so any styling spans are dropped.
     */
    public String getTipText() {
        return tv_tip.getText().toString();
    }

    public void setContentText(String text) {
        tv_content.setText(text);
    }

    public String getContentText() {

        return tv_content.getText().toString();
    }

    public void setContextTextColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setDeleteArrow() {
        // GONE rather than INVISIBLE, so the arrow stops taking space in the RelativeLayout.
        rightArrow.setVisibility(View.GONE);
    }

}
