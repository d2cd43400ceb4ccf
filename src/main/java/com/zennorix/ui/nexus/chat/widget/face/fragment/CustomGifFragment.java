/*
 * Shows the user's custom GIFs as a swipeable grid split into pages of eight, with a row of page
 * dots underneath. initDatas resets the list to one leading "GIF_ADD" entry and asks
 * GRequest.getEmoji for the saved GIFs. On success, the parsed items are appended and getFragment
 * slices the list into pages. Each page becomes a GifCustomGridViewFragment, and the pages go into
 * the pager through FragmentAdapter. initView must run before getFragment, because getFragment,
 * initDots and updateDot use the pager and the dot container it looks up.
 */
package com.zennorix.ui.nexus.chat.widget.face.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GifCustom;
import com.zennorix.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [表情键盘界面]
 */
public class CustomGifFragment extends GBaseFragment {

    /**
     * Number of cells on one grid page; getFragment and getTargetGifList both slice the list by
     * this value.
     */
    private static final int PAGE_GIF_ITEM_SIZE = 8;//gif每页大小
    private View contentView;
    private LinearLayout llDot;
    private ViewPager pager;
    private FragmentAdapter gifPagerAdapter;
    /**
     * Full ordered list for every page: index 0 is always the "GIF_ADD" entry, followed by the
     * fetched items in server order.
     */
    List<GifCustom> gifFaceList = new ArrayList<>();//下载的gif

    public static CustomGifFragment getInstance() {
        CustomGifFragment gifFragment = new CustomGifFragment();
        return gifFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gif, container, false);
        initView();
        initDatas();
        return contentView;
    }

    /**
     * Must be set before getFragment runs, because each page fragment receives the listener when
     * it is constructed; pages built earlier keep the old value.
     */
    private GifCustomGridViewFragment.OnClickCustomGifListener onClickGifListener;

    public void setOnClickGifCustomListener(GifCustomGridViewFragment.OnClickCustomGifListener onClickGifListener) {
        this.onClickGifListener = onClickGifListener;
    }

    private void initView() {
        llDot = (LinearLayout) contentView.findViewById(R.id.ll_dot);
        pager = (ViewPager) contentView.findViewById(R.id.vp_gif);
    }

    /**
     * Can be called again, for example from FaceFragment on a refresh event, to rebuild all pages
     * from a fresh request.
     */
    public void initDatas() {
        // Clearing first stops a repeat call from stacking a second placeholder and duplicate
        // items.
        gifFaceList.clear();
        gifFaceList.add(GifCustom.getInstance("GIF_ADD", "", ""));
        GRequest.getEmoji(new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                List<GifCustom> gifCustoms = new ArrayList<>();
                // The null check that follows skips appending when parsing produces no list, so
                // the grid still gets a page holding only the placeholder.
                gifCustoms = JSON.parseArray(result.getData(), GifCustom.class);
                if (gifCustoms != null)
                    gifFaceList.addAll(gifCustoms);
                // Runs inside the request callback, so pages are built only after the data has
                // arrived.
                getFragment();
            }

            // On failure no pages are built and the pager keeps whatever adapter it already had.
            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    /**
     * Draws one 6dp dot per page with an 8dp gap before every dot except the first, and enables
     * only the first dot so it matches page 0; the selector drawable renders the enabled state
     * differently.
     */
    private void initDots() {
        llDot.removeAllViews();
        int pageCount = gifPagerAdapter.getCount();
        // A single page gets no dots, so the container is left empty.
        if (pageCount > 1)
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
     * Highlights the dot whose index equals the pager's current page; it is guarded the same way
     * as initDots, which creates dots only when there is more than one page.
     */
    private void updateDot() {
        if (gifPagerAdapter.getCount() > 1) {
            int currentPage = pager.getCurrentItem();
            for (int i = 0; i < llDot.getChildCount(); i++) {
                llDot.getChildAt(i).setEnabled(i == currentPage);
            }
        }
    }

    /**
     * Page count is the ceiling of items divided by eight: for example, the placeholder plus 10
     * fetched items gives 11 items, ceil(11/8f) = 2 pages, holding indices 0–7 and 8–10.
     */
    public void getFragment() {

        List<GifCustomGridViewFragment> gifGridViewFragmentList = new ArrayList<>();
        // Multiplying by 1f forces float division; integer division would give 11/8 = 1 and drop
        // the last partial page.
        for (int page = 0; page < (int) Math.ceil(gifFaceList.size() / (PAGE_GIF_ITEM_SIZE * 1f)); page++) {
            gifGridViewFragmentList.add(new GifCustomGridViewFragment(getTargetGifList(page), onClickGifListener));
        }
        // While initDatas holds the placeholder there is at least one page, so this block is
        // skipped only when the list is empty.
        if (gifGridViewFragmentList != null && gifGridViewFragmentList.size() > 0) {
            // On a refresh the existing adapter swaps in the new pages rather than a second
            // adapter being created for the same fragment manager.
            if (gifPagerAdapter != null) {
                gifPagerAdapter.setFragments(gifGridViewFragmentList);
            } else {
                gifPagerAdapter = new FragmentAdapter(getFragmentManager(), gifGridViewFragmentList);
            }
            // The adapter is set again even when it is reused, and the dots are rebuilt, so the
            // dot count follows the new page count.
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
    }

    /**
     * Returns the slice for one page: it starts at index * 8 and stops early at the end of the
     * list. For example, index 1 with 11 items reads positions 8, 9 and 10, then breaks at 11.
     */
    private List<GifCustom> getTargetGifList(int index) {
        List<GifCustom> data = new ArrayList<>();
        for (int i = 0; i < PAGE_GIF_ITEM_SIZE; i++) {
            int count = index * PAGE_GIF_ITEM_SIZE + i;
            if (count >= gifFaceList.size())
                break;
            data.add(gifFaceList.get(count));
        }
        return data;
    }

    /**
     * Pager adapter over a replaceable list of page fragments; it keeps the manager so that it can
     * detach old pages itself.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private List<GifCustomGridViewFragment> fragments;
        private FragmentManager fm;

        public FragmentAdapter(FragmentManager fm, List<GifCustomGridViewFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        /**
         * Removes every old page fragment from the manager before swapping lists;
         * FragmentPagerAdapter finds existing fragments by position, so stale pages would
         * otherwise be reused instead of the new ones.
         */
        public void setFragments(List<GifCustomGridViewFragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                // The commit is allowed even after state has been saved, and it is executed at
                // once so the removals finish before notifyDataSetChanged rebuilds the pages.
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so all
         * pages are recreated from the new list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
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
}
