/*
 * Supplies the page view for a banner carousel: createView builds one center-cropped drawee
 * showing a default placeholder, and UpdateUI passes the page's string through FrescoUtil.uriHttp
 * into that same view.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;

public class ShopBannerHolderView implements Holder<String>
{
    /**
     * Set by createView, so UpdateUI must only be called after it on the same holder.
     */
    private SimpleDraweeView sdv_bg;

    @Override
    public View createView(Context context)
    {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.ic_def_image))
                .build();

        sdv_bg = new SimpleDraweeView(context, hierarchy);
        sdv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return sdv_bg;
    }

    @Override
    public void UpdateUI(Context context, int position, String title)
    {
        sdv_bg.setImageURI(FrescoUtil.uriHttp(title));
    }
}
