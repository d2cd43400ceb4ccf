/*
 * Shows the header photo of an entry and, on a tap, lets the user choose where a new one comes
 * from. initPhoto must be called before any tap, since it supplies the activity and PhotoUtil that
 * the click handler uses and sets cropping to a 14:10 aspect. setHeaderPhoto stores the url and
 * loads it. showEdit sets the tip text, photo title and camera icon based on the mode and on
 * whether a url is stored.
 */
package com.zennorix.ui.baike.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.bean.GImage;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

public class HeadPhotoView extends LinearLayout implements View.OnClickListener {
    SimpleDraweeView sdv_header;
    private Activity activity;
    private PhotoUtil photoUtil;

    private TextView tv_photo_title, tv_tips;
    private ImageView iv_camera;

    /**
     * The last value given to setHeaderPhoto. showEdit reads it to decide which overlay to show.
     */
    private String url;

    public HeadPhotoView(Context context) {
        super(context);
        initView();
    }

    public HeadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeadPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.activity_baike_headphoto, null);
        sdv_header = (SimpleDraweeView) view.findViewById(R.id.sdv_header);
        sdv_header.setOnClickListener(this);
        tv_photo_title = (TextView) view.findViewById(R.id.tv_photo_title);
        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        // The tip uses a custom typeface from TypefaceSwitch. showEdit sets the same tip text
        // again when no photo is stored.
        tv_tips.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
        tv_tips.setText("创建自己的百科,\n让全世界都知道你如何独特,\n让朋友更了解你。");
        addView(view);
    }

    public void initPhoto(Activity activity, final PhotoUtil photoUtil) {
        this.activity = activity;
        this.photoUtil = photoUtil;
        this.photoUtil.setIsCrop(true);
        this.photoUtil.setCropAspect(14, 10);
    }

    @Override
    public void onClick(View v) {
        // Taps act only while the static BaiKeShowEditActivity.showEdit flag is false. Otherwise
        // the click is ignored.
        if (!BaiKeShowEditActivity.showEdit) {
            switch (v.getId()) {
                case R.id.sdv_header:
                    // The shared static request code is set before any picker opens, so whatever
                    // reads it afterwards sees PHOTO_HEAD for this pick.
                    BaiKeShowEditActivity.PHOTO_REQUEST_CODE = BaiKeShowEditActivity.PHOTO_HEAD;
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("私房照");
                    items.add("相册");
                    // The dialog reports only an index, so the label is looked up in this copy and
                    // matched against the case strings. Labels and cases must stay identical, or
                    // the choice falls through to default.
                    final List<String> itemsCopy = new ArrayList<>(items);
                    SingleChoseDialog
                            .create(activity,
                                    items.toArray(new String[items.size()]),
                                    Color.BLACK, new SingleChoseDialog.Action() {
                                        @Override
                                        public void onClickItem(int position) {
                                            switch (itemsCopy.get(position)) {
                                                case "拍照":
                                                    // Camera and album go through PhotoUtil, which
                                                    // carries the crop settings from initPhoto. The
                                                    // private-photo choice starts SelectAlbumActivity
                                                    // instead.
                                                    photoUtil.openCamera();
                                                    break;
                                                case "私房照":
                                                    SelectAlbumActivity.startActionWithChoice(activity);
                                                    break;
                                                case "相册":
                                                    photoUtil.openAlbum(1);
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                    break;

                default:
                    break;
            }
        }
    }

    public void setHeaderPhoto(String url) {
        this.url = url;
        // A photo is shown only when the view exists and url is non-empty: the 350 variant is
        // loaded and all three overlays are hidden. Otherwise showEdit(true) is called, whatever
        // the current mode.
        if (sdv_header != null && !TextUtils.isEmpty(url)) {
            tv_tips.setVisibility(GONE);
            sdv_header.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(url, 350)));
            tv_photo_title.setVisibility(GONE);
            iv_camera.setVisibility(GONE);
        } else {
            showEdit(true);
        }
    }

    /**
     * Four cases. With a stored url, all three overlays are hidden in both modes. With no url,
     * true shows only the tip text, and false shows only the photo title and camera icon.
     */
    public void showEdit(boolean showEdit) {
        if (showEdit) {
            if (TextUtils.isEmpty(url)) {
                tv_tips.setVisibility(VISIBLE);
                tv_photo_title.setVisibility(GONE);
                iv_camera.setVisibility(GONE);
                tv_tips.setText("创建自己的百科,\n让全世界都知道你如何独特,\n让朋友更了解你。");
            } else {
                tv_tips.setVisibility(GONE);
                tv_photo_title.setVisibility(GONE);
                iv_camera.setVisibility(GONE);
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                tv_tips.setVisibility(GONE);
                tv_photo_title.setVisibility(VISIBLE);
                iv_camera.setVisibility(VISIBLE);
                tv_tips.setText("创建自己的百科,\n让全世界都知道你如何独特,\n让朋友更了解你。");
            } else {
                tv_tips.setVisibility(GONE);
                tv_photo_title.setVisibility(GONE);
                iv_camera.setVisibility(GONE);
            }
        }
    }
}
