/*
 * Builds the preview pager's pages once, in the constructor, and serves them by index. The cover
 * page always comes first and the ground page second. A third, illustration page is added only
 * when an illustration list is given and the category is not PreviewActivity.TYPE_TINY, so the
 * pager has two or three pages.
 */
package com.zennorix.ui.article.expression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.ui.article.expression.activity.PreviewActivity;
import com.zennorix.ui.article.expression.fragment.CoverFragment;
import com.zennorix.ui.article.expression.fragment.GroundFragment;
import com.zennorix.ui.article.expression.fragment.IllustrationFragment;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;

public class FmPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * @param category 文章类型
     */
    public FmPageAdapter(FragmentManager fm, int category,ArrayList<GridViewImageAdapter.GridViewImageBean> coverList) {
        // Passing a null illustration list means this constructor always yields just the cover and
        // ground pages.
        this(fm,category,coverList,null);
    }

    /**
     * @param category 文章类型
     */
    public FmPageAdapter(FragmentManager fm, int category,ArrayList<GridViewImageAdapter.GridViewImageBean> coverList,ArrayList<GridViewImageAdapter.GridViewImageBean> illustrationList) {
        super(fm);
        fragments.add(CoverFragment.getInstance(coverList));
        fragments.add(new GroundFragment());
        // Both checks must pass. A TYPE_TINY category gets no illustration page even when the list
        // is non-null.
        if (illustrationList != null && category != PreviewActivity.TYPE_TINY) {
            // 插图列表不为空
            fragments.add(new IllustrationFragment(illustrationList));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
