/*
 * Shows one built-in GIF set as a paged grid with a dot for each page. The set is chosen by an
 * integer flag that getInstance stores in the arguments; onCreateView reads the flag back, and it
 * falls back to 2 when no arguments are present. initView builds a GifViewpagerAdapter from the
 * flag and the click listener, then draws the dots, and page changes move the highlighted dot.
 */
package com.zennorix.ui.nexus.chat.widget.face.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.nexus.chat.widget.face.GifViewpagerAdapter;
import com.zennorix.utils.UnitUtil;

public class GifFragment extends GBaseFragment {
    private View contentView;
    private LinearLayout llDot;
    private GifViewpagerAdapter gifPagerAdapter;
    private ViewPager pager;
    private int gifFlag = 2;

    /**
     * Keeping the flag in the arguments bundle lets a recreated fragment select the same GIF set.
     */
    public static GifFragment getInstance(int gifFlag) {
        GifFragment gifFragment = new GifFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FLAG", gifFlag);
        gifFragment.setArguments(bundle);
        return gifFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gif, container, false);
        Bundle bundle = getArguments();
        if (bundle != null)
            gifFlag = bundle.getInt("KEY_FLAG");
        initView();
        return contentView;
    }

    private GifGridViewFragment.OnClickGifListener onClickGifListener;

    /**
     * Must be called before onCreateView, because initView passes the listener into the pager
     * adapter only once.
     */
    public void setOnClickGifListener(GifGridViewFragment.OnClickGifListener onClickGifListener) {
        this.onClickGifListener = onClickGifListener;
    }

    private void initView() {
        llDot = (LinearLayout) contentView.findViewById(R.id.ll_dot);
        pager = (ViewPager) contentView.findViewById(R.id.vp_gif);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        gifPagerAdapter = new GifViewpagerAdapter(getChildFragmentManager(), gifFlag, onClickGifListener);
        pager.setAdapter(gifPagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initDots();
    }

    /**
     * Unlike CustomGifFragment, dots are drawn even when there is a single page. Each dot is 6dp
     * with an 8dp gap before every dot except the first, and only the first starts enabled.
     */
    private void initDots() {
        llDot.removeAllViews();
        int pageCount = gifPagerAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            View view = new View(getActivity());
            int size = UnitUtil.dp2px(getActivity(), 6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                params.leftMargin = UnitUtil.dp2px(getActivity(), 8);
                view.setEnabled(false);
            } else if (i == 0) {
                view.setEnabled(true);
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.dot_gray2black_selector);
            llDot.addView(view);
        }
    }

    /**
     * Enables only the dot whose index matches the current page; for example, moving to page 2
     * enables the third dot and disables the others.
     */
    private void updateDot() {
        int currentPage = pager.getCurrentItem();
        for (int i = 0; i < llDot.getChildCount(); i++) {
            llDot.getChildAt(i).setEnabled(i == currentPage);
        }
    }
}
