/*
 * A pager adapter that splits one GIF set, chosen by gifFlag, into pages of eight, each backed by
 * a grid fragment. getCount derives the page count from the set's size. getItem builds a page's
 * fragment on first request and caches it, using getTargetGifList to cut that page's slice.
 */
package com.zennorix.ui.nexus.chat.widget.face;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennorix.ui.nexus.chat.widget.face.fragment.GifGridViewFragment;

import java.util.ArrayList;
import java.util.List;

public class GifViewpagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_GIF_ITEM_SIZE = 8;
    private GifGridViewFragment.OnClickGifListener onClickGifListener;
    private List<GifGridViewFragment> gifGridViewFragmentList = new ArrayList<GifGridViewFragment>();

    public GifViewpagerAdapter(FragmentManager fm, int gifFlag, GifGridViewFragment.OnClickGifListener onClickGifListener) {
        super(fm);
        this.gifFlag = gifFlag;
        this.onClickGifListener = onClickGifListener;
    }


    /**
     * The field initializer runs before the constructor body, so the value passed in replaces this
     * 0. It must be one of GifFace's set indices, because getCount calls size() on the returned
     * list.
     */
    private int gifFlag = 0;

    @Override
    public Fragment getItem(int position) {
        // The cache is padded with empty entries up to position, so the fragment at index position
        // matches its page whatever order pages are first requested in.
        while (position >= gifGridViewFragmentList.size()) {
            gifGridViewFragmentList.add(null);
        }
        // Each fragment receives only its own slice plus the shared click listener.
        if (gifGridViewFragmentList.get(position) == null) {
            gifGridViewFragmentList.set(position, new GifGridViewFragment(getTargetGifList(position), onClickGifListener));
        }
        return gifGridViewFragmentList.get(position);

    }

    @Override
    public int getCount() {
        // Rounds up so that a partial last page still counts: 14 faces give ceil(1.75) = 2 pages,
        // and 32 give exactly 4.
        int size = (int) Math.ceil((float) GifFace.getTargetGifList(gifFlag).size() / (float) PAGE_GIF_ITEM_SIZE);
        return size;
    }

    /**
     * Page position covers indices position*8 to position*8+7. For 14 faces, page 1 takes indices
     * 8 to 13 and stops at 14, so it holds 6.
     */
    private List<GifFace> getTargetGifList(int position) {
        List<GifFace> data = new ArrayList<GifFace>();
        for (int i = 0; i < PAGE_GIF_ITEM_SIZE; i++) {
            int index = position * PAGE_GIF_ITEM_SIZE + i;

            if (index >= GifFace.getTargetGifList(gifFlag).size()) break;

            data.add(GifFace.getTargetGifList(gifFlag).get(index));

        }
        return data;
    }

}
