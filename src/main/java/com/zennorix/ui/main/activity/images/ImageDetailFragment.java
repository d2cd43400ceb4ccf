/*
 * Shows one image from a URL in a zoomable PhotoView inside ImagePagerActivity. A tap closes the
 * host activity, and a long press offers saving the image to the gallery. newInstance stores the
 * URL in the arguments; initView reads it back, loads it as a Bitmap with Glide, and keeps the
 * decoded bitmap in a field. The long-press handler opens the save dialog only once that bitmap is
 * set, so a press before loading finishes does nothing.
 */
package com.zennorix.ui.main.activity.images;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennorix.R;
import com.zennorix.ui.main.fragment.BaseFragment;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.ToastUitl;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends BaseFragment<ImagePagerActivity> {
    private PhotoView pvImage;
    /**
     * Assigned only when Glide delivers a non-null bitmap, and null until then.
     */
    private Bitmap bitmap;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The "url" key must match the one read back in initView.
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_fragment;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        pvImage = (PhotoView) findView(R.id.sdv_image);
        pvImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                    // Finishes the host activity rather than just this page, so a tap on any page
                    // closes the whole viewer.
                    getBaseActivity().finish();
            }
        });
        pvImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap != null) {
                    showSaveDialog(bitmap);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // With no arguments bundle the url is null.
        final String url = getArguments() != null ? getArguments().getString("url") : null;
        Glide.with(this).load(url)
                .asBitmap()
                .error(R.drawable.ic_broken_image_black_48dp)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null resource gets the broken-image drawable instead, and the bitmap
                        // field is left unchanged.
                        if (resource != null) {
                            bitmap = resource;
                            pvImage.setImageBitmap(resource);
                        } else {
                            pvImage.setImageResource(R.drawable.ic_broken_image_black_48dp);
                        }
                    }
                });

    }

    /**
     * Builds a list dialog with a single item; that item arrives as which == 0, and any other
     * index is ignored.
     */
    private void showSaveDialog(final Bitmap bitmap) {
        new AlertDialog.Builder(getBaseActivity()).setItems(new String[]{"保存到手机相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        saveBitmap(bitmap);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * The progress toast is shown before saveImageToGallery runs on this same thread. A null or
     * empty returned path counts as failure, and anything else counts as saved.
     */
    private void saveBitmap(Bitmap bitmap) {
        ToastUitl.showShort(getActivity(), "正在保存到相册...");
        String imgPath = BitmapUtil.saveImageToGallery(getBaseActivity(), bitmap);
        if (!TextUtils.isEmpty(imgPath)) {
            ToastUitl.showShort(getActivity(), "已保存到手机相册");
        } else {
            ToastUitl.showShort(getActivity(), "保存失败");
        }

    }

}
