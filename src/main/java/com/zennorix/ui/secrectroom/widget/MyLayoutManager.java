/*
 * Linear layout manager for a RecyclerView that shrinks to the total width of its items when they
 * fit on the screen. It measures only the first item and multiplies that width plus a 10dp gap by
 * the count given at construction. The result is compared with the screen width minus 16dp,
 * computed once in the constructor.
 */
package com.zennorix.ui.secrectroom.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

public class MyLayoutManager extends LinearLayoutManager {
    private Context context;
    private int count = 0;
    private int measuredWidth;
    private int measuredHeight;
    private int width=0;

    public MyLayoutManager(Context context, int count) {
        super(context);
        this.context = context;
        this.count = count;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The limit the row's total width is compared against in onMeasure.
        width = wm.getDefaultDisplay().getWidth()- UiUtil.dip2px(context,16);
        DLog.d("屏幕宽度",""+width);

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Position 0 stands in for every item, so all items are taken to share its width; with no
        // items the default measuring is used.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View view = recycler.getViewForPosition(0);
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);
            // Example: a 100px item with a 20px gap and count 4 gives 480px.
            measuredWidth = (view.getMeasuredWidth()+ UiUtil.dip2px(context,10))*count;
            // The height is the spec's size whatever the spec mode is.
            measuredHeight = View.MeasureSpec.getSize(heightSpec);
            // Returns the probe view to the recycler so the real layout can reuse it.
            recycler.recycleView(view);
        }

         // A total exactly equal to the limit takes the else branch and is given its own size.
         if (measuredWidth>width) {
             DLog.d("测量的宽","测量的宽大于等于屏幕的宽");
             super.onMeasure(recycler,state,widthSpec,heightSpec);
         } else {
             DLog.d("测量的宽","测量的宽小于屏幕的宽");
            setMeasuredDimension(measuredWidth,measuredHeight);
         }


        }
}
