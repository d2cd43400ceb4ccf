/*
 * Backs an image grid for a shop: the stored images come first and, unless their count equals the
 * maximum, an add tile follows them. Each image's path goes through FrescoUtil.uriFile or uriHttp
 * depending on its item's flag, and the maximum can be changed with setMaxCount.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.widget.ViewHolderUtils;
import com.zennorix.utils.FrescoUtil;

import java.util.List;

public class ShopImageAdapter extends BaseAdapter {

    private static final int DEFAULT_MAX_COUNT = 4;

    private Context mContext;

    private int mMaxCount = DEFAULT_MAX_COUNT;

    private List<ImageItem> mImageItems;

    public ShopImageAdapter(Context mContext, List<ImageItem> mImageItems) {
        this.mContext = mContext;
        this.mImageItems = mImageItems;
    }

    /**
     * Not followed by a refresh, so the grid changes only once the adapter is notified.
     */
    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    public int getCount() {
        // With the default maximum of 4, two images give three cells with the add tile last, and
        // four images give four cells with no add tile; a null list shows only the add tile.
        return mImageItems == null ? 1 : (mImageItems.size() == mMaxCount ? mMaxCount : (mImageItems.size() + 1));
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add tile's position.
        return mImageItems != null && position >= 0 && position < mImageItems.size() ? mImageItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_images, null);
        }
        SimpleDraweeView image = ViewHolderUtils.findView(convertView, R.id.sdv_iamges);
        ImageView ivAdd = ViewHolderUtils.findView(convertView, R.id.iv_add);

        if (isShowAddItem(position)) {
            ivAdd.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);

            ImageItem imageItem = mImageItems.get(position);
            if (imageItem.isFile()) {
                image.setImageURI(FrescoUtil.uriFile(imageItem.getPath()));
            } else {
                image.setImageURI(FrescoUtil.uriHttp(imageItem.getPath()));
            }
        }
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        int size = mImageItems == null ? 0 : mImageItems.size();
        // The add tile sits just past the last image, so with a null or empty list it is at
        // position 0.
        return position == size;
    }


    /**
     * 图片
     */
    public static class ImageItem {

        private String path;
        /**
         * Defaults to false, so a path goes through uriHttp unless setFile(true) is called.
         */
        private boolean isFile = false;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isFile() {
            return isFile;
        }

        public void setFile(boolean file) {
            isFile = file;
        }
    }
}
