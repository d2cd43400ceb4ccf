/*
 * Shows a horizontally paged strip of images parsed from a JSON array, with a row of page dots and
 * optional coordination with an enclosing GRefreshListView. setData parses the URLs into
 * imageList, initDots builds the dots and the paths list, the adapter is attached, and updateDot
 * marks the current page; onPageSelected then keeps the dots in step. Each page opens either an
 * article screen or a full-screen image pager, depending on the bound SecretDetail. The adapter
 * and updateDot read imageList, which only setData fills.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerPhotoView extends LinearLayout implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * imageList holds the parsed images. paths holds copies carrying each URL with its index as
     * id, which are handed to the full-screen pager.
     */
    private List<GImage> imageList, paths = new ArrayList<>();
    private LinearLayout ll_dot2;
    private SecretDetail secretDetail;
    /**
     * Set by setData and cast to Activity when the image pager is opened, so it must be an
     * Activity.
     */
    private Context mContext;

    public ViewpagerPhotoView(Context context) {
        super(context);
        initView();
    }

    public ViewpagerPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewpagerPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewpagerPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.activity_secret_list_image_item, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_top);
        // ViewPager raises limits below 1 to its default of 1, so the neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent chain not to intercept this gesture, so scrolling parents do not
                // take the swipes. setData replaces this listener whenever a list is passed.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateDot();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_dot2 = (LinearLayout) view.findViewById(R.id.ll_dot2);
        addView(view);
    }

    public void setData(Context mContext, String imgUrl, GRefreshListView glv, SecretDetail secretDetail) {
        this.secretDetail = secretDetail;
        this.mContext = mContext;
        // Null or empty input skips parsing and keeps the previous images, dots and adapter.
        if (imgUrl != null && imgUrl.length() > 0) {
            imageList = JSON.parseArray(imgUrl, GImage.class);
            if (imageList != null && imageList.size() > 0) {
                initDots();
                viewPager.setAdapter(new ImagePagerAdapter());
                updateDot();
            }
        }
        if (glv != null) {
            // Replaces the constructor's listener. Instead of blocking parent interception, it
            // toggles the list's own scrolling by the horizontal distance from the touch-down
            // point. Example: a down at x=100 disables list scrolling; a move to x=170 (distance
            // 70, over 50) keeps it off as a sideways swipe; a move to x=130 (distance 30) turns
            // it back on; up or cancel re-enables it.
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE: {
                            int x2 = (int) event.getX();
                            if (Math.abs(x2 - x1) > 50) {
                                //左右滑动
                                DLog.d("滑动", "左右滑动了");
                                glv.setEnableScroll(false);
                            }
                            else {
                                //上下滑动
                                glv.setEnableScroll(true);
                                DLog.d("滑动", "起来了");
                            }
                        }
                        break;
                        case MotionEvent.ACTION_DOWN:
                            x1 = (int) event.getX();
                            glv.setEnableScroll(false);
                            DLog.d("滑动", "点击了");
                            break;
                        case MotionEvent.ACTION_UP:
                            glv.setEnableScroll(true);
                            DLog.d("滑动", "移动起来了");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            glv.setEnableScroll(true);
                            DLog.d("滑动", "移动起来了");
                            break;
                    }
                    // Returning false lets the ViewPager still handle the event itself, so paging
                    // keeps working.
                    return false;
                }
            });
        }
    }

    /**
     * Rebuilds the dots and paths from imageList. Dots are added only for two or more images, so a
     * single image shows none. Each dot is 12 by 12 pixels with a 12-pixel gap before every dot
     * but the first; three images take 12, 24 and 24 pixels of width.
     */
    private void initDots() {

        ll_dot2.removeAllViews();
        paths = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            GImage gImage = new GImage();
            gImage.setImageUrl(imageList.get(i).getUrl());
            gImage.setId("" + i);
            paths.add(gImage);

            if (imageList.size() > 1) {
                View view = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                if (i != 0) {
                    params.leftMargin = 12;
                }
                view.setLayoutParams(params);
                view.setBackgroundResource((R.drawable.dot_gray2black_selector));
                ll_dot2.addView(view);
            }
        }
    }

    /**
     * Enables only the dot whose index equals the current page and disables the rest, so the dot
     * background selector can tell them apart. With one image there are no dots, so nothing
     * changes.
     */
    private void updateDot() {
        int currentPage = viewPager.getCurrentItem();
        if (imageList.size() > 1) {
            for (int i = 0; i < ll_dot2.getChildCount(); i++) {
                ll_dot2.getChildAt(i).setEnabled(i == currentPage);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(ViewpagerPhotoView.this.getContext(), R.layout.activity_secret_list_image_item2, null);
            EmojiconTextView tv_title = (EmojiconTextView) view.findViewById(R.id.tv_title);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            imageView.setImageURI(FrescoUtil.uriHttp(imageList.get(position).getUrl()));
            // Model type 3 shows the title, or the content when the title is empty, over a
            // small_gray background. Other types use a transparent background and leave the title
            // as inflated.
            if (secretDetail != null && secretDetail.getModelType() == 3) {
                rl_item.setBackgroundColor(getResources().getColor(R.color.small_gray));
                tv_title.setText(TextUtils.isEmpty(secretDetail.getTitle()) ? secretDetail.getContent() : secretDetail.getTitle());
            }
            else {
                rl_item.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            container.addView(view);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secretDetail != null && secretDetail.getModelType() == 3) {
                        ArticleWebViewActivity.startAction(getContext(), secretDetail);
                    }
                    else {
                        // Opens the full-screen pager at this page's index using paths, passing
                        // the tapped page's view along.
                        BigImagePagerActivity.startAction((Activity) mContext, paths, position, view);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private boolean canTouchPhoto = true;

    /**
     * X of the last ACTION_DOWN in pixels, used as the reference point for the swipe-distance
     * check.
     */
    int x1;

    public void setCanTouchPhoto(boolean canTouchPhoto) {
        this.canTouchPhoto = canTouchPhoto;
    }
}
