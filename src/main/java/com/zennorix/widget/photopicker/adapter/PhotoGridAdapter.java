/*
 * Backs an album grid in which, when showCamera is on, position 0 is a camera tile and every later
 * position p shows photos.get(p - 1). Photo cells show a Glide thumbnail with a checkbox in the
 * top-right corner. Tapping the box toggles the photo in selectedPhotos, reports the new state and
 * count to onItemCheckListener, and redraws. Tapping the image or the camera tile goes to
 * onPhotoClickListener with the raw grid position and showCamera, so the receiver can remove the
 * offset itself. Selection matches through Photo.equals, so photos with the same path count as
 * one.
 */
package com.zennorix.widget.photopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennorix.widget.photopicker.entity.Photo;
import com.zennorix.widget.photopicker.event.OnItemCheckListener;
import com.zennorix.widget.photopicker.event.OnPhotoClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格：可选的第一格为拍照，其余为图片，右上角勾选框切换选中。
 */
public class PhotoGridAdapter extends BaseAdapter {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private final Context mContext;
    /**
     * getPhotos and getSelectedPhotos return these lists themselves; changes made through them
     * alter adapter state without a redraw.
     */
    private final List<Photo> photos = new ArrayList<>();
    private final List<Photo> selectedPhotos = new ArrayList<>();
    private boolean showCamera = true;
    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setPhotos(List<Photo> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * index counts within photos, not grid positions; with the camera shown, the new photo appears
     * at grid position index + 1.
     */
    public void addPhoto(int index, Photo photo) {
        photos.add(index, photo);
        notifyDataSetChanged();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean showCamera() {
        return showCamera;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    public void toggleSelection(Photo photo) {
        // contains and remove compare by Photo.equals, so any Photo with the same path toggles the
        // same entry.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
    }

    /**
     * 用给定列表替换当前选择
     */
    public void toggleSelectionAll(List<Photo> list) {
        // Replaces the whole selection with list and does not redraw; call notifyDataSetChanged to
        // update the checkboxes.
        selectedPhotos.clear();
        selectedPhotos.addAll(list);
    }

    public void clearSelection() {
        selectedPhotos.clear();
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>(selectedPhotos.size());
        for (Photo photo : selectedPhotos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public ArrayList<String> getPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types let the grid recycle camera and photo cells separately. The instanceof
        // checks in getView still guard each reuse.
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getCount() {
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public Photo getItem(int position) {
        // Example: with showCamera on, position 3 maps to photos.get(2) and position 0 returns
        // null; with it off, position 3 maps to photos.get(3).
        return getItemViewType(position) == TYPE_CAMERA ? null : photos.get(showCamera ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cell height is the grid width divided by the column count, which keeps cells square when
        // the columns fill the width; 1080 px across 3 columns gives 360 px. Before the first
        // layout, when the width is 0, or when the parent is not a GridView, height falls back to
        // WRAP_CONTENT.
        int size = parent.getWidth() > 0 && parent instanceof android.widget.GridView
                ? parent.getWidth() / Math.max(1, ((android.widget.GridView) parent).getNumColumns())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getItemViewType(position) == TYPE_CAMERA) {
            TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            camera.setGravity(Gravity.CENTER);
            camera.setText("拍照");
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(0xFF444444);
            camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // The listener is set again on each bind so that the captured position matches this
            // cell. A camera tap fires the camera listener and then also the photo click listener.
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCameraClickListener != null) {
                        onCameraClickListener.onClick(v);
                    }
                    if (onPhotoClickListener != null) {
                        onPhotoClickListener.onClick(v, position, showCamera);
                    }
                }
            });
            return camera;
        }
        ViewHolder holder;
        // A view is reused only when it is a FrameLayout tagged with a ViewHolder, as set in the
        // ViewHolder constructor; anything else gets a fresh holder.
        if (convertView instanceof FrameLayout && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(mContext);
            convertView = holder.root;
        }
        holder.root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        final Photo photo = getItem(position);
        Glide.with(mContext).load(new File(photo.getPath())).centerCrop().thumbnail(0.1f).into(holder.ivPhoto);
        // A selected photo is checked and dimmed to 60% opacity.
        final boolean isChecked = isSelected(photo);
        holder.cbSelected.setChecked(isChecked);
        holder.ivPhoto.setAlpha(isChecked ? 0.6f : 1f);
        holder.cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs first, so the checked state and count passed to the listener
                // already reflect the change.
                toggleSelection(photo);
                if (onItemCheckListener != null) {
                    onItemCheckListener.OnItemCheck(position, photo, isSelected(photo), selectedPhotos.size());
                }
                // A full redraw refreshes the checkbox and dimming of every visible cell,
                // including this one.
                notifyDataSetChanged();
            }
        });
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position, showCamera);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        final FrameLayout root;
        final ImageView ivPhoto;
        final CheckBox cbSelected;

        ViewHolder(Context context) {
            root = new FrameLayout(context);
            ivPhoto = new ImageView(context);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(ivPhoto, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cbSelected = new CheckBox(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            cbSelected.setPadding(pad, pad, pad, pad);
            root.addView(cbSelected, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            // The tag lets getView recover this holder from a recycled root view.
            root.setTag(this);
        }
    }
}
