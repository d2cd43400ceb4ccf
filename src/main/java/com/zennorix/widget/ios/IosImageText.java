/*
 * Composite view that inflates an image-and-text layout, styles the Fresco image and the text from
 * XML attributes, and relays clicks on either child to one stored listener. The constructor first
 * converts the built-in sp and dp defaults to pixels. It then reads the IosItemImageText
 * styleable, using those pixel values as fallbacks, and applies size, margin, placeholder, text
 * size, colour and text to the two children. After construction the text can be replaced and an
 * image URL loaded. setOnClickListener only stores the listener, and onClick, registered on both
 * children, passes clicks on to it.
 */
package com.zennorix.widget.ios;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;

/**
 * ios风格图文组件
 */
public class IosImageText extends LinearLayout implements View.OnClickListener{

    private TextView tv_content;


    /**
     * Replaced from attribute index 0 in the constructor with no fallback, so an absent attribute
     * leaves null here rather than the empty string.
     */
    private String defaultContentText  = "";
    private int defaultContentSize  = 14;
    private  int defaultContentColor = 0xFF333333;

    private SimpleDraweeView sdv_avatar;

    private int defaultImageSize = 40;
    private int defaultSpace = 4;
    private int defaultPlaceholderImage = R.drawable.ic_def_image;


    private OnClickListener mOnClickListener;

    public IosImageText(Context context) {
        this(context, null);
    }

    public IosImageText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosImageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ios_image_text, this, true);
        sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Defaults are converted before attributes are read so the getDimensionPixelSize fallbacks
        // are already pixels; e.g. at density 3 and font scale 1, 14sp becomes 42, 40dp becomes
        // 120 and 4dp becomes 12.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        defaultContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultContentSize, dm);
        defaultImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultImageSize, dm);
        defaultSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSpace, dm);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IosItemImageText);
        defaultContentText = typedArray.getString(0);
        defaultContentSize = typedArray.getDimensionPixelSize(1, defaultContentSize);
        defaultContentColor = typedArray.getColor(2, defaultContentColor);
        defaultImageSize = typedArray.getDimensionPixelSize(3, defaultImageSize);
        defaultSpace = typedArray.getDimensionPixelSize(5, defaultSpace);
        defaultPlaceholderImage = typedArray.getResourceId(4, defaultPlaceholderImage);
        typedArray.recycle();

        // The image gets a square size from the image-size value, replacing whatever size the
        // inflated layout gave it, and the space value becomes its bottom margin.
        LayoutParams lp = new LayoutParams(defaultImageSize, defaultImageSize);
        lp.setMargins(0, 0, 0, defaultSpace);
        sdv_avatar.setLayoutParams(lp);
        GenericDraweeHierarchy hierarchy = sdv_avatar.getHierarchy();
        hierarchy.setPlaceholderImage(defaultPlaceholderImage);
        sdv_avatar.setHierarchy(hierarchy);
        // defaultContentSize 已是像素值
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultContentSize);
        tv_content.setTextColor(defaultContentColor);
        tv_content.setText(defaultContentText);
        tv_content.setOnClickListener(this);
        sdv_avatar.setOnClickListener(this);

    }

    /**
     * 设置描述文本
     * @param text 文本信息
     */
    public void setContentText(String text) {
        tv_content.setText(text);
    }

    /**
     * 设置描述文本
     * @param resId 文本资源id
     */
    public void setContentText(int resId) {
        tv_content.setText(resId);
    }

    /**
     * 设置头像
     * @param url 头像地址
     */
    public void setAvatarUrl(String url) {
        sdv_avatar.setImageURI(FrescoUtil.uriHttp(url));
    }
    /**
     * Overridden to store the listener without passing it to the superclass, so the layout itself
     * gets no click listener; the stored one is reached only through onClick, with the clicked
     * child as its argument.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }
    @Override
    public void onClick(View v) {
        if(mOnClickListener != null){
            mOnClickListener.onClick(v);
        }
    }


}
