/*
 * Full-screen image viewer with two modes, chosen by a static flag that each start helper sets
 * before launching. One mode shows a single image from a url extra. The other shows a swipeable
 * pager over a parcelable list of ImageBean, opened at a given index. onCreate reads the flag and
 * builds either one PhotoView or a HackyViewPager backed by SamplePagerAdapter, which loads each
 * page through Picasso. Tapping an image finishes the activity. In pager mode a counter follows
 * the selected page, and the page index is saved and restored across recreation.
 */
package com.zennorix.ui.baike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.baike.bean.ImageBean;
import com.zennorix.ui.baike.widget.HackyViewPager;
import com.zennorix.utils.ToastUitl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览器
 */
public class ImageBrowserActivity extends GBaseActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String CURRENT_POSIONT = "CURRENT_POSIONT";
    private static final String IMAGE_LIST = "IMAGE_LIST";
    //单张图片还是多张图片查看器（true为单张，false为多张）
    private static boolean single_mul = true;
    private static final String SINGLE_IMAGE = "SINGLE_IMAGE";



    private HackyViewPager mViewPager;
    private TextView tv_num;
    private int currentPosition = 0;
    private SamplePagerAdapter adapter;
    private List<ImageBean> imageLists;
    private RelativeLayout rl_browser;
    private ProgressBar progress;

    /**
     * The flag is set before startActivity so the new instance's onCreate reads false. position is
     * the index shown first.
     */
    public static void StartActionMulImage(Context context, int position, ArrayList<ImageBean> imageLists) {
        single_mul = false;
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra(CURRENT_POSIONT, position);
        intent.putParcelableArrayListExtra(IMAGE_LIST, imageLists);
        context.startActivity(intent);
    }

    /**
     * Wraps each url in an ImageBean, keeping the order. An empty array gives an empty list, which
     * mulBindDatas rejects.
     */
    public static ArrayList<ImageBean> StringArrayToImageBean(String[] urls) {
        ArrayList<ImageBean> imageBeanArrayList = new ArrayList<ImageBean>();
        for (String url : urls) {
            ImageBean imageBean = new ImageBean();
            imageBean.setUrl(url);
            imageBeanArrayList.add(imageBean);
        }
        return imageBeanArrayList;
    }

    public static void StartActionSingleImage(Context context, String imgurl) {
        single_mul = true;
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra(SINGLE_IMAGE, imgurl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        // setContentView runs first in both modes, so rl_browser can be found by either branch.
        if (single_mul) {//单张图片还是多张图片查看器
            singleBindViews();
        } else {
            mulBindViews();
            mulBindDatas(savedInstanceState);
        }
    }

    /**
     * The pager is built in code and added to rl_browser rather than inflated. In single mode
     * mViewPager therefore stays null, which onSaveInstanceState checks for.
     */
    private void mulBindViews() {
        rl_browser = (RelativeLayout) findViewById(R.id.rl_browser);
        tv_num = (TextView) findViewById(R.id.tv_num);
        progress = (ProgressBar) findViewById(R.id.progress);
        mViewPager = new HackyViewPager(ImageBrowserActivity.this);
        rl_browser.addView(mViewPager);
    }

    private void singleBindViews() {
        String url = getIntent().getStringExtra(ImageBrowserActivity.SINGLE_IMAGE);
        // A missing or empty url shows a toast and closes before any view is added.
        if (TextUtils.isEmpty(url)) {
            ToastUitl.showShort(getApplicationContext(), "图片链接为空！");
            finish();
            return;
        }
        rl_browser = (RelativeLayout) findViewById(R.id.rl_browser);
        PhotoView photoView = new PhotoView(getActivity());
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Picasso.with(ImageBrowserActivity.this.getActivity()).load(getIntent().getStringExtra(ImageBrowserActivity.SINGLE_IMAGE)).into(photoView);
        // MATCH_PARENT on both axes makes the image fill rl_browser.
        rl_browser.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void mulBindDatas(Bundle savedInstanceState) {
        currentPosition = getIntent().getIntExtra(CURRENT_POSIONT, 0);
        imageLists = getIntent().getParcelableArrayListExtra(IMAGE_LIST);
        // A null list means the extra was absent. Finishing here, before the adapter is set, keeps
        // getCount from ever reading a null list.
        if (imageLists == null || imageLists.size() <= 0) {
            ToastUitl.showShort(getApplicationContext(), "图片链接为空");
            finish();
            return;
        }
        // The counter is one-based: with position 0 and five images it reads 1/5.
        tv_num.setText((currentPosition + 1) + "/" + imageLists.size());
        adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                System.out.println("----------mViewPagerChanged:" + position);
                tv_num.setText((position + 1) + "/" + imageLists.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A saved position overrides the intent's, so after recreation the pager returns to the
        // page last shown rather than the initial one.
        if (savedInstanceState != null) {
            //获取当前item位置
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        //设置当前item位置
        mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * Saves the current page position so that it can be restored in {@link #onCreate onCreate}.
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null in single mode and when mulBindDatas finished early. In both cases no position is
        // stored.
        if (mViewPager != null) {
            outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    public class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageLists.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built per page. ViewPager keeps only pages near the current one
            // and removes the rest through destroyItem, so a revisited page is rebuilt and
            // reloaded.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Picasso.with(ImageBrowserActivity.this.getActivity()).load(imageLists.get(position).getUrl()).into(photoView);
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }


    }
}
