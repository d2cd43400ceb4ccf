/*
 * Shows a swipeable full-screen gallery of album images passed in through the launching Intent.
 * For the image on screen it loads a detail record from the server and uses it to show praise and
 * comment counts, the praise icon and, for the image's owner, a menu to save, forward or delete
 * the photo. startAction packs the extras that getIntentData reads back in onCreate. Each selected
 * page and each of the four local album praise or comment broadcasts triggers a new detail
 * request, and each reply or successful praise toggle refreshes the bottom bar through updateUI.
 * The praise, save and comment actions all read the shared detail record mPictureInfo.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GConstant;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AlbumPictrueDataInfo;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.article.wemedia.adapter.AbstractViewPagerAdapter;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;

/**
 * 类描述：相册图片详情
 */
public class AlbumImageDetailActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Holds one page per image, and its current item, not mPosition, picks the image that every
     * request and menu action works on.
     */
    private ViewPager mPager;

    /**
     * Filled from the KEY_GIMAGE extra; the adapter is given this same list, so pager index i
     * always maps to mImages.get(i).
     */
    private ArrayList<GImage> mImages;
    private ImageViewPagerAdapter mPagerAdapter;
    /**
     * Starting page from KEY_INDEX, defaulting to 0, and applied only once in initView.
     */
    private int mPosition;

    /**
     * Role code from KEY_ROLE; only "00" shows the praise and comment bar.
     */
    private String mRoleType;

    private TextView tv_praiseCount;
    private TextView tv_commentCount;
    private ImageView iv_praise;
    private ImageView iv_comment;
    /**
     * Icon for each praise state, indexed by praiseFlag: 0 selects ic_good and 1 selects ic_good2,
     * so the flag must stay within 0..1.
     */
    private int[] goodState = {R.mipmap.ic_good, R.mipmap.ic_good2};
    private View iv_more;
    private SingleChoseDialog moreSingleChoseDialog;


    private String mTitle;
    private LinearLayout ll_bottom;


    /**
     * The extra keys written here must match the ones getIntentData reads, and position should be
     * a valid index into gImages.
     */
    public static void startAction(Context context, String galleryName, String roletType, ArrayList<GImage> gImages, int position) {
        Intent intent = new Intent(context, AlbumImageDetailActivity.class);
        intent.putExtra("KEY_NAME", galleryName);
        intent.putExtra("KEY_ROLE", roletType);
        intent.putParcelableArrayListExtra("KEY_GIMAGE", gImages);
        intent.putExtra("KEY_INDEX", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_detail);

        // The order matters: initView needs the intent fields, and requestPictureInfo reads
        // mPager, which initView creates.
        getIntentData();
        initView();
        initMoreDialog();
        // Registers for the same four actions that mReceiver handles, and each one leads to a
        // refetch; onDestroy removes the registration.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_ALBUM_PRAISE_ADD", "ACTION_ALBUM_PRAISE_DELETE", "ACTION_ALBUM_COMMENT_ADD", "ACTION_ALBUM_COMMENT_DELETE"});
        requestPictureInfo();
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void getIntentData() {
        mTitle = getIntent().getStringExtra("KEY_NAME");
        mRoleType = getIntent().getStringExtra("KEY_ROLE");
        mImages = getIntent().getParcelableArrayListExtra("KEY_GIMAGE");
        mPosition = getIntent().getIntExtra("KEY_INDEX", 0);
    }

    /**
     * Stays null until the first detail reply arrives, and the praise click does nothing while it
     * is null.
     */
    private AlbumPictrueDataInfo mPictureInfo;
    /**
     * Incremented once per request so that each callback can check whether it still belongs to the
     * newest request.
     */
    private int mPictureInfoRequestSeq;

    private void requestPictureInfo() {
        // Always fetches details for the page currently shown, not mPosition. mPictureInfo is
        // replaced only by the reply to the latest request.
        final int seq = ++mPictureInfoRequestSeq;
        // The image id is turned into a string by concatenation, and the "01" code is passed
        // through unchanged.
        GRequest.getPictrueDetailInfo(getActivity(), "" + mImages.get(mPager.getCurrentItem()).getId(), "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // For example, if the user swipes from page 2 to page 3, requests 1 and 2 are in
                // flight; when request 1 replies last, seq 1 differs from 2 and the reply is
                // dropped.
                if (seq != mPictureInfoRequestSeq) {
                    return;
                }
                mPictureInfo = JSON.parseObject(result.getData(), AlbumPictrueDataInfo.class);
                updateUI();
            }

            @Override
            public void onError(String errorCode, String message) {
                // Errors are not checked against the sequence, so any failed request shows a
                // toast, while mPictureInfo and the UI keep their last values.
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void updateUI() {
        if(mPictureInfo != null) {
            // The more menu appears only when the record's owner id equals the logged-in user's id
            // as a string; for example, owner "15" with login id 15 gives VISIBLE.
            int visibility = mPictureInfo.getUserId().equals(""+ GCache.getUserLoginInfo().getUserInfo().getUserId()) ? View.VISIBLE : View.GONE;
            iv_more.setVisibility(visibility);
            // The counts come from list sizes, so the local list edits in the praise callbacks
            // show up here without a refetch.
            tv_praiseCount.setText("赞：" + mPictureInfo.getPraiseList().size());
            tv_commentCount.setText("评论：" + mPictureInfo.getCommentList().size());
            iv_praise.setImageResource(goodState[mPictureInfo.getPraiseFlag()]);
        }
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // Each newly selected page starts a detail request, and the sequence counter discards
        // replies for pages the user has scrolled past.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                requestPictureInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPagerAdapter = new ImageViewPagerAdapter(this);
        mPagerAdapter.addAll(mImages);
        mPager.setAdapter(mPagerAdapter);
        // mPosition is applied after the adapter is set so that the page exists when it is
        // selected.
        mPager.setCurrentItem(mPosition);

        tv_praiseCount = (TextView) findViewById(R.id.tv_good_count);
        tv_commentCount = (TextView) findViewById(R.id.tv_comment_count);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        iv_praise.setOnClickListener(this);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        // Stays hidden until a detail reply confirms ownership in updateUI.
        iv_more.setVisibility(View.GONE);

        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(mTitle);

        ll_bottom = ((LinearLayout) findViewById(R.id.ll_bottom));
        ll_bottom.setVisibility(mRoleType.equals("00") ? View.VISIBLE : View.GONE);
    }

    private void initMoreDialog() {
        // The label order must match the switch cases 0, 1 and 2 below.
        moreSingleChoseDialog = SingleChoseDialog.create(getActivity(), new String[]{"保存到手机", "发送给朋友", "删除"}, null, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        // Saving needs the photo URL from the detail record, so a tap before it
                        // loads does nothing.
                        if(mPictureInfo != null) {
                            requestDownloadImage(mPictureInfo.getPhotoUrl());
                        }
                        break;
                    case 1:
                        sendPictureToFriend();
                        break;
                    case 2:
                        requestDeletePhoto();
                        break;
                }
            }
        });
    }

    private void requestDeletePhoto() {
        showLoadingDialog("正在删除...", false);
        // Deletes the image on the page shown when the option is tapped.
        GRequest.deletePictureInLib(this, "" + mImages.get(mPager.getCurrentItem()).getId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // Announces the deletion with the image id, then closes the viewer.
                sendLocalBroadcast("ACTION_ALBUM_PICTURE_DELETE", mImages.get(mPager.getCurrentItem()).getId());
                ToastUitl.showShort(getActivity(), result.getMsg());
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });

    }

    private void requestPraise() {
        // The "02" and "01" codes are passed through unchanged, together with the current page's
        // image id.
        GRequest.articlePraiseAndPity(getActivity(), "02", mImages.get(mPager.getCurrentItem()).getId(), "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Applies the praise locally instead of refetching: it builds an entry for the
                // current user, sets the flag to 1 and appends the entry. For example, 3 praises
                // become 4 and the icon switches to goodState[1].
                PraiseData bean = new PraiseData();
                bean.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                bean.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                bean.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());

                mPictureInfo.setPraiseFlag(1);
                mPictureInfo.getPraiseList().add(bean);
                ToastUitl.showShort(getActivity(), "点赞成功");
                updateUI();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void requestPraiseDelete() {
        GRequest.articlePraiseAndPityDelete(getActivity(), mImages.get(mPager.getCurrentItem()).getId(), "02", "01", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "取消点赞");
                mPictureInfo.setPraiseFlag(0);
                // Removes only the first entry that belongs to the current user because of the
                // break; for example, [A, self, B] becomes [A, B] and the count drops from 3 to 2.
                for(int i = 0; i < mPictureInfo.getPraiseList().size(); i++) {
                    if(UserInfoUtil.isSelf(mPictureInfo.getPraiseList().get(i).getUserId())) {
                        mPictureInfo.getPraiseList().remove(i);
                        break;
                    }
                }
                updateUI();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_praise:
                // 图片详情尚未加载
                if (mPictureInfo == null) {
                    break;
                }
                // Toggles the praise: an image already praised sends the delete request, and any
                // other image sends a praise request.
                if (mPictureInfo.isPraise()) {
                    // 已点赞
                    requestPraiseDelete();
                } else {
                    requestPraise();
                }
                break;
            case R.id.iv_comment:
                Bundle bundle=new Bundle();
                // Passes the whole detail record to the comment screen under KEY_GIMAGE_DETAIL.
                bundle.putParcelable("KEY_GIMAGE_DETAIL",mPictureInfo);
                gotoActivity(AlbumImageNewDetailActivity.class,bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                moreSingleChoseDialog.show();
                break;
        }
    }

    /**
     * Inner class, so each page reads the activity's mImages and resources by position.
     */
    class ImageViewPagerAdapter extends AbstractViewPagerAdapter<GImage> {

        private Context mContext;

        public ImageViewPagerAdapter(Context context) {
            super();
            mContext = context;
        }

        @Override
        public View instantiationView(int position) {
            SimpleDraweeView sdv_image = new SimpleDraweeView(mContext);
            // Shows ic_def_image stretched with FIT_XY until the remote image loads.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.ic_def_image),
                            ScalingUtils.ScaleType.FIT_XY)
                    .build();
            sdv_image.setHierarchy(hierarchy);
            // Asks GImage for a URL sized to the screen width and height, and FrescoUtil turns it
            // into the Uri that the view loads.
            sdv_image.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(mImages.get(position).getImageUrl(), AppConfig.SCREEN_WIDTH, AppConfig.SCREEN_HEIGHT)));
            return sdv_image;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All four actions get the same response, a refetch for the page shown, so praise or
            // comment changes made on other screens appear here.
            switch (intent.getAction()) {
                case "ACTION_ALBUM_PRAISE_ADD":
                case "ACTION_ALBUM_COMMENT_ADD":
                case "ACTION_ALBUM_PRAISE_DELETE":
                case "ACTION_ALBUM_COMMENT_DELETE":
                    requestPictureInfo();
                    break;
            }
        }
    };

    private void sendPictureToFriend() {
        // The image is handed over through the static GConstant fields and not through the bundle,
        // which stays empty.
        GConstant.isSendImageToOther = true;
        GConstant.sendImage = mImages.get(mPager.getCurrentItem());
        Bundle bundle = new Bundle();
        gotoActivity(ContactListActivity.class, bundle);
    }

    private void requestDownloadImage(String url) {
        // Fetches the photo as a Bitmap, saves it to the gallery through BitmapUtil, and shows the
        // returned file path in a toast.
        GRequest.getRequest(this, url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                String filePath = BitmapUtil.saveImageToGallery(AlbumImageDetailActivity.this, bitmap);
                ToastUitl.showShort(AlbumImageDetailActivity.this, "图片已保存到:" + filePath);
            }
        });
    }
}
