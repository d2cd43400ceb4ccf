/*
 * Settings-style row that inflates a layout holding a tag text and a content text, and styles both
 * from the IosItem styleable attributes. The constructor converts the sp and dp defaults to pixels
 * and reads attributes with those pixels as fallbacks. It then applies text, colour and pixel text
 * size to each view. Setters afterwards change either view directly, and setArrowVisibility adds
 * or removes a right arrow on the content text, using the padding computed in the constructor.
 */
package com.zennorix.widget.ios;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

/**
 * ios风格列表item
 */
public class IosItem extends RelativeLayout {

    private TextView tv_tag;
    private TextView tv_content;

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getResources is
     * usable here; the constructor later replaces this colour from attribute index 2 when it is
     * present.
     */
    private int defaultTagColor =  getResources().getColor(R.color.gray_bg) ;
    private String defaultTagText  = "";
    private int defaultTagTextSize  = 14;

    private String defaultContentText  = "";
    private int defaultContentSize  = 14;
    private  int defaultContentColor = getResources().getColor(R.color.black);
    private  int defaultArrow = 0;
    /**
     * Given in dp and converted to pixels in the constructor, e.g. 4dp is 12px at density 3; it is
     * used only as the gap between the content text and the arrow.
     */
    private int defaultArrowPadding = 4;

    public IosItem(Context context) {
        this(context, null);
    }

    public IosItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ios_item, this, true);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_content = (TextView) findViewById(R.id.tv_content);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Conversion comes before attribute reading so the fallback sizes are pixel values, which
        // is why both text sizes are later applied with COMPLEX_UNIT_PX.
        defaultTagTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTagTextSize, dm);
        defaultContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultContentSize, dm);
        defaultArrowPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultArrowPadding, dm);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IosItem);
        // Tag and content text come from indices 0 and 3 with no fallback, so an absent attribute
        // gives null instead of the empty-string field default.
        defaultTagText = typedArray.getString(0);
        defaultTagTextSize = typedArray.getDimensionPixelSize(1, defaultTagTextSize);
        defaultTagColor = typedArray.getColor(2, defaultTagColor);
        defaultContentText = typedArray.getString(3);
        defaultContentSize = typedArray.getDimensionPixelSize(4, defaultContentSize);
        defaultContentColor = typedArray.getColor(5, defaultContentColor);
        typedArray.recycle();

        tv_tag.setText(defaultTagText);
        tv_tag.setTextColor(defaultTagColor);
        tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTagTextSize);
        tv_content.setText(defaultContentText);
        tv_content.setTextColor(defaultContentColor);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultContentSize);
    }

    /**
     * 设置标签文本
     * @param text 文本
     */
    public void setTagText(String text) {
        tv_tag.setText(text);
    }
    /**
     * 设置标签文字大小
     * @param px 文字大小
     */
    public void setTagTextSize(int px) {
        tv_tag.setTextSize(px);
    }


    /**
     * 设置标签文字颜色
     * @param color 颜色
     */
    public void setTagTextColor(int color) {
        tv_tag.setTextColor(color);
    }
    /**
     * 取得描述文本
     */
    public String getContentText() {
      // Returns the text currently shown, whether it came from the constructor's attribute or from
      // setContentText.
      return tv_content.getText().toString();
    }
    /**
     * 设置描述文本
     * @param text 文本
     */
    public void setContentText(String text) {
        tv_content.setText(text);
    }

    /**
     * 设置描述文本大小
     * @param px 文字大小
     */
    public void setContentSize(int px) {
        tv_content.setTextSize(px);

    }

    /**
     * 设置描述文本颜色
     * @param color 颜色
     */
    public void setContentColor(int color) {
        tv_content.setTextColor(color);
    }
    /**
     * 设置是否显示箭头
     */
    public void setArrowVisibility(int v) {
        // VISIBLE attaches the arrow at its intrinsic bounds with the converted padding. INVISIBLE
        // and GONE both remove all compound drawables and reset the padding to zero. Any other
        // value leaves the content text unchanged.
        switch (v){
            case View.VISIBLE:
                tv_content.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_gray), null);
                tv_content.setCompoundDrawablePadding(defaultArrowPadding);
                break;
            case View.INVISIBLE:
            case View.GONE:
                tv_content.setCompoundDrawables(null,null,null,null);
                tv_content.setCompoundDrawablePadding(0);
                break;

        }
    }

}
