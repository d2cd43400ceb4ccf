/*
 * Pages through a growing list of articles, with one WorldScrollArticleFragment per article.
 * getItem caches each fragment by position, creates it the first time and scrolls a cached one
 * back to top when it is reused. addAll appends articles and calls notifyDataSetChanged. That call
 * arms mChildCount so the next getCount() getItemPosition calls return POSITION_NONE, which makes
 * the pager rebuild that many pages instead of keeping stale ones.
 */
package com.zennorix.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.main.fragment.WorldScrollArticleFragment;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;

import java.util.ArrayList;
import java.util.List;

public class WorldFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * How many more getItemPosition calls should report POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;
    private List<ArticleDetailData> mArticles = new ArrayList<>();
    private List<WorldScrollArticleFragment> mFragments = new ArrayList<>();
    private PagingModule mPagingModule = new PagingModule();

    public WorldFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        WorldScrollArticleFragment fragment;
        // A cached fragment is reused and scrolled to its top instead of building a new one.
        if (mFragments.size() > position) {
            fragment = mFragments.get(position);
            if (null != fragment) {
                fragment.scrollToTop();
                return fragment;
            }
        }

        // Pads the cache with nulls so that set(position) is valid; for example, a size of 1 and
        // position 3 add nulls at indexes 1 to 3 before the fragment goes in at 3.
        while (position >= mFragments.size()) {
            mFragments.add(null);
        }
        fragment = WorldScrollArticleFragment.getInstance(mArticles.get(position));
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mArticles.size();
    }

    public void addAll(List<ArticleDetailData> datas) {
        mArticles.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {

        // Each call uses up one of the counts armed by notifyDataSetChanged; with 5 articles the
        // first 5 calls return POSITION_NONE and later calls fall back to the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);

    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * The position must already have a fragment created by getItem; the null check only covers the
     * list itself, not its element.
     */
    public void scrollToTop(int position) {
        if (null != mFragments) {
            mFragments.get(position).scrollToTop();
        }
    }
}
