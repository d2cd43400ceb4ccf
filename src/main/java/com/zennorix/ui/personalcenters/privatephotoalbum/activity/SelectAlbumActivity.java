/*
 * Shows the user's albums in a grid and reloads them from the server on every resume, so the user
 * can open an album or move photos into one. Tapping an album starts PrivatePhotoAlbumActivity for
 * a result. When that screen returns result code 8193 with a list of images, the activity enters a
 * move mode and shows a thumbnail with a count overlay. The next tap on an album animates the
 * thumbnail toward that cell, sends the photo ids to the server and reloads the list. A grid
 * position indexes albumBlockList, albumList and roleTypeList alike, because one loop over the
 * parsed response fills all three.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AlbumListBlock;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.SelectAlbumAdapter;
import com.zennorix.ui.personalcenters.privatephotoalbum.bean.Album;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UnitUtil;
import com.zennorix.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册页面
 */
public class SelectAlbumActivity extends GBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView lv_ablum;
    private SelectAlbumAdapter selectAlbumAdapter;

    /**
     * Backing list given to SelectAlbumAdapter in initView; it is cleared and refilled in place,
     * so the adapter always sees the same instance.
     */
    private List<Album> albumList = new ArrayList<>();
    /**
     * Gallery code of each album in grid order, passed as roleType when opening an album or moving
     * photos into it.
     */
    private List<String>  roleTypeList = new ArrayList<>();
    private List<String>  galleryIdList = new ArrayList<>();
    private List<GImage> moveImageList=new ArrayList<>();
    /**
     * Stays true once move mode is entered; onItemClick also requires the overlay to be visible,
     * and the animation's end hides it, so later taps open albums again.
     */
    private boolean isMoveImage2AlbumMode=false;
    /**
     * False while the fly-in animation runs, so a second tap cannot start another move mid-flight.
     */
    private boolean isAnimPlayEnd=true;
    /**
     * Mode forwarded to PrivatePhotoAlbumActivity: 1 unless the intent carries another value, and
     * 4 when started through startActionWithChoice.
     */
    private int mAlumbMode=1;
    private List<AlbumListBlock> albumBlockList = new ArrayList<>();

    private View blankView;
    private SimpleDraweeView sdv_selected_image;
    private TextView tv_selected_count;

    private LoadingDialog loadingDialog;
    private String userId;



    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ablum);
        mAlumbMode=getIntent().getIntExtra("KEY_TO_ALBUM_MODE",1);
        // initView must run before any load, because getAlbumList's callback uses
        // selectAlbumAdapter; the first load happens in onResume, after onCreate.
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Mode 4 is passed on to each opened album; the chain ends when AlbumAdapter2 posts
     * ACTION_ALBUM_PICTURE_CHOICE after a pick, and onEventMainThread below turns that into
     * finish().
     */
    public static void startActionWithChoice(Context context) {
        Intent intent = new Intent(context, SelectAlbumActivity.class);
        intent.putExtra("KEY_TO_ALBUM_MODE", 4);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(String event) {
        if (event.equals("ACTION_ALBUM_PICTURE_CHOICE")) {
            finish();
        }
    }


    /**
     * 获取相册列表
     */
    private void getAlbumList() {
        // A new dialog is created for each load, and both callbacks dismiss it.
        loadingDialog = LoadingDialog.create(getActivity(), "", true);
        loadingDialog.show();
        GRequest.getAlbumList(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult data) {
                // Clearing all lists first keeps a reload after a move or a resume from appending
                // duplicates.
                galleryIdList.clear();
                albumBlockList.clear();
                albumList.clear();
                roleTypeList.clear();
                albumBlockList = JSON.parseArray(data.getData(), AlbumListBlock.class);
                for (int i = 0; i < albumBlockList.size(); i++) {
                    Album album = new Album();
                    GImage cover = new GImage();
                    String code=albumBlockList.get(i).getGalleryCode();

                    roleTypeList.add(code);
                    // Code "00" gives album type 0 and copies its lock flag into preferences under
                    // ALBUM_LOCK_CODE, with one value stored when locked and an empty string when
                    // not; every other code gives type 1.
                    if ("00".equals(code)) {
                        album.setAblumType(0);
                        if(albumBlockList.get(i).isGalleryIslock()) {
                            SPUtil.saveString(getActivity(), "ALBUM_LOCK_CODE","ture");
                        }else {
                            SPUtil.saveString(getActivity(), "ALBUM_LOCK_CODE","");
                        }
                    }else {
                        album.setAblumType(1);
                    }
                    album.setAblumCode(code);
                    // Overwritten for each album, so the last album's user id is the one kept.
                    userId=albumBlockList.get(i).getUserId();
                    galleryIdList.add(albumBlockList.get(i).getGalleryId());
                    cover.setImageUrl((albumBlockList.get(i).getGalleryMainpic()));
                    album.setCover(cover);
                    album.setAblumName((albumBlockList.get(i).getGalleryName()));
                    album.setAblumPhotoCount((albumBlockList.get(i).getGalleryNum()));
                    albumList.add(album);
                    // Refreshing inside the loop redraws the grid after each album is added.
                    selectAlbumAdapter.notifyDataSetChanged();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), errorMsg);
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        blankView = findViewById(R.id.view);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.py_photo_title));
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_ablum = (GridView) findViewById(R.id.lv_ablum);

        selectAlbumAdapter = new SelectAlbumAdapter(getActivity());
        selectAlbumAdapter.setData(albumList);
        lv_ablum.setAdapter(selectAlbumAdapter);
        lv_ablum.setOnItemClickListener(this);

        sdv_selected_image=(SimpleDraweeView) findViewById(R.id.sdv_selected_image);
        tv_selected_count=(TextView) findViewById(R.id.tv_selected_count);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap moves photos only when move mode is on, no fly-in is running and the overlay
        // thumbnail is visible; otherwise it opens the tapped album.
        if(isMoveImage2AlbumMode && isAnimPlayEnd && sdv_selected_image.getVisibility() == View.VISIBLE){
            moveImage2Album(moveImageList,view,roleTypeList.get(position));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TO_ALBUM_MODE",mAlumbMode);
        bundle.putString("roleType", roleTypeList.get(position));
        // Takes the id from the cached login info, not from the userId field that getAlbumList
        // fills.
        bundle.putString("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
        bundle.putString("galleryCode", albumBlockList.get(position).getGalleryCode());
        bundle.putString("KEY_NAME", albumBlockList.get(position).getGalleryName());
        bundle.putString("galleryMode", albumBlockList.get(position).getGalleryMode());
        // onActivityResult checks only the result code 8193, not this request code.
        gotoActivityForResult(PrivatePhotoAlbumActivity.class,bundle,4097);
    }

    private AnimationSet animationSet;
    /**
     * Builds a combined translate, scale and fade for the overlay thumbnail from toY, the vertical
     * pixel distance to the target cell. Duration grows with distance: toY 300 gives 500 + 36 =
     * 536 ms, and a negative toY (target above) shortens it.
     */
    private void initAnim(final float toY){
        animationSet = new AnimationSet(true);
        int duration= (int) (500+0.12*toY);
        //平移动画
        TranslateAnimation animation_translate1=new TranslateAnimation(0,UnitUtil.dp2px(getActivity(),35),0,2.3033f*toY);
        animation_translate1.setRepeatCount(0);
        animation_translate1.setDuration(duration);
        animation_translate1.setInterpolator(new CycleInterpolator(0.0f));

        //缩小动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,     //x、y方向从1.0f缩小到0.5f
                Animation.ABSOLUTE, 0.5f,
                Animation.ABSOLUTE, 0.5f);
        // The scale pivots at 0.5 px from the view's top-left corner, because the pivot type is
        // ABSOLUTE, so the shrink anchors near that corner and not at the centre.
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new CycleInterpolator(0.0f));

        //渐变动画
        AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.2f);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(duration);

        animationSet.addAnimation(animation_translate1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // Start blocks further moves; end hides the overlay and the blank view and lets taps
        // through again.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimPlayEnd=false;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                blankView.setVisibility(View.GONE);
                sdv_selected_image.setVisibility(View.GONE);
                tv_selected_count.setVisibility(View.GONE);
                isAnimPlayEnd=true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent must then carry a KEY_GIMAGE parcelable list, and enterMoveImage2AlbumMode
        // reads its first element, so that list must hold at least one image.
        if(resultCode == 8193){
            moveImageList=data.getExtras().getParcelableArrayList("KEY_GIMAGE");
            enterMoveImage2AlbumMode(moveImageList);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes counts and covers after returning from an album;
        // onActivityResult runs before onResume, so move mode is already set when the reload
        // starts.
        getAlbumList();
    }

    /**
     * 进入移动照片的模式
     */
    private void enterMoveImage2AlbumMode(List<GImage> list){
        // Shows the first image at 100x100 with the number of images as a count; three images give
        // "3张照片".
        sdv_selected_image.setVisibility(View.VISIBLE);
        tv_selected_count.setVisibility(View.VISIBLE);
        sdv_selected_image.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(list.get(0).getImageUrl(),100,100)));
        tv_selected_count.setText(list.size()+"张照片");
        isMoveImage2AlbumMode=true;
        blankView.setVisibility(View.VISIBLE);
    }

    /**
     * 移动图片到指定的相簿
     */
    private void moveImage2Album(List<GImage> moveList,View targetItem,String roleType) {
        int[] targetLoc=new int[2];
        int[] selectedLoc=new int[2];
        targetItem.getLocationOnScreen(targetLoc);
        sdv_selected_image.getLocationOnScreen(selectedLoc);
        // Target top minus overlay top in screen pixels; a cell 300 px below the thumbnail gives
        // 300.
        final int moveY=targetLoc[1]-selectedLoc[1];
        initAnim(moveY);
        // The animation starts before the request is sent, so it plays whether or not the move
        // succeeds.
        sdv_selected_image.startAnimation(animationSet);

        // Joins the ids with commas and no trailing separator: ids 5, 7 and 9 give "5,7,9", and an
        // empty list gives an empty string.
        String photoIds="";
        for (int i = 0; i < moveList.size(); i++) {
            photoIds += moveList.get(i).getId();
            if(i != moveList.size()-1){
                photoIds += ",";
            }
        }
        GRequest.movePictureToLib(getActivity(), photoIds, roleType, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult data) {
                // Reloading updates the photo counts and covers shown in the grid.
                getAlbumList();
                ToastUitl.showShort(getActivity(), "移动图片成功");
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUitl.showShort(getActivity(), "移动图片失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



}
