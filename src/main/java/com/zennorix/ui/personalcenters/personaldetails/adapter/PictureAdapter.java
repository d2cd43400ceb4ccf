/*
 * Feeds a list with one picture cell, decoded toward 200 by 200, for each string in the list given
 * to the constructor. A flag fixed at construction decides whether each string is read as a
 * network URL or as a local file path. getCount counts that list, while setData, clearAll and
 * getItem only delegate to the base adapter. getView inflates a fresh cell on every call and loads
 * the image into its SimpleDraweeView, showing a placeholder drawable for an empty URL in network
 * mode.
 */
package com.zennorix.ui.personalcenters.personaldetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GImage;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends GBaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list change getCount;
     * the initial empty list is replaced in the constructor.
     */
    private List<String> picStrList = new ArrayList<>();
    private View picView;
    private SimpleDraweeView sdv_picture;
    /**
     * Must not be null, because getView unboxes it directly in an if condition.
     */
    private Boolean isNetUrl = false;
    private Context mContext;

    public PictureAdapter(Context context, List<String> aPicStrList,
                          Boolean isNetUrl) {
        super(context);
        this.mContext = context;
        this.isNetUrl = isNetUrl;
        this.picStrList = aPicStrList;
    }

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }

    @Override
    public int getCount() {
        return picStrList.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(
                R.layout.template_publish_talk_pic, null);
        sdv_picture = (SimpleDraweeView) view
                .findViewById(R.id.sdv_picture);
        if (isNetUrl) {
            DLog.e("isNetUrl------>>>>>", isNetUrl + "+" + picStrList.get(position));
            // An empty or null entry in network mode shows the add-picture placeholder instead of
            // issuing a request.
            if (TextUtils.isEmpty(picStrList.get(position))) {
                sdv_picture.setImageURI(FrescoUtil.uriRes(R.drawable.default_add_bg));
            } else {
                // Network images go through the GImage helper with a 200 by 200 target before
                // being turned into an http Uri.
                sdv_picture.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(picStrList.get(position),
                        200, 200)));
            }
        } else {
            DLog.e("isNetUrl------>>>>>", isNetUrl + "");
            // Local files go through an ImageRequest with ResizeOptions, so Fresco decodes them
            // downsampled toward 200 by 200 rather than at their stored size.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(FrescoUtil.uriFile(picStrList.get(position)))
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            sdv_picture.setController(controller);
        }
        return view;
    }
}
