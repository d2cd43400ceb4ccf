/*
 * The same container under a second class name, adding nothing. Both constructors pass straight to
 * the parent, so its behaviour matches exactly.
 */
package com.zennorix.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link LoadMoreRecyclerViewContainer} 的另一个名字（布局与 WorldFragment2 用此名）
 */
public class LoadMoreRecycleViewContainer extends LoadMoreRecyclerViewContainer {

    public LoadMoreRecycleViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
