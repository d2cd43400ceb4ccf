/*
 * A RelativeLayout that inflates include_article_cover and fills a title, a square cover image and
 * a wide image from an ArticleDetailData. setData chooses the title text by model type, then
 * passes the cover and iconograph strings to setCoverUrl and setIconographUrl. Each of these
 * parses its string into an ImgJsonBean and asks GImage for a resized image URL. setTitle reads a
 * comma-separated color pair to color the title. Every constructor ends in initView, so the child
 * views exist before any setter runs.
 */
package com.zennorix.ui.article.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.FrescoUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ArticleItemCover extends RelativeLayout implements View.OnClickListener {

    /**
     * Pixel size passed as both width and height when requesting the cover URL. This matches the
     * 1:1 aspect ratio set in initView.
     */
    private static final int COVER_SIZE = 200;
    /**
     * Height of the iconograph request. The width is twice this, so the request is 800x400, which
     * matches the 2:1 aspect ratio set in initView.
     */
    private static final int THUMB_BIG_SIZE = 400;

    private Context mContext;

    private EmojiconTextView tv_title;
    private SimpleDraweeView sdv_cover;
    private SimpleDraweeView sdv_iconograph;

    public ArticleItemCover(Context context) {
        this(context, null);
    }

    public ArticleItemCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleItemCover(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the returned view is this layout itself, so findViewById searches
        // the freshly inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_article_cover, this, true);
        tv_title = (EmojiconTextView) view.findViewById(R.id.tv_title);
        sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        sdv_iconograph = (SimpleDraweeView) view.findViewById(R.id.sdv_iconograph);
        // The drawee derives its height from its width using this ratio.
        sdv_cover.setAspectRatio(1.0f);
        sdv_iconograph.setAspectRatio(2f);//宽大于高
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setData(ArticleDetailData article){
        // Model type "01" shows the content body as the title, and "02" or "03" shows the title
        // field. Any other type skips setTitle, so a reused view keeps the previous article's
        // title and colors.
        if ("01".equals(article.getModelType())) {
            setTitle(article.getContent(),article.getBackgroundColor());
        } else if ("02".equals(article.getModelType()) || "03".equals(article.getModelType())) {
            setTitle(article.getTitle(),article.getBackgroundColor());
        }

        // The cover and the iconograph are set for every model type, including types that left the
        // title untouched.
        setCoverUrl(article.getCoverImgUrl());
        setIconographUrl(article.getIconographUrl());
    }

    public void setCoverUrl(String cover) {
        ImgJsonBean imgJsonBean = null;
        if (!TextUtils.isEmpty(cover)) {
            // The string is expected to be JSON with a url field. A null or empty string skips
            // parsing and leaves the bean null.
            imgJsonBean = FastJsonUtil.json2Bean(cover, ImgJsonBean.class);
        }
        // A null bean and an empty url both fall through to the empty URI, which clears any image
        // shown before.
        if (imgJsonBean != null && !TextUtils.isEmpty(imgJsonBean.getUrl())) {
            sdv_cover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(imgJsonBean.getUrl(),COVER_SIZE,COVER_SIZE)));
        } else {
            sdv_cover.setImageURI(FrescoUtil.uriEmpty());
        }
    }

    public void setIconographUrl(String iconograph) {
        ImgJsonBean imgJsonBean = null;
        if (!TextUtils.isEmpty(iconograph)) {
            imgJsonBean = FastJsonUtil.json2Bean(iconograph, ImgJsonBean.class);
        }
        // Unlike the cover, a missing image hides the view with GONE instead of replacing its URI.
        if (imgJsonBean != null && !TextUtils.isEmpty(imgJsonBean.getUrl())) {
            sdv_iconograph.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(imgJsonBean.getUrl(),THUMB_BIG_SIZE*2,THUMB_BIG_SIZE)));
            sdv_iconograph.setVisibility(View.VISIBLE);
        } else {
            sdv_iconograph.setVisibility(View.GONE);
        }
    }


    public void setTitle(String title,String backgroundColor) {
        tv_title.setText(title);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot read. The
        // catch keeps the text that was already set. With two parts, a valid first color and an
        // invalid second one leave the background applied but the text color unchanged.
        try {
            if(!TextUtils.isEmpty(backgroundColor)) {
                // The expected format is "background,text". For example, "#333333,#FFFFFF" gives a
                // dark background with white text, and a lone "#FF0000" gives a red background
                // with white text. Three or more parts change no colors.
                String[] colors = backgroundColor.split(",");
                if(colors.length==2){
                    tv_title.setBackgroundColor(Color.parseColor(colors[0]));
                    tv_title.setTextColor(Color.parseColor(colors[1]));
                }else if(colors.length==1){
                    tv_title.setBackgroundColor(Color.parseColor(backgroundColor));
                    tv_title.setTextColor(Color.WHITE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
