/*
 * A popup that previews one GifFace by playing its animated drawable in a Fresco view and showing
 * its key as a caption. initView builds the window once at construction. show can then be called
 * repeatedly, replacing the image controller each time.
 */
package com.zennorix.ui.nexus.chat.widget.face;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;

public class GifPreviewWindow extends PopupWindow {
    private Context mContext;
    private LayoutInflater mInflater;
    private SimpleDraweeView sdv_preview_gif;
    private TextView tv_gif_name;
    private View contentView;

    public GifPreviewWindow(Context context) {
        super(context);
        this.mContext = context;

        initView();
    }


    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        // Inflated without attaching to a parent; the popup wraps the content's own size.
        contentView = mInflater.inflate(R.layout.template_preview_gif, null,false);

        sdv_preview_gif = (SimpleDraweeView) contentView.findViewById(R.id.sdv_preview_gif);
        tv_gif_name = (TextView) contentView.findViewById(R.id.tv_gif_name);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景，点击弹窗外部时可关闭
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View v, GifFace gif) {
        Uri mUri = FrescoUtil.uriRes(gif.getValue());
        ImageRequest mRequest = ImageRequestBuilder.newBuilderWithSource(mUri).build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mRequest)
                .setAutoPlayAnimations(true)
                .build();

        // A new controller on each call replaces the previous image. Autoplay starts the animation
        // as soon as it loads.
        sdv_preview_gif.setController(mDraweeController);

        // v is used only to reach its window, and the popup is centred in that window with no
        // offset.
        this.showAtLocation(v, Gravity.CENTER, 0, 0);
        // All brackets are removed, so "[bye bye]" is shown as "bye bye".
        this.tv_gif_name.setText(gif.getKey().replace("[", "").replace("]", ""));

    }


}
