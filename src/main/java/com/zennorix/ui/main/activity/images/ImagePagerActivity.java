/*
 * Full-screen image viewer that pages through a list of image URLs, with a row of dots marking the
 * current page. The static start methods take one URL, a comma-separated string, an array or a
 * list of GImage, and all pass through startArrayListImages, which puts the list and the start
 * index in the intent. initView reads them back, builds one dot per image and backs the pager with
 * an adapter that makes an ImageDetailFragment per URL. The highlighted dot moves on each page
 * change, and dots exist only for two or more images.
 */
package com.zennorix.ui.main.activity.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.ui.baike.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends GBaseActivity {

    private static final String KEY_IMAGE_URLS = "KEY_IMAGE_URLS";
    private static final String KEY_POSITION = "KEY_POSITION";
    private LinearLayout llIndicator;
    private HackyViewPager hvpImages;
    /**
     * Index 0 is the normal dot and index 1 the highlighted one; switchIndicator and
     * initPageIndicator both rely on that order.
     */
    private int[] page_indicatorId = new int[]{R.drawable.indicator, R.drawable.indicator_foucus};
    /**
     * Null until initPageIndicator runs with two or more images; switchIndicator treats null or
     * empty as having no dots.
     */
    private List<ImageView> indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initView();
    }

    public static void startSingleGImage(Context context, GImage gimage) {
        // gimage must be non-null; only its URL is passed on.
        startSingleImage(context, gimage.getUrl());
    }

    public static void startSingleImage(Context context, String url) {
        final ArrayList<String> images = new ArrayList<>();
        images.add(url);
        startArrayListImages(context, images, 0);
    }

    public static void startUrlsImages(Context context, String urls, int currentItem) {
        // Splits on commas, e.g. "a.jpg,b.jpg" gives two pages and a string with no comma gives
        // one; an empty string still yields one empty entry.
        String[] split = urls.split(",");
        startStringArrayImages(context, split, currentItem);
    }

    public static void startStringArrayImages(Context context, String[] images, int currentItem) {
        final ArrayList<String> arrayList = new ArrayList<>(images.length);
        for (String s : images) {
            arrayList.add(s);
        }
        startArrayListImages(context, arrayList, currentItem);
    }

    public static void startGImages(Context context, List<GImage> images, int currentItem) {
        final ArrayList<String> arrayList = new ArrayList<>(images.size());
        for (GImage image : images) {
            arrayList.add(image.getUrl());
        }
        startArrayListImages(context, arrayList, currentItem);
    }
    public static void startArrayListImages(Context context, ArrayList<String> images, int currentItem) {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_IMAGE_URLS, images);
        bundle.putInt(KEY_POSITION, currentItem);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtras(bundle);
        // The next line casts context to Activity, so a caller passing a non-Activity context gets
        // a ClassCastException after the launch has already started.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_big_image_enter, R.anim.anim_big_image_nothing);
    }

    private void initView() {
        hvpImages = (HackyViewPager) findView(R.id.hvp_iamges);
        llIndicator = (LinearLayout) findView(R.id.ll_indicator);


        final Bundle bundle = getIntent().getExtras();
        // A missing position defaults to 0, but the URL list must be present, since images.size()
        // is read without a null check.
        int currentPosition = bundle.getInt(KEY_POSITION, 0);
        final ArrayList<String> images = bundle.getStringArrayList(KEY_IMAGE_URLS);
        int imagesSize = images.size();
        // Dots are built before switchIndicator highlights the start position, which falls back to
        // the first dot if it is out of range.
        initPageIndicator(imagesSize);
        switchIndicator(currentPosition);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        hvpImages.setAdapter(adapter);
        hvpImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter so the pager has pages to move to; the dots for this position were
        // already set above.
        hvpImages.setCurrentItem(currentPosition);
    }


    @Override
    public void onBackPressed() {
        // Requests the exit animation before the default back handling finishes the activity.
        overridePendingTransition(R.anim.anim_big_image_nothing, R.anim.anim_big_image_exit);
        super.onBackPressed();

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments, so getItem builds a fresh
     * ImageDetailFragment from the URL whenever it is asked.
     */
    private static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> images;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = images.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

    private void switchIndicator(int position) {
        if (indicators == null || indicators.isEmpty()) {
            llIndicator.setVisibility(View.GONE);
            return;
        }

        // An out-of-range position, e.g. 5 with three dots, highlights the first dot instead.
        if (position < 0 || position >= indicators.size()) {
            position = 0;
        }
        llIndicator.setVisibility(View.VISIBLE);
        // All dots are reset to normal first so that only one stays highlighted.
        for (ImageView iv : indicators) {
            iv.setImageResource(page_indicatorId[0]);
        }
        ImageView iv = indicators.get(position);
        iv.setImageResource(page_indicatorId[1]);

    }


    public void initPageIndicator(int length) {
        // One image or none needs no dots, so the row is hidden and indicators is left as it was.
        if (length <= 1) {
            llIndicator.setVisibility(View.GONE);
            return;
        }
        llIndicator.setVisibility(View.VISIBLE);
        indicators = new ArrayList<>(length);

        indicators.clear();
        // Removes any dots already in the row so that rebuilding does not append to them.
        llIndicator.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView pointView = new ImageView(getActivity());
            // Setting 5 px of left and right padding spaces the dots apart.
            pointView.setPadding(5, 0, 5, 0);
            // The list is empty only for the first dot, so only that dot starts highlighted; e.g.
            // length 3 gives highlighted, normal, normal.
            if (indicators.isEmpty()) {
                pointView.setImageResource(page_indicatorId[1]);
            } else {
                pointView.setImageResource(page_indicatorId[0]);
            }
            indicators.add(pointView);
            llIndicator.addView(pointView);
        }
    }

}
