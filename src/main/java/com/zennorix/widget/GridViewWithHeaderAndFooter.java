/*
 * Only forwards each constructor to cube-sdk's GridViewWithHeaderAndFooter and adds no behaviour;
 * all header and footer handling lives in the superclass.
 */
package com.zennorix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可加头部/尾部的 GridView（cube-sdk 的 GridViewWithHeaderAndFooter）。
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
