/*
 * Binds a picture chat message to a list row, sizing the picture within bounds taken from the
 * screen width before loading it with Fresco. For an incoming message, setMessage loads the remote
 * URL at the display size and marks the message handled. For an own message, setImageFrome shows
 * the local file when there is one and reflects the send status. If the message is not yet sent,
 * it uploads the file through FileUpload and sends the resulting URL. A click on the picture
 * stores its view in a static field shared by all rows and sends a local broadcast carrying the
 * message time. The write callbacks update the loading overlay, the fail icon and the in-memory
 * status.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.bean.GImage;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;

import java.util.List;

public class ImageViewHolder extends BaseMsgViewHolder {
    private SimpleDraweeView sdv_image;
    private float offset = 0;
    private int targetWidth = 0;//图片控件的宽
    private int targetHeight = 0;//图片控件的高
    /**
     * Static, so a single slot is shared by every row. It is overwritten on each picture click and
     * read through getClickImageView.
     */
    private static View chatImageView = null;//最近点击的图片view缓存
    /**
     * Display size from calculateImageUISize. It is passed to the URL helper and to the Fresco
     * resize options.
     */
    private int showImageWidth = 0;
    private int showImageHeight = 0;
    private RelativeLayout rl_image_content;
    //显示上传进度的loading
    private RelativeLayout rl_loading;
    //显示上传百分比
    private TextView tv_progress;

    public ImageViewHolder(Context context, View itemView, boolean isFromMe, ChatDBHelper chatDBHelper, int dest) {
        super(context, itemView, isFromMe, chatDBHelper, dest);
        initView();
    }

    public static ImageViewHolder create(Context context, ViewGroup viewGroup, boolean isFromMe, ChatDBHelper db, int dest) {
        View view;
        if (isFromMe) {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_image_item_from_me, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.template_group_chat_image_item_from_other, viewGroup, false);
        }
        return new ImageViewHolder(context, view, isFromMe, db, dest);
    }

    /**
     * Returns null until some picture row has been clicked.
     */
    public static View getClickImageView() {
        return chatImageView;
    }

    /**
     * The loading overlay, progress text, fail icon and content wrapper are looked up only for own
     * layouts, so these fields stay null in incoming rows.
     */
    private void initView() {
        sdv_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_image);
        sdv_image.setAspectRatio(1f);

        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        sdv_header.setOnClickListener(this);

        if (isFromMe) {
            rl_loading = (RelativeLayout) contentView.findViewById(R.id.rl_loading);
            tv_progress = (TextView) contentView.findViewById(R.id.tv_progress);
            iv_send_fail = (ImageView) contentView.findViewById(R.id.iv_send_fail);
            rl_image_content = (RelativeLayout) contentView.findViewById(R.id.rl_image_content);
        }
    }

    public void setMessage(ImageMessage imageMessage, long previousChatTime, boolean isShowNickName) {
        // Assigned before branching so both load paths and the status helpers see the new message.
        message = imageMessage;
        this.isShowNickName = isShowNickName;
        if (isFromMe) {
            setImageFrome(imageMessage);
        } else {
            setImageFromOther(imageMessage);
        }
        showTimeToUI(imageMessage, previousChatTime);
        showHeaderImage(imageMessage.getContactHeadPhoto());
        showName(imageMessage.getNickName(), imageMessage.getRemarkName());
    }

    private void setImageFromOther(ImageMessage imageMessage) {
        // The size is computed first so the server URL requests the picture at the display size.
        calculateImageUISize(imageMessage.getWidth(), imageMessage.getHeight());
        sdv_image.setImageURI(Uri.parse(GImage.getTagterWidthAndHeightImageUrl(imageMessage.getContent(), showImageWidth, showImageHeight)));
        sdv_image.setOnClickListener(this);
        // onClick reads this tag back and casts it to long.
        sdv_image.setTag(imageMessage.getTime());

        // An incoming picture is recorded once in the database as received successfully and
        // handled, then flagged in memory.
        if (!message.isDealed()) {
            chatDBHelper.setMessageStatus(message.getId(), Message.MSG_STATUS_SEND_SUCCESSED, true);
            message.setIsDealed(true);
        }
    }

    /**
     * The content is what gets sent: an http URL is sent as it is and anything else is uploaded.
     * getLocalImageUrl, when set and not http, is used only to display the picture.
     */
    public void setImageFrome(ImageMessage imageMessage) {
        message = imageMessage;
        String realImagePath = message.getContent();
        calculateImageUISize(imageMessage.getWidth(), imageMessage.getHeight());
        // With no local file, or a remote one, the sized server URL is loaded as for incoming
        // pictures. Otherwise the local file is decoded through a Fresco request resized to the
        // display size, with auto-rotation and no progressive rendering.
        if (TextUtils.isEmpty(imageMessage.getLocalImageUrl()) || imageMessage.getLocalImageUrl().startsWith("http")) {
            sdv_image.setImageURI(Uri.parse(GImage.getTagterWidthAndHeightImageUrl(imageMessage.getContent(), showImageWidth, showImageHeight)));
        } else {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriFile(imageMessage.getLocalImageUrl()))
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .setResizeOptions(new ResizeOptions(showImageWidth, showImageHeight)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            sdv_image.setController(controller);
        }
        sdv_image.setOnClickListener(this);
        sdv_image.setTag(imageMessage.getTime());

        // Success shows as sent whether or not the message is handled, while fail and refuse count
        // only once handled. A sending message leaves the overlay as it is and only hides both
        // icons.
        if (imageMessage.getSendStatus() == Message.MSG_STATUS_SEND_SUCCESSED) {
            rl_loading.setVisibility(View.GONE);
            setMsgSuccessedStatus();
        } else if (imageMessage.getSendStatus() == Message.MSG_STATUS_SENDFAIL && imageMessage.isDealed()) {
            rl_loading.setVisibility(View.GONE);
            iv_send_refuse.setVisibility(View.GONE);
            iv_send_fail.setVisibility(View.VISIBLE);
        } else if (imageMessage.getSendStatus() == Message.MSG_STATUS_REFUSE && imageMessage.isDealed()) {
            rl_loading.setVisibility(View.GONE);
            setMsgRefuseStatus();
        } else if (imageMessage.getSendStatus() == Message.MSG_STATUS_SENDING) {
            iv_send_fail.setVisibility(View.GONE);
            iv_send_refuse.setVisibility(View.GONE);
        } else {
            // Any other state, such as not sent or an unhandled failure, starts a send. The status
            // becomes sending first, so a rebind of the same message during the upload takes the
            // sending branch instead of uploading again.
            DLog.e("--------------->", "imageMessage.getSendStatus():" + imageMessage.getSendStatus());
            DLog.e("--------------->", "realImagePath:" + realImagePath);
            DLog.e("--------------->", "getLocalImageUrl:" + imageMessage.getLocalImageUrl());
            message.setSendStatus(Message.MSG_STATUS_SENDING);
            // Without a local file nothing is uploaded and the content is sent directly.
            if (TextUtils.isEmpty(imageMessage.getLocalImageUrl())) {
                sendMessage();
            } else {
                rl_loading.setVisibility(View.VISIBLE);
                // Empty content has nothing to upload, so the message is recorded as sent, in
                // memory and in the database, without calling sendMessage.
                if (TextUtils.isEmpty(realImagePath)) {
                    rl_loading.setVisibility(View.GONE);
                    message.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
                    chatDBHelper.setMessageStatus(message.getId(), Message.MSG_STATUS_SEND_SUCCESSED, true);
                } else if (realImagePath.startsWith("http")) {
                    rl_loading.setVisibility(View.GONE);
                    message.setContent(realImagePath);
                    sendMessage();
                } else {
                    FileUpload.upload(mContext, realImagePath, new FileUpload.OnImageUploadListener() {
                        @Override
                        public void onImageUploadSuccess(List<String> imageUrlList) {
                            rl_loading.setVisibility(View.GONE);
                            // The first uploaded URL replaces the local path before sending. The
                            // row may show another message by now, so the upload's own one is sent.
                            message = imageMessage;
                            message.setContent(imageUrlList.get(0));
                            sendMessage();
                        }

                        @Override
                        public void onImageUploadFail(List<String> imageUrlList) {
                            ToastUitl.showShort(mContext, "上传图片失败...");
                        }

                        @Override
                        public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {
                            tv_progress.setText(bytesWritten + "%");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdv_image:
                // Saved in the static field that getClickImageView returns.
                chatImageView = sdv_image;
                // Both load paths set the tag to the message time together with this listener, so
                // the cast unboxes a Long.
                long time = (long) v.getTag();
                Intent intent = new Intent();
                intent.setAction("ACTION_GOTO_CHAT_IMAGE_LIST_ACTIVITY");
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TIME", time);
                intent.putExtras(bundle);
                // Delivered only to receivers registered with this process's LocalBroadcastManager
                // for this action; the time travels under KEY_TIME.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                break;
        }
    }


    /**
     * Fits the picture between minimums and maximums taken from the screen width. On a 1080 px
     * screen the minimum is 237 by 308 and the maximum 496 by 496. A 100 by 100 picture grows to
     * 237 by 308, and 300 by 400 stays as it is. A 2000 by 1000 picture becomes 496 wide, and its
     * height of 248 is raised to 308. A 1000 by 2000 picture becomes 248 by 496.
     */
    private void calculateImageUISize(int width, int height) {
        DLog.v(ImageViewHolder.class.getSimpleName(), "width:" + width + ", height:" + height);
        int minWidth = (int) (AppConfig.SCREEN_WIDTH * 0.22);
        int minHeight = (int) (minWidth * 1.3);
        int maxHeight = (int) (AppConfig.SCREEN_WIDTH * .46);
        int maxWidth = maxHeight;


        DLog.v(ImageViewHolder.class.getSimpleName(), "min width:" + minWidth + ", min height:" + minHeight);
        DLog.v(ImageViewHolder.class.getSimpleName(), "max width:" + maxWidth + ", max height:" + maxHeight);
        // maxWidth equals maxHeight, so this ratio is 1 and the test below compares the picture's
        // shape with a square.
        double maxDensity = maxWidth / maxHeight;
        double desity = 0;
        // Neither division below can be by zero. The fixed-width branch is reached with a width
        // above the height or above maxWidth, and the fixed-height branch only with a positive
        // height.
        if (height > 0) {
            desity = (double) width / (double) height;
        }

        if (width < minWidth && height < minHeight) {
            targetWidth = minWidth;
            targetHeight = minHeight;
        } else if (width <= maxWidth && height <= maxHeight) {
            targetWidth = width;
            targetHeight = height;
        } else if (desity > maxDensity || height <= 0) {//>固定宽
            targetWidth = maxWidth;
            targetHeight = (maxWidth * height) / width;
            if (targetHeight < minHeight) {
                targetHeight = minHeight;
            }
        } else {//<固定高
            // Taller than square: the height is pinned and the width scaled, then raised to at
            // least minWidth. On a 1080 px screen, 100 by 1000 scales to 49 wide and is raised to
            // 237.
            targetHeight = maxHeight;
            targetWidth = (maxHeight * width) / height;
            if (targetWidth < minWidth) {
                targetWidth = minWidth;
            }
        }
        showImageWidth = targetWidth;
        showImageHeight = targetHeight;
        DLog.v(ImageViewHolder.class.getSimpleName(), "targetWidth:" + targetWidth + ", targetHeight:" + targetHeight);
        if (isFromMe) {
            // The content wrapper exists only in own layouts and is given the same size as the
            // picture.
            rl_image_content.setLayoutParams(new LinearLayout.LayoutParams(targetWidth, targetHeight));
        }
        // RelativeLayout params match the picture's parent type, so the parent must be a
        // RelativeLayout in both layouts.
        sdv_image.setLayoutParams(new RelativeLayout.LayoutParams(targetWidth, targetHeight));
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        // post queues the overlay change on the view's UI thread, while the status field below is
        // set at once.
        rl_loading.post(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        });
        message.setSendStatus(Message.MSG_STATUS_SEND_SUCCESSED);
        if (isFromMe) {
            iv_send_fail.post(new Runnable() {
                @Override
                public void run() {
                    iv_send_fail.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onWriteFail() {
        super.onWriteFail();
        rl_loading.post(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        });
        // Marked failed in memory. A rebind of the same message shows the fail icon only once the
        // message is handled; otherwise setImageFrome sends it again.
        message.setSendStatus(Message.MSG_STATUS_SENDFAIL);
        if (isFromMe) {
            iv_send_fail.post(new Runnable() {
                @Override
                public void run() {
                    iv_send_fail.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
