/*
 * Full-screen black pager of zoomable images, built in code from a list of paths passed through
 * the fragment's arguments. newInstance stores a copy of the paths and a start index, and onCreate
 * reads them back. onCreateView builds a ViewPager whose adapter makes one TouchImageView per page
 * and loads it with Glide: as a URL when the path begins with "http", as a local file otherwise.
 * runExitAnimation shrinks and fades the pager before running the given action.
 */
package com.zennorix.widget.photopicker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zennorix.widget.photopicker.widget.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择器中的大图浏览（可缩放），左右滑动切换
 */
public class ImagePagerFragment extends Fragment {

    public static final String ARG_PATH = "PATHS";
    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";

    private static final long ANIM_DURATION = 200;

    /**
     * Filled once in onCreate from the arguments, which stay with the fragment, so the list is
     * rebuilt whenever the fragment is created again.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private int currentItem = 0;
    private ViewPager mViewPager;

    public static ImagePagerFragment newInstance(List<String> paths, int currentItem) {
        ImagePagerFragment f = new ImagePagerFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putStringArrayList accepts only that type.
        args.putStringArrayList(ARG_PATH, new ArrayList<>(paths));
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> list = bundle.getStringArrayList(ARG_PATH);
            if (list != null) {
                paths.addAll(list);
            }
            // Falls back to 0 when the key is missing.
            currentItem = bundle.getInt(ARG_CURRENT_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = new ViewPager(getActivity());
        mViewPager.setBackgroundColor(Color.BLACK);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TouchImageView imageView = new TouchImageView(container.getContext());
                String path = paths.get(position);
                if (path.startsWith("http")) {
                    Glide.with(ImagePagerFragment.this).load(path).into(imageView);
                } else {
                    Glide.with(ImagePagerFragment.this).load(new File(path)).into(imageView);
                }
                // The view must be in the container before it is returned, since it also serves as
                // the page's key.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to 3 pages on each side alive, so as many as 7 loaded images can be held at
        // once.
        mViewPager.setOffscreenPageLimit(3);
        return mViewPager;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentItem() {
        // Before the view exists, this returns the index from the arguments; afterwards, the
        // pager's live position.
        return mViewPager == null ? currentItem : mViewPager.getCurrentItem();
    }

    /**
     * 淡出缩小后执行 endAction（如弹出返回栈）
     */
    public void runExitAnimation(final Runnable endAction) {
        // With no view there is nothing to animate, so the action runs at once.
        if (mViewPager == null) {
            endAction.run();
            return;
        }
        // The animator starts by itself. endAction runs after 200 ms, once the pager is at half
        // size and fully transparent.
        mViewPager.animate()
                .setDuration(ANIM_DURATION)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .alpha(0f)
                .withEndAction(endAction);
    }
}
