/*
 * Feeds a three-column photo grid for one album and decides what a tap on a photo does. In edit
 * mode a tap toggles that photo's selected flag, and the caller reads the picks through
 * getSelectedImageList. In select mode the tap returns the photo to the host activity and closes
 * it; otherwise it opens AlbumImageDetailActivity at that position. Selection is stored on each
 * GImage, so getView only mirrors isSelected into the overlay, and setIsEditMode clears it on
 * every switch.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GImage;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.AlbumImageDetailActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter2 extends GBaseAdapter<GImage> {
    /**
     * Result code set on the host activity when a photo is picked in select mode.
     */
    public static final int RESULT_PRIVATE_PHOTO_ALBUM = 5;
    private String mGalleryName;
    public static final int FLAG_COUNT = 2;
    public static final int FLAG_ALBUM = 1;
    private boolean isEditMode = false;
    private boolean isSelectMode = false;
    private int imageCount = 0;
    private String roleType;

    /**
     * name and roleType are used only when a tap outside edit and select mode opens
     * AlbumImageDetailActivity.
     */
    public AlbumAdapter2(Context mContext, Boolean isSelect, String name, String roleType) {
        super(mContext);
        this.isSelectMode = isSelect;
        this.mGalleryName = name;
        this.roleType = roleType;
    }

    /**
     * Returns a blank GImage instead of null when the album is empty.
     */
    public GImage getLastImage() {
        return data.size() > 0 ? data.get(data.size() - 1) : new GImage();
    }

    /**
     * Keeps grid order and returns an empty list when nothing is selected.
     */
    public List<GImage> getSelectedImageList() {
        List<GImage> selectedFileList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                selectedFileList.add(data.get(i));
            }
        }
        return selectedFileList;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.template_album_item, null, false);
            viewHolder = new AlbumViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) view.getTag();
        }


        viewHolder.setData(data.get(i), i);

        return view;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * 设置相册item是否为编辑模式
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        exitEditMode();
    }

    /**
     * 清除所有图片的选中状态
     */
    private void exitEditMode() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsSelected(false);
        }
        notifyDataSetChanged();
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private SimpleDraweeView imageView1;
        private LinearLayout ll_selected1;
        private RelativeLayout rl_item1;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            initView();
        }

        private void initView() {
            imageView1 = (SimpleDraweeView) contentView.findViewById(R.id.sdv_item1);
            rl_item1 = (RelativeLayout) contentView.findViewById(R.id.rl_item1);
            ll_selected1 = (LinearLayout) contentView.findViewById(R.id.ll_selected1);
            // Each cell is a third of the screen width minus 10 dp; on a 1080 px screen at density
            // 3 that is (1080 - 30) / 3 = 350 px square.
            int width = AppConfig.SCREEN_WIDTH - UnitUtil.dp2px(mContext, 10);
            rl_item1.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
        }

        private void setData(GImage gImage, int positon) {
            if (gImage != null) {
                imageView1.setVisibility(View.VISIBLE);
                // Requests a 200x200 variant of the image URL.
                imageView1.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(gImage.getImageUrl(), 200, 200)));
                // Converted views are reused, so the overlay is set to visible or gone on every
                // bind, not only when the photo is selected.
                if (gImage.isSelected()) {
                    ll_selected1.setVisibility(View.VISIBLE);
                } else {
                    ll_selected1.setVisibility(View.GONE);
                }
            }
            // A new listener on each bind captures this position's image and overlay, replacing
            // the one left from the view's earlier row.
            imageView1.setOnClickListener(new OnClickImageListener(ll_selected1, gImage, positon));
        }
    }

    /**
     * 相册照片item点击事件监听
     */
    private class OnClickImageListener implements View.OnClickListener {

        private int mPosition;
        private GImage image;
        private View view;

        public OnClickImageListener(View selectView, GImage gImage, int position) {
            this.image = gImage;
            this.view = selectView;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (isEditMode) {
                // notifyDataSetChanged rebinds the grid right after this, and the rebind shows the
                // overlay only if the toggled flag is now true.
                view.setVisibility(View.VISIBLE);
                image.setIsSelected(!image.isSelected());
                notifyDataSetChanged();
            } else if (isSelectMode) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_IMAGE_URL", image.getImageUrl());
                bundle.putParcelable("KEY_ALBUM_GIMAGE", image);
                Intent oIntent = new Intent();
                oIntent.putExtras(bundle);
                // The string event makes SelectAlbumActivity finish, result code 5 carries the URL
                // and image back, the image itself is posted to subscribers, and then the host
                // finishes; mContext must be an Activity for the casts.
                EventBus.getDefault().post("ACTION_ALBUM_PICTURE_CHOICE");
                ((Activity) mContext).setResult(RESULT_PRIVATE_PHOTO_ALBUM, oIntent);
                EventBus.getDefault().post(image);
                ((Activity) mContext).finish();
            } else {
                // Passes a copy of the list, so later changes to data do not reach the detail
                // screen.
                AlbumImageDetailActivity.startAction(mContext, mGalleryName, roleType, new ArrayList<>(data), mPosition);
            }
        }
    }
}
