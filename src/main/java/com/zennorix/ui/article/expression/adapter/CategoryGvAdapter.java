/*
 * Builds a fixed number of grid cells, each a centered square SimpleDraweeView on the
 * default_add_bg background. The first cells show bitmaps made from the stored strings, and the
 * remaining cells stay empty. The adapter keeps the caller's list by reference, so later changes
 * to that list appear in the cells built after them.
 */
package com.zennorix.ui.article.expression.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryGvAdapter extends BaseAdapter implements Serializable {
    ArrayList<String> imageOverViews;

    public CategoryGvAdapter(ArrayList<String> imageOverViews) {
        this.imageOverViews = imageOverViews;
    }

    @Override
    public int getCount() {
        // The count is fixed at 5 whatever the list size, so positions past the list's end still
        // get an empty cell.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setBackgroundResource(R.drawable.default_add_bg);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(parent.getContext());
        simpleDraweeView.setAspectRatio(1f);
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        linearLayout.addView(simpleDraweeView);
        linearLayout.setGravity(Gravity.CENTER);

        // With a 2-entry list, positions 0 and 1 get bitmaps and positions 2 to 4 show only the
        // background.
        if (imageOverViews.size() > position) {
            // The string at this position goes to BitmapUtil.scaleBitmap together with 150, and
            // the returned bitmap fills the cell.
            simpleDraweeView.setImageBitmap(BitmapUtil.scaleBitmap(parent.getContext(), imageOverViews.get(position), 150));
        }

        return linearLayout;
    }

}
