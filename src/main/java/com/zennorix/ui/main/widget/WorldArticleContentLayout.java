/*
 * Shows article paragraphs stacked inside this layout, one inflated row per WorldCoverArticle,
 * each with its text and an optional image. The constructors inflate the container template into
 * the view itself; addAll then appends rows in list order. The image address is cut out of the
 * article's image URL string, and its pw and ph values set the image height so the picture keeps
 * its aspect ratio across the screen width.
 */
package com.zennorix.ui.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldCoverArticle;
import com.zennorix.utils.ToolsUtil;

import java.util.List;

/**
 * 世界封面故事内容
 */
public class WorldArticleContentLayout extends LinearLayout {

    private LayoutInflater inflater;

    private Context mContext;

    private LinearLayout totalLayout;

    public WorldArticleContentLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WorldArticleContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WorldArticleContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorldArticleContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        // With attachToRoot true, inflate returns the root it was given, so totalLayout is this
        // view itself and rows go after the template's children.
        totalLayout = (LinearLayout) inflater.inflate(R.layout.layout_world_article_content,this,true);
    }

    /**
     * Appends without clearing earlier rows, so a second call shows the items again.
     */
    public void addAll(List<WorldCoverArticle> dataList){
        for (WorldCoverArticle item : dataList) {
            addItemData(item);
        }
    }

    private void addItemData(WorldCoverArticle itemBean){
        // Inflated without a parent, so the row's XML layout params are dropped; addView at the
        // end supplies the params.
        View itemView = inflater.inflate(R.layout.listitem_world_article_content,null);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        SimpleDraweeView imgContent = (SimpleDraweeView) itemView.findViewById(R.id.img_content);
        tvContent.setText(itemBean.getParagraph());
        //设置图片
        String imgUrlString = itemBean.getImgJson().getUrl();

        if(TextUtils.isEmpty(imgUrlString)){
            imgContent.setVisibility(View.GONE);
        }else{
            String[] imgUrls = imgUrlString.split("http://");
            String imgUrl = imgUrls.length > 1 ? "http://" + imgUrls[1].replace(",","") : imgUrlString.replace(",","");
            int widthStartIndex = imgUrl.indexOf("?pw=");
            int heightStartIndex = imgUrl.indexOf("&ph=");
            // Without both markers the image's visibility is left as inflated and no image is
            // loaded.
            if(widthStartIndex != -1 && heightStartIndex != -1){
                imgContent.setVisibility(View.VISIBLE);
                // Width is the text between "?pw=" and "&ph=", height everything after "&ph=", so
                // ph must come last and both must parse as integers.
                String width = imgUrl.substring(widthStartIndex + 4, heightStartIndex);
                String height = imgUrl.substring(heightStartIndex+ 4, imgUrl.length());
                // Height is (screen width minus 28dp) × ph / pw, multiplied before dividing: with
                // 996 px available, pw=600 and ph=400 it is 664 px.
                imgContent.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                //根据图片比例获取高度值
                imgContent.getLayoutParams().height = (ToolsUtil.getWidthInPx(mContext)- ToolsUtil.dip2px(mContext, 28.0F)) *
                        Integer.valueOf(height)/Integer.valueOf(width);
                imgContent.setImageURI(Uri.parse(imgUrl));
            }
        }
        totalLayout.addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

}
