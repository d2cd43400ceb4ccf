/*
 * Wraps one inflated list item. The private constructor inflates the layout and stores itself as
 * the root view's tag, and get() finds that tag on a recycled view, so inflation happens only when
 * there is no reusable view or the layout differs. Child lookups go through getView(int), which
 * caches each findViewById result by id. Every setter returns this so calls can be chained, and
 * the image setters drive Fresco SimpleDraweeViews with URIs built by FrescoUtil.
 */
package com.zennorix.widget.gridviewimage.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.utils.FrescoUtil;

/**
 * ViewHolder of {@link QuickAdapter}: caches the child views of one item and offers chained setters.
 */
public class BaseAdapterHelper {

    /**
     * Cache of child views keyed by id; it lives as long as the inflated item, so each id is
     * searched for only once per item.
     */
    private final SparseArray<View> views;

    private final Context context;

    private final ViewGroup parent;

    /**
     * Position for the current use, rewritten every time the helper is reused; -1 when the helper
     * came from the four-argument get.
     */
    private int position;

    private View convertView;

    /**
     * Package-private so that get can compare it and reuse a recycled view only for the same
     * layout.
     */
    int layoutId;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.parent = parent;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        // attachToRoot is false because the adapter view attaches the item itself; passing parent
        // still lets the inflater apply its layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Reuses convertView's helper when it was built from the same layout, otherwise inflates a new item.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new item is inflated when there is no view, the tag is not a helper, or the layout
        // differs, as when a multi-type list offers a recycled view of layout A for a layout B
        // row.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)
                || ((BaseAdapterHelper) convertView.getTag()).layoutId != layoutId) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag();
        // Reuse keeps the view cache, which stays valid because the recycled view has the same
        // layout; only the position changes.
        existingHelper.position = position;
        return existingHelper;
    }

    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return get(context, convertView, parent, layoutId, -1);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id missing from the layout returns null, and that null is cached too, so every later
        // lookup of that id also returns null.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type throws ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getView() {
        return convertView;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public int getPosition() {
        // Helpers obtained without a position keep -1, and asking them for it throws.
        if (position == -1) {
            throw new IllegalStateException("Use BaseAdapterHelper constructor with position if you need to retrieve the position.");
        }
        return position;
    }

    public Context getContext() {
        return context;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE, not INVISIBLE, so the hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not Checkable are left unchanged, without an error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 头像（SimpleDraweeView），为空时显示默认头像
     */
    public BaseAdapterHelper setAvatarUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(FrescoUtil.uriHttpAvatarNormal(url));
        return this;
    }

    /**
     * 网络图片（SimpleDraweeView）
     */
    public BaseAdapterHelper setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(FrescoUtil.uriHttp(url));
        return this;
    }

    /**
     * 网络图片，加载完成时回调 listener（用于按图片尺寸调整大小）
     */
    public BaseAdapterHelper setImageUrl(int viewId, String url, ControllerListener<ImageInfo> listener) {
        SimpleDraweeView view = getView(viewId);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(FrescoUtil.uriHttp(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
        return this;
    }

    /**
     * 本地图片，按 size x size 缩小解码
     */
    public BaseAdapterHelper setImageFile(int viewId, String path, int size) {
        SimpleDraweeView view = getView(viewId);
        Uri uri = FrescoUtil.uriFile(path);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A size of 0 or less decodes at full size; a size of 200 asks Fresco to downsample to
        // about 200 by 200 before decoding.
        if (size > 0) {
            builder.setResizeOptions(new ResizeOptions(size, size));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
        return this;
    }
}
