/*
 * Renders a list of BaiKeMedia rows. getView inflates a new row every time and fills in a
 * thumbnail, a blurred background copy of the same image, a title and a link, then switches the
 * widgets between browse and edit mode according to showEdit. Text watchers write title and link
 * edits straight back into the shared list. Add and delete taps are only posted as MediaEvent
 * objects on the default EventBus, so changing the list is left to the subscriber. A row tap calls
 * the photo listener in edit mode or opens the link in browse mode, and checkUrlValid checks every
 * link.
 */
package com.zennorix.ui.baike.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.baike.BaiKeEvent.MediaEvent;
import com.zennorix.ui.baike.bean.BaiKeMedia;
import com.zennorix.ui.secrectroom.utils.ViewHolderUtil;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    /**
     * Shared with the caller. Watchers change its elements in place; adding or removing elements
     * happens elsewhere, and rows only reflect it after notifyDataSetChanged.
     */
    public List<BaiKeMedia> mediaValueLists;
    private onclickPhotoListener onclickPhotoListener;
    private Context context;
    /**
     * The value is inverted from its name: false means edit mode. showEdit(boolean) flips it and
     * triggers a refresh.
     */
    private boolean showEdit = true;  // 为 true 时只浏览，不可编辑

    public MediaAdapter(Context context, final List<BaiKeMedia> mediaValueLists, onclickPhotoListener onclickPhotoListener) {
        this.context = context;
        this.onclickPhotoListener = onclickPhotoListener;
        this.mediaValueLists = mediaValueLists;

    }

    @Override
    public int getCount() {
        return mediaValueLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaValueLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi covers the setBackground(null) call below, which needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都重新创建条目视图，不复用 convertView
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_baike_medial, parent, false);
        final SimpleDraweeView sdv_add = ViewHolderUtil.get(convertView, R.id.iv_add);
        final EditText iv_content = ViewHolderUtil.get(convertView, R.id.iv_content);
        final EditText et_website = ViewHolderUtil.get(convertView, R.id.et_website);

        final TextView tv_add = ViewHolderUtil.get(convertView, R.id.tv_add);
        final TextView tv_delete = ViewHolderUtil.get(convertView, R.id.tv_delete);

        final SimpleDraweeView adv_background = ViewHolderUtil.get(convertView, R.id.adv_background);

        TextView et_website_show = ViewHolderUtil.get(convertView, R.id.et_website_show);
        final RelativeLayout ll_item = ViewHolderUtil.get(convertView, R.id.ll_item);
        final BaiKeMedia mediaValue = mediaValueLists.get(position);

        // In browse mode the add and delete buttons and the link editor are hidden, and both
        // EditTexts lose focusability so they only display text.
        if (showEdit) {
            tv_delete.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
            tv_add.setClickable(true);
            iv_content.setFocusable(false);// edittext 不支持编辑
            iv_content.setFocusableInTouchMode(false);
            et_website.setBackground(null);
            et_website.setFocusable(false);// edittext 不支持编辑
            et_website.setFocusableInTouchMode(false);
            et_website.setVisibility(View.GONE);
            et_website_show.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setFocusable(true);
            tv_add.setClickable(true);
            tv_add.setFocusableInTouchMode(true);
            iv_content.setFocusable(true);// edittext 支持编辑
            iv_content.setFocusableInTouchMode(true);
            et_website.setBackgroundResource(R.drawable.selector_edit_gray2blue);
            et_website.setFocusable(true);// edittext 支持编辑
            et_website.setFocusableInTouchMode(true);
            et_website.setVisibility(View.VISIBLE);
            et_website_show.setVisibility(View.GONE);

        }

        // The first row has no delete button while it has no image, so a single blank entry can't
        // be removed even in edit mode.
        if (position == 0 && TextUtils.isEmpty(mediaValue.getImgUrl())) {
            tv_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mediaValue.getImgUrl())) {
            // The thumbnail uses the 200 variant from GImage, while the background requests the
            // 600 variant.
            sdv_add.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mediaValue.getImgUrl(), 200)));

            // The postprocessor runs FglassUtil.doBlur on the decoded bitmap before it is shown,
            // so the background displays a blurred copy of the image.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(mediaValue.getImgUrl(), 600))).setPostprocessor(new BaseRepeatedPostProcessor() {
                @Override
                public void process(Bitmap bitmap) {
                    FglassUtil.doBlur(bitmap, 20, true);
                }

                @Override
                public String getName() {
                    return null;
                }
            }).build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            adv_background.setController(draweeController);

        } else {

            // Without an image, both the thumbnail and the background fall back to the media_add
            // drawable, and the background is blurred the same way.
            sdv_add.setImageURI(FrescoUtil.uriRes(R.drawable.media_add));
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriRes(R.drawable.media_add)).setPostprocessor(new BaseRepeatedPostProcessor() {
                @Override
                public void process(Bitmap bitmap) {
                    FglassUtil.doBlur(bitmap, 20, true);
                }

                @Override
                public String getName() {
                    return null;
                }
            }).build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            adv_background.setController(draweeController);

        }

        if (!TextUtils.isEmpty(mediaValue.getTitle())) {
            iv_content.setText(mediaValue.getTitle());
        } else {
            iv_content.setText("");
        }

        if (!TextUtils.isEmpty(mediaValue.getUrl())) {

            et_website.setText(mediaValue.getUrl());
            et_website_show.setText(mediaValue.getUrl());

        } else {
            et_website.setText("");
            et_website_show.setText("");
        }
        // The watchers are attached after the initial setText calls, so filling the fields from
        // the model doesn't trigger a write back into it.
        iv_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is captured at bind time. If the list has shrunk before the watcher
                // fires, for example after a delete, an out-of-range position is skipped instead
                // of throwing.
                if (position < mediaValueLists.size()) {
                    mediaValueLists.get(position).setTitle(iv_content.getText().toString());

                }
            }
        });
        et_website.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (position < mediaValueLists.size()) {

                    // Stores the raw text, empty or not; checkUrlValid decides later whether it is
                    // acceptable.
                    mediaValueLists.get(position).setUrl(et_website.getText().toString());

                }
            }
        });

        // 事件类型：1 添加，2 删除
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries both the position and the element. The adapter does not change
                // the list itself, so any add has to be applied by the subscriber.
                EventBus.getDefault().post(new MediaEvent(position, 1, mediaValueLists.get(position)));
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with add, only the tap is reported; removing the element and refreshing are
                // left to the MediaEvent subscriber.
                EventBus.getDefault().post(new MediaEvent(position, 2, mediaValueLists.get(position)));

            }
        });

        ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode hands the tap to the photo listener. Browse mode opens the link if
                // StrUtil.isUrl accepts it and shows a toast otherwise.
                if (!showEdit) {
                    onclickPhotoListener.onclickPhoto(position);
                } else {
                    if (StrUtil.isUrl(et_website.getText().toString())) {
                        link(et_website.getText().toString());
                    } else {
                        ToastUitl.showShort(context, "无效的链接");
                    }
                }

            }
        });
        // Unlike the row click, a tap on the title tries to open the link no matter which mode is
        // active.
        iv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StrUtil.isUrl(et_website.getText().toString())) {
                    link(et_website.getText().toString());
                } else {
                    ToastUitl.showShort(context, "无效的链接");
                }
            }
        });
        return convertView;
    }

    public void showEdit(boolean flag) {
        this.showEdit = flag;
        notifyDataSetChanged();
    }

    /**
     * Builds an ACTION_VIEW intent from the string. Any exception, such as no activity being able
     * to handle it, is caught and only printed, so the tap fails quietly.
     */
    private void link(String contact) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(contact);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback for row taps in edit mode; it receives the tapped row's position.
     */
    public interface onclickPhotoListener {
        public void onclickPhoto(int position);
    }

    /***
     * 检查媒体报道地址是否有效
     *
     * @return 是否有效
     */
    public boolean checkUrlValid() {
        // Checks every entry in order, including a blank first one. It stops at the first link
        // StrUtil.isUrl rejects with a single toast, and an empty list passes.
        for (BaiKeMedia mediaValue : mediaValueLists) {
            if (!StrUtil.isUrl(mediaValue.getUrl())) {
                ToastUitl.showShort(context, "请输入有效的媒体报道链接");
                return false;
            }
        }

        return true;
    }


}
