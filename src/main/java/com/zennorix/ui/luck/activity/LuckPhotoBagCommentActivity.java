/*
 * Shows a full-screen pager of album photos over a blurred background and lets the user toggle a
 * "good" or "cry" mark on the photo being shown. Callers start it through startAction, which packs
 * the start position, background URL and album list into the intent; onCreate reads them back and,
 * only for a non-empty list, loads the blurred background and builds one page per album. The
 * fields albumsArrayList, viewList and currentPosition are kept in step by index, and the page
 * listener updates currentPosition so clicks and icons refer to the visible photo. A click sends
 * an add or cancel request, updates that album's count and flag on success, and once any request
 * was sent the changed list is posted on the default EventBus when the activity is destroyed.
 */
package com.zennorix.ui.luck.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.ui.luck.bean.Albums;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LuckPhotoBagCommentActivity extends GBaseActivity implements View.OnClickListener {
    @Bind(R.id.sdv_background_blur)
    SimpleDraweeView sdvBackgroundBlur;
    @Bind(R.id.vp_photo)
    ViewPager vpPhoto;
    @Bind(R.id.rl_love)
    RelativeLayout rlLove;
    @Bind(R.id.rl_bad)
    RelativeLayout rlBad;
    @Bind(R.id.rl_comment)
    RelativeLayout rlComment;
    @Bind(R.id.iv_love)
    ImageView ivLove;
    @Bind(R.id.iv_bad)
    ImageView ivBad;
    @Bind(R.id.rl_whole)
    RelativeLayout rlWhole;

    /**
     * Intent extra keys shared by startAction and getIntentData; both sides must use these same
     * constants.
     */
    private static String BACKGROUND_URL = "BACKGROUND_URL";
    private String backgroundUrl = "";
    private static String ALBUMS_LISTS = "ALBUMS_LISTS";
    private ArrayList<Albums> albumsArrayList;
    /**
     * One inflated page per album, at the same index as in albumsArrayList; the adapter reuses
     * these views instead of inflating in instantiateItem, so text set on them stays while paging.
     */
    private ArrayList<View> viewList = new ArrayList<>();
    private static String CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Index of the shown photo in both albumsArrayList and viewList; it starts from the intent
     * extra and changes on every page selection.
     */
    private int currentPosition = 0;
    /**
     * Set as soon as any comment request is sent, and read in onDestroy to decide whether the list
     * is posted back.
     */
    private boolean hasComment = false;

    /**
     * currentPosition should be a valid index into albumsArrayList, because it is used directly as
     * the starting pager item and for list lookups.
     */
    public static void startAction(Context context, String backgroundUrl, int currentPosition, ArrayList<Albums>albumsArrayList) {
        Intent intent = new Intent(context, LuckPhotoBagCommentActivity.class);
        intent.putExtra(CURRENT_POSITION, currentPosition);
        intent.putExtra(BACKGROUND_URL, backgroundUrl);
        intent.putParcelableArrayListExtra(ALBUMS_LISTS, albumsArrayList);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTranslant();
        setContentView(R.layout.activity_luck_photo_comment);
        // Binding has to happen after setContentView and before getIntentData, since getIntentData
        // fills the blur view and the pager through the bound fields.
        ButterKnife.bind(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        backgroundUrl = intent.getStringExtra(BACKGROUND_URL);
        currentPosition = intent.getIntExtra(CURRENT_POSITION, 0);
        albumsArrayList = intent.getParcelableArrayListExtra(ALBUMS_LISTS);
        // With a null or empty list nothing is set up: the pager gets no adapter and only a debug
        // message is logged.
        if (albumsArrayList != null && albumsArrayList.size() > 0) {
            setBlurBackground(backgroundUrl);
            initViewPager();
        } else {
            DLog.d("LUCK_COMMENT", "图片集合为空");
        }
    }

    private void initViewPager() {
        // Each page is inflated up front with no parent; the adapter attaches it to the pager
        // itself.
        for (int i = 0; i < albumsArrayList.size(); i++) {
            viewList.add(getLayoutInflater().inflate(R.layout.activity_luck_photo_comment_item, null));
        }
        vpPhoto.setAdapter(new SamplePagerAdapter());
        vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition equal to the selected page is what makes onClick and
                // setCommentBackground act on the visible album.
                currentPosition = position;
                setCommentBackground();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When the start position is 0 the pager is already on that item and onPageSelected does
        // not fire, so the icons are set directly afterwards.
        vpPhoto.setCurrentItem(currentPosition);
        setCommentBackground();
    }

    private void setBlurBackground(String backgroundUrl) {
        // A null or empty URL leaves the blur view without a controller.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // ResizeOptions asks the pipeline to decode the image at about 640x480, so the blur
            // runs on a reduced bitmap.
            sdvBackgroundBlur.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(
                                    ImageRequestBuilder
                                            .newBuilderWithSource(FrescoUtil.getUriWithHttpOrFile(backgroundUrl))
                                            .setResizeOptions(new ResizeOptions(640, 480))
                                            .setPostprocessor(new BaseRepeatedPostProcessor() {
                                                @Override
                                                public void process(Bitmap bitmap) {
                                                    // The blur is applied inside Fresco's postprocessing
                                                    // step, so the view only ever shows the blurred
                                                    // bitmap.
                                                    FglassUtil.doBlur(bitmap, 16, true);
                                                }

                                                @Override
                                                public String getName() {
                                                    return null;
                                                }
                                            })
                                            .build()
                            )
                            .build()
            );
        }
    }

    @OnClick({R.id.rl_whole, R.id.rl_love, R.id.rl_bad})
    @Override
    public void onClick(View v) {
        // rl_whole closes the screen; love and bad send "good" or "cry" together with the current
        // album's flag for that item, which comment uses to pick add or cancel.
        switch (v.getId()) {
            case R.id.rl_whole:
                finish();
                break;
            case R.id.rl_love:
                // For example, a good_flag of 1 leads to a cancel request and a good_flag of 0 to
                // an add request.
                comment(albumsArrayList.get(currentPosition).getAlbumId(), "good", albumsArrayList.get(currentPosition).getComments().getGood_flag());
                break;
            case R.id.rl_bad:
                comment(albumsArrayList.get(currentPosition).getAlbumId(), "cry", albumsArrayList.get(currentPosition).getComments().getCry_flag());
                break;
        }
    }

    /**
     * The count is read from the model at currentPosition, not at the position the request was
     * made for, and the shared icons are refreshed afterwards.
     */
    private void setGood() {
        TextView tv_love = (TextView) viewList.get(currentPosition).findViewById(R.id.tv_love);
        tv_love.setText(albumsArrayList.get(currentPosition).getComments().getGood() + "");
        setCommentBackground();
    }

    private void setCry() {
        TextView tv_bad = (TextView) viewList.get(currentPosition).findViewById(R.id.tv_bad);
        tv_bad.setText(albumsArrayList.get(currentPosition).getComments().getCry() + "");
        setCommentBackground();
    }

    /**
     * The icons show only the current album's flags: a flag of exactly 1 selects the "yes"
     * drawable, and any other value the plain one. Unlike the counts, which live on each page,
     * these two icons are shared by all pages.
     */
    private void setCommentBackground() {
        if (albumsArrayList.get(currentPosition).getComments().getGood_flag() == 1) {
            ivLove.setImageResource(R.drawable.soloveyes);
        } else {
            ivLove.setImageResource(R.drawable.solove);
        }
        if (albumsArrayList.get(currentPosition).getComments().getCry_flag() == 1) {
            ivBad.setImageResource(R.drawable.sobadyes);
        } else {
            ivBad.setImageResource(R.drawable.sobad);
        }
    }

    // flag == 1 means the item is already marked, so the click cancels it; otherwise it adds it
    private void comment(String albumId, final String item, int flag) {
        // The flag is raised before the request, so the list is posted on destroy even when the
        // request fails.
        hasComment = true;
        // The index is captured so the callback updates the album that was clicked, even if the
        // user pages away before the response arrives.
        final int position = currentPosition;
        if (flag == 1) {
            // Both buttons stay disabled until the request succeeds or fails, so at most one
            // comment request from this screen is in flight.
            rlBad.setClickable(false);
            rlLove.setClickable(false);
            GRequest.LuckCancelComment(getActivity(), albumId, item, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    if (item.equals("good")) {
                        // Cancel decrements but never goes below zero: a count of 3 becomes 2,
                        // while a count of 0 stays 0.
                        albumsArrayList.get(position).getComments().setGood((albumsArrayList.get(position).getComments().getGood() == 0) ? 0 : albumsArrayList.get(position).getComments().getGood() - 1);
                        albumsArrayList.get(position).getComments().setGood_flag(0);
                        ((TextView) viewList.get(position).findViewById(R.id.tv_love)).setText(albumsArrayList.get(position).getComments().getGood() + "");
                        setGood();
                    } else {
                        albumsArrayList.get(position).getComments().setCry((albumsArrayList.get(position).getComments().getCry() == 0) ? 0 : albumsArrayList.get(position).getComments().getCry() - 1);
                        albumsArrayList.get(position).getComments().setCry_flag(0);
                        ((TextView) viewList.get(position).findViewById(R.id.tv_bad)).setText(albumsArrayList.get(position).getComments().getCry() + "");
                        setCry();
                    }
                    rlBad.setClickable(true);
                    rlLove.setClickable(true);
                }

                @Override
                public void onError(final String errorCode, final String message) {
                    // On error the model and the views are left unchanged; only the buttons are
                    // enabled again.
                    rlBad.setClickable(true);
                    rlLove.setClickable(true);
                }
            });
        } else {
            rlLove.setClickable(false);
            rlBad.setClickable(false);
            GRequest.LuckAddComment(getActivity(), albumId, item, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    if (item.equals("good")) {
                        // Add increments without a bound, for example 4 becomes 5, and sets the
                        // flag to 1 so the next click on the same button cancels.
                        albumsArrayList.get(position).getComments().setGood(albumsArrayList.get(position).getComments().getGood() + 1);
                        albumsArrayList.get(position).getComments().setGood_flag(1);
                        ((TextView) viewList.get(position).findViewById(R.id.tv_love)).setText(albumsArrayList.get(position).getComments().getGood() + "");
                        setGood();
                    } else {
                        albumsArrayList.get(position).getComments().setCry(albumsArrayList.get(position).getComments().getCry() + 1);
                        albumsArrayList.get(position).getComments().setCry_flag(1);
                        ((TextView) viewList.get(position).findViewById(R.id.tv_bad)).setText(albumsArrayList.get(position).getComments().getCry() + "");
                        setCry();
                    }
                    rlLove.setClickable(true);
                    rlBad.setClickable(true);
                }

                @Override
                public void onError(final String errorCode, final String message) {
                    rlLove.setClickable(true);
                    rlBad.setClickable(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is the whole ArrayList of Albums, so subscribers must accept that type to
        // receive the updated counts and flags.
        if (hasComment) {
            EventBus.getDefault().post(albumsArrayList);
        }
    }

    public class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the album count, which matches viewList's size as built in
            // initViewPager.
            return albumsArrayList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The pre-built view for this position is reused, and its photo and counts are
            // refreshed from the model each time it is attached.
            View view = viewList.get(position);
            SimpleDraweeView sdv_photo = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            TextView tv_love = (TextView) view.findViewById(R.id.tv_love);
            TextView tv_bad = (TextView) view.findViewById(R.id.tv_bad);
            DLog.d("albumsArrayList.get(position)", albumsArrayList.get(position).getImgUrl());
            sdv_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(albumsArrayList.get(position).getImgUrl(), 400)));
            tv_love.setText(albumsArrayList.get(position).getComments().getGood() + "");
            tv_bad.setText(albumsArrayList.get(position).getComments().getCry() + "");
            // The view is added to the container and also returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view only detaches it; it stays in viewList and is added again when the
            // page returns.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
