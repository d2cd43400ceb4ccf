/*
 * GridView that sizes itself from an item count set from outside, and getCount reports that field
 * instead of the adapter's count. The screen width is read once at construction. onMeasure
 * compares two thirds of that width with count items of itemWidth dp. It then either lets the grid
 * grow in height without a real limit or caps its width at the items' total width. setCount has to
 * be called before layout for the sizing to follow the data.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;
import android.view.WindowManager;

import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

public class MyGridView extends GridView {
    private Context context;
    private int width=0;
    /**
     * Width in dp, converted to pixels with UiUtil.dip2px each time onMeasure uses it.
     */
    private int itemWidth=60;
    private int count=0;//数量

    public MyGridView(Context context) {
        super(context);
        initView(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        DLog.d("测量的宽(屏幕)",""+width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets GridView measure all rows at full height instead of
        // scrolling inside a small window.
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        // Caps the width at the items' total width, which is count times the converted itemWidth.
        int expandSpec2 = MeasureSpec.makeMeasureSpec(UiUtil.dip2px(context, itemWidth)*count,
                MeasureSpec.AT_MOST);
        DLog.d("测量数量",""+ count );
        DLog.d("测量的宽width",""+ width);
        DLog.d("测量的宽count",""+ UiUtil.dip2px(context, itemWidth)*count);

        // Wider than two thirds of the screen: expand in height; otherwise shrink the width to the items
        if (width*2/3<UiUtil.dip2px(context, itemWidth)*count){
            DLog.d("测量的宽gridview","测量的宽大于屏幕的宽");
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
        else {
            DLog.d("测量的宽gridview","测量的宽小于屏幕的宽");
            super.onMeasure(expandSpec2, heightMeasureSpec);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Stores the value only and does not request a new layout.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
