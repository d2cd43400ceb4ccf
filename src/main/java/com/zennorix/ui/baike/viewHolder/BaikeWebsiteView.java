/*
 * Builds and fills one media-link entry: createView inflates the item layout and wires its
 * listeners once through bindViews, and setData then loads a title, a thumbnail, a blurred
 * background, a caption and a link from the first element of a BaiKeMediaInfo value list.
 * createView must run before setData, because setData writes to the views that bindViews finds.
 * The listeners read the position and isShowEdit fields when they fire, so each later setData call
 * changes what they act on. Taps on the media area or the caption open the stored link in another
 * app, and a long press on the title can request deletion over EventBus.
 */
package com.zennorix.ui.baike.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.baike.BaiKeEvent.CustomDeleteEvent;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.WebUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaikeWebsiteView {
    private View view;
    private Context context;
    private ItemTitleView itemTitle;
    private EditText iv_content;
    private SimpleDraweeView iv_add,adv_background;
    private EditText et_website;
    private TextView et_website_show;
    private LinearLayout ll_media;

    /**
     * Copied in by setData. The long-press handler offers deletion only while this is false.
     */
    private boolean isShowEdit;
    /**
     * Index carried in the CustomDeleteEvent, so the receiver knows which entry to remove.
     */
    private int position;


    public void bindViews() {
        itemTitle = (ItemTitleView) view.findViewById(R.id.itv_title);
        iv_add = (SimpleDraweeView) view.findViewById(R.id.iv_add);
        adv_background = (SimpleDraweeView) view.findViewById(R.id.adv_background);
        iv_content = (EditText) view.findViewById(R.id.iv_content);
        // The caption is made unfocusable so a tap goes to its click listener instead of giving it
        // focus for typing.
        iv_content.setFocusable(false);
        et_website = (EditText) view.findViewById(R.id.et_website);
        // et_website stays hidden. It holds the URL text that the click handlers read and check.
        et_website.setVisibility(View.GONE);
        et_website_show = (TextView) view.findViewById(R.id.et_website_show);
        et_website_show.setVisibility(View.GONE);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setVisibility(View.GONE);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        ll_media = (LinearLayout) view.findViewById(R.id.ll_media);
        itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of ll_media sets the direction: a GONE panel animates open, and
                // any other state animates closed.
                if (ll_media.getVisibility() == View.GONE) {
                    itemTitle.openSnimate(ll_media);
                } else {
                    itemTitle.animateClose(ll_media);
                }

            }
        });

        itemTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When isShowEdit is true, a long press does nothing here.
                if (!isShowEdit) {
                    new AlertDialog.Builder(context)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // position is read from the field when the confirm button is
                                    // pressed, so it is whatever the latest setData stored.
                                    EventBus.getDefault().post(new CustomDeleteEvent(position));
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setMessage("确定要删除吗？")
                            .setCancelable(true)
                            .show();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        ll_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link comes from the hidden et_website, not from the text view that shows it.
                // WebUtil.checkWebSite decides whether it is valid, and a failed check only shows
                // a short toast.
                if (WebUtil.checkWebSite(et_website.getText().toString())) {
                    link(et_website.getText().toString());
                } else {
                    ToastUitl.showShort(context, "无效的链接");
                }

            }
        });

        // Same check and action as the media area, so tapping the caption also opens the link.
        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebUtil.checkWebSite(et_website.getText().toString())) {
                    link(et_website.getText().toString());
                } else {
                    ToastUitl.showShort(context, "无效的链接");
                }
            }
        });
    }


    public View createView(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller must attach the returned view. context is stored
        // first because the dialog, toast and intent code all use it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_baike_item_media, null);
        bindViews();
        return view;
    }

    public void setData(List<Object> objects, Object object, int position, boolean isShowEdit) {
        this.position = position;
        this.isShowEdit = isShowEdit;
        // object must be a BaiKeMediaInfo or the cast throws ClassCastException. A null object
        // leaves every view as it was.
        BaiKeMediaInfo baiKeMediaInfo = (BaiKeMediaInfo) object;
        if(null!=baiKeMediaInfo) {
            itemTitle.setTitle(baiKeMediaInfo.getTitle());
            // Only the first element of getValue() is used, so that list must hold at least one
            // item. The 200 argument asks GImage for a smaller variant than the 600 one used for
            // the background.
            iv_add.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(baiKeMediaInfo.getValue().get(0).getImgUrl(),200)));
            // blurred background from a larger copy of the same image
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                    ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(GImage.getTagterImageUrl(baiKeMediaInfo.getValue().get(0).getImgUrl(),600)))
                            .setPostprocessor(new BaseRepeatedPostProcessor() {
                                @Override
                                public String getName() {
                                    return null;
                                }
                                @Override
                                public void process(Bitmap bitmap) {
                                    // Changes the decoded bitmap itself before it is drawn.
                                    // process returns nothing, so the blur has to be applied in
                                    // place.
                                    FglassUtil.doBlur(bitmap, 20, true);
                                }
                            }).build()).build();

            adv_background.setController(controller);
            iv_content.setText(baiKeMediaInfo.getValue().get(0).getTitle());
            et_website.setText(baiKeMediaInfo.getValue().get(0).getUrl());
            et_website_show.setText(baiKeMediaInfo.getValue().get(0).getUrl());

            // Reapplied on every bind, so the caption stays read-only and both URL views stay
            // hidden whatever state the view had before.
            iv_content.setFocusable(false);
            et_website.setVisibility(View.GONE);
            et_website_show.setVisibility(View.GONE);
        }

    }

    private void link(String wap) {
        try {
            // ACTION_VIEW lets the system pick an app for the URI. Any failure to start one, such
            // as no app able to handle it, is caught and only logged.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(wap));
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
