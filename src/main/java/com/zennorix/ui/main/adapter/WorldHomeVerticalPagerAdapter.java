/*
 * Builds the pages of a ViewPager of recommended words, each page showing one string from the
 * given list. instantiateItem inflates a page, adds it to the container and returns the view
 * itself as the page key. isViewFromObject and destroyItem rely on that key. Tapping a word shows
 * a short toast with its position and opens WorldArticleDetailActivity.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.R;
import com.zennorix.ui.main.activity.WorldArticleDetailActivity;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class WorldHomeVerticalPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<String> recommendWordList;
    public WorldHomeVerticalPagerAdapter(List<String> list, Context context) {
        recommendWordList = list;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == o;
    }

    @Override
    public int getCount() {
        // Reads the list passed in the constructor, so it must not be null, and changes to it need
        // notifyDataSetChanged.
        return recommendWordList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View contentView = mLayoutInflater.inflate(R.layout.pager_world_home_item, null);
        TextView tv_recommend = (TextView) contentView.findViewById(R.id.tv_recommend);
        tv_recommend.setText(recommendWordList.get(position));
        tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "dayin " + position, Toast.LENGTH_SHORT).show();
                // The intent carries no extras, so the detail screen is not told which word was
                // tapped.
                Intent intent = new Intent(context, WorldArticleDetailActivity.class);
                context.startActivity(intent);
            }
        });
        // The page must be added to the container here; the pager does not add it on its own.
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
