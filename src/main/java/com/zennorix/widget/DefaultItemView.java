/*
 * Compound list row that inflates a fixed layout into itself. It fills a title, a content text and
 * an optional left icon from XML attributes. The two shorter constructors chain to the
 * three-argument one, which reads the attributes, finds the child views and applies the starting
 * values. The public setters and getters then read and write the two text views directly.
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

public class DefaultItemView extends RelativeLayout{
    // 上下文对象
    private Context mContext;
    // 显示内容的组合View
    private View contentView;

    // 默认的标题
    private String defaultTipText;
    // 默认的内容
    private String defaultContentText;
    private int defaultLeftId;

    // 标题
    private TextView tv_tip;
    // 内容
    private TextView tv_content;
    // 对应的左侧图标
    private ImageView iv_left;
    // 右侧箭头
    private ImageView rightArrow;

    public DefaultItemView(Context context) {
        this(context, null, 0);
    }

    public DefaultItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法 获取XML中赋值的属性值
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public DefaultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // 获取attrs 中自定义属性集合
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.DefaultItemView);
        // Values are read by position inside R.styleable.DefaultItemView, so the order of that
        // styleable's entries decides which attribute is the title, the content and the icon.
        defaultTipText = typedArray.getString(0);
        defaultContentText = typedArray.getString(1);
        // 0 means no icon was given; the code below uses it to hide the icon.
        defaultLeftId = typedArray.getResourceId(2, 0);
        // Recycled once all three values are copied out, since the TypedArray must not be used
        // after this.
        typedArray.recycle();

        // 将R.layout.widget_default_item_view布局添加到此RelativeLayout容器中
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_default_item_view, this, true);

        // 找到布局中响应的控件
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content_text);
        rightArrow = (ImageView) contentView.findViewById(R.id.right_arrow);
        iv_left = (ImageView) contentView.findViewById(R.id.left_iv);


        // 设置控件的初始值
        setTipText(defaultTipText);
        setContentText(defaultContentText);

        // 设置对应的图片
        if (defaultLeftId == 0) {
            // With no icon, GONE also removes the icon's space from the row.
            iv_left.setVisibility(View.GONE);
        } else {
            iv_left.setVisibility(View.VISIBLE);
            // The icon is set as the background drawable, so it fills the ImageView's bounds
            // rather than being drawn as its source image.
            iv_left.setBackgroundResource(defaultLeftId);
        }

    }

    /**
     * 隐藏右侧箭头
     */
    public void setDeleteArrow() {
        // Nothing in this class shows the arrow again once it is hidden.
        rightArrow.setVisibility(View.GONE);
    }

    /**
     * 设置提示文本
     */
    public void setTipText(String tipText) {
        tv_tip.setText(tipText);
    }

    /**
     * 获取提示文本
     */
    public String getTipText() {
        // Returns the displayed text as a String; a null title set earlier reads back as an empty
        // string.
        return tv_tip.getText().toString();
    }

    /**
     * 设置内容
     */
    public void setContentText(String contentText) {
        tv_content.setText(contentText);
    }

    /**
     * 获取内容
     */
    public String getContentText() {
        // Like getTipText, a null content set earlier reads back as an empty string.
        return tv_content.getText().toString();
    }

    public void setContextTextColor(int color){
        // Changes only the content text's color; the title keeps its own.
        tv_content.setTextColor(color);
    }
}
