/*
 * Builds a LinearLayout holding one ImageView followed by one TextView, set up from the
 * TextImageView styleable attributes in the attribute constructor. The image is always added
 * first, so it sits left of or above the text depending on orientation.
 */
package com.zennorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

/**
 * 图片和文字组合显示的自定义容器
 */
public class TextImageView extends LinearLayout {

    /**
     * Adds no children; only the attribute constructor builds the image and text views.
     */
    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Context mContext = getContext();
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextImageView);

        ImageView iv = new ImageView(mContext);
        TextView tv = new TextView(mContext);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // The indices are fixed: 0 is text, 1 is orientation, 2 is icon. Only attributes that
            // are set appear in this loop.
            switch (index) {
                // orientation attribute
                case 1:
                    // A stored value of 1 gives HORIZONTAL; any other value, such as 0, gives
                    // VERTICAL.
                    setOrientation((typedArray.getInt(1, 0)) == 1 ? HORIZONTAL : VERTICAL);
                    break;
                // text attribute
                case 0:
                    int resId = typedArray.getResourceId(0, 0);
                    // A positive resource id is resolved to its text; otherwise the literal string
                    // is used.
                    tv.setText(resId > 0 ? typedArray.getResources().getText(resId) : typedArray.getString(0));
                    tv.setTextColor(getResources().getColor(R.color.tv_right_gray));
                    tv.setTextSize(15);
                    break;
                // icon attribute
                case 2:
                    int iconId = typedArray.getResourceId(2, 0);
                    // ic_launcher is used only when the icon attribute is present without a
                    // resource id; with no icon attribute the image stays empty.
                    iv.setImageResource(iconId > 0 ? iconId : R.drawable.ic_launcher);
                    break;
            }
        }

        addView(iv);
        addView(tv);
        typedArray.recycle();
    }
}
