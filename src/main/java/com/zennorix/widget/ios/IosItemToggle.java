/*
 * Settings-style row with a tag text and a check box, styled from the IosItemToggle attributes.
 * The constructor converts the default tag size to pixels and reads text, size, colour and the
 * initial checked state. After applying them, it attaches a change listener that passes each check
 * change on to the interface set through setOnCheckChangeListener. toggle, setChecked and
 * getChecked act on the check box directly, so state changes they cause after construction also
 * reach that interface.
 */
package com.zennorix.widget.ios;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;

/**
 * ios风格列表item  开关类型
 */
public class IosItemToggle extends RelativeLayout {

    private TextView tv_tag;
    private CheckBox  cb_toggle;
    /**
     * Null until setOnCheckChangeListener is called; check changes that happen while it is null
     * are not reported anywhere.
     */
    private onCheckListener onCheckListener;
    private int defaultTagColor =  getResources().getColor(R.color.gray_bg) ;
    private String defaultTagText  = "";
    private int defaultTagTextSize  = 14;
    private boolean defaultToggle = false;

    public IosItemToggle(Context context) {
        this(context, null);
    }

    public IosItemToggle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosItemToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ios_item_toggle, this, true);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        cb_toggle = (CheckBox) findViewById(R.id.cb_toggle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        defaultTagTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTagTextSize, dm);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IosItemToggle);
        defaultTagText = typedArray.getString(0);
        defaultTagTextSize = typedArray.getDimensionPixelSize(1, defaultTagTextSize);
        defaultTagColor = typedArray.getColor(2, defaultTagColor);
        defaultToggle = typedArray.getBoolean(3, defaultToggle);
        typedArray.recycle();

        tv_tag.setText(defaultTagText);
        tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTagTextSize);
        tv_tag.setTextColor(defaultTagColor);
        // The initial state is applied before the listener is attached, so it never produces a
        // callback; no interface could have been set at this point anyway.
        cb_toggle.setChecked(defaultToggle);
        cb_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(onCheckListener!=null)
                    onCheckListener.onCheckChange(isChecked);
            }
        });

    }

    public void setOnCheckChangeListener(onCheckListener onCheckListener){
        this.onCheckListener = onCheckListener;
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
     * Always flips the state, so the change is reported through the listener just like a user tap;
     * setChecked with the current value changes nothing and reports nothing.
     */
    public void toggle(){
        cb_toggle.toggle();
    }
    public void setChecked(boolean check){
        cb_toggle.setChecked(check);
    }
    public boolean getChecked(){
       return cb_toggle.isChecked();
    }

    /**
     * 选择控件的监听器
     */
    public interface onCheckListener{
        /**
         * Receives the new checked state after each change of the check box.
         */
        void onCheckChange(boolean check);
    }

}
